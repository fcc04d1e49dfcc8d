/*
 * A SeekBar that draws its own track, a thumb image and a time label over a background bitmap
 * whenever that bitmap decodes; otherwise it falls back to the stock drawing. onMeasure adds the
 * bitmap's height to the measured height to make room for the label, and onDraw places the track,
 * thumb and label from getProgress and getMax. setCurPosition sets the label text and invalidates,
 * taking either milliseconds formatted as HH:MM:SS or a ready-made string. Touch input is
 * swallowed until setSeekable(true) is called.
 */
package com.welvavik.mobile.livetv.activities.livetv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.welvavik.mobile.livetvphone.R;

import java.util.Formatter;
import java.util.Locale;

public class HuVideoSeekBar extends SeekBar {

    /**
     * Set in onMeasure only when the background bitmap exists, and used in onDraw as the track
     * width.
     */
    private int viewWidth;
    private int barHeight;

    // Video time text
    final int MARGIN_LEFT_RIGHT = 132;
    final float TEXT_SCALE_X = 1.0f;
    final int TEXT_COLOR = R.color.color_value_000000;
    /**
     * Converted to pixels by multiplying by scaledDensity; for example, a density of 3 gives 42
     * px.
     */
    final int FONT_SIZE_DP = 14;
    final float TEXT_Y = 15;
    final float TEXT_X = 130;
    final int TEXT_W = 83;

    /**
     * Rect bound of thumb drawable
     */
    private Rect thumbBounds;

    /**
     * X coordinate of left-top point of thumb text & drawable.
     */
    private int thumbX;

    /**
     * Y coordinate of left-top point of thumb text & drawable.
     */
    private int thumbY;


    private Drawable thumbDrawable;

    /**
     * Drawable of progress bar
     */
    private Drawable progressDrawable;

    /**
     * Rect bound of progress bar
     */
    private Rect progressbarBounds;
    /**
     * Example: progress 30 of max 100 on a 200 px track starting at x=16 gives 16 + 0.3 * 200 =
     * 76.
     */
    private float progressPosX;
    final int PROGRESS_HEIGHT = 4;

    /**
     * Text paint of thumb time text
     */
    private Paint thumbTextPaint;
    private Rect thumbTextBounds;

    /**
     * Paint of thumb background
     */
    private Paint thumbTextBackgroundPaint;

    /**
     * Current time text drawn on the thumb
     */
    private String mCurrentTimeStr;

    private Context mContext;

    /**
     * Last value in milliseconds passed to setCurPosition(int).
     */
    private int mCurPosition;

    /* Check if seekable*/
    private boolean mSeekable;

    /* Thumb resource*/
    private int THUMB_RES_ID = R.drawable.ltapp_seekbar_pointer;

    /* Thumb background resource*/
    private int THUMB_TEXT_BG_RES_ID = R.drawable.ltapp_seekbar_time;


    /**
     * Nine-patch chunk read from the background bitmap; it stays null when the bitmap fails to
     * decode.
     */
    private byte[] chunk;

    /**
     * Reused buffer for mFormatter; stringForTime empties it before each format call because
     * Formatter appends.
     */
    StringBuilder mFormatBuilder;
    Formatter mFormatter;

    public HuVideoSeekBar(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public HuVideoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {

        // 1. Initialize the paint object for thumb text.
        this.thumbTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The font must exist in assets, or createFromAsset throws and construction fails.
        Typeface type = Typeface.createFromAsset(mContext.getAssets(), "font/Roboto-Bold.ttf");
        Typeface bold = Typeface.create(type, Typeface.BOLD);
        thumbTextPaint.setTypeface(bold);
        // Right alignment makes the x passed to drawText the point where the text ends, not where
        // it starts.
        thumbTextPaint.setTextAlign(Paint.Align.RIGHT);
        thumbTextPaint.setTextScaleX(TEXT_SCALE_X);
        thumbTextPaint.setColor(Color.BLACK);

        float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        float fontPixels = FONT_SIZE_DP * fontScale;

        thumbTextPaint.setTextSize(fontPixels);

        // Locks on the same monitor as the synchronized onMeasure and onDraw, which read these
        // objects.
        synchronized (this) {
            this.thumbTextBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.thumbTextBounds = new Rect();
            this.progressbarBounds = new Rect();
            this.thumbBounds = new Rect();
            // A null result turns off both the custom measurement and the custom drawing below.
            this.thumbTextBackground = BitmapFactory.decodeResource(getResources(), THUMB_TEXT_BG_RES_ID);
            if (this.thumbTextBackground != null) {
                this.chunk = this.thumbTextBackground.getNinePatchChunk();
            }
        }

        // Declare a stringbuilder and formatter to format string.
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

    }

    public void setCurPosition(int position) {
        mCurPosition = position;
        mCurrentTimeStr = stringForTime(mCurPosition);
        invalidate();
    }

    /**
     * The string is shown exactly as given; mCurPosition is left unchanged.
     */
    public void setCurPosition(String posStr){
        mCurrentTimeStr = posStr;
        invalidate();
    }

    /**
     * Example: 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s, so "01:02:05". Hours do not
     * wrap at 24.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        mFormatBuilder.setLength(0);

        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        // Define measured height of this view by measured height of thumb background bitmap + view height without the thumb background sizes.
        if (this.thumbTextBackground != null) {
            viewWidth = this.getMeasuredWidth();
            barHeight = this.getMeasuredHeight();
            // The extra height is reserved for the time label's background bitmap.
            this.setMeasuredDimension(viewWidth, barHeight + this.thumbTextBackground.getHeight());
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Draw when thumb background drawable is valid.
        if (this.thumbTextBackground != null) {
            progressDrawable = this.getProgressDrawable();

            // Set progress bound
            progressbarBounds.left = this.getPaddingLeft();
            // The track's top edge sits at half the view height plus the top padding, and it is
            // PROGRESS_HEIGHT pixels tall.
            progressbarBounds.top = (this.getHeight() / 2) + this.getPaddingTop();
            progressbarBounds.right = progressbarBounds.left + viewWidth - this.getPaddingRight() - this.getPaddingLeft();
            progressbarBounds.bottom = progressbarBounds.top + PROGRESS_HEIGHT;

            // Calculate progress point position.
            progressPosX = progressbarBounds.left + (((float) this.getProgress()) / this.getMax()) * progressbarBounds.width();

            // Draw progressbar & thumb.
            progressDrawable.setBounds(progressbarBounds.left,
                    progressbarBounds.top,
                    progressbarBounds.right,
                    progressbarBounds.bottom);
            progressDrawable.draw(canvas);

            //Draw thumb
            thumbX = ((int) progressPosX) - this.getThumbOffset();

            // The thumb drawable is reloaded from resources on every draw and replaces the
            // previous one.
            this.thumbDrawable = getResources().getDrawable(THUMB_RES_ID);
            thumbBounds.left = thumbX;
            // The thumb is centred vertically on the track's top edge, using its intrinsic height.
            thumbBounds.top = progressbarBounds.top - this.thumbDrawable.getIntrinsicHeight() / 2;
            thumbBounds.right = thumbX + this.thumbDrawable.getIntrinsicWidth();
            thumbBounds.bottom = progressbarBounds.top + this.thumbDrawable.getIntrinsicHeight() / 2;

            this.thumbDrawable.setBounds(thumbBounds.left,
                    thumbBounds.top,
                    thumbBounds.right,
                    thumbBounds.bottom);

            this.thumbDrawable.draw(canvas);

            // Draw thumb background
            this.thumbY = progressbarBounds.top - this.thumbTextBackground.getHeight() / 2;

            // The label background is drawn after the thumb at the same x, so it is painted over
            // the thumb where the two overlap.
            canvas.drawBitmap(this.thumbTextBackground, this.thumbX, this.thumbY, this.thumbTextBackgroundPaint);

            // Calculate bound of thumb text.
            float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
            float fontPixels = FONT_SIZE_DP * fontScale;

            thumbTextBounds.left =
                    (this.getThumb().getBounds().left + (this.getThumbOffset() + this.thumbDrawable.getIntrinsicWidth())) +
                            12 + (int) getContext().getResources().getDimension(R.dimen.seekbar_thumb_correction);
            // This value is used as the text baseline y; it combines the background height, the
            // thumb top and the font pixel size.
            thumbTextBounds.top = thumbBounds.top + ((this.thumbTextBackground.getHeight() - thumbBounds.top - (int) fontPixels) / 2);
            thumbTextBounds.right = this.thumbTextBackground.getWidth();

            thumbTextBounds.bottom = this.thumbTextBackground.getHeight();

            // Draw thumb text
            if (mCurrentTimeStr != null) {
                // A null label, meaning setCurPosition was never called, skips only the text; the
                // track and thumb are still drawn.
                canvas.drawText(mCurrentTimeStr,
                        thumbTextBounds.left,
                        thumbTextBounds.top,
                        thumbTextPaint);
            }
        } else {
            // Stock SeekBar drawing, used only when the background bitmap failed to decode.
            super.onDraw(canvas);
        }
    }

    /**
     * Decoded once in init; being null or not decides which measure and draw path runs.
     */
    private Bitmap thumbTextBackground;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the event without passing it to SeekBar, so drags change
        // nothing; mSeekable starts false.
        return mSeekable ? super.dispatchTouchEvent(ev) : true;
    }

    public void setSeekable(boolean seekable) {
        mSeekable = seekable;
    }

}
