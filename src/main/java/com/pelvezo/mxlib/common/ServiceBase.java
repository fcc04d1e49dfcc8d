package com.pelvezo.mxlib.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Iterator;

/**
 * This is the basic interface of the MxService.
 */
public interface ServiceBase {
	/***
	 * This class handles event messages.
	 * The Handler uses the parameters in the Message class to invoke the Event Handler.
	 */
	class EventBase<T,Param> extends Handler
	{
		/**
		 * A HashSet, so adding the same handler twice keeps one entry, and invocation order is
		 * unspecified. All access holds this set's own lock.
		 */
		HashSet<T> handlerList = new HashSet<T>();
		/**
		 * adds a new event handler.
		 * @param handler new event handler
		 */
		public void addHandler(T handler)
		{
			synchronized (handlerList) {
				handlerList.add(handler);
			}
		}
		/**
		 * remove an event handler.
		 * @param handler event handler to remove
		 */
		public void removeHandler(T handler)
		{
			synchronized (handlerList) {
				handlerList.remove(handler);
			}
		}
		/**
		 * cleanup all event handlers.
		 */
		public void cleanupHandler()
		{
			synchronized (handlerList) {
				handlerList.clear();
			}
		}
		/**
		 * Posts an event to the event queue.
		 * @param pack detailed event parameter.
		 */
		public void send(Parcelable pack)
		{
			Bundle b = new Bundle();

			b.putParcelable("data",pack);

			// Any thread may call send. The message is posted to this Handler's Looper, so
			// invokeEvent runs on that thread.
			Message m = Message.obtain();
			m.setData(b);
			m.setTarget(this);
			m.sendToTarget();
		}

		/**
		 * Called by handleMessage for every registered event handler.
		 * The handleMessage method invokes the invokeEvent method. You don't have to call it manually.
		 * @param handler user event handler
		 * @param eventParam detailed event parameters
		 */
		public void invokeEvent(T handler, Param eventParam){
		};

		@Override
		synchronized public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			Bundle b = msg.getData();
			// Unchecked cast with no runtime check, so a wrong type fails only inside the
			// invokeEvent override. A message without "data" delivers null.
			Param dt = (Param) b.getParcelable("data");
			// The lock is held while handlers run, so add, remove or cleanup from other threads
			// waits. Handlers run over a copy of the set, so calling them from inside invokeEvent
			// takes effect from the next event.
			synchronized (handlerList) {
				Iterator<T> it = new HashSet<T>(handlerList).iterator();
				while(it.hasNext())
				{
					T h= it.next();
					invokeEvent(h, dt);
				}
			}
		}
	}
}
