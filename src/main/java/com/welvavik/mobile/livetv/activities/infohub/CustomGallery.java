package com.welvavik.mobile.livetv.activities.infohub;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Event gallery of the i-plate, inflated from its layout. HuInfoHubIplate uses only what Gallery
 * itself offers.
 */
public class CustomGallery extends Gallery {
	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
