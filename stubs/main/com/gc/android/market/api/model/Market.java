/*
 * App-store stand-in for com.gc.android.market.api.model.Market, the message types of an app-store
 * client that is not available here. It always reports no newer version: an AppsResponse never
 * lists an app.
 */
package com.gc.android.market.api.model;

import java.util.ArrayList;

public final class Market {

	public static final class AppsRequest {
		private final String query;
		private final int startIndex;
		private final int entriesCount;
		private final boolean withExtendedInfo;

		private AppsRequest(Builder builder) {
			query = builder.query;
			startIndex = builder.startIndex;
			entriesCount = builder.entriesCount;
			withExtendedInfo = builder.withExtendedInfo;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public static final class Builder {
			private String query;
			private int startIndex;
			private int entriesCount;
			private boolean withExtendedInfo;

			public Builder setQuery(String value) {
				query = value;
				return this;
			}

			public Builder setStartIndex(int value) {
				startIndex = value;
				return this;
			}

			public Builder setEntriesCount(int value) {
				entriesCount = value;
				return this;
			}

			public Builder setWithExtendedInfo(boolean value) {
				withExtendedInfo = value;
				return this;
			}

			public AppsRequest build() {
				return new AppsRequest(this);
			}
		}
	}

	/**
	 * The apps found for a request; the stand-in session leaves the list empty.
	 */
	public static final class AppsResponse {
		private final ArrayList<App> apps = new ArrayList<App>();

		public int getAppCount() {
			return apps.size();
		}

		public App getApp(int index) {
			return apps.get(index);
		}
	}

	/**
	 * One listed app. Nothing creates one, since no response lists an app.
	 */
	public interface App {
		public String getPackageName();

		public int getVersionCode();
	}

	/**
	 * Details about a flushed response; the stand-in has none.
	 */
	public static final class ResponseContext {
	}
}
