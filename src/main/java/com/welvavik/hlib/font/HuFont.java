/*
 * Keeps the system default typefaces in a static table so spans can fetch normal and bold faces;
 * init must run first or both getters return null.
 */
package com.welvavik.hlib.font;

import android.app.Activity;
import android.graphics.Typeface;

import com.welvavik.hlib.error.HuError;

/*
 *  NOTICE!!!
 *  call init() before using HuFont.
 */
public class HuFont {
	/**
	 * Slot 1 holds the normal face and slot 0 the bold one; the other four slots stay null.
	 */
	private static Typeface[] mTypeface = { null, null, null, null, null, null };

	public static HuError init(Activity _act) {
        mTypeface[1] = Typeface.DEFAULT;  // Normal
        mTypeface[0] = Typeface.DEFAULT_BOLD;  // Bold
		return HuError.ERR_OK;
	}

	public static Typeface getSystemNormal() {
		return mTypeface[1];
	}

	public static Typeface getSystemBold() {
		return mTypeface[0];
	}
}
