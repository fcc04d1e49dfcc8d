package com.welvavik.mobile.livetv.widget.dialog.devicelist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvezo.mxlib.dlna.DMC;
import com.pelvezo.mxlib.dlna.data.dmc.event.DeviceAddRemoveParam;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.log.Log;
import com.welvavik.meta.dlna.HuDlna;
import com.welvavik.mobile.livetv.widget.dialog.HuDialog;
import com.welvavik.mobile.livetvphone.R;
import com.caltelix.App;
import com.caltelix.data.dlna.DlnaServer;
import com.caltelix.data.dlna.DlnaServerList;

import java.util.HashMap;

/**
 * Server picker. Its rows go through the DMSR adapter, so only entries whose manufacturer is PELVEZO
 * appear.
 */
public class HuDeviceListDMSDialog extends HuDialog implements DMC.EventDeviceAddRemove{
	
	private ListView mListView;
	private final HashMap<String, HuDMSRItem> mDMSRList = new HashMap<String, HuDMSRItem>();

	private HuDeviceListDMSRAdapter mDmsrAdapter;
	
	private HuOnDeviceListSelectedListener dmsrSelectedListener;
	private HuOnDeviceListUpdatedListener dmsrUpdatedListener;
	
	private Activity mActivity;
	
	
	public HuDeviceListDMSDialog(Context context) {
		super(context);
	}

	/**
	 * Use this rather than show(). onCreate runs on the first show and creates the adapter with
	 * the activity stored here.
	 */
	public void showDialog(Activity act){
		mActivity = act;
		super.show();
	}

	public void destroyDialog(){
		removeHandlerByDlnaService();
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    
	    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setCanceledOnTouchOutside(true);

		setContentView(R.layout.m_dialog_device_list);

		getControlByXml();
		setConfigure();
		setControlEvent();

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		addHandlerByDlnaService();
	}

	@Override
	protected void onStop() {
		removeHandlerByDlnaService();
		super.onStop();
	}

	public void getControlByXml() {
		mListView = (ListView)findViewById(R.id.m_dialog_device_list_listview);

		TextView titleTxt = (TextView)findViewById(R.id.m_dialog_device_list_title_txt);
		titleTxt.setText(R.string.str_select_device_id);
	}

	public void setControlEvent() {

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				onListItemClick(position);
			}
		});
		
	}

	public void setConfigure() {
		mDmsrAdapter = new HuDeviceListDMSRAdapter(mActivity);
		mDmsrAdapter.setListView(mListView);
		
		// refresh only rebuilds the map. setListItem then copies it into the adapter, and Refresh
		// redraws.
		refresh();
		
		setListItem(mDMSRList);
		mDmsrAdapter.Refresh();
	}
	
	public int getDmsrListSize()
	{
		return mDMSRList != null ? mDMSRList.size() : 0;
	}

	public void addItem(HuDMSRItem dmsrItem)
	{
		// Keyed by IP, so a later item with the same IP replaces the earlier one.
		mDMSRList.put(dmsrItem.getIp(), dmsrItem);
	}
	
	public void setListItem(HashMap<String, HuDMSRItem> data)
	{
		mDmsrAdapter.setDMSRList(data);		
	}

	public void refresh()
	{
		// Creates the DLNA instance with the current activity when none exists yet.
		if(HuDlna.getInstance() == null){
			Log.e(null, "HuDlna.getInstance() is null");
			HuDlna.init(HuActivity.getCurrentHuActivity());
		}
			DlnaServerList dms = HuDlna.getInstance().getDlnaServerList();
			dms.refreshData();
			
			mDMSRList.clear();
			
			for (int i = 0; i < dms.getCount(); i++) {

				DlnaServer dlnaServer = (DlnaServer) dms.getItem(i);
				// Servers without an IP are skipped, since the IP is the map key.
				if (dlnaServer != null && dlnaServer.ip != null) {

					addItem(new HuDMSRItem(dlnaServer));
				}
			}
			
			// Only a non-empty list is reported. The count includes entries that the adapter later
			// filters out by manufacturer.
			if (dmsrUpdatedListener != null && mDMSRList.size() > 0)
				dmsrUpdatedListener.onUpdated(mDMSRList.size());

	}

	private void onListItemClick(int position){
		HuDMSRItem device = (HuDMSRItem) mDmsrAdapter.getItem(position);
		
		System.gc();
		
		if (dmsrSelectedListener != null && device != null) {
			dmsrSelectedListener.onSelected(position, device.getName(),
					 device.getUdn(), device.getIp(), 
					 device.getManufacturer(), device.getModelname());
		}
		// The dialog closes after any click, even when there is no device or listener.
		destroyDialog();
	}

	public void setDeviceListSelectedListener(HuOnDeviceListSelectedListener listener){
		this.dmsrSelectedListener = listener;
	}
	
	public void setHuOnDeviceListUpdatedListener(HuOnDeviceListUpdatedListener listener){
		this.dmsrUpdatedListener = listener;
	}
	
	private void addHandlerByDlnaService() {
		App.common.dmcService.addEventDeviceAddRemove(this);
	}

	private void removeHandlerByDlnaService() {
		App.common.dmcService.removeEventDeviceAddRemove(this);
	}

	@Override
	public void onDeviceAddRemove(DeviceAddRemoveParam data) {
		// Rebuilds the map, then refills the adapter's list from it and redraws.
		refresh();
		setListItem(mDMSRList);
		mDmsrAdapter.Refresh();
	}


}
