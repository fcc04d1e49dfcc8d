/*
 * Shows a title-less device-list dialog that can be dismissed by an outside touch, fills it
 * through HuDeviceListRpAdapter, and reports the tapped entry to an OnSelectListener before
 * closing. Callers construct it with the model, optionally set the listener, then call showDialog.
 * That call stores the Activity first because show triggers onCreate, which builds the adapter
 * with it. onCreate finds the views, then configures the adapter, then wires clicks, since the
 * last two steps need the ListView found in the first.
 */
package com.welvavik.mobile.livetv.widget.dialog.devicelist;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.meta.rp.tvportal.humaxrc.server.DeviceListModel;
import com.welvavik.meta.rp.tvportal.humaxrc.server.SigninVO;
import com.welvavik.mobile.livetv.widget.dialog.HuDialog;
import com.welvavik.mobile.livetvphone.R;

public class HuDeviceListRrDialog extends HuDialog {
		
	/**
	 * Receives the tapped row index and the device at that index in the model's Devices list.
	 */
	public interface OnSelectListener {
		public void onSelect(int index, SigninVO._Device removeDevice);
	}
	
	private OnSelectListener mListener;
		
	private Activity mActivity;
	private ListView mListView;
	private DeviceListModel mList;
	private HuDeviceListRpAdapter mListAdpater;
	
	/**
	 * Constructor
	 * 
	 * @param context
	 * @param list
	 */
	public HuDeviceListRrDialog(Context context, DeviceListModel list) {
		super(context);
		mList = list;
	}

	/**
	 * Show a dialog.
	 * 
	 * @param act
	 */
	public void showDialog(Activity act) {
		// Must be set before super.show(), because onCreate hands this Activity to the adapter for
		// row inflation.
		mActivity = act;
		super.show();
	}
	
	/**
	 * hide a dialog
	 */
	public void destroyDialog() {		
		dismiss();
	}
	
	public void setOnSelectListener(OnSelectListener listener) {
		mListener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Transparent background (color 0) so only the layout draws; the no-title feature is
		// requested before setContentView, as Android requires.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.m_dialog_device_list);
		getControlByXml();
		setConfigure();
		setControlEvent();
		super.onCreate(savedInstanceState);
	}
	
	private void getControlByXml() {
		mListView = (ListView) findViewById(R.id.m_dialog_device_list_listview);
		((TextView)findViewById(R.id.m_dialog_device_list_title_txt)).setText(R.string.str_select_device_id);
	}
	
	private void setConfigure() {
		mListAdpater = new HuDeviceListRpAdapter(mActivity, mList);
		mListAdpater.setListView(mListView);
	}
		
	private void setControlEvent() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int idx, long id) {
				if (mListener != null) {
					// The clicked position indexes the same Devices list the adapter reads, so the
					// device matches the row shown.
					mListener.onSelect(idx, mList.Devices.get(idx));
				}
				// Dismisses after every tap, whether or not a listener is set.
				destroyDialog();
			}
		});
	}
}
