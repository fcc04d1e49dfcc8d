/*
 * Adapts a shared DLNA renderer list to list rows that show each device's name. Counts and items
 * are read straight from the list given to setRendererList, so that call must come before the
 * adapter is attached to a ListView. Refresh reloads that same list and redraws. The selected
 * position is only stored, redrawn and read back through getSelectPosition.
 */
package com.welvavik.mobile.livetv.widget.dialog.devicelist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvezo.mxlib.common.data.core.DEVICE_TINY;
import com.welvavik.hlib.log.Log;
import com.welvavik.mobile.livetv.widget.HuTextView;
import com.welvavik.mobile.livetvphone.R;
import com.caltelix.data.dlna.DlnaRendererList;

public class HuDeviceListDMRAdapter extends BaseAdapter {

	private DlnaRendererList mRendererList = null;
	private final String mCurRendererName = null;
	private final String mCurRendererUdn = null;
	private int mSelectPosition = 0;
	private Activity mActivity = null;

	public HuDeviceListDMRAdapter(Activity activity)
	{
		mActivity = activity;
	}
	
	public String getCurrentUdn()
	{
		return mCurRendererUdn;
	}
	
	public String getCurrentName()
	{
		return mCurRendererName;
	}
	
	/**
	 * Stores the clicked row index and asks the list to redraw; nothing here checks it against
	 * getCount.
	 */
	public void setSelectRenderer(int position)
	{
		mSelectPosition = position;
		notifyDataSetChanged();
	}
	
	public int getSelectPosition()
	{
		return mSelectPosition;
	}
		
	public void setListView(ListView list)
	{
		list.setAdapter(this);
	}
	
	public DEVICE_TINY getDevice(int position)
	{
		return mRendererList.getDevice(position);
	}
	
	/**
	 * Reloads the shared renderer list itself, so every holder of that list sees the new contents,
	 * then redraws the rows.
	 */
	public void Refresh() {
		mRendererList.reload();

		notifyDataSetChanged();
	}
	
	public void setRendererList(DlnaRendererList list)
	{
		mRendererList = list;
	}
	
	public DlnaRendererList getRendererList()
	{
		return mRendererList;
	}
	
	@Override
	public int getCount() {
		return mRendererList.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mRendererList.getDevice(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given; only a first-time row is inflated, using the
		// activity passed to the constructor.
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.m_itemview_device_list, null);
		}
		
		DEVICE_TINY obj = (DEVICE_TINY)getItem(position);

		// A null device leaves the recycled row's earlier text in place.
		if (obj != null) {
			Log.i(null, "MXLIB_DEVICE_LIST : " +  obj.toString());

			TextView tv = (TextView)convertView.findViewById(R.id.m_itemview_device_list_title);
			tv.setText(obj.szName);

			HuTextView.init(null, tv);
		}
		
		return convertView;
	}
	

}
