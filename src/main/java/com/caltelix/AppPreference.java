/*
 * Keeps the info-page visibility setting in the private 'setting' preferences file.
 */
package com.caltelix;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreference
{
	public boolean mInfopageVisible;

	public Context mContext = null;

	public AppPreference(Context ctx)
	{
		mContext = ctx;
		loadShared(mContext);
	}

	/**
	 * Does not read a stored value. Whenever the preferences object is non-null, it sets both
	 * mInfopageVisible and App.common.IS_INFO_VISIBLE to false, so App.common must already exist.
	 */
	public void loadShared(Context ctx)
	{
		SharedPreferences pref = ctx.getSharedPreferences(
				"setting", 0);
		if (pref != null)
		{
			App
					.common.IS_INFO_VISIBLE = this.mInfopageVisible = false;
		}
	}

	/**
	 * Always writes infoVisible as false and commits synchronously.
	 */
	public void savedShared()
	{
		SharedPreferences pref = mContext.getSharedPreferences(
				"setting", 0);
		SharedPreferences.Editor editor = pref.edit();
		editor.remove("infoVisible");
		editor.putBoolean("infoVisible", false);
		editor.commit();
	}
}
