/*
 * Adapts a DeviceListModel's Devices list to a ListView, one row per device, with the model name
 * as the title and the MAC address as the subtitle. The owner builds it with an Activity, which is
 * used to inflate rows, and with the model, then binds it through setListView. The model is read
 * on every call rather than copied, so the row count follows the list's current size.
 */
package com.welvavik.mobile.livetv.widget.dialog.devicelist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.meta.rp.tvportal.humaxrc.server.DeviceListModel;
import com.welvavik.meta.rp.tvportal.humaxrc.server.SigninVO;
import com.welvavik.mobile.livetv.widget.HuTextView;
import com.welvavik.mobile.livetvphone.R;

/**
 * List view adapter showing the model name and MAC address of each device.
 */
public class HuDeviceListRpAdapter extends BaseAdapter {
		
	private Activity mActivity;
	private DeviceListModel mDeviceList;
	
	public HuDeviceListRpAdapter(Activity act, DeviceListModel list) {
		mActivity = act;
		mDeviceList = list;
	}
		
	public void setListView(ListView listView) {
		listView.setAdapter(this);
	}
	
	@Override
	public int getCount() {
		 // Count is zero when either the model or its Devices list is null, so an absent list
		 // shows no rows.
		 return (mDeviceList != null && mDeviceList.Devices != null) ? mDeviceList.Devices.size() : 0;
	}
	
	@Override
	public Object getItem(int idx) {
		  if (mDeviceList != null) {
		   return mDeviceList.Devices.get(idx);
		  }
		  return null;
	}
	
	@Override
	public long getItemId(int idx) {
		return idx;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		SigninVO._Device obj = mDeviceList.Devices.get(position);
		if (obj != null) {
			// Rows are recycled: a new item view is inflated only when the ListView passes no
			// convertView, otherwise the given view is refilled with this device's texts.
			if (convertView == null) {
				convertView = mActivity.getLayoutInflater().inflate(R.layout.m_itemview_device_list, null);
			}
			if (obj != null) {
				
				TextView titleView = (TextView)convertView.findViewById(R.id.m_itemview_device_list_title);				
				TextView subTitleView = (TextView)convertView.findViewById(R.id.m_itemview_device_list_sub_title);	
				
				String modelName = obj.ModelName; 
				String mac =  obj.MACAddress;
				titleView.setText(modelName);
				subTitleView.setText(mac);
				// Styling is applied after the text is set, on every bind, so recycled views get
				// it again.
				HuTextView.init(null, titleView);
				HuTextView.init(null, subTitleView);
			}
			view = convertView;
		}
		return view;
	}
}
