/*
 * An overlay FrameLayout that draws video playback controls over an anchor view and runs in one of
 * two modes. In live mode the bar spans a programme's wall-clock start and end in milliseconds and
 * the thumb shows the current clock time. In recordings mode the bar counts seconds of the
 * player's position and a play, pause, fast-forward and rewind panel can appear. One Handler runs
 * three message loops: FADE_OUT hides the overlay after a timeout, SHOW_PROGRESS refreshes the bar
 * every 500 ms while it is shown, and CHECK_VIDEO_STATE polls the player every second.
 * setAnchorView must run before show, setSeekable or the progress setters, because it inflates the
 * layout and binds the views those calls use.
 */
package com.welvavik.mobile.livetv.activities.livetv;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvavik.hlib.datetime.HuDateTime;
import com.welvavik.hlib.log.Log;
import com.welvavik.mobile.livetv.widget.HuTextView;
import com.welvavik.mobile.livetvphone.R;

import java.text.DecimalFormat;
import java.util.Formatter;
import java.util.Locale;

public class HuMediaController extends FrameLayout {
    /**
     * Set by setMediaPlayer. Key handling, doPauseResume and the button listener call it without a
     * null check, so it needs to be set before input arrives.
     */
    private HuMediaPlayerControl mPlayer;
    private final Context mContext;
    /**
     * show and hide do nothing while this is null.
     */
    private View mAnchor;
    /**
     * Starts as this view in the XML constructor and is replaced by the inflated layout in
     * makeControllerView. show and hide toggle the inflated child, not this FrameLayout.
     */
    private View mRoot;

    /**
     * Cast to HuVideoSeekBar in several places. Its units depend on the mode: milliseconds since
     * the programme start in live mode, seconds of playback in recordings mode.
     */
    private ProgressBar mProgress;
    private TextView mEndTime, mStartTime;

    private ProgressBar mCircleProgressBar;

    /**
     * Fade-out delay in milliseconds, used by every show call that passes no timeout of its own.
     */
    private static final int    sDefaultTimeout = 3000;//3sec
    private static final int    FADE_OUT = 1;
    private static final int    SHOW_PROGRESS = 2;
    private static final int CHECK_VIDEO_STATE = 3;

    /**
     * Seek target in seconds, written by seekTo. videoStateCheck compares it with the player
     * position after multiplying by 1000.
     */
    private int seekPosition = 0;

    /**
     * Guards show and hide so that the visibility change and the first progress refresh happen
     * only on a real state change.
     */
    private boolean mShowing;
    /**
     * Set true only in recordings mode while the thumb is held. Both refresh methods return early
     * while it is set, so the refresh loop cannot pull the thumb back mid-drag.
     */
    private boolean mDragging;

    /**
     * Mode flag. setProgress(HuDateTime, HuDateTime) clears it and setProgressForRecordings(int)
     * sets it; the handler and show use it to pick which refresh to run.
     */
    private boolean isRecordings = false;
    /**
     * Shared buffer behind mFormatter. stringForTime clears it before each format, so results
     * don't accumulate.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    private ImageButton mMediaPlay;
    private ImageButton mMediaPause;

    private ImageButton mMediaFF;
    private ImageButton mMediaREW;
    private LinearLayout mMediaPlayerControllerView;

    private View mControllerView;
    /**
     * Gates seekTo and whether the recordings bar and button panel become visible.
     */
    private boolean mSeekable = false;
    /**
     * Blocks recordings refreshes while true. videoStateCheck clears it once the player passes the
     * seek target.
     */
    private boolean mSeeking;

    private int mLayoutResId = R.layout.m_layout_media_controller;

    private final String TAG = "HuMediaController";

    /**
     * Attached to whichever view is the current anchor; it only logs layout changes.
     */
    private final View.OnLayoutChangeListener mLayoutChangeListener =
            new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right,
                                   int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            Log.d(TAG, "onLayoutChange");
        }
    };

    /**
     * Built with no Looper argument, so it runs on the thread that constructs the view.
     * SHOW_PROGRESS reposts itself and keeps refreshing until hide, endVideoStateCheck or a
     * recordings drag removes it.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
                case SHOW_PROGRESS:
                    if(isRecordings)
                    {
                        setProgressForRecordings();
                    }else {
                        setProgress();
                    }

                    // Reposting here turns a single SHOW_PROGRESS into a refresh every 500 ms.
                    msg = obtainMessage(SHOW_PROGRESS);
                    sendMessageDelayed(msg, 500);
                    break;
                case CHECK_VIDEO_STATE:
                    videoStateCheck();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Toggles playback through doPauseResume, then restarts the 3-second fade timer.
     */
    private final View.OnClickListener mPauseListener = new View.OnClickListener() {
        public void onClick(View v) {
            Log.d(TAG, "onClick");
            doPauseResume();
            show(sDefaultTimeout);
        }
    };

    /**
     * Handed out by getOnSeekActionListener so that other code can report when a seek finishes.
     */
    private OnSeekActionListener mOnSeekActionListener = new OnSeekActionListener() {
        @Override
        public void onStartSeeking(int targetPosition) {

        }

        @Override
        public void onFinishSeeking() {
            // Removing first leaves one pending refresh from this path, restarted 500 ms after the
            // seek completes.
            mHandler.removeMessages(SHOW_PROGRESS);
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 500);

            // Once playback has resumed after the seek, the pause button is shown in place of
            // play.
            if(mPlayer != null && mPlayer.isPlaying()) {
                mMediaPlay.setVisibility(View.GONE);
                mMediaPause.setVisibility(View.VISIBLE);

            }
        }
    };

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        // Last dragged bar value in recordings mode, in seconds. It is held until
        // onStopTrackingTouch seeks to it.
        int progressTime;
        public void onStartTrackingTouch(SeekBar bar) {
            Log.d(TAG, "onStartTrackingTouch");

            // A one-hour timeout keeps the overlay up for the whole drag. onStopTrackingTouch
            // brings back the normal 3-second timeout.
            show(3600*1000);//3600 * 1000 : 1hour
            if(isRecordings)
            {
                mDragging = true;
                progressTime = bar.getProgress();
                // Stops the refresh loop for the drag. The show call in onStopTrackingTouch posts
                // SHOW_PROGRESS again, which restarts it.
                mHandler.removeMessages(SHOW_PROGRESS);
            }
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            Log.d(TAG, "onProgressChanged");
            // The refresh methods also set progress in code, which fires this callback. Ignoring
            // those calls stops them from seeking the player.
            if (!fromuser) {
                return;
            }
            HuVideoSeekBar seeker = (HuVideoSeekBar) mProgress;

            // Live mode seeks on every move of the thumb. Recordings mode only updates the thumb
            // label and waits for the drag to end.
            if(!isRecordings) {
                // Progress is read as a fraction of the bar's current max. For example, progress
                // 250 of max 1000 with a 60000 ms duration seeks to 15000 ms.
                long duration = mPlayer.getDuration();
                long newposition = (duration * progress) / bar.getMax();
                mPlayer.seekTo( (int) newposition);
                if (mProgress instanceof HuVideoSeekBar) {
                    seeker.setCurPosition((int)newposition);
                }
            }
            else
            {
                // Bar values are seconds, while the label takes milliseconds; for example,
                // progress 90 labels the thumb with 90000.
                progressTime = progress;
                seeker.setCurPosition(progressTime*1000);
            }
        }

        public void onStopTrackingTouch(SeekBar bar) {
            Log.d(TAG, "onStopTrackingTouch" + isRecordings() + ", ");

            // Must be cleared before setProgress, which returns early while a drag is marked.
            mDragging = false;
            if(!isRecordings) {
                setProgress();
                updatePausePlay();
                show(sDefaultTimeout);
            }
            else
            {
                // Seeks to the held second; for example, 90 becomes seekTo(90000) on the player
                // when the controller is seekable.
                seekTo(progressTime);
                setSeeking(false);
                show(sDefaultTimeout);
            }
        }
    };

    /**
     * Seek lifecycle callbacks; the controller's own implementation is returned by
     * getOnSeekActionListener.
     */
    public interface OnSeekActionListener {
        public void onStartSeeking(int targetPosition);
        public void onFinishSeeking();
    }

    /**
     * Progress callback stored by setMediaUpdata.
     */
    public interface HuMediaUpdata {
        void onUpdataMediaData(int progress);
    }

    /**
     * Player abstraction. Positions and durations are in milliseconds, as the /1000 and *1000
     * conversions in this class assume.
     */
    public interface HuMediaPlayerControl {
        boolean canPause();
        boolean canPlayback();
        boolean canSeekBackward();
        boolean canSeekForward();
        int     getBufferPercentage();
        void    start();
        void    pause();
        void    seekTo(int position);
        int     getDuration();
        int     getCurrentPosition();
        boolean isPlaying();
        boolean isPaused();

    }

    /**
     * Hook consulted before the default play/pause toggle. Returning true means the hook handled
     * it and the toggle is skipped.
     */
    public interface HuMediaPlayerDoPauseResume {
        boolean onDoPauseResume(boolean canPlayback, boolean isPaused);
    }

    private View.OnClickListener mOnMenuBtnListeners = null;
    private HuMediaPlayerDoPauseResume mDoPauseResume;
    private HuMediaUpdata mMediaUpdata;

    /**
     * XML constructor. It skips initFloatingWindow, and mRoot remains this view until
     * setAnchorView inflates the layout.
     */
    public HuMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRoot = this;
        mContext = context;
    }

    /**
     * Casts mProgress without a null check, so it needs setAnchorView to have bound the bar first.
     */
    public void setSeekable(boolean seekable) {
        mSeekable = seekable;
        HuVideoSeekBar seek = (HuVideoSeekBar) mProgress;
        seek.setSeekable(seekable);
    }

    /**
     * Programmatic constructor; it makes the view focusable so key events reach dispatchKeyEvent.
     */
    public HuMediaController(Context context, boolean useFastForward) {
        super(context);
        mContext = context;
        initFloatingWindow();
    }

    public HuMediaController(Context context) {
        this(context, true);
    }

    /**
     * FOCUS_AFTER_DESCENDANTS lets child views such as the seek bar take focus before this
     * container.
     */
    private void initFloatingWindow()
    {
        Log.d(TAG, "initFloatingWindow");
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        requestFocus();
    }

    /**
     * Also refreshes the play/pause state for the new player.
     */
    public void setMediaPlayer(HuMediaPlayerControl player) {
        Log.d(TAG, "setMediaPlayer");
        mPlayer = player;
        updatePausePlay();
    }

    /**
     * Moves the layout listener from the old anchor to the new one. Existing children are removed
     * first, so repeated calls leave one inflated controller instead of stacking layouts.
     */
    public void setAnchorView(View view) {
        Log.d(TAG, "setAnchorView");
        if (mAnchor != null) {
            mAnchor.removeOnLayoutChangeListener(mLayoutChangeListener);
        }

        mAnchor = view;
        if (mAnchor != null) {
            mAnchor.addOnLayoutChangeListener(mLayoutChangeListener);
        }
        if (mControllerView != null) {
            removeAllViews();
        }

        mControllerView = makeControllerView();
        addView(mControllerView);
    }

    /**
     * Inflates the layout with no parent and sets its starting state: button panel gone, pause
     * button showing, bar invisible. The bar stays hidden until a refresh finds positive progress.
     */
    protected View makeControllerView() {
        Log.d(TAG, "makeControllerView");
        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRoot = inflate.inflate(mLayoutResId, null);
        initControllerView(mRoot);
        mMediaPlayerControllerView = (LinearLayout)mRoot.findViewById(R.id.livetv_media_player_controller_ll);
        mMediaPlayerControllerView.setVisibility(View.GONE);
        mMediaPlay = (ImageButton)mRoot.findViewById(R.id.livetv_media_player_controller_play);
        mMediaPlay.setOnClickListener(mMediaPlayerListener);
        mMediaPause = (ImageButton)mRoot.findViewById(R.id.livetv_media_player_controller_pause);
        mMediaPause.setOnClickListener(mMediaPlayerListener);
        mMediaFF = (ImageButton)mRoot.findViewById(R.id.livetv_media_player_controller_ff);
        mMediaFF.setOnClickListener(mMediaPlayerListener);
        mMediaREW = (ImageButton)mRoot.findViewById(R.id.livetv_media_player_controller_rew);
        mMediaREW.setOnClickListener(mMediaPlayerListener);
        mMediaPlay.setVisibility(View.GONE);
        mMediaPause.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.INVISIBLE);

        return mRoot;
    }

    /**
     * Binds the bar and time labels, sets up the formatter and starts state polling. Polling
     * therefore begins as soon as the layout exists, even before a player is set; videoStateCheck
     * reschedules itself while the player is null.
     */
    private void initControllerView(View v) {
        Log.d(TAG, "initControllerView");
        mProgress = (ProgressBar) v.findViewById(R.id.mediacontroller_progress);
        if (mProgress != null) {
            if (mProgress instanceof HuVideoSeekBar) {
                HuVideoSeekBar seeker = (HuVideoSeekBar) mProgress;
                seeker.setOnSeekBarChangeListener(mSeekListener);
                seeker.requestFocus();
            }

            // This is the initial 0 to 1000 scale. The two setProgress variants
            // later replace the max with their own range.
            mProgress.setMax(1000);
        }

        mEndTime = (TextView) v.findViewById(R.id.end_time);
        mStartTime = (TextView) v.findViewById(R.id.time_current);

        HuTextView.init(null, mStartTime);
        HuTextView.init(null, mEndTime);

        // Each call loads the font asset from the app's assets again.
        mEndTime.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Roboto-Bold.ttf"));
        mStartTime.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Roboto-Bold.ttf"));

        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        installPrevNextListeners();

        // Only one CHECK_VIDEO_STATE is queued at a time, so calling this again on re-inflation
        // does not duplicate the polling loop.
        startVideoStateCheck();
    }

    private void disableUnsupportedButtons() {
        Log.d(TAG, "disableUnsupportedButtons");
    }

    public void show() {
        show(sDefaultTimeout);
    }

    /**
     * Only a show from the hidden state refreshes the bar for the current mode and makes it
     * visible. Every call posts a SHOW_PROGRESS and, unless timeout is 0, replaces the pending
     * fade. With 0, any FADE_OUT already queued stays queued.
     */
    public void show(int timeout) {
        if (!mShowing && mAnchor != null) {
            if(isRecordings)
            {
                setProgressForRecordings();
            }else {
                setProgress();
            }

            if (mProgress != null && !mProgress.isFocused()) {
                mProgress.requestFocus();
            }

            disableUnsupportedButtons();

            mShowing = true;
            mRoot.setVisibility(View.VISIBLE);
        }

        updatePausePlay();

        mHandler.sendEmptyMessage(SHOW_PROGRESS);

        // The message is obtained even when timeout is 0 and it is never sent.
        Message msg = mHandler.obtainMessage(FADE_OUT);
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    public boolean isShowing() {
        Log.d(TAG, "isShowing :"+mShowing);
        return mShowing;
    }

    /**
     * Stops the refresh loop and hides the inflated layout. CHECK_VIDEO_STATE keeps polling after
     * this.
     */
    public void hide() {
        if (mAnchor != null && mShowing) {
            try {
                mHandler.removeMessages(SHOW_PROGRESS);
                mRoot.setVisibility(View.INVISIBLE);
            } catch (IllegalArgumentException ex) {
                Log.w("MediaController", "already removed");
            }
            mShowing = false;
        }
    }

    /**
     * Formats milliseconds as HH:MM:SS; for example, 3725000 gives 3725 s, which prints as
     * 01:02:05.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    /**
     * Live-mode refresh. It leaves the bar's value unchanged, shows the bar only if its progress
     * is above 0, and labels the thumb with the current clock time. It always returns 0.
     */
    private int setProgress() {
        if (mPlayer == null || mDragging) {
            return 0;
        }

        Log.d(null, "setProgress() getCurrentPosition():"+mPlayer.getCurrentPosition()+" mProgress.getProgress():"+mProgress.getProgress());
        if (mProgress.getProgress()>0) {
            mProgress.setVisibility(View.VISIBLE);

            DecimalFormat decimalFormat=new DecimalFormat("00");

            HuDateTime current_date = new HuDateTime();
            HuVideoSeekBar seeker = (HuVideoSeekBar) mProgress;

            seeker.setCurPosition(decimalFormat.format(current_date.getHourOfDay())+":"+
                    decimalFormat.format(current_date.getMinute())+":"+
                    decimalFormat.format(current_date.getSecond()));
        } else {

            mProgress.setVisibility(View.INVISIBLE);
        }

        return 0;
    }

    /**
     * Recordings-mode refresh. It moves the bar to the player's position in whole seconds and
     * shows the labels and button panel only when that position is above 0 and seeking is allowed.
     * It always returns 0.
     */
    private int setProgressForRecordings() {
        if (mPlayer == null || mDragging || mSeeking) {
                return 0;
            }

        int recordingsPosition = getRecordingsPosition();

        // Set before the check below, so the visibility decision uses the current position.
        mProgress.setProgress(recordingsPosition);

        Log.d(null, "setProgressForRecordings() getCurrentPosition():"+mPlayer.getCurrentPosition()+" mProgress.getProgress():"+mProgress.getProgress());
        if (mProgress.getProgress()>0&& mSeekable) {
            mMediaPlayerControllerView.setVisibility(View.VISIBLE);
            mStartTime.setVisibility(View.VISIBLE);
            mEndTime.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.VISIBLE);

            HuVideoSeekBar seeker = (HuVideoSeekBar) mProgress;

            seeker.setCurPosition(recordingsPosition * 1000);
            mProgress.setProgress(recordingsPosition);
            mProgress.setEnabled(true);
        } else {
            mProgress.setVisibility(View.INVISIBLE);
            mStartTime.setVisibility(View.INVISIBLE);
            mEndTime.setVisibility(View.INVISIBLE);
        }

        return 0;
    }
    /**
     * Switches to live mode. The bar's max becomes the programme length in milliseconds and its
     * progress becomes the time elapsed since the start. For example, 20:00 to 21:00 viewed at
     * 20:15 gives max 3600000 and progress 900000. The long differences are cast to int, which
     * covers spans up to about 24.8 days.
     */
    public void setProgress(HuDateTime startTime, HuDateTime endTime) {

        isRecordings = false;

        int offset_total = (int)(endTime.getTime() - startTime.getTime());
        HuDateTime current_date = new HuDateTime();
        int offset_curr = (int)(current_date.getTime() - startTime.getTime());

        if (mProgress == null) {
            Log.e(null, "mProgress == null");
            return;
        }

        mProgress.setMax(offset_total);
        // Secondary progress fills the whole bar.
        mProgress.setSecondaryProgress(offset_total);
        mProgress.setProgress(offset_curr);

        DecimalFormat decimalFormat=new DecimalFormat("00");

        HuVideoSeekBar seeker = (HuVideoSeekBar) mProgress;
        seeker.setCurPosition(decimalFormat.format(current_date.getHourOfDay())+":"+
                decimalFormat.format(current_date.getMinute())+":"+
                decimalFormat.format(current_date.getSecond()));

        mStartTime.setText(decimalFormat.format(startTime.getHourOfDay())+":"+
                decimalFormat.format(startTime.getMinute())+":"+
                decimalFormat.format(startTime.getSecond()));

        mEndTime.setText(decimalFormat.format(endTime.getHourOfDay())+":"+
                decimalFormat.format(endTime.getMinute())+":"+
                decimalFormat.format(endTime.getSecond()));
    }

    /**
     * Switches to recordings mode with duration in seconds. The flag is set even when the guard
     * below returns early.
     */
    public void setProgressForRecordings(int duration) {

        isRecordings = true;
        int offset_total = duration;

        if (mPlayer == null || mDragging || mSeeking) {
            Log.e(null, "mProgress == " + (mPlayer == null));
            Log.e(null, "mDragging == " + mDragging);
            Log.e(null, "mSeeking == " + mSeeking);
            return;
        }
        Log.d(null, "setProgressForRecordings(int duration) getCurrentPosition():" + mPlayer.getCurrentPosition() + " mProgress.getProgress():" + mProgress.getProgress());
        int recordingsPosition = getRecordingsPosition();

        // This check reads the progress left by an earlier update, because the bar is moved only
        // further down.
        if (mProgress.getProgress() > 0 && mSeekable) {
            mMediaPlayerControllerView.setVisibility(View.VISIBLE);
            mStartTime.setVisibility(View.VISIBLE);
            mEndTime.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.VISIBLE);

            HuVideoSeekBar seeker = (HuVideoSeekBar) mProgress;
            mProgress.setEnabled(true);
            seeker.setCurPosition(recordingsPosition * 1000);
            mProgress.setProgress(recordingsPosition);
        } else {
            mProgress.setVisibility(View.INVISIBLE);
            mStartTime.setVisibility(View.INVISIBLE);
            mEndTime.setVisibility(View.INVISIBLE);
        }

        // Max, secondary progress and position are in seconds; for example, 5430 s of duration and
        // 125 s played leaves the bar about 2.3% full.
        mProgress.setMax(offset_total);
        mProgress.setSecondaryProgress(offset_total);
        mProgress.setProgress(recordingsPosition);


        HuVideoSeekBar seeker = (HuVideoSeekBar) mProgress;


        seeker.setCurPosition(recordingsPosition * 1000);

        mStartTime.setText("00:00:00");

        // For example, 5430 s splits into 1 h, 30 min and 30 s, which prints as 01:30:30.
        int hour = duration / (60 * 60);
        int minute = (duration % (60 * 60)) / 60;
        int second = (duration % (60 * 60)) % 60;

        mEndTime.setText(String.format("%02d:%02d:%02d", hour, minute, second));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        Log.d(TAG, "onTrackballEvent");
        show(sDefaultTimeout);
        return false;
    }

    /**
     * Only the first ACTION_DOWN with no repeats acts, but the media, back and menu branches still
     * consume the matching up and repeat events.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, "dispatchKeyEvent");
        boolean ret;

        int keyCode = event.getKeyCode();
        final boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode ==  KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                doPauseResume();
                show(sDefaultTimeout);
                if (mProgress != null && !mProgress.isFocused()) {
                    mProgress.requestFocus();
                }
            }

            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            // MEDIA_PLAY only starts a player that is not already playing. MEDIA_STOP and
            // MEDIA_PAUSE only pause one that is playing.
            if (uniqueDown && !mPlayer.isPlaying()) {
                mPlayer.start();
                updatePausePlay();
                show(sDefaultTimeout);
            }

            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && mPlayer.isPlaying()) {
                mPlayer.pause();
                updatePausePlay();
                show(sDefaultTimeout);
            }

            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP|| keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // don't show the controls for volume adjustment
            ret = super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            // Back and menu hide the overlay and are reported as handled.
            if (uniqueDown) {
                hide();
            }
            ret = true;
        } else {
            // Any other key keeps the overlay up for 3 more seconds and passes the event on as
            // usual.
            show(sDefaultTimeout);
            ret = super.dispatchKeyEvent(event);
        }

        return ret;
    }

    private void updatePausePlay() {

    }

    /**
     * Asks mDoPauseResume first with the player's canPlayback and isPaused. If it returns true,
     * the call ends there; otherwise, or with no hook set, playback toggles based on isPlaying.
     */
    private void doPauseResume() {
        Log.d(TAG, "doPauseResume:"+mPlayer.isPlaying());
        if( mDoPauseResume != null ) {
            boolean ret = mDoPauseResume.onDoPauseResume(mPlayer.canPlayback(), mPlayer.isPaused());

            updatePausePlay();
            if(ret) {
                return;
            }
        }

        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        updatePausePlay();
    }

    public OnSeekActionListener getOnSeekActionListener () {
        return mOnSeekActionListener;
    }

    /**
     * Re-runs the button check before applying the enabled state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        disableUnsupportedButtons();
        super.setEnabled(enabled);
    }

    private void installPrevNextListeners() {
        Log.d(TAG, "installPrevNextListeners");
    }

    public void setPrevNextListeners(View.OnClickListener next, View.OnClickListener prev) {
        Log.d(TAG, "setPrevNextListeners");

        if (mRoot == null) {
            return;
        }

        installPrevNextListeners();
    }

    public void setTitle(String title) {
    }

    public void setOnMenuBtnListeners(View.OnClickListener menuBtn) {
        Log.d(TAG, "setOnMenuBtnListeners");
        mOnMenuBtnListeners = menuBtn;
    }

    public void setOnDoPauseResume(HuMediaPlayerDoPauseResume l) {
        mDoPauseResume = l;
    }

    public void setMediaUpdata(HuMediaUpdata updata) {
        mMediaUpdata = updata;
    }

    /**
     * Play and pause swap which button is visible. Fast-forward and rewind jump 10 s from the
     * current second through seekTo, which does nothing unless seeking is allowed. For example, at
     * 125 s fast-forward targets 135 s, and at 5 s rewind passes -5 s (-5000 ms) to the player.
     */
    private final OnClickListener mMediaPlayerListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.livetv_media_player_controller_play:
                    mPlayer.start();
                    mMediaPlay.setVisibility(View.GONE);
                    mMediaPause.setVisibility(View.VISIBLE);

                    break;
                case R.id.livetv_media_player_controller_pause:
                    mPlayer.pause();
                    mMediaPlay.setVisibility(View.VISIBLE);
                    mMediaPause.setVisibility(View.GONE);

                    break;
                case R.id.livetv_media_player_controller_ff:
                    seekTo(getRecordingsPosition() +10); /// 10 seconds

                    break;
                case R.id.livetv_media_player_controller_rew:
                    seekTo(getRecordingsPosition() -10); /// -10 seconds

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Takes seconds, records the target for videoStateCheck and sends milliseconds to the player.
     */
    private void seekTo(int position) {
        if (mSeekable) {
            seekPosition = position;
            mPlayer.seekTo(position * 1000); // milliseconds
        }
    }

    public boolean isDragging() {
        return mDragging;
    }

    public boolean isRecordings() {
        return isRecordings;
    }

    public boolean isSeeking() {
        return mSeeking;
    }

    public int getDuration() {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }

    /**
     * Integer division truncates, so 125999 ms reads as 125 s; with no player the result is 0.
     */
    public int getRecordingsPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition() / 1000;
    }

    public void setCircleProgressBar(ProgressBar circleProgressBar) {
        mCircleProgressBar = circleProgressBar;
    }

    /**
     * Shows the optional spinner while seeking and hides it afterwards.
     */
    public void setSeeking(boolean seeking) {
        if (mCircleProgressBar != null) {
            mCircleProgressBar.setVisibility(seeking ? View.VISIBLE : View.INVISIBLE);
        }
        mSeeking = seeking;
        Log.d(TAG, "mSeeking = " + mSeeking);
    }

    /**
     * Schedules one check 1 s ahead. The hasMessages guard keeps callers from stacking checks.
     */
    public void startVideoStateCheck() {
        if (!mHandler.hasMessages(CHECK_VIDEO_STATE)) {
            mHandler.sendEmptyMessageDelayed(CHECK_VIDEO_STATE, 1000);
        }
    }

    /**
     * Stops both the state poll and the progress refresh loop. A later show restarts only the
     * refresh loop; polling resumes only through startVideoStateCheck.
     */
    public void endVideoStateCheck() {
        if (mHandler.hasMessages(CHECK_VIDEO_STATE)) {
            mHandler.removeMessages(CHECK_VIDEO_STATE);
        }
        if (mHandler.hasMessages(SHOW_PROGRESS)) {
            mHandler.removeMessages(SHOW_PROGRESS);
        }
    }

    /**
     * While seeking, the flag is cleared once the position passes the target in milliseconds;
     * otherwise the target drops to the current second. For example, with a target of 135 and a
     * position of 120000, the target becomes 120, and the next poll beyond 120000 ms clears it.
     * Polling then continues unless playback has ended.
     */
    private void videoStateCheck() {
        if (mPlayer == null) {
            Log.d(TAG, "mPlayer is null");
            startVideoStateCheck();
            return;
        }
        boolean isPaused = mPlayer.isPaused();
        int duration = mPlayer.getDuration();
        int currentPosition = mPlayer.getCurrentPosition();

        if (isSeeking()) {
            if (currentPosition > seekPosition * 1000) {
                setSeeking(false);
            } else {
                seekPosition = currentPosition / 1000;
            }
        }

        // playback reached the end: stop polling
        if (!isPaused && currentPosition >= duration && duration != 0 && duration != -1) {

            Log.e("tester","currnetPosition : "+currentPosition+"     duration : "+duration);
        } else {
            startVideoStateCheck();
        }
    }
}
