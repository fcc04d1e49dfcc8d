package com.welvavik.mobile.livetv.activities.livetv;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.welvavik.hlib.log.Log;

import java.io.IOException;

/**
 * SurfaceView that plays a path through the platform MediaPlayer and acts as the
 * HuMediaController's player control. A player is created only once both a surface and a path are
 * known, and it is released when the surface goes away.
 */
public class HuVideoView extends SurfaceView implements HuMediaController.HuMediaPlayerControl {
    private static final String TAG = "HuVideoView";

    // view states: the state the player is in, and the one asked for by start and pause
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;

    private String mVideoPath;
    private SurfaceHolder mSurfaceHolder = null;
    private MediaPlayer mMediaPlayer = null;

    // dimension of the video, 0 until the player reports it
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * Applied in onPrepared, then cleared. seekTo before the player is prepared lands here too.
     */
    private int mSeekWhenPrepared;
    private int mCurrentBufferPercentage;

    /**
     * An audio-only stream draws no frame, so it counts as shown as soon as it starts.
     */
    private boolean mHasVideo;
    private boolean mShownOnScreen;
    private long mOpenTime;

    private HuMediaController mMediaController;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private OnShowOnScreenListener mOnShowOnScreenListener;
    private OnVideoSizeChanged mOnVideoSizeChanged;

    /**
     * delayTime is the milliseconds from opening the player to the first frame on screen, or to
     * the start of an audio-only stream. It is reported once per opened player.
     */
    public interface OnShowOnScreenListener {
        void OnShowOnScreen(long delayTime);
    }

    /**
     * pixelWidthHeightRatio is the video width divided by its height, for example 1.777 for
     * 1920x1080.
     */
    public interface OnVideoSizeChanged {
        void onVideoSizeChanged(float pixelWidthHeightRatio);
    }

    public HuVideoView(Context context) {
        super(context);
        getHolder().addCallback(mSHCallback);
        // Callers call requestFocus after setVideoPath, which needs a focusable view.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setMediaController(HuMediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        attachMediaController();
    }

    /**
     * Binds the controller only when both the player and the controller exist. openVideo calls
     * this again, so a controller set before the player still gets bound.
     */
    private void attachMediaController() {
        if (mMediaPlayer != null && mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            View anchorView = this.getParent() instanceof View ?
                    (View)this.getParent() : this;
            mMediaController.setAnchorView(anchorView);
        }
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnShowOnScreenListener(OnShowOnScreenListener l) {
        mOnShowOnScreenListener = l;
    }

    /**
     * Callers pass null to stop the size reports while the view is torn down.
     */
    public void setOnVideoSizeChangeListener(OnVideoSizeChanged l) {
        mOnVideoSizeChanged = l;
    }

    /**
     * Only stored. It takes effect when the next player is prepared.
     */
    public void setSeekTime(int msec) {
        Log.d(TAG, "setSeekTime : " + msec);
        mSeekWhenPrepared = msec;
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Does nothing until both a surface and a path exist. setVideoPath and surfaceCreated both
     * call it, so whichever comes last opens the video. Playback starts in onPrepared if start was
     * asked for.
     */
    private void openVideo() {
        if (mSurfaceHolder == null || mVideoPath == null) {
            return;
        }
        release();

        mOpenTime = SystemClock.uptimeMillis();
        mShownOnScreen = false;
        mHasVideo = false;
        mCurrentBufferPercentage = 0;
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mMediaPlayer.setDataSource(mVideoPath);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
            attachMediaController();
        } catch (IOException | IllegalArgumentException ex) {
            Log.w(TAG, "Unable to open " + mVideoPath + ": " + ex.getMessage());
            // Reported like a player error, so the callers' error handling runs.
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mCurrentState = STATE_IDLE;
    }

    /**
     * Releases the player and forgets the path, so a surface that comes back does not reopen a
     * stopped stream. The callers play again through setVideoPath.
     */
    public void stopPlayback() {
        release();
        mTargetState = STATE_IDLE;
        mVideoPath = null;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null
                && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    private void showOnScreen() {
        if (!mShownOnScreen) {
            mShownOnScreen = true;
            mOnShowOnScreenListener.OnShowOnScreen(SystemClock.uptimeMillis() - mOpenTime);
        }
    }

    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mCurrentState = STATE_PREPARED;

            for (MediaPlayer.TrackInfo track : mp.getTrackInfo()) {
                if (track.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                    mHasVideo = true;
                }
            }

            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;

            // The player reports 0x0 while the size is unknown, which has no ratio.
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                getHolder().setFixedSize(mVideoWidth, mVideoHeight);
                requestLayout();
                if (mOnVideoSizeChanged != null) {
                    mOnVideoSizeChanged.onVideoSizeChanged((float)mVideoWidth / mVideoHeight);
                }
            }
        }
    };

    private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                showOnScreen();
            }
            return false;
        }
    };

    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            mCurrentBufferPercentage = percent;
        }
    };

    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            mOnCompletionListener.onCompletion(mp);
        }
    };

    /**
     * The state is set before the callers' listener runs, because that listener may stop this
     * view. Its answer goes back to the player unchanged.
     */
    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.e(TAG, "Error: " + what + "," + extra);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            return mOnErrorListener.onError(mp, what, extra);
        }
    };

    SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceHolder = holder;
            openVideo();
        }

        /**
         * The player cannot outlive its surface. The path and the asked-for state are kept, so
         * the next surface reopens the video.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mSurfaceHolder = null;
            release();
        }
    };

    /**
     * Fits the video ratio inside the given space by shrinking the side that is too long. For
     * example, 1280x720 video in 1000x1000 measures 1000x562.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);

        if (mVideoWidth > 0 && mVideoHeight > 0) {
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
            if (!mHasVideo) {
                showOnScreen();
            }
        }
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    /**
     * Before the player is prepared the position is kept for onPrepared.
     */
    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    /**
     * True while a prepared player exists, so start can resume it. After stopPlayback, an error
     * or a lost surface, the callers have to play the path again.
     */
    @Override
    public boolean canPlayback() {
        return isInPlaybackState();
    }

    /**
     * -1 until the player is prepared. A live stream reports no duration of its own.
     */
    @Override
    public int getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    /**
     * Only a stream with a known length can be seeked, so live streams answer false.
     */
    @Override
    public boolean canSeekBackward() {
        return getDuration() > 0;
    }

    @Override
    public boolean canSeekForward() {
        return getDuration() > 0;
    }
}
