/*
 * Callback interface that reports a dialog click through one success flag.
 */
package com.welvavik.mobile.livetv.widget.event;

public interface HuDialogClickListener {
	public void onDialogClick(boolean isSucess);
}
