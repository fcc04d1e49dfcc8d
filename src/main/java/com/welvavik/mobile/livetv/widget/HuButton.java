/*
 * Gives buttons the app's system font and a minimum text size, and stops a button from taking a
 * press while its parent view is pressed.
 */
package com.welvavik.mobile.livetv.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.welvavik.hlib.font.HuFont;
import com.welvavik.hlib.log.Log;

public class HuButton extends Button {
    public static final String TAG = "HuButton";

    /**
     * A missing or plain default typeface becomes the normal system font, and default bold becomes
     * the bold one. Any other typeface is kept. Sizes under 10 px, such as 8, are raised to 26 sp.
     */
    public static void init(Activity activity, Button button) {
    	if((button.getTypeface() == null)
            || button.getTypeface().equals(Typeface.DEFAULT)) {
    		button.setTypeface(HuFont.getSystemNormal());
    	} else if(button.getTypeface().equals(Typeface.DEFAULT_BOLD)) {
    		button.setTypeface(HuFont.getSystemBold());
    	}
    	
    	if(button.getTextSize() < 10){
			button.setTextSize(26);
    	}	
    }
	
    public HuButton(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    }

    public HuButton(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }

    public HuButton(Context context) {
    	super(context);
    }
    
	@Override
	public void setPressed(boolean pressed) {
		// The parent must be a View, or this cast fails. A release (false) always reaches super.
		boolean parentPressed = ((View)getParent()).isPressed() ;
		Log.d(TAG, "pressed:" + pressed + " parent:" + parentPressed);
		
		if (pressed && parentPressed) {
			// ignore the press while the parent is already pressed
		} else {
			super.setPressed(pressed);
		}
	}
}
