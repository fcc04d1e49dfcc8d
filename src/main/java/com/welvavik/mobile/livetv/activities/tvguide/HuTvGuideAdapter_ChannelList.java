/*
 * List adapter for the channels of one group held by the shared HuChlistMgr. The count and items
 * are read from the manager on every call, so after a notify the list shows whatever the manager
 * holds at that moment. Each row shows the channel number and name. The name takes the highlight
 * color when its service handle matches, ignoring case, the handle last given to
 * setSelectedPosition.
 */
package com.welvavik.mobile.livetv.activities.tvguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.log.Log;
import com.welvavik.mobile.livetv.data.channellist.HuChlistMgr;
import com.welvavik.mobile.livetv.data.channellist.HuServiceItemData;
import com.welvavik.mobile.livetv.datatype.channel.HuChannelListGroup;
import com.welvavik.mobile.livetvphone.R;

/**
 *@file HuTvGuideAdapter_ChannelList.java
 *@brief HuTvGuideAdapter_ChannelList
 */
class HuTvGuideAdapter_ChannelList extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;

	
	private HuChannelListGroup mGroupType;
	/**
	 * Null until setSelectedPosition is called; equalsIgnoreCase(null) is false, so no row is
	 * highlighted then.
	 */
	private String mCurSelectedSvcHandle;
	
	private HuChlistMgr mChlistMgr = null;
	
	/*****************************************************************************/
	/*                       public Methods                                      */
	/*****************************************************************************/
	
	public HuTvGuideAdapter_ChannelList(Context context, HuChannelListGroup groupType){
		mGroupType = groupType;
		
		// Fetched once here; later calls all use this same manager instance.
		mChlistMgr = HuActivity.getChlistMgr();
		
		mContext = context;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mChlistMgr.getServiceCount(mGroupType);
	}

	@Override
	public Object getItem(int position) {
		return mChlistMgr.getServiceItem(mGroupType, position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View viewSlideMenu = (View)view;
		
		HuServiceItemData serviceItemData = mChlistMgr.getServiceItem(mGroupType,position);
		
		// When no item exists at this position, the passed view is returned untouched and not
		// filled.
		if (serviceItemData == null)
		{
			Log.e(null, "svcItem == null");
		}
		else
		{
			String channelNumber = serviceItemData.getLcn_String();
			String channelName = serviceItemData.getChannelName();

			int color = mContext.getResources().getColor(R.color.color_value_ffffff);
			
			if(serviceItemData.getSvcHandle().equalsIgnoreCase(mCurSelectedSvcHandle)) {
				color = mContext.getResources().getColor(R.color.color_value_24a6f0);
			}
			
			// Inflates only when there is no recycled row. A reused row has its number, name and
			// color all set again below, so stale values are overwritten.
			if(viewSlideMenu == null)
			{
				viewSlideMenu = mInflater.inflate(R.layout.m_itemview_tvguide_channel_list, parent, false);
			}
			
			TextView tvChNum = (TextView)viewSlideMenu.findViewById(R.id.mobileapp_tvguide_channel_list_item_textView_channelnumber);
			TextView tvChName = (TextView)viewSlideMenu.findViewById(R.id.mobileapp_tvguide_channel_list_item_textView_channelname);
	
			tvChNum.setText(channelNumber);
			tvChName.setText(channelName);
			tvChName.setTextColor(color);	
		}

		return (View)viewSlideMenu;
	}

	/**
	 * Stores the handle and calls notifyDataSetChanged so visible rows are redrawn and the
	 * highlight moves to the matching channel.
	 */
	public void setSelectedPosition(String svcHandle) {
		mCurSelectedSvcHandle = svcHandle;
		notifyDataSetChanged();
	}

}
