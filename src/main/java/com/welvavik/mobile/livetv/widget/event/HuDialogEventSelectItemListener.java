/*
 * Callback that passes a selected ClipData.Item and whether it is now checked.
 */
package com.welvavik.mobile.livetv.widget.event;

import android.content.ClipData;

public interface HuDialogEventSelectItemListener {
	public void onSelect(ClipData.Item item, boolean checked);
}
