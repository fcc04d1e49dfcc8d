/*
 * App-store stand-in for com.gc.android.market.api.MarketSession, an app-store client that is not
 * available here. It makes no network call and always reports no newer version: every request is
 * answered with an empty AppsResponse.
 */
package com.gc.android.market.api;

import com.gc.android.market.api.model.Market;

import java.util.ArrayList;

public class MarketSession {

	public interface Callback<T> {
		public void onResult(Market.ResponseContext context, T response);
	}

	private ArrayList<Callback<Market.AppsResponse>> mPending = new ArrayList<Callback<Market.AppsResponse>>();

	/**
	 * There is no store to sign in to, so nothing is sent.
	 */
	public void login(String email, String password) {
	}

	/**
	 * Queues the request; its callback runs on the next flush.
	 */
	public void append(Market.AppsRequest request, Callback<Market.AppsResponse> callback) {
		mPending.add(callback);
	}

	/**
	 * Answers every queued request, in order, with an empty AppsResponse on the calling thread,
	 * then empties the queue.
	 */
	public void flush() {
		ArrayList<Callback<Market.AppsResponse>> pending = mPending;
		mPending = new ArrayList<Callback<Market.AppsResponse>>();
		for (Callback<Market.AppsResponse> callback : pending) {
			callback.onResult(new Market.ResponseContext(), new Market.AppsResponse());
		}
	}
}
