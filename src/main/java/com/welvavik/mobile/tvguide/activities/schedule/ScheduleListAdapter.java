/*
 * Adapts reservations for the schedule ListView, keeping its own copy of the data and showing at
 * most MAX_COUNT rows. The activity calls setListData and then refreshList. getView creates
 * ScheduleListItemView rows and has them lay out each reservation.
 */
package com.welvavik.mobile.tvguide.activities.schedule;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.welvavik.mobile.livetv.data.epg.HuReservationItemData;

import java.util.ArrayList;

public class ScheduleListAdapter extends BaseAdapter
{

	private Activity mActivity;
	private ArrayList<HuReservationItemData> mReservationOriginalList = new ArrayList<HuReservationItemData>();
	private ScheduleListItemView mItemView ;
	private int MAX_COUNT = 100;
	private String TAG = ScheduleListAdapter.class.getSimpleName();

	public ScheduleListAdapter(Activity act)
	{
		mActivity = act;
		mReservationOriginalList = new ArrayList<HuReservationItemData>();
	}
	
	/**
	 * Copies the given entries into the adapter's own list, so later changes to the caller's list
	 * are not seen until this is called again. A null argument leaves the list empty.
	 */
	public void setListData(ArrayList<HuReservationItemData> list)
	{
		if(mReservationOriginalList != null)
			mReservationOriginalList.clear();
		else
			mReservationOriginalList = new ArrayList<HuReservationItemData>();
		
		if(list != null)
			mReservationOriginalList.addAll(list);		
	}
	
	public void setListView(ListView listView){
		listView.setAdapter(this);
	}
	
	public void refreshList(){
		notifyDataSetChanged();
	}
	
	public int getCount()
	{
		// The row count is capped at MAX_COUNT, so 150 reservations show 100 rows and 40
		// reservations show 40.
		return mReservationOriginalList != null ? mReservationOriginalList.size() > MAX_COUNT ? MAX_COUNT : mReservationOriginalList.size() : 0;
	}

	public Object getItem(int idx)
	{
		// An index at or past the list size returns null.
		return mReservationOriginalList!= null && mReservationOriginalList.size() > idx ? mReservationOriginalList.get(idx) : null;
	}

	public long getItemId(int i)
	{
		return i;
	}
	
	public View getView(int index, View convertView, ViewGroup viewGroup) {
		View wrapper = convertView;

		HuReservationItemData resData = mReservationOriginalList.get(index);
		
		if(wrapper != null) {
			mItemView = ScheduleListItemView.getViewInfo(wrapper);
			if(mItemView != null) {
				mItemView = null;
			} else {
				wrapper = null;				
			}
		}
		
		// A new item view is built when there is no recycled view or when the recycled view has no
		// item info attached.
		if(wrapper == null) {
			mItemView = new ScheduleListItemView(mActivity, viewGroup);
			wrapper = mItemView.getView();
		}
		
		if(mItemView != null) {
			mItemView.setLayout(index, resData, wrapper);
		}

		return wrapper;	
	}

}
