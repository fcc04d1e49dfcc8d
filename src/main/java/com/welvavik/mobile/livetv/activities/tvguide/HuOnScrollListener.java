/*
 * Callbacks HuHorizontalScrollView calls to report touch-up events, scroll offset changes and
 * scroll-state transitions.
 */
package com.welvavik.mobile.livetv.activities.tvguide;

import android.view.MotionEvent;
import android.view.View;

public interface HuOnScrollListener {
	public void onTouchEventActionUp(MotionEvent ev);
	public void onScrollChanged(View v, int l, int t, int oldl, int oldt);
	public void onScrollStateChanged(int scrollState);
}
