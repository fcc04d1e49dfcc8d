package com.welvavik.ffmpegplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.welvavik.mobile.livetv.activities.livetv.HuMediaController;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;

import java.io.IOException;

/**
 * SurfaceView that plays through FFMediaPlayer and acts as the HuMediaController's player control.
 * A player is created only once both a surface and a path are known.
 */
public class FFVideoView extends SurfaceView implements HuMediaController.HuMediaPlayerControl {
	private static final String TAG = "FFMpegMovieViewAndroid";
	
	// media player states
	static final int MEDIA_PLAYER_STATE_ERROR = 0;
	/**
	 * Single-bit state flags. isPaused compares the player state for equality with
	 * MEDIA_PLAYER_PAUSED.
	 */
	static final int MEDIA_PLAYER_IDLE = 1 << 0;	
	static final int MEDIA_PLAYER_INITIALIZED = 1 << 1;
	static final int MEDIA_PLAYER_PREPARING = 1 << 2;
	static final int MEDIA_PLAYER_PREPARED = 1 << 3;
	static final int MEDIA_PLAYER_STARTED = 1 << 4;
	static final int MEDIA_PLAYER_PAUSED = 1 << 5;
	static final int MEDIA_PLAYER_STOPPED = 1 << 6;
	static final int MEDIA_PLAYER_PLAYBACK_COMPLETE = 1 << 7;
	
	public static final int VIDEO_SIZE_MODE_NORMAL			= 0;	
	public static final int VIDEO_SIZE_MODE_FULL_SCREEN		= 1;
	public static final int VIDEO_SIZE_MODE_ORIGIN_SIZE	= 2;
	
	// 0 : Normal Mode  1: Full screen Mode 2: Original Size Mode
	private int mVideoSizeMode = VIDEO_SIZE_MODE_FULL_SCREEN;
	
		/**
		 * Applied in onPrepared. It defaults to 0, so every prepare seeks.
		 */
		private int mSeekWhenPrepared;  // recording the seek position while preparing
		
		// dimension of the video
		private int mVideoWidth;
		private int mVideoHeight;
		
		private int mSurfaceWidth;
		private int mSurfaceHeight;
	    
	    private String							mMediaPath;
	    
	    private FFMediaPlayer 						mMediaPlayer;
	    
	    private SurfaceHolder mSurfaceHolder = null;

	    private HuMediaController mMediaController;
	    private String mTitle;
	   
	    public interface OnUIPreparedListener {
	      void onPrepared();
	    }
	    
	    public interface OnUICompletionListener {
	    	  void onCompletion();
	    	}
	    
	    public interface OnUIExtentionButtonListener {
	          void onList();
	          void onHome();
	          void onRenderer();
	          boolean onPrev();
	          boolean onNext();
	        }
	    
	    public interface OnUIErrorListener {
	        void onError(int err, int extra);
	      }	    

	    private OnUIPreparedListener mOnUIPrepareListener;	    
	    private OnUICompletionListener mOnUICompletionListener;
	    private OnUIExtentionButtonListener mOnUIExtentionButtonListener;
	    private OnUIErrorListener mOnUIErrorListener;
	    private HuMediaController.OnSeekActionListener mOnSeekActionListener;
	    
	    private AudioDriver mAudioDriver;
	    
	    private boolean mSetSurface = false;
	    
	    private Context mContext;
		
	    public FFVideoView( Context context ) {
	    	super( context );
	    	mContext = context;
	    	initVideoView();
		}
	    
		/**
		 * The three-argument constructor already sets mContext and runs initVideoView. Both run
		 * again here.
		 */
		public FFVideoView( Context context, AttributeSet attrs) {
			this(context, attrs, 0);
			mContext = context;
			initVideoView();
		}
		
		public void setOnUIPrepareListener(OnUIPreparedListener l) {
			mOnUIPrepareListener = l;
		}
		
		public void setOnUICompletionListener(OnUICompletionListener l) {
			mOnUICompletionListener = l;
		}
		
		public void setOnUIExtentionButtonListener(OnUIExtentionButtonListener l) {
			mOnUIExtentionButtonListener = l;
		}
		
		public void setOnUIErrorListener(OnUIErrorListener l) {
			mOnUIErrorListener = l;
		}
		
		public void setOnSeekActionListener(HuMediaController.OnSeekActionListener l) {
			mOnSeekActionListener = l;
		}

		public FFVideoView( Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			mContext = context;
			initVideoView();
		}
		
		private void initVideoView() {
			mVideoWidth = 0;
			mVideoHeight = 0;
			
			SurfaceHolder holder = getHolder();
			holder.setFormat(PixelFormat.RGB_565);
			holder.addCallback(mSHCallback);
		}
		
		public void setMediaController( HuMediaController controller ) {
			if( mMediaController != null ) {
				mMediaController.hide();
			}
			
			mMediaController = controller;
			attachMediaController();
		}
		
		private void attachMediaController() {
			// Binds the controller only when both the player and the controller exist. startVideo
			// calls this again, so a controller set before the player still gets bound.
			if( mMediaPlayer != null && mMediaController != null ) {
	        	mMediaController.setMediaPlayer(this);
	        	View anchorView = this.getParent() instanceof View ?
	                (View)this.getParent() : this;
	        	mMediaController.setAnchorView(anchorView);
	        	mMediaController.setTitle(mTitle);
			}
		}
		
		public void setTitle(String title) {
			mTitle = title;
		}		
		
		public FFMediaPlayer getFFMpegPlayer() {
			return mMediaPlayer;
		}
		
		public void setVideoPath(String path) {
			mMediaPath = path;
			openVideo();
			requestLayout();
			invalidate();
		}
		
		private void openVideo() {
			// Does nothing until both a surface and a path exist. setVideoPath and surfaceCreated
			// both call it, so whichever comes last opens the video.
			if( mSurfaceHolder == null || mMediaPath == null ) {
				return;
			}
			
			{
		        // Ask the music player to pause
				Intent intent = new Intent("com.android.music.musicservicecommand");        
				intent.putExtra("command", "pause");        
				mContext.sendBroadcast(intent);

				// The previous player is released before a new one is assigned.
				release();
			}
			
			try {
				mMediaPlayer = new FFMediaPlayer();
				
				mMediaPlayer.setOnPreparedListener(mOnPrepareListener);
				mMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
				mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
				mMediaPlayer.setOnErrorListener(mOnErrorListener);
				mMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
				
				mMediaPlayer.setDataSource(mMediaPath);
				
				mMediaPlayer.setAudioSource(HuLiveTvSettings.getInstance().clNumber());
		        mMediaPlayer.setScreenOnWhilePlaying(true);
				
		        mMediaPlayer.setDisplay(mSurfaceHolder);
				// Preparation is asynchronous, so playback starts in mOnPrepareListener.
				// A failure to open releases the player and is reported as an error.
				mMediaPlayer.prepareAsync();
			} catch (IllegalStateException ex) {
				Log.e(TAG, "Couldn't prepare player: " + ex.getMessage());
				release();
				mOnErrorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		    } catch (IOException ex) {
		        Log.e(TAG, "Couldn't prepare player: " + ex.getMessage());
		        release();
		        mOnErrorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		    }
		}
		
		private void startVideo() {
			attachMediaController();
			mMediaPlayer.start();
		}
		
		private void release(){
			
			Log.d(TAG, "releasing player"); 
			
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
			
			Log.d(TAG, "released");
		}
		
		public void releasePlayer(){
			release();
		}
		
		public int getAudioSampleRate() {
			// Fallback rate when no player exists.
			int sampleRate = 48000;
			
			if( mMediaPlayer != null ) {
				sampleRate = mMediaPlayer.getAudioSampleRate();
			}
			else {
				Log.e(TAG, "no valid player!!!");
			}
			
			return sampleRate;
		}
		
		@Override
		public boolean isPlaying() {
			
			return mMediaPlayer != null? mMediaPlayer.isPlaying() : false;
		}
		
		private FFMediaPlayer.OnPreparedListener mOnPrepareListener = new FFMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(FFMediaPlayer mplayer) {
				getHolder().setFixedSize(mplayer.getVideoWidth(), mplayer.getVideoHeight());
				mVideoWidth = mplayer.getVideoWidth();
				mVideoHeight = mplayer.getVideoHeight();
				{					 
					// audio driver setup
					mAudioDriver = new AudioDriver();
					// The audio driver is registered with native code before start() is called.
					mAudioDriver.setup();
					
					startVideo();
					
					// Pauses, then seeks to mSeekWhenPrepared + 500. onSeekComplete restarts
					// playback.
					seekTo(mSeekWhenPrepared);
					
					if(mOnUIPrepareListener != null) {
						mOnUIPrepareListener.onPrepared();
					}
				}
			}
		};
		
		private FFMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new FFMediaPlayer.OnVideoSizeChangedListener() {
			@Override
		    public void onVideoSizeChanged(FFMediaPlayer player, int width, int height ) {
		    	mVideoWidth = player.getVideoWidth();
		    	mVideoHeight = player.getVideoHeight();
		    	
		    	// A zero width or height is not passed to setFixedSize.
		    	if( mVideoWidth != 0 && mVideoHeight != 0 ) {
		    		getHolder().setFixedSize(mVideoWidth, mVideoHeight);
		    	}
			}
		};
		
		private FFMediaPlayer.OnCompletionListener mOnCompletionListener = new FFMediaPlayer.OnCompletionListener() {
			@Override
		    public void onCompletion( FFMediaPlayer mplayer ) {
				if( mOnUICompletionListener != null ) {
					mOnUICompletionListener.onCompletion();
				}				
			}
		};
		
		private FFMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new FFMediaPlayer.OnSeekCompleteListener() {
			@Override
		    public void onSeekComplete( FFMediaPlayer mplayer ) {
		    	// Resumes playback after any seek. mOnSeekActionListener and mMediaController are
		    	// dereferenced, so both must be set before the first seek.
		    	mplayer.start();
		    	
		    	mOnSeekActionListener.onFinishSeeking();
				mMediaController.setSeeking(false);
			}
		};
		
		private FFMediaPlayer.OnErrorListener mOnErrorListener = new FFMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(FFMediaPlayer mp, int what, int extra ) {
				if( mOnUIErrorListener != null ) {
					mOnUIErrorListener.onError(what, extra);
				}				
				return false;
			}
		};
		
		SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
			@Override
	    	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	    		Log.d(TAG, "++ surfaceChanged ++");
	    		
	    		mSurfaceWidth = w;
	    		mSurfaceHeight = h;
	    		mSurfaceHolder = holder;
	    		
	    		// The display is attached only once per surface, and only when the surface size
	    		// equals the video size. surfaceDestroyed resets mSetSurface.
	    		if ( mVideoWidth == w && mVideoHeight == h && mSetSurface == false ) {
	    			try {
	    				Log.d(TAG, "setDisplay: (" + format + ", " + w + ", " + h + ")");
	    				mMediaPlayer.setDisplay( holder );
	    				mSetSurface = true;
	    			} catch (IOException e) {
	    				e.printStackTrace();
	    			}
	    			
					mMediaPlayer.start();
	    		}
	    		
	    		Log.d(TAG, "-- surfaceChanged --");
	    	}

			@Override
	    	public void surfaceCreated(SurfaceHolder holder) {
	    		mSurfaceHolder = holder;

				// needs to open here after surface created
	    		openVideo();
	    	}

			@Override
	    	public void surfaceDestroyed(SurfaceHolder holder) {
	    		Log.d(TAG, "++ surfaceDestroyed ++");
	    		
	    		// With no holder, openVideo waits for the next surface. The player is released
	    		// whenever the surface goes away.
	    		mSurfaceHolder = null;
	    		mSetSurface = false;
	    		
	    		{
	    			release();
	    		}
	    		
	    		Log.d(TAG, "-- surfaceDestroyed --");
		    }
		};
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			Log.i(TAG, "+++ onMeasure +++");
			
			// The video size serves as the preferred size for the measure spec.
			int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
			int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
			
			Log.d(TAG, "[mVideoWidth : " + mVideoWidth + ", " + mVideoHeight + "]");
			Log.d(TAG, "[width : " + width + ", " + height + "]");
			
			
			if ( mVideoWidth > 0 && mVideoHeight > 0 ) {
				// When the measured size equals the video size, measuring also attaches the
				// display and starts playback.
				if( mVideoWidth == width && mVideoHeight == height
						&& mMediaPlayer != null && mSurfaceHolder != null && !isPaused() ) {
					try {
						mMediaPlayer.setDisplay( mSurfaceHolder );
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					startVideo();
					
				}
				
				// Cross-multiplied aspect check. Example: video 1280x720 in 1000x1000 gives
				// 1280000 > 720000, so height = 720*1000/1280 = 562.
				if ( mVideoWidth * height  > mVideoHeight * width ) {
					Log.i(TAG, "image too tall, correcting");
					height = mVideoHeight * width / mVideoWidth;
				} else if ( mVideoWidth * height  < mVideoHeight * width ) {
					Log.i(TAG, "image too wide, correcting");
					width = mVideoWidth * height / mVideoHeight;
				} else {
					Log.i(TAG, "aspect ratio is correct: " + 
							width + "/" + height + "=" + 
							mVideoWidth + "/" + mVideoHeight);
				}
			}
			
			// Orientation overrides the mode on every measure, so ORIGIN_SIZE is never reached.
			// Both reachable modes replace the size corrected above.
			if( mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
				mVideoSizeMode = VIDEO_SIZE_MODE_FULL_SCREEN;
			} else {
				mVideoSizeMode = VIDEO_SIZE_MODE_NORMAL;
			}
			
			switch( mVideoSizeMode ) {
				case VIDEO_SIZE_MODE_NORMAL:
					// 16:9 from the width. Example: 1080 gives 9720/16 = 607.
					height = (width*9)/16;
					break;
				case VIDEO_SIZE_MODE_FULL_SCREEN:
				{
					DisplayMetrics outMetrics = new DisplayMetrics();
					// This cast requires the view's Context to be an Activity.
					Display dis = ((Activity)mContext).getWindowManager().getDefaultDisplay();
					dis.getMetrics(outMetrics);
					
					width = outMetrics.widthPixels;
					height =outMetrics.heightPixels;

					break;
				}
				case VIDEO_SIZE_MODE_ORIGIN_SIZE:
					width = mVideoWidth;
					height = mVideoHeight;
					break;
				default:
					break;
			}
			
			Log.i(TAG, "setting size: " + width + "x" + height);
			setMeasuredDimension(width, height);
			
			Log.i(TAG, "--- onMeasure ---");
		}
		
		/**
		 * Only stored. It takes effect at the next onPrepared.
		 */
		public void setSeekTime( int msec ) {
			Log.d(TAG, "setSeekTime : " + msec);

			mSeekWhenPrepared = msec;
		}

		@Override
		public boolean canPause() {
			return true;
		}
		

		@Override
		public boolean canSeekBackward() {
			return false;
		}
		

		@Override
		public boolean canSeekForward() {
			return false;
		}
		
		@Override
		public boolean canPlayback() {
			return true;
		}
		

		@Override
		public int getBufferPercentage() {
			return 0;
			
		}
		
		
		/**
		 * Like getCurrentPosition, seekTo, pause and start, this requires openVideo to have
		 * created a player.
		 */
		@Override
		public int getDuration() {
			return mMediaPlayer.getDuration();
		}
		

		@Override
		public int getCurrentPosition() {
			return mMediaPlayer.getCurrentPosition();
		}

		@Override
		public void seekTo(int pos) {
			{
				mMediaPlayer.pause();
				mOnSeekActionListener.onStartSeeking(pos);
				// Seeks 500 ms past the requested position.
				mMediaPlayer.seekTo(pos+500);
			}
			
		}

		@Override
		public boolean isPaused() {
			return mMediaPlayer != null ? mMediaPlayer.getCurrentState() == MEDIA_PLAYER_PAUSED : false;
			
		}

		@Override
		public void pause() {
			mMediaPlayer.pause();
		}

		@Override
		public void start() {
			mMediaPlayer.start();
			
		}
}
