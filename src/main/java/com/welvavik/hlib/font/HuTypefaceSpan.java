/*
 * A TypefaceSpan that applies one fixed Typeface, chosen either directly or by style through
 * HuFont, and falls back to the parent's behaviour when none is set.
 */
package com.welvavik.hlib.font;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class HuTypefaceSpan extends TypefaceSpan {	
	private Typeface mTypeface = null;
	public HuTypefaceSpan(int _type) {
		super("");
		// Only Typeface.NORMAL and Typeface.BOLD pick a face; other styles such as ITALIC leave
		// mTypeface null.
		switch(_type) {
			case Typeface.NORMAL:
                mTypeface = HuFont.getSystemNormal();
                break;
			case Typeface.BOLD:
				 mTypeface = HuFont.getSystemBold();
				break;
			default:
				break;
		}
	}
	
	public HuTypefaceSpan(Typeface _type) {
		super("");
		mTypeface = _type;
	}
	@Override
	public void updateDrawState(TextPaint ds) {
		// A null face, from an unmatched style or an uninitialised HuFont, defers to TypefaceSpan
		// with its empty family.
		if(mTypeface == null)
			super.updateDrawState(ds);
		else
			ds.setTypeface(mTypeface);
	}
	
	@Override
	public void updateMeasureState(TextPaint paint) {
		if(mTypeface == null)
			super.updateMeasureState(paint);
		else
			paint.setTypeface(mTypeface);  
	}
}
