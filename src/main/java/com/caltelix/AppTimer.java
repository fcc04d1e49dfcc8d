/*
 * Runs a one-second countdown on a java.util.Timer thread. When the count reaches zero, it posts a
 * message to a Handler so that the registered EventTimerEnd callback runs on the handler's thread.
 */
package com.caltelix;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class AppTimer
{
	private TimerTask mTimerTask;
	private Timer mTimer;
	public int mCount = 0;
	private EventTimerEnd mEventHandler;

	public interface EventTimerEnd
	{
		public void onTimerEnd();
	}

	/**
	 * Bound to the looper of the thread that builds AppTimer, so onTimerEnd runs there rather than
	 * on the timer thread.
	 */
	Handler timeHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (mEventHandler != null)
			{
				mEventHandler.onTimerEnd();
			}
			super.handleMessage(msg);
		}
	};

	public AppTimer()
	{
	}

	/* methods */
	public void setTimerTick(int tick)
	{
		mCount = tick;
	}

	/**
	 * The task runs at once and then every second. With a tick of 3, the runs at 0, 1 and 2
	 * seconds count down to 0, and the fourth run fires the event and calls endTimer. endTimer
	 * drops the Timer, so the next start creates a new one.
	 */
	public void startTimer()
	{
		mTimerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				if (mCount == 0)
				{
					timeHandler.sendEmptyMessage(0);
					endTimer();
				}
				else
				{
					mCount--;
				}
			}
		};

		if (this.mTimer == null)
			this.mTimer = new Timer();

		// schedule throws IllegalStateException if this Timer was already cancelled; the countdown
		// then does not run.
		try
		{
			this.mTimer.schedule(mTimerTask, 0, 1000);
		} catch (IllegalStateException ex)
		{
			ex.printStackTrace();
		}
	}

	public void endTimer()
	{
		mCount = 0;

		if (this.mTimerTask != null)
		{
			this.mTimerTask.cancel();
			this.mTimerTask = null;
		}

		if (this.mTimer != null)
		{
			this.mTimer.cancel();
			this.mTimer = null;
		}
	}

	/* events */
	public void setTimerEvent(EventTimerEnd e)
	{
		this.mEventHandler = e;
	}
}
