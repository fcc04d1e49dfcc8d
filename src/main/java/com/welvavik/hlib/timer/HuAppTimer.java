/*
 * Wraps java.util.Timer to raise EventTimerEnd callbacks, either once after a delay or on every
 * period until an optional time limit runs out. Each tick posts an empty message to a Handler, so
 * the callback runs on the thread that created this object, not on the timer thread.
 */
package com.welvavik.hlib.timer;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class HuAppTimer {
	public interface EventTimerEnd {
		public void onTimerEnd();
	}
	
	public static final int RUN_ONCE = 1;
	public static final int RUN_REPEATE = 2;

	public static final int TIMER_INFINITE = -1;
	
	private int mRepeatMode;
	private final int mMilliSecPeriod;
	private final int mEndTimeAfter;	// 1000 = 1sec, -1 = infinity loop
	private long mStartTime;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private EventTimerEnd mEventHandler;
	

	/**
	 * Any mode other than RUN_REPEATE becomes RUN_ONCE. The limit is measured from construction or
	 * the last reset(), not from startTimer().
	 */
	public HuAppTimer(int _repeatMode, int _milliSecPeriod, int _endTimeAfter) {
		if ( _repeatMode == RUN_REPEATE ) 
			mRepeatMode = RUN_REPEATE;
		else 
			mRepeatMode = RUN_ONCE;
		mMilliSecPeriod = _milliSecPeriod;
		mEndTimeAfter = _endTimeAfter;
		mStartTime = System.currentTimeMillis();
	}
	
	public void reset() {
		mStartTime = System.currentTimeMillis();
		endTimer();
		startTimer();
	}
	
	/**
	 * onTimerEnd fires on every tick, not only the last. With period 1000 and limit 3000, ticks
	 * arrive near 1, 2 and 3 s. The third tick sees 3000 ms spent and ends the timer, yet its
	 * callback still arrives because the message is sent first.
	 */
	public void startTimer() {
		mTimerTask = new TimerTask() {			

			@Override
			public void run() {
				timeHandler.sendEmptyMessage(0);

				switch(mRepeatMode) {
				case RUN_ONCE:
					endTimer();
					break;
				case RUN_REPEATE:
				default:
					if( TIMER_INFINITE != mEndTimeAfter ) {
						long current_time = System.currentTimeMillis();
						long spent_time = current_time - mStartTime;
						if( spent_time >= mEndTimeAfter ) {
							endTimer();
						}
					}
					break;
				}
			}
		};
		
		// endTimer() drops the cancelled Timer, and a cancelled java.util.Timer cannot schedule
		// again, so a fresh one is made here.
		if (mTimer == null) {
			mTimer = new Timer();
		} 
		
		if (mRepeatMode == RUN_REPEATE) { 
			mTimer.schedule(mTimerTask, mMilliSecPeriod, mMilliSecPeriod);
		} else { 
			mTimer.schedule(mTimerTask, mEndTimeAfter, mEndTimeAfter);
		}
		
	}

	public void endTimer() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if( null != mEventHandler )
				mEventHandler.onTimerEnd();

			super.handleMessage(msg);
		}
	};

	public void setTimerEvent(EventTimerEnd e) {
		mEventHandler = e;
	}

}
