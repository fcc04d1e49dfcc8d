/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.AspectRatioFrameLayout, a library
 * class that no package registry serves. Only the members the app calls are here.
 */
package com.google.android.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that fits itself to a width/height ratio inside the space its parent gives it. Until
 * a ratio is set it measures as a plain FrameLayout.
 */
public final class AspectRatioFrameLayout extends FrameLayout {

    private float aspectRatio;

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** widthHeightRatio is width divided by height, for example 16/9f. */
    public void setAspectRatio(float widthHeightRatio) {
        aspectRatio = widthHeightRatio;
        requestLayout();
    }

    /**
     * Measures as a FrameLayout, then shrinks the side that is too long for the ratio and measures
     * again at that exact size. For example, 1000x1000 with a ratio of 16/9 becomes 1000x562.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (aspectRatio <= 0 || width == 0 || height == 0) {
            return;
        }

        if ((float) width / height > aspectRatio) {
            width = (int) (height * aspectRatio);
        } else {
            height = (int) (width / aspectRatio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
