/*
 * Picks a font from the default locale's language, which is read once when AppFont is built, and
 * loads the matching typeface from assets on first use.
 */
package com.caltelix;

import android.graphics.Typeface;

import java.util.Locale;

public class AppFont
{
	public static int value_ko = 0;
	public static int value_en = 1;
	public static int value_ja = 2;

	public int mLanguageCode;
	private Typeface mTypeface = null;

	/**
	 * mLanguageCode starts at 0, which equals value_ko, so any language other than en or ja is
	 * treated as Korean.
	 */
	public AppFont()
	{
		String lang = Locale.getDefault().getLanguage();
		if (lang.equals("ko"))
		{
			mLanguageCode = AppFont.value_ko;
		}
		else if (lang.equals("en"))
		{
			mLanguageCode = AppFont.value_en;
		}
		else if (lang.equals("ja"))
		{
			mLanguageCode = AppFont.value_ja;
		}
	}

	/**
	 * The typeface is loaded lazily through App.common.mContext and then cached. Korean gets
	 * NanumPen; every other code gets azukifontP.
	 */
	public Typeface getTypeface()
	{
		if (this.mTypeface == null)
		{
			if (mLanguageCode == AppFont.value_ko)
			{
				this.mTypeface = Typeface.createFromAsset(App.common.mContext
						.getAssets(), "fonts/NanumPen.ttf");
			}
			else
			{
				this.mTypeface = Typeface.createFromAsset(App.common.mContext
						.getAssets(), "fonts/azukifontP.ttf");
			}
		}
		return this.mTypeface;
	}

	public int getFontType()
	{
		return this.mLanguageCode;
	}
}
