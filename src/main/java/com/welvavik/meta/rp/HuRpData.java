/*
 * Shared mutable session state that other code fills in and reads directly through public fields.
 * Each response slot starts null and IsLogin starts false until something assigns them.
 * registerResult uses the same SignoutVO type as signOutVO. The class does not override toString,
 * so printing it, as the toString of the request holders does, shows only its default identity.
 */
package com.welvavik.meta.rp;

import com.welvavik.meta.rp.tvportal.humaxrc.server.ChannellistVO;
import com.welvavik.meta.rp.tvportal.humaxrc.server.DeviceListModel;
import com.welvavik.meta.rp.tvportal.humaxrc.server.ReservationlistVO;
import com.welvavik.meta.rp.tvportal.humaxrc.server.ResultModel;
import com.welvavik.meta.rp.tvportal.humaxrc.server.SetReservationVO;
import com.welvavik.meta.rp.tvportal.humaxrc.server.SigninVO;
import com.welvavik.meta.rp.tvportal.humaxrc.server.SignoutVO;

public class HuRpData {
	public SigninVO signInVO = null;
	public SignoutVO signOutVO = null;
	public DeviceListModel deviceList = null;
	public ChannellistVO chlist = null;
	public SignoutVO registerResult = null;
	public SetReservationVO resSetItem = null;
	public ReservationlistVO resGetList = null;
	public ResultModel resultModel = null;
	
	public String did = null;
	public String connectDomain = null;
	public String defaultConnectDomain = null;
	
	public boolean IsLogin = false;
}
