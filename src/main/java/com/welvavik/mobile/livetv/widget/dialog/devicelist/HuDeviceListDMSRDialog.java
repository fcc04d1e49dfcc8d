/*
 * Device picker dialog that merges DLNA servers and the shared renderer list into one map keyed by
 * IP, then shows it through the PELVEZO-filtering adapter. The map is rebuilt on creation and
 * whenever the DLNA service reports a device change while the dialog is started. onStart and
 * onStop add and remove that handler. A row click reports name, UDN, IP, manufacturer and model
 * name to the selection listener and closes. showDialog must be used so mActivity is set before
 * onCreate builds the adapter.
 */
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

import com.pelvezo.mxlib.common.data.core.DEVICE_TINY;
import com.pelvezo.mxlib.dlna.DMC;
import com.pelvezo.mxlib.dlna.data.dmc.event.DeviceAddRemoveParam;
import com.welvavik.meta.dlna.HuDlna;
import com.welvavik.mobile.livetv.widget.dialog.HuDialog;
import com.welvavik.mobile.livetvphone.R;
import com.caltelix.App;
import com.caltelix.data.dlna.DlnaRendererList;
import com.caltelix.data.dlna.DlnaServer;
import com.caltelix.data.dlna.DlnaServerList;

import java.util.HashMap;

public class HuDeviceListDMSRDialog extends HuDialog implements DMC.EventDeviceAddRemove {

	private ListView mListView;
	private final HashMap<String, HuDMSRItem> mDMSRList = new HashMap<String, HuDMSRItem>();

	private HuDeviceListDMSRAdapter mDmsrAdapter;

	private HuOnDeviceListSelectedListener dmsrSelectedListener;
	private HuOnDeviceListUpdatedListener dmsrUpdatedListener;

	private Activity mActivity;

	public HuDeviceListDMSRDialog(Context context) {
		super(context);
	}

	public void showDialog(Activity act) {
		mActivity = act;
		super.show();
	}

	public void destroyDialog() {
		removeHandlerByDlnaService();
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    
	    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// requestWindowFeature has to run before setContentView.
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
		// Removal runs both here and in destroyDialog, since dismissing also stops the dialog.
		removeHandlerByDlnaService();
		super.onStop();
	}

	public void getControlByXml() {
		mListView = (ListView) findViewById(R.id.m_dialog_device_list_listview);

		TextView titleTxt = (TextView) findViewById(R.id.m_dialog_device_list_title_txt);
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
		// refresh already pushes the map into the adapter, so the rows are ready when the adapter
		// is attached on the next line.
		refresh();
		mDmsrAdapter.setListView(mListView);
	}
	
	public void addItem(HuDMSRItem dmsrItem)
	{
		mDMSRList.put(dmsrItem.getIp(), dmsrItem);
	}

	// Collects servers and renderers into one list, keyed by IP
	private void refresh() {

		// Relies on HuDlna already being initialised; unlike the server-only dialog, no init
		// happens here.
		DlnaServerList dms = HuDlna.getInstance().getDlnaServerList();
		dms.refreshData();

		DlnaRendererList dmr = App.common.mRendererList;
		// Reloads the app-wide renderer list, which other holders of it also see.
		dmr.reload();
		
		mDMSRList.clear();
		
		for (int i = 0; i < dms.getCount(); i++) {

			DlnaServer dlnaServer = (DlnaServer) dms.getItem(i);
			if (dlnaServer != null && dlnaServer.ip != null) {

				addItem(new HuDMSRItem(dlnaServer));
			}
		}
		
		// Renderers are added after servers, so a renderer item with the same IP as a server
		// replaces that server's entry.
		for(int j = 0 ; j < dmr.getCount() ; j++){
		
			DEVICE_TINY deviceList = dmr.getDevice(j);
			// Renderers without a location URL are skipped.
			if(deviceList!= null && deviceList.szLocationURL != null){
				addItem(new HuDMSRItem(deviceList));
			}
		}

		// The listener hears the count even when it is zero, and the count includes entries the
		// adapter filters out.
		if (dmsrUpdatedListener != null)
			dmsrUpdatedListener.onUpdated(mDMSRList.size());

		// Copies the map's PELVEZO entries into the adapter and redraws.
		mDmsrAdapter.setDMSRList(mDMSRList);
		mDmsrAdapter.Refresh();
	}

	private void onListItemClick(int position) {
		// The position indexes the adapter's filtered rows.
		HuDMSRItem device = (HuDMSRItem) mDmsrAdapter.getItem(position);

		System.gc();

		// With no listener or a null item, nothing is reported, but the dialog still closes.
		if (dmsrSelectedListener != null && device != null) {
			dmsrSelectedListener.onSelected(position, device.getName(),
					device.getUdn(), device.getIp(), device.getManufacturer(),
					device.getModelname());
		}
		destroyDialog();
	}

	public void setRendererSelectedListener(HuOnDeviceListSelectedListener listener) {
		this.dmsrSelectedListener = listener;
	}

	public void setHuOnDeviceListUpdatedListener(HuOnDeviceListUpdatedListener listener) {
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
		refresh();
	}

}
