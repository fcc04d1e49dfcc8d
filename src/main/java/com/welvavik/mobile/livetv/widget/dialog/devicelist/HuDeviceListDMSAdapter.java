/*
 * Shows the names of entries copied from a map of HuDMSRItem values. setDMSRList replaces the rows
 * with every map value, unfiltered and in the map's iteration order, which HashMap does not fix.
 * Refresh must follow it for the list to redraw.
 */
package com.welvavik.mobile.livetv.widget.dialog.devicelist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.mobile.livetv.widget.HuTextView;
import com.welvavik.mobile.livetvphone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HuDeviceListDMSAdapter extends BaseAdapter {

	private final ArrayList<HuDMSRItem> mDMSRArrayList = new ArrayList<HuDMSRItem>();
	private Activity mActivity = null;

	public HuDeviceListDMSAdapter(Activity activity)
	{
		mActivity = activity;
	}
		
	public void setDMSRList(HashMap<String, HuDMSRItem> data)
	{
		// Clearing first makes each call a full replace rather than an append.
		mDMSRArrayList.clear();
		
		Iterator<Map.Entry<String, HuDMSRItem>> iter = data.entrySet().iterator(); 
		while(iter.hasNext())
		{
			Map.Entry<String, HuDMSRItem> entry = iter.next();
			HuDMSRItem item = entry.getValue();
			String szName = item.getName();
			mDMSRArrayList.add(item);
		}
	}
	
	public void Refresh()
	{
		notifyDataSetChanged();
	}
	
	public void setListView(ListView list)
	{
		list.setAdapter(this);
	}
	
	@Override
	public int getCount()
	{
		return mDMSRArrayList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mDMSRArrayList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View retval = null;
		
		HuDMSRItem obj = (HuDMSRItem)getItem(position);

		// For a null entry no row view is built and null is returned.
		if (obj != null) 
		{
			if (convertView == null)
				convertView = mActivity.getLayoutInflater().inflate(R.layout.m_itemview_device_list, null);
						
			TextView tv = (TextView)convertView.findViewById(R.id.m_itemview_device_list_title);
			String friendlyName = obj.getName();
			tv.setText(friendlyName);

			HuTextView.init(null, tv);

			retval = convertView;			
		}
		return retval;
	}
}
