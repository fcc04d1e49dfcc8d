/*
 * Turns a map of HuDMSRItem values into list rows. setDMSRList rebuilds the rows from the map,
 * keeping the HashMap's iteration order, and Refresh must then be called to redraw. getView fills
 * a recycled or newly inflated row and picks its background by position.
 */
package com.welvavik.mobile.livetv.widget.dialog.devicelist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.mobile.livetvphone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Shows each item's name and IP. Only items whose manufacturer equals "PELVEZO", ignoring case, are
 * kept.
 */
public class HuDeviceListDMSRAdapter extends BaseAdapter {

	private final ArrayList<HuDMSRItem> mDMSRArrayList = new ArrayList<HuDMSRItem>();
	private Activity mActivity = null;

	public HuDeviceListDMSRAdapter(Activity activity)
	{
		mActivity = activity;
	}
		
	public void setDMSRList(HashMap<String, HuDMSRItem> data)
	{
		// Full replace: rows from earlier calls are dropped.
		mDMSRArrayList.clear();
		
		Iterator<Map.Entry<String, HuDMSRItem>> iter = data.entrySet().iterator(); 
		while(iter.hasNext())
		{
			Map.Entry<String, HuDMSRItem> entry = iter.next();
			HuDMSRItem item = entry.getValue();
			
			// Only PELVEZO devices are listed
			if(item != null)
			{
				String szManufacturer = item.getManufacturer();
				// Null manufacturers are skipped; "Pelvezo" and "pelvezo" also match.
				if(szManufacturer != null && szManufacturer.equalsIgnoreCase("PELVEZO")){
					mDMSRArrayList.add(item);						
				}
			}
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
		if (convertView == null)
			convertView = mActivity.getLayoutInflater().inflate(R.layout.m_itemview_device_list, null);	
		
		HuDMSRItem obj = (HuDMSRItem)getItem(position);

		if (obj != null) 
		{			
			TextView name = (TextView)convertView.findViewById(R.id.m_itemview_device_list_title);
			TextView ip = (TextView)convertView.findViewById(R.id.m_itemview_device_list_sub_title);
			View root = (View)convertView.findViewById(R.id.m_itemview_device_list_root_layout);
			
			String friendlyName = obj.getName();
			String ipAdress = obj.getIp();
			ip.setText(ipAdress);
			
			// Example: "Living Room TV" shows as "Living Room". A name with no space is shown
			// unchanged, which also keeps getFriendlyName from getting an index of -1.
			if(friendlyName.contains(" ")){
				String tvName = getFriendlyName(friendlyName);
				name.setText(tvName);
			} else {
				name.setText(friendlyName);
			}
			
			// The last row gets the bottom background
			if(position == (mDMSRArrayList.size()-1))
				root.setBackgroundResource(R.drawable.m_selector_itemview_device_list_b);
			else
				root.setBackgroundResource(R.drawable.m_selector_itemview_device_list_m);
		}
		return convertView;			
	}
	
	// Drops the last word of the name
	private String getFriendlyName(String dmsName)
	{
		// Cuts at the last space, so "A B C" gives "A B"; the caller checks that a space exists,
		// since substring(0, -1) would throw.
		int index = dmsName.lastIndexOf(" ");
		String returnName = dmsName.substring(0, index);
		return returnName;
	}
}
