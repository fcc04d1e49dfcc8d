/*
 * Mutable holder for everything one next-programme grid cell needs in order to draw: reservation
 * status icons, the event shown, a fallback title and the cell size. HuTvGuideNextGridItemView
 * takes the icons from it once, in its constructor. It reads the width, event and title again on
 * every draw, so changes to those take effect on the next redraw.
 */
package com.welvavik.mobile.livetv.widget.itemview;

import android.graphics.drawable.Drawable;

import com.welvavik.mobile.livetv.data.epg.HuEventItemData;

public class HuNextGridParam {

	/**
	 * Whenever eventData is set, these icons must be BitmapDrawable instances, because the grid
	 * view casts them to get their bitmaps.
	 */
	Drawable imgRecSingle;
	Drawable imgRecSeries;
	Drawable imgRecQueue;
	Drawable imgRemQueue;
	Drawable imgRem;
	Drawable imgFail;
	Drawable imgLock;

	/**
	 * When this is null, the grid cell draws only the title. When it is set, the cell draws the
	 * time range, at most one status icon and the event name, and each draw writes reservation
	 * fields back into this object.
	 */
	HuEventItemData eventData;

	String title;
	/**
	 * Width is in pixels and drives text truncation and icon placement in the grid view.
	 */
	private int width;
	private int height;
	private int marginX;

	public boolean isGenre;

	public boolean isGenre() {
		return isGenre;
	}

	public void setGenre(boolean isGenre) {
		this.isGenre = isGenre;
	}

	public Drawable getImgRecSingle() {
		return imgRecSingle;
	}

	public void setImgRecSingle(Drawable imgRecSingle) {
		this.imgRecSingle = imgRecSingle;
	}

	public Drawable getImgRecSeries() {
		return imgRecSeries;
	}

	public void setImgRecSeries(Drawable imgRecSeries) {
		this.imgRecSeries = imgRecSeries;
	}

	public Drawable getImgRecQueue() {
		return imgRecQueue;
	}

	public void setImgRecQueue(Drawable imgRecQueue) {
		this.imgRecQueue = imgRecQueue;
	}

	public Drawable getImgRemQueue() {
		return imgRemQueue;
	}

	public void setImgRemQueue(Drawable imgRemQueue) {
		this.imgRemQueue = imgRemQueue;
	}

	public Drawable getImgRem() {
		return imgRem;
	}

	public void setImgRem(Drawable imgRem) {
		this.imgRem = imgRem;
	}

	public Drawable getImgFail() {
		return imgFail;
	}

	public void setImgFail(Drawable imgFail) {
		this.imgFail = imgFail;
	}

	public Drawable getImgLock() {
		return imgLock;
	}

	public void setImgLock(Drawable imgLock) {
		this.imgLock = imgLock;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getMarginX() {
		return marginX;
	}

	public void setMarginX(int marginX) {
		this.marginX = marginX;
	}

	public HuEventItemData getEventData() {
		return eventData;
	}

	public void setEventData(HuEventItemData eventData) {
		this.eventData = eventData;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
}
