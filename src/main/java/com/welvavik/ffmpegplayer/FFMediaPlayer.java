package com.welvavik.ffmpegplayer;

import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Player behind FFVideoView. The native ffmpeg player is not available, so the platform
 * MediaPlayer does the playing. Its callbacks are handed on with this player as the source, and
 * its state is kept as the single-bit flags that FFVideoView compares against.
 */
public class FFMediaPlayer {
	private static final String TAG = "FFMediaPlayer";
	
	// media player states, the same flags as in FFVideoView
	private static final int MEDIA_PLAYER_STATE_ERROR = 0;
	private static final int MEDIA_PLAYER_IDLE = 1 << 0;
	private static final int MEDIA_PLAYER_INITIALIZED = 1 << 1;
	private static final int MEDIA_PLAYER_PREPARING = 1 << 2;
	private static final int MEDIA_PLAYER_PREPARED = 1 << 3;
	private static final int MEDIA_PLAYER_STARTED = 1 << 4;
	private static final int MEDIA_PLAYER_PAUSED = 1 << 5;
	private static final int MEDIA_PLAYER_PLAYBACK_COMPLETE = 1 << 7;
	
	/**
	 * States in which the platform player has media to start, seek and measure. Calls in other
	 * states, for example after release while the media controller still polls, do not reach it.
	 */
	private static final int MEDIA_PLAYER_PLAYABLE = MEDIA_PLAYER_PREPARED | MEDIA_PLAYER_STARTED
			| MEDIA_PLAYER_PAUSED | MEDIA_PLAYER_PLAYBACK_COMPLETE;
	
	public interface OnPreparedListener {
		void onPrepared(FFMediaPlayer mp);
	}
	
	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(FFMediaPlayer mp, int width, int height);
	}
	
	public interface OnCompletionListener {
		void onCompletion(FFMediaPlayer mp);
	}
	
	public interface OnSeekCompleteListener {
		void onSeekComplete(FFMediaPlayer mp);
	}
	
	public interface OnErrorListener {
		boolean onError(FFMediaPlayer mp, int what, int extra);
	}
	
	private final MediaPlayer mPlayer;
	private int mCurrentState;
	
	private OnPreparedListener mOnPreparedListener;
	private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	private OnCompletionListener mOnCompletionListener;
	private OnSeekCompleteListener mOnSeekCompleteListener;
	private OnErrorListener mOnErrorListener;
	
	/**
	 * The platform callbacks are bound here, because the state follows them whether or not a
	 * listener is set yet.
	 */
	public FFMediaPlayer() {
		mPlayer = new MediaPlayer();
		mCurrentState = MEDIA_PLAYER_IDLE;
		
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mCurrentState = MEDIA_PLAYER_PREPARED;
				if( mOnPreparedListener != null ) {
					mOnPreparedListener.onPrepared(FFMediaPlayer.this);
				}
			}
		});
		mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				if( mOnVideoSizeChangedListener != null ) {
					mOnVideoSizeChangedListener.onVideoSizeChanged(FFMediaPlayer.this, width, height);
				}
			}
		});
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The platform player also completes after an error nobody handled. It stays in
				// the error state then.
				if( mCurrentState != MEDIA_PLAYER_STATE_ERROR ) {
					mCurrentState = MEDIA_PLAYER_PLAYBACK_COMPLETE;
				}
				if( mOnCompletionListener != null ) {
					mOnCompletionListener.onCompletion(FFMediaPlayer.this);
				}
			}
		});
		mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				if( mOnSeekCompleteListener != null ) {
					mOnSeekCompleteListener.onSeekComplete(FFMediaPlayer.this);
				}
			}
		});
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e(TAG, "Error: " + what + ", " + extra);
				mCurrentState = MEDIA_PLAYER_STATE_ERROR;
				return mOnErrorListener != null
						&& mOnErrorListener.onError(FFMediaPlayer.this, what, extra);
			}
		});
	}
	
	public void setOnPreparedListener(OnPreparedListener l) {
		mOnPreparedListener = l;
	}
	
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
		mOnVideoSizeChangedListener = l;
	}
	
	public void setOnCompletionListener(OnCompletionListener l) {
		mOnCompletionListener = l;
	}
	
	public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
		mOnSeekCompleteListener = l;
	}
	
	public void setOnErrorListener(OnErrorListener l) {
		mOnErrorListener = l;
	}
	
	public void setDataSource(String path) throws IOException {
		mPlayer.setDataSource(path);
		mCurrentState = MEDIA_PLAYER_INITIALIZED;
	}
	
	/**
	 * The native player took the client number from the user cap here. The platform player
	 * chooses its own audio output, so the number has nothing to select and is not passed on.
	 */
	public void setAudioSource(int clNumber) {
		Log.d(TAG, "setAudioSource : " + clNumber + " (not used by the platform player)");
	}
	
	public void setScreenOnWhilePlaying(boolean screenOn) {
		mPlayer.setScreenOnWhilePlaying(screenOn);
	}
	
	/**
	 * FFVideoView catches an IOException from the native surface setup. The platform player
	 * reports a bad surface through the error listener instead, so none is thrown here.
	 */
	public void setDisplay(SurfaceHolder holder) throws IOException {
		mPlayer.setDisplay(holder);
	}
	
	public void prepareAsync() {
		mCurrentState = MEDIA_PLAYER_PREPARING;
		mPlayer.prepareAsync();
	}
	
	public void start() {
		if( (mCurrentState & MEDIA_PLAYER_PLAYABLE) != 0 ) {
			mPlayer.start();
			mCurrentState = MEDIA_PLAYER_STARTED;
		}
	}
	
	public void pause() {
		if( (mCurrentState & (MEDIA_PLAYER_STARTED | MEDIA_PLAYER_PAUSED)) != 0 ) {
			mPlayer.pause();
			mCurrentState = MEDIA_PLAYER_PAUSED;
		}
	}
	
	/**
	 * The completion of the seek is reported through the seek complete listener.
	 */
	public void seekTo(int msec) {
		if( (mCurrentState & MEDIA_PLAYER_PLAYABLE) != 0 ) {
			mPlayer.seekTo(msec);
		}
	}
	
	/**
	 * Released players answer as idle ones: not playing, with no duration or position.
	 */
	public void release() {
		mPlayer.release();
		mCurrentState = MEDIA_PLAYER_IDLE;
	}
	
	public boolean isPlaying() {
		return mCurrentState == MEDIA_PLAYER_STARTED && mPlayer.isPlaying();
	}
	
	public int getCurrentState() {
		return mCurrentState;
	}
	
	/**
	 * In milliseconds, 0 before the media is prepared. A live stream gives -1.
	 */
	public int getDuration() {
		return (mCurrentState & MEDIA_PLAYER_PLAYABLE) != 0 ? mPlayer.getDuration() : 0;
	}
	
	public int getCurrentPosition() {
		return (mCurrentState & MEDIA_PLAYER_PLAYABLE) != 0 ? mPlayer.getCurrentPosition() : 0;
	}
	
	public int getVideoWidth() {
		return mPlayer.getVideoWidth();
	}
	
	public int getVideoHeight() {
		return mPlayer.getVideoHeight();
	}
	
	/**
	 * The sample rate of the first audio track that reports one, or 0 when no track does. It needs
	 * prepared media.
	 */
	public int getAudioSampleRate() {
		for( MediaPlayer.TrackInfo track : mPlayer.getTrackInfo() ) {
			MediaFormat format = track.getFormat();
			if( track.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO
					&& format != null && format.containsKey(MediaFormat.KEY_SAMPLE_RATE) ) {
				return format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
			}
		}
		return 0;
	}
}
