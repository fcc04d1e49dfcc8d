/*
 * Sets a text view's system font and minimum size, and skips null views.
 */
package com.welvavik.mobile.livetv.widget;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

import com.welvavik.hlib.font.HuFont;

public class HuTextView {
    public static void init(Activity activity, TextView tv) {
    	if (tv == null){
    		return;
    	}
    	// Unlike HuButton.init, any typeface other than default bold, custom ones included, ends
    	// as the normal system font.
    	if((tv.getTypeface() == null)
            || tv.getTypeface().equals(Typeface.DEFAULT)) {
    		tv.setTypeface(HuFont.getSystemNormal());
    	} else if(tv.getTypeface().equals(Typeface.DEFAULT_BOLD)) {
    		tv.setTypeface(HuFont.getSystemBold());
    	} else {
    		tv.setTypeface(HuFont.getSystemNormal());
    	}
    	
    	if(tv.getTextSize() < 10){
			tv.setTextSize(26);
    	}
    }
}
