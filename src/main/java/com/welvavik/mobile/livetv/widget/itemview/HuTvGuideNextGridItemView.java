/*
 * Custom-drawn cell of the TV guide's next-programme grid. The constructor turns the param's icons
 * into bitmaps held in static fields that all instances share, and preformats the event's time
 * range. Each onDraw with an event draws the time line near the bottom and refreshes the event's
 * reservation fields from HuRp. It then draws at most one status icon at the top right and the
 * possibly truncated event name. Without an event, only the param's title is drawn.
 */
package com.welvavik.mobile.livetv.widget.itemview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.welvavik.hlib.datetime.HuDateTime;
import com.welvavik.hlib.font.HuFont;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.meta.rp.tvportal.humaxrc.server.ReservationlistVO;
import com.welvavik.mobile.livetv.data.epg.HuEventItemData;
import com.welvavik.mobile.livetvphone.R;

import java.text.DecimalFormat;

public class HuTvGuideNextGridItemView extends View {
		
	private final HuNextGridParam mViewParam;
	private Paint mTitlePaint;
	private Paint mTimePaint;
	
	private String mTimeString;
	/**
	 * Raw pixels, not converted through getPxSize, unlike the resource-based margins.
	 */
	private static final int TITLE_LEFT_MARGIN = 15;
	private DisplayMetrics mMetrics;

	/**
	 * Shared by every instance, and each constructor that has event data overwrites them, so all
	 * cells draw whichever icons the most recently built cell supplied.
	 */
	static Bitmap imgLock = null;
	static Bitmap imgRecSingle = null;
	static Bitmap imgRecSeries = null;
	static Bitmap imgRecQueue = null;
	static Bitmap imgRemQueue = null;
	static Bitmap imgRem = null;
	static Bitmap imgFail = null;
	/**
	 * Created once and shared; the "00" pattern pads to two digits, so 7 becomes "07".
	 */
	static DecimalFormat mDecimalFormat = null;
	static Typeface typeFace = null;
	
	public HuTvGuideNextGridItemView(Context context, DisplayMetrics rm, HuNextGridParam param) {
		super(context);
		
		mViewParam = param;
		mMetrics = rm;
		mTitlePaint =  new Paint();
		mTimePaint =  new Paint();
		
		if(typeFace == null) { typeFace = HuFont.getSystemBold(); }
		
		if(mDecimalFormat == null) { mDecimalFormat = new DecimalFormat("00"); }
				
		// Icons are extracted only when an event is present, because onDraw draws icons only in
		// that case.
		if(mViewParam.getEventData() != null) {
			imgLock = (Bitmap) ((BitmapDrawable)mViewParam.getImgLock()).getBitmap();
			imgRecSingle = (Bitmap) ((BitmapDrawable)mViewParam.getImgRecSingle()).getBitmap();
			imgRecSeries = (Bitmap) ((BitmapDrawable)mViewParam.getImgRecSeries()).getBitmap();
			imgRecQueue = (Bitmap) ((BitmapDrawable)mViewParam.getImgRecQueue()).getBitmap();
			imgRemQueue = (Bitmap) ((BitmapDrawable)mViewParam.getImgRemQueue()).getBitmap();
			imgRem = (Bitmap) ((BitmapDrawable)mViewParam.getImgRem()).getBitmap();
			imgFail = (Bitmap) ((BitmapDrawable)mViewParam.getImgFail()).getBitmap();
		}
		
		mTitlePaint.setAntiAlias(true);
		mTitlePaint.setTypeface(typeFace);
		mTitlePaint.setColor(Color.WHITE);
		mTimePaint.setColor(getResources().getColor(R.color.color_value_999999));
		
		if(mViewParam.getEventData() != null) {
			// Start time and duration are in seconds and each is rounded down to a whole minute
			// before being scaled to milliseconds. For example, start 3725 and duration 1799 give
			// a start of 3720 and an end of 3720 + 1740 = 5460.
			long _startTime = mViewParam.getEventData().getStartTime() / 60 * 60;
			long _endTime = _startTime + mViewParam.getEventData().getDuration() / 60 * 60;
			
			HuDateTime startTime = new HuDateTime(_startTime * 1000);
			HuDateTime endTime = new HuDateTime(_endTime * 1000);
			
			// Builds a string such as "09:05-09:35" from the hour and minute of each endpoint.
			mTimeString = mDecimalFormat.format(startTime.getHourOfDay()) + ":" + mDecimalFormat.format(startTime.getMinute()) + "-" + mDecimalFormat.format(endTime.getHourOfDay()) + ":" + mDecimalFormat.format(endTime.getMinute());
		}
	}
 
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int icon_num = 0;
		float widthText = 0;
		int txtSize = 0;
		
		// Resource integers are dp values, converted to pixels for this display.
		int marginTop = getPxSize(getResources().getInteger(R.integer.m_tvguide_int_next_grid_title_margin_top));
		 
		if(mViewParam.getEventData() != null) {
			
			txtSize = getPxSize(getResources().getInteger(R.integer.m_tvguide_int_next_grid_time_size));
			mTimePaint.setTextSize(txtSize);
			widthText = mTimePaint.measureText(mTimeString);
			// The time baseline is measured up from the bottom edge of the canvas.
			int marginBottom = 	canvas.getHeight() - getPxSize(getResources().getInteger(R.integer.m_tvguide_int_next_grid_time_margin_bottom));
			
			// When the time text is wider than width minus 55 px, it is cut to what fits in width
			// minus 60, and "..." is drawn at width minus 50. For example, a width of 200 gives a
			// threshold of 145, text clipped to 140 px, and the ellipsis at x=150.
			if(widthText > mViewParam.getWidth() - 55) {
				int time_break_position = mTimePaint.breakText(mTimeString, true, mViewParam.getWidth() - 60, null);  
				canvas.drawText(mTimeString, 0, time_break_position, TITLE_LEFT_MARGIN, marginBottom , mTimePaint);
				canvas.drawText("...", mViewParam.getWidth() - 50, marginBottom, mTimePaint);
			} else {
				canvas.drawText(mTimeString, TITLE_LEFT_MARGIN, marginBottom, mTimePaint);
			}

			HuEventItemData tempEvt = mViewParam.eventData;

			if(tempEvt != null) {
				// Looks up a reservation by original event id and service handle. A negative index
				// means none exists; the fields are then reset to 0, which matches no icon branch,
				// so no icon is drawn.
				int rsvIndex = HuRp.getInstance().getRpReservationIndex(tempEvt.getOrgEvtId(), Integer.valueOf(tempEvt.getSvcHandle()));
				
				if(rsvIndex >= 0) {
					ReservationlistVO._Reservation rsvItem = HuRp.getInstance().getRpReservationItem(rsvIndex);
					// Writing back into the event data on every draw keeps the icon in step with
					// the current reservation list.
					tempEvt.setRsvType(rsvItem.RsvType);
					tempEvt.setRpRepeat(rsvItem.RPRepeat);
					tempEvt.setRpResult(rsvItem.RPResult);
				} else {
					tempEvt.setRsvType((short)0);
					tempEvt.setRpRepeat((short)0);
					tempEvt.setRpResult((short)0);
				}
			}
			
			// This is a dp value. Each icon is placed at x = width minus its pixel size, y = 5 dp.
			int iconLeftMargin = getResources().getInteger(R.integer.m_tvguide_int_next_grid_icon_margin_left);
			
			int rsvType = mViewParam.eventData.getRsvType();
			int rpRepeat = mViewParam.eventData.getRpRepeat();
			int rpResult = mViewParam.eventData.getRpResult();
		
			// Result 1 selects the single, series or reminder icon; result 0 selects a queued
			// icon; results 2 to 7 select the fail icon; any other value draws nothing. Within
			// each branch the conditions exclude one another, so icon_num ends as 0 or 1.
			if(rpResult == 1) {
				if(rpRepeat == 1
					&& rsvType == 2) {
					canvas.drawBitmap(imgRecSingle, mViewParam.getWidth() - getPxSize(iconLeftMargin) , getPxSize(5), mTimePaint);
					icon_num++;
				}
				
				if(rpRepeat == 4
					&& rsvType == 2) {	
					canvas.drawBitmap(imgRecSeries, mViewParam.getWidth() - getPxSize(iconLeftMargin) , getPxSize(5), mTimePaint);
					icon_num++;
				}
				
				if(rpRepeat == 1
					&& rsvType == 1) {
					
					canvas.drawBitmap(imgRem, mViewParam.getWidth() - getPxSize(iconLeftMargin), getPxSize(5), mTimePaint);
					icon_num++;
				}
				
			} else if(rpResult == 0) {
				
				if(rpRepeat == 1
					&& rsvType == 2) {
					
					canvas.drawBitmap(imgRecQueue, mViewParam.getWidth() - getPxSize(iconLeftMargin), getPxSize(5), mTimePaint);
					icon_num++;
				}
				
				if(rpRepeat == 4
					&& rsvType == 2) {	
					
					canvas.drawBitmap(imgRecQueue, mViewParam.getWidth() - getPxSize(iconLeftMargin), getPxSize(5), mTimePaint);
					icon_num++;
				}
				if(rpRepeat == 1
					&& rsvType == 1) {
					
					canvas.drawBitmap(imgRemQueue, mViewParam.getWidth() - getPxSize(iconLeftMargin), getPxSize(5), mTimePaint);
					icon_num++;
				}
				
			} else if(rpResult == 2
					|| rpResult == 4
					|| rpResult == 5
					|| rpResult == 6
					|| rpResult == 3
					|| rpResult == 7) {
				
				if(rsvType == 1) {
					canvas.drawBitmap(imgFail, mViewParam.getWidth() - getPxSize(iconLeftMargin), getPxSize(5), mTimePaint);
					icon_num++;
				} else {
					canvas.drawBitmap(imgFail, mViewParam.getWidth() - getPxSize(iconLeftMargin), getPxSize(5), mTimePaint);
					icon_num++;
				}
			}
			
			txtSize = getPxSize(getResources().getInteger(R.integer.m_tvguide_int_next_grid_title_size));
			mTitlePaint.setTextSize(txtSize); 
			widthText = mTitlePaint.measureText(mViewParam.getEventData().getEventName());
			
			int viewCenter = mViewParam.getWidth() / 2;
			
			// A title wider than width minus 50 is cut to what fits in half the width, with "..."
			// drawn at the centre. If an icon was drawn, the title is shown only when the centre
			// exceeds 55 px, so a 100 px cell with an icon shows no title.
			if(widthText > mViewParam.getWidth() - 50) {
				int name_break_position = mTitlePaint.breakText(mViewParam.getEventData().getEventName(), true, viewCenter, null);
				
				if(icon_num > 0) {
					if(viewCenter > 55) {
						canvas.drawText(mViewParam.getEventData().getEventName(), 0, name_break_position, TITLE_LEFT_MARGIN, marginTop, mTitlePaint);
						canvas.drawText("...", viewCenter, marginTop, mTitlePaint);
					}
				} else {
					
					canvas.drawText(mViewParam.getEventData().getEventName(), 0, name_break_position, TITLE_LEFT_MARGIN, marginTop, mTitlePaint);
					// With no icon, the ellipsis is shifted 7 px right of the centre.
					canvas.drawText("...", viewCenter + 7, marginTop, mTitlePaint);
				}
			} else {
				canvas.drawText(mViewParam.getEventData().getEventName(), TITLE_LEFT_MARGIN, marginTop, mTitlePaint);
			}
			
		} else {
			// With no event, only a non-empty param title is drawn; null or empty draws nothing.
			txtSize = getPxSize(getResources().getInteger(R.integer.m_tvguide_int_next_grid_title_size));
			mTitlePaint.setTextSize(txtSize);
			String title = mViewParam.getTitle();
			if(title != null && title.length() != 0) {
				canvas.drawText(title, TITLE_LEFT_MARGIN, 	marginTop, mTitlePaint);
			}
			
		}
	}
	
	public HuNextGridParam getHuNextGridParam() {
		return mViewParam;
	}
	
	/**
	 * postInvalidate can be called from any thread; the redraw it schedules re-reads the
	 * reservation state.
	 */
	public void updateView() {
		postInvalidate(); 
	}
	
	
	/**
	 * Converts dp to px by display density and truncates to int; for example, 10 dp at density 2.0
	 * gives 20.
	 */
	private int getPxSize(int dpSize) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpSize, mMetrics);
	}
}
