/*
 * Renderer picker dialog. On creation it wires an adapter to the app-wide renderer list and picks
 * a default current renderer if none is set. It then redraws whenever the DLNA control service
 * reports devices added or removed. A row click records the selection, passes the device's name,
 * UDN, host part of its location URL, manufacturer and text form to the listener, then closes.
 * Call showDialog rather than show, so mActivity is set before onCreate builds the adapter with
 * it.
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
import com.welvavik.mobile.livetv.widget.dialog.HuDialog;
import com.welvavik.mobile.livetvphone.R;
import com.caltelix.App;

public class HuDeviceListDMRDialog extends HuDialog implements DMC.EventDeviceAddRemove{
	
	private ListView mListView;

	private HuDeviceListDMRAdapter mRendererAdapter;
	
	private HuOnDeviceListSelectedListener rendererSelectedListener;

	private Activity mActivity = null;
	
	public HuDeviceListDMRDialog(Context context) {
		super(context);
	}

	/**
	 * The activity is saved before show because the first show runs onCreate, where setConfigure
	 * hands it to the adapter for inflating rows.
	 */
	public void showDialog(Activity act){
		mActivity = act;
		super.show();
	}

	/**
	 * Unregisters the event handler added in onStart, then dismisses.
	 */
	public void destroyDialog(){
		removeHandlerByDlnaService();
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    
	    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// requestWindowFeature has to run before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setCanceledOnTouchOutside(true);

		setContentView(R.layout.m_dialog_device_list);

		// Views are looked up first because setConfigure and setControlEvent both use mListView.
		getControlByXml();
		setConfigure();
		setControlEvent();

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registration follows the visible lifetime: it is added here and removed in onStop, and
		// also in destroyDialog.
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
	}

	public void setControlEvent() {
	    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3)
            {
                mRendererAdapter.setSelectRenderer(position);
                onListItemClick(position);
            }
	    });
	}

	public void setConfigure() {
		// The renderer list is set before the adapter is attached, because the ListView asks the
		// adapter for a count right away.
		mRendererAdapter = new HuDeviceListDMRAdapter(mActivity);
		mRendererAdapter.setRendererList(App.common.mRendererList);
		mRendererAdapter.setListView(mListView);
		// With no current renderer, the first one found becomes current
		if(App.common.dlnaStatus.szRendererUdn == null){			
			App.common.mRendererList.reload();
			DEVICE_TINY device = App.common.mRendererList.getDevice(0);
			if(device != null)
				App.common.dlnaStatus.setCurrentRenderer(device.szName,  device.szUDN);
		}
		// Reloads the shared list again and redraws the rows.
		mRendererAdapter.Refresh();
	}
	
	// Cuts the scheme and everything past the port off the location URL
	private String getIPAddress(String szLocationURL)
	{
		String szIP;
		if (szLocationURL == null)
			szIP = "";
		else
		{
			int nEnd = szLocationURL.indexOf("/", szLocationURL.indexOf("://") + 3);
			szIP = (nEnd < 0) ? szLocationURL : szLocationURL.substring(0, nEnd);
			if (szIP.indexOf("http://") >= 0)
				szIP = szIP.substring("http://".length());
			if (szIP.indexOf("https://") >= 0)
				szIP = szIP.substring("https://".length());
		}
		return szIP;
	}

	private void onListItemClick(int position){
		DEVICE_TINY device = mRendererAdapter.getDevice(position);
		System.gc();
     
        // With no listener, or no device at that row, nothing is reported, but the dialog still
        // closes.
        if (rendererSelectedListener != null && device != null) {
        	rendererSelectedListener.onSelected(position, device.szName, device.szUDN, getIPAddress(device.szLocationURL), device.szManufacturerName, device.toString());
        }
        destroyDialog();
	}

	public void setRendererSelectedListener(HuOnDeviceListSelectedListener listener){
		this.rendererSelectedListener = listener;
	}
	
	private void addHandlerByDlnaService(){
		App.common.dmcService.addEventDeviceAddRemove(this);
	}

	private void removeHandlerByDlnaService(){
		App.common.dmcService.removeEventDeviceAddRemove(this);
	}

	@Override
	public void onDeviceAddRemove(DeviceAddRemoveParam data) {
		// Called by the DLNA service on device changes; reloads the shared list and redraws.
		mRendererAdapter.Refresh();
	}

}
