/*
 * Checks whether a newer build of the installed app is listed on the market and, if so, opens its
 * market details page. The constructor does all of this: it reads the installed package info and,
 * only when that lookup succeeds, starts a background thread. The thread logs into a market
 * session, queries by package name, and compares version codes in the response callback.
 */
package com.welvavik.mobile.livetv.activities.splash;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.gc.android.market.api.MarketSession;
import com.gc.android.market.api.model.Market;
import com.welvavik.hlib.log.Log;

public class HuVersionCheck {

	Context mMainActivity = null;

	/**
	 * Stays null when the package lookup fails, and the market check only starts when it is set.
	 */
	PackageInfo mCurPackageInfo = null;

  public static final String MARKET_ID = "market-account@mail.example";
  public static final String MARKET_PW = "YOUR_MARKET_PASSWORD";

	public HuVersionCheck(Context context) {
		mMainActivity = context;

		try {
			mCurPackageInfo = mMainActivity.getPackageManager().getPackageInfo(mMainActivity.getPackageName(), 0);

			int versionCode = mCurPackageInfo.versionCode;
			Log.d(null, "installed versionCode:" + versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			mCurPackageInfo = null;
		}

		if (mCurPackageInfo != null) {
			checkMarketAppVersion();
		}
	}

	/**
	 * Runs on a new thread so the login and request do not block the caller. Any exception is
	 * caught and printed, and the check then ends without opening anything.
	 */
	private void checkMarketAppVersion() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				String query = "pname:" + mCurPackageInfo.packageName;

				Log.d(null, "appsRequest:" + query);
				try {
					// Builds the query "pname:" plus the package name, asking for up to 10 entries
					// from index 0 with extended info.
					final Market.AppsRequest appsRequest = Market.AppsRequest.newBuilder().setQuery(query).setStartIndex(0)
									.setEntriesCount(10).setWithExtendedInfo(true).build();

					MarketSession session = new MarketSession();

					session.login(MARKET_ID, MARKET_PW);

					session.append(appsRequest, new MarketSession.Callback<Market.AppsResponse>() {
						@Override
						public void onResult(Market.ResponseContext context, Market.AppsResponse response) {

							Log.d(null, "response.getAppCount():" + response.getAppCount());
							if (response.getAppCount() > 0) {
								for (int i = 0; i < response.getAppCount(); i++) {
									// Only an entry with exactly the same package name counts, and
									// the break stops at the first match.
									if (response.getApp(i).getPackageName().equals(mCurPackageInfo.packageName)) {
										Log.d(null, response.getApp(i).toString());

										int curVersionCode = mCurPackageInfo.versionCode;
										Log.d(null, "market versionCode:" + response.getApp(i).getVersionCode());
										// The update is offered only for a strictly higher code:
										// installed 12 and market 13 opens the page, while 12
										// against 12 does nothing.
										if (response.getApp(i).getVersionCode() > curVersionCode) {

											Intent intent = new Intent(Intent.ACTION_VIEW);
											intent.setData(Uri.parse("market://details?id=" + response.getApp(i).getPackageName()));
											mMainActivity.startActivity(intent);
										}
										break;
									}
								}
							}

						}
					});
					session.flush();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

}
