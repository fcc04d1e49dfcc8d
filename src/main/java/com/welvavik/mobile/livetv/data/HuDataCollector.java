/*
 * A background service that does its work on its own low-priority HandlerThread so the main thread
 * is not blocked. Each start request is posted to that thread's handler with the start id in arg1.
 * The handler picks a task by comparing the message's obj with the HuDataType constants and runs
 * the task if its valid flag is set. Messages it does not recognise go on to the default Handler
 * handling, and onDestroy quits the looper, which ends the thread.
 */
package com.welvavik.mobile.livetv.data;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.welvavik.hlib.error.HuError;
import com.welvavik.hlib.log.Log;

public class HuDataCollector extends Service {

	/**
	 * Both are set in onCreate, which the service lifecycle calls before onStartCommand, so
	 * onStartCommand can use the handler without a null check.
	 */
	private volatile HuDataCollectorHandler mHandler;
	private volatile Looper mLooper;

	@Override
	public void onCreate() {
		super.onCreate();
		HandlerThread thread = new HandlerThread("DataCollector",
				Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();

		mLooper = thread.getLooper();
		mHandler = new HuDataCollectorHandler(mLooper);
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Message msg = mHandler.obtainMessage();
		msg.arg1 = startId;
		mHandler.sendMessage(msg);
		// START_STICKY asks the system to recreate the service after it is killed and then call
		// onStartCommand again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Quitting the looper ends the HandlerThread, and any messages still queued are dropped.
		mLooper.quit();
		super.onDestroy();
	}

	// Handler that receives messages from the thread
	private class HuDataCollectorHandler extends Handler {
		private final String TAG = "HuDataCollectorHandler";

		public HuDataCollectorHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			HuError hRet = HuError.ERR_OK;
			Log.i(TAG, "Handler Message : " + msg.toString());
			hRet = runObject(msg);
			
			if(hRet != HuError.ERR_OK) {
				super.handleMessage(msg);
			}

		}

		private HuError runObject(Message msg) {
			HuError hRet = HuError.ERR_OK;

			// Comparing by identity is enough because each enum constant is a single instance.
			if (msg.obj == HuDataType.eDataType_Event) {
				HuRunnableGetEvent runObj = new HuRunnableGetEvent();
				if(runObj.isValid() == true)
					runObj.run();
				hRet = HuError.ERR_OK;
			} else if (msg.obj == HuDataType.eDataType_ServerList) {
				HuRunnableGetServerList runObj = new HuRunnableGetServerList();
				if(runObj.isValid() == true)
					runObj.run();
				hRet = HuError.ERR_OK;
			} else if (msg.obj == HuDataType.eDataType_Service) {
				HuRunnableGetService runObj = new HuRunnableGetService();
				if(runObj.isValid() == true)
					runObj.run();
				hRet = HuError.ERR_OK;
			} else {
				hRet = HuError.ERR_FAIL;
			}

			return hRet;

		}
	}

	private class HuRunnableGetService implements Runnable {
		private boolean	mbIsValid;
		
		public HuRunnableGetService() {
			setValid(true);
		}
		
		public boolean isValid() {
			return mbIsValid;
		}
		public void setValid(boolean bIsValid) {
			this.mbIsValid = bIsValid;
		}

		@Override
		public void run() {

		}
	}

	private class HuRunnableGetServerList implements Runnable {
		private boolean	mbIsValid;
		
		public HuRunnableGetServerList() {
			setValid(true);
		}
		
		public boolean isValid() {
			return mbIsValid;
		}
		public void setValid(boolean bIsValid) {
			this.mbIsValid = bIsValid;
		}
		
		@Override
		public void run() {

		}

	}

	private class HuRunnableGetEvent implements Runnable {
		private boolean	mbIsValid;
		
		public HuRunnableGetEvent() {
			setValid(true);
		}
		
		public boolean isValid() {
			return mbIsValid;
		}
		public void setValid(boolean bIsValid) {
			this.mbIsValid = bIsValid;
		}

		@Override
		public void run() {

		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can start this service but cannot bind to it.
		return null;
	}

}
