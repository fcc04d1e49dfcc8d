/*
 * Keeps one shared instance that wraps an action manager and turns the manager's callbacks into
 * Android Handler messages. init builds the instance and, depending on stored login state and the
 * auto-sign setting, either signals the caller at once or starts a chain: login with stored
 * credentials, then the channel list, then the reservation list, each step started from the
 * previous step's Handler. Most remote calls pass an action code and arguments to the manager and
 * forward the reply through sendResultMessage, where arg1 is 0 for ERR_OK and 1 otherwise. Lookups
 * scan the manager's channel and reservation lists linearly, and EPG searches merge results into
 * shared event pools before notifying.
 */
package com.welvavik.meta.rp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.dvbsi.HuSvcUniqueInfo;
import com.welvavik.hlib.error.HuError;
import com.welvavik.meta.error.HuMetaError;
import com.welvavik.meta.rp.tvportal.humaxrc.server.ChannellistVO;
import com.welvavik.meta.rp.tvportal.humaxrc.server.ReservationlistVO;
import com.welvavik.mobile.livetv.data.channellist.HuPullParser;
import com.welvavik.mobile.livetv.data.channellist.HuServiceItemData;
import com.welvavik.mobile.livetv.data.epg.HuEventListData;
import com.welvavik.mobile.livetv.data.epg.HuEventPoolData;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * RP Interface Class
 *
 */
public class HuRp {
	/*------------------------------------------------------------------
	 * internal definitions
	------------------------------------------------------------------*/
	public final static int TODAY = 0;
	
	/*------------------------------------------------------------------
	 * static properties
	------------------------------------------------------------------*/
	public static final String TAG = "HuRp";
	
	/**
	 * Replaced on each init call, so an earlier action manager is no longer reachable through
	 * getInstance.
	 */
	private static HuRp	mHuRp = null;
	
	/*------------------------------------------------------------------
	 * public methods
	------------------------------------------------------------------*/
	public static synchronized HuRp getInstance() {
		// A missing instance is created on demand with a null handler, so a stored auto-login may
		// start here, but no completion message reaches anyone.
		if(mHuRp==null) {
			Log.e(null, "HuRp is not initialized... CHECK INIT POINT");
			HuRp.init(null);
		}
		
		return mHuRp;
	}

	public static HuMetaError init(Handler init_handler) {
		// Each call builds a fresh instance and action manager, replacing the one getInstance
		// returns.
		mHuRp = new HuRp();
		
		// initAction must run before isLogin, because isLogin dereferences the action manager that
		// initAction creates.
		mHuRp.initAction();
		
		// Three outcomes: already logged in and auto-sign off both send 553648160 at once;
		// otherwise login sends it later, after the channel-list step or on login failure.
		if (mHuRp.isLogin()) {
			if (init_handler != null) {
				init_handler.sendEmptyMessage(553648160);
			}

		} else if (false == mHuRp.isAutoLogin()){
			Log.i(null, "AutoLogin false");
			if (init_handler != null) {
				init_handler.sendEmptyMessage(553648160);
			}

		} else {
			// login reaches back through getInstance, which returns this new object because mHuRp
			// was assigned above.
			mHuRp.login(init_handler);
		}
		
		return HuMetaError.ERR_META_OK;
	}

	public String getRPServerURL () {
		return mRpActionMgr.getRPServerURL();
	}

	public boolean isAutoLogin() {
		// Boolean.parseBoolean treats a missing value or anything other than a case-insensitive
		// "true" as off.
		String isAutoLogin = HuLiveTvSettings.getInstance().getValue("SETTINGS_MYPROFILE_ACCOUNT_AUTO_SIGN");
		return Boolean.parseBoolean(isAutoLogin);
	}
		
	/**
	 * The manager is cleared only when it exists, but the stored credentials are overwritten with
	 * empty strings in every case.
	 */
	public void clearLogin() {
		if (mRpActionMgr != null){
			mRpActionMgr.clearLogin();
		}
		HuLiveTvSettings.getInstance().setValue("RP_LOGIN_ID", "");
		HuLiveTvSettings.getInstance().setValue("RP_LOGIN_PASSWORD", "");
	}
	/*------------------------------------------------------------------
	 * private methods
	------------------------------------------------------------------*/
	private HuRpActionMgr mRpActionMgr = null;
	
	/**
	 * Must run before most other methods, which dereference the manager without a null check.
	 */
	private void initAction() {
		mRpActionMgr = new HuRpActionMgr();
		mRpActionMgr.init();
	}
	
	public boolean isLogin()
	{
		return mRpActionMgr.isLogin();
	}
	/*------------------------------------------------------------------
	 * Channel List
	------------------------------------------------------------------*/	
	public int getRpChannelListSize() {
		// When logged out, the count is 0 regardless of what the manager holds.
		if(isLogin()==false) {
			return 0;
		}
		
		return mRpActionMgr.getRpChannelCount();
	}
	
	/**
	 * The index goes straight to the manager, so range handling is the manager's.
	 */
	public ChannellistVO._Channel getRpChannelItem(int rpChIndex) {
		if(isLogin()==false) {
			return null;
		}
		return mRpActionMgr.getRpChannelItem(rpChIndex);
	}
	
	/**
	 * Linear scan returning the first channel whose SVCID, TSID and ONID all equal the service
	 * item's; null when logged out or when nothing matches.
	 */
	public ChannellistVO._Channel getRpChannelItem(HuServiceItemData svcItem) {
		if(isLogin()==false) {
			return null;
		}
		
		ChannellistVO._Channel rpChItem = null;
		int rpChCount = mRpActionMgr.getRpChannelCount();
		for(int i=0;i<rpChCount;i++) {
			rpChItem = mRpActionMgr.getRpChannelItem(i);
			if(rpChItem!=null) {
				if((rpChItem.SVCID == svcItem.getSvcId())
						&&(rpChItem.TSID == svcItem.getTsId())
						&&(rpChItem.ONID == svcItem.getOnId())) {
					return rpChItem;
				}
			}
		}
		
		return null;
	}
	
	/*------------------------------------------------------------------
	 * message handling
	------------------------------------------------------------------*/
	private void sendResultMessage(HuError hErr, Object result, Handler resultHandler) {
		// With no handler the result is discarded; this overload always uses message code
		// 855638018.
		if(resultHandler!=null) {
			Message msg = resultHandler.obtainMessage();
			msg.what = 855638018;
			msg.arg1 = hErr == HuError.ERR_OK ? 0 : 1; // 0: success, 1: failure
			msg.obj = result;
			resultHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Same packing as above, but with a message code chosen by the caller.
	 */
	private void sendResultMessage(HuError hErr, int huMessage, Object result, Handler resultHandler) {
		if(resultHandler!=null) {
			Message msg = resultHandler.obtainMessage();
			msg.what = huMessage;
			msg.arg1 = hErr == HuError.ERR_OK ? 0 : 1; // 0: success, 1: failure
			msg.obj = result;
			resultHandler.sendMessage(msg);
		}
	}

	/**
	 * Adds arg2 so the receiver can pair the reply with its request; getProgramDetail puts the
	 * service handle there.
	 */
	private void sendResultMessage(HuError hErr, int huMessage, int extArg, Object result, Handler resultHandler) {
		if(resultHandler!=null) {
			Message msg = resultHandler.obtainMessage();
			msg.what = huMessage;
			msg.arg1 = hErr == HuError.ERR_OK ? 0 : 1; // 0: success, 1: failure
			msg.arg2 = extArg;
			msg.obj = result;
			resultHandler.sendMessage(msg);
		}
	}
	
	/*------------------------------------------------------------------
	 * Action Method Calls
	------------------------------------------------------------------*/
	public void loadRpChannelList(final Handler init_handler) {
		// new Handler() binds to the calling thread's Looper, so the caller must be on a Looper
		// thread. On 855638018, whether the channel list succeeded or failed, reservations are
		// requested with no handler and 553648160 is sent at once, without waiting for them.
		HuRp.getInstance().getChannelList(new Handler(){

			public void handleMessage(Message msg) {
				switch(msg.what) {
					case 855638018:
						// Get Reservation list
						HuRp.getInstance().getReservationList(null);
						if (init_handler != null) {
							init_handler.sendEmptyMessage(553648160);
						}
						break;
					default:
						super.handleMessage(msg);
						break;
				}
			}
		});
	}

	/**
	 * Unlike loadRpChannelList, init_handler goes to getReservationList, so the caller hears
	 * 855638048 only when the reservation reply arrives, and no 553648160 is sent.
	 */
	public void loadRpChannelListForHome(final Handler init_handler) {
		HuRp.getInstance().getChannelList(new Handler(){

			public void handleMessage(Message msg) {
				switch(msg.what) {
					case 855638018:
						// Get Reservation list
						HuRp.getInstance().getReservationList(init_handler);
						break;
					default:
						super.handleMessage(msg);
						break;
				}
			}
		});
	}

	
	/**
	 * Only an ERR_OK reply whose obj is Boolean true continues to loadRpChannelList; every other
	 * reply sends 553648160. The reply Handler uses the calling thread's Looper.
	 */
	public void login(final Handler init_handler) {
		String email = HuLiveTvSettings.getInstance().getValue("RP_LOGIN_ID");
		String password = HuLiveTvSettings.getInstance().getValue("RP_LOGIN_PASSWORD");
		HuRp.getInstance().login(email,password,new Handler(){
			public void handleMessage(Message msg) {
				switch(msg.what) {
				case 855638018:
					if (msg.arg1 == 0) {
						// obj is cast and unboxed, so a success reply must carry a non-null
						// Boolean.
						Boolean result = (Boolean)msg.obj;
						if (result) {
							Log.d(HuRp.TAG, "rp login success");
							loadRpChannelList(init_handler);
						} else {
							Log.d(HuRp.TAG, "rp login fail");
							if (init_handler != null) {
								init_handler.sendEmptyMessage(553648160);
							}
						}
					} else {
						Log.d(HuRp.TAG, "rp login fail");
						if (init_handler != null) {
							init_handler.sendEmptyMessage(553648160);
						}
					}
					break;
				default:
					super.handleMessage(msg);
					break;
				}
			}
		});
	}
	/**
	 * Same flow as login(Handler), but replies run on the main Looper, success continues to
	 * loadRpChannelListForHome, and failure sends 553648256 instead of 553648160.
	 */
	public void loginForHome(final Handler init_handler) {
		String email = HuLiveTvSettings.getInstance().getValue("RP_LOGIN_ID");
		String password = HuLiveTvSettings.getInstance().getValue("RP_LOGIN_PASSWORD");
		HuRp.getInstance().login(email,password,new Handler(Looper.getMainLooper()){
			public void handleMessage(Message msg) {
				switch(msg.what) {
					case 855638018:
						if (msg.arg1 == 0) {
							Boolean result = (Boolean)msg.obj;
							if (result) {
								Log.d(HuRp.TAG, "rp login success");
								loadRpChannelListForHome(init_handler);
							} else {
								Log.d(HuRp.TAG, "rp login fail");
								if (init_handler != null) {
									init_handler.sendEmptyMessage(553648256);
								}
							}
						} else {
							Log.d(HuRp.TAG, "rp login fail");
							if (init_handler != null) {
								init_handler.sendEmptyMessage(553648256);
							}
						}
						break;
					default:
						super.handleMessage(msg);
						break;
				}
			}
		});
	}
	/**
	 * Action code 1 with the credentials; the manager's verdict comes back as 855638018 with arg1
	 * 0 or 1 and the result object.
	 */
	public void login(String email, String password, final Handler resultHandler) {
		mRpActionMgr.action(1,
							email, password, 
							new HuRpActionResultReceived() {
			@Override
			public void onActionResultReceived(HuError hErr, Object result) {
				sendResultMessage(hErr,result,resultHandler);
			}
		});
	}

	/**
	 * On ERR_OK the stored credentials, not regCode, drive loginForHome, so resultHandler later
	 * gets 855638048 or 553648256; on any error it gets 855638018 with arg1 1 and the manager's
	 * result.
	 */
	public void registerBox(String regCode, final Handler resultHandler) {
		mRpActionMgr.registerBox(regCode,
				new HuRpActionResultReceived() {
					@Override
					public void onActionResultReceived(HuError hErr, Object result) {
						if( hErr == HuError.ERR_OK )
							loginForHome(resultHandler);
						else {
							sendResultMessage(HuError.ERR_FAIL, result, resultHandler);
						}
					}
				});
	}

	public String getDeviceId() {
		return mRpActionMgr.getDeviceId();
	}



	/**
	 * Action code 2 takes no arguments; the reply is forwarded as 855638018.
	 */
	public void logout(final Handler resultHandler) {
		mRpActionMgr.action(2,
							new HuRpActionResultReceived() {
			@Override
			public void onActionResultReceived(HuError hErr, Object result) {
				sendResultMessage(hErr,result,resultHandler);				
			}
		});
	}
	
	/**
	 * Action code 3; the reply shares 855638018 with login and logout, so a Handler shared between
	 * these calls must track which request is pending.
	 */
	public void getDeviceList(final Handler resultHandler) {
		mRpActionMgr.action(3,
							new HuRpActionResultReceived() {
			@Override
			public void onActionResultReceived(HuError hErr, Object result) {
				sendResultMessage(hErr,result,resultHandler);				
			}
		});
	}
	
	public void getChannelList(final Handler resultHandler) {
		mRpActionMgr.action(4,
							new HuRpActionResultReceived() {
			@Override
			public void onActionResultReceived(HuError hErr,Object result)
			{
				// Attempt to reload clist
				if( result != null && HuActivity.getChlistMgr().getServiceCount() == 0 && 
						StringUtils.isEmpty(HuLiveTvSettings.getInstance().getValue("SETTINGS_MYPROFILE_REGISTERED_DEVICE_IP")))
				{
						// Reached only when a reply exists, the channel list manager holds no
						// services and no device IP is stored; the reply is cast to ChannellistVO
						// and parsed into service data, then loadServiceList rebuilds the list
						// from it.
						HuPullParser.loadToServiceDataByJson((ChannellistVO)result, null);
						HuActivity.getChlistMgr().loadServiceList();
				}
					
				// Forwarded whether or not the reload ran, and also on error.
				sendResultMessage(hErr,result,resultHandler);
			}
		});
	}
	
	/**
	 * Action code 5, keyed by service handle and start time; all three getProgramDetail overloads
	 * reply as 855638032 with HSVC in arg2.
	 */
	public void getProgramDetail(final int HSVC, long startUnixTime, final Handler resultHandler) {
		mRpActionMgr.action(5,
								HSVC, startUnixTime,
								new HuRpActionResultReceived() {
			@Override
			public void onActionResultReceived(HuError hErr, Object result) {
				sendResultMessage(hErr, 855638032, HSVC, result, resultHandler);				
			}
		}); 
	}
	public void getProgramDetail(final int HSVC, String BID, final Handler resultHandler) {
		// BID must be a decimal integer string: Integer.valueOf throws NumberFormatException
		// otherwise, before any action is sent.
		mRpActionMgr.action(9, 9,
				HSVC, Integer.valueOf(BID),
				new HuRpActionResultReceived() {
					@Override
					public void onActionResultReceived(HuError hErr, Object result) {
						sendResultMessage(hErr, 855638032, HSVC, result, resultHandler);
					}
				});
	}
	public void getProgramDetail(final int HSVC, long startDate, int BID, final Handler resultHandler) {
		// Uses actionWithBid with code 10, passing the start date and a numeric BID together.
		mRpActionMgr.actionWithBid(10,
				HSVC, startDate, BID,
				new HuRpActionResultReceived() {
					@Override
					public void onActionResultReceived(HuError hErr, Object result) {
						sendResultMessage(hErr, 855638032, HSVC, result, resultHandler);
					}
				});
	}
	/**
	 * Reply code 855638048; loadRpChannelList calls this with null, so that reply goes to no
	 * handler.
	 */
	public void getReservationList(final Handler resultHandler) {
		mRpActionMgr.action(6,
							new HuRpActionResultReceived() {
			@Override
			public void onActionResultReceived(HuError hErr, Object result) {
				sendResultMessage(hErr,855638048,result,resultHandler);				
			}
		});
	}

	public void setReservation(int SID, int BID, int HSVC, short RsvType, short RPRepeat, long startTime,
								final Handler resultHandler) {
		// Action code 7, with the reservation fields passed in the order shown; the reply code is
		// 855638080.
		mRpActionMgr.action(7,
								SID, BID, HSVC, RsvType, RPRepeat, startTime,
								new HuRpActionResultReceived() {
			@Override
			public void onActionResultReceived(HuError hErr,Object result)
			{
				sendResultMessage(hErr,855638080,result,resultHandler);				
			}
		});
	}
	
	public void deleteReservation(final int rsvIndex,
								final Handler resultHandler) {
		// Action code 8; deleteReservationForRsvIdx differs only in using code 11, and both reply
		// as 855638144.
		mRpActionMgr.action(8, rsvIndex,
								new HuRpActionResultReceived() {
			@Override
			public void onActionResultReceived(HuError hErr, Object result) {
				sendResultMessage(hErr,855638144,result,resultHandler);
			}
		});
	}

	public void deleteReservationForRsvIdx(int rsvIndex, final Handler resultHandler) {
		mRpActionMgr.action(11, rsvIndex,
				new HuRpActionResultReceived() {
					@Override
					public void onActionResultReceived(HuError hErr, Object result) {
						sendResultMessage(hErr,855638144,result,resultHandler);
					}
				});
	}

	/*------------------------------------------------------------------
	 * Reservation 
	------------------------------------------------------------------*/
	public int getRpReservationIndex(int BID, int HSVC) {
		// Returns the position of the first reservation with matching BID and HSVC, or -1; the
		// position is usable with getRpReservationItem(int).
		ReservationlistVO._Reservation rpRsvItem = null;
		
		int rsvCount = mRpActionMgr.getRpReservationCount();
		for(int i=0;i<rsvCount;i++) {
			rpRsvItem = mRpActionMgr.getRpReservationItem(i);
			if(rpRsvItem!=null) {
				if((rpRsvItem.BID == BID)
						&&(rpRsvItem.HSVC == HSVC)) {
					return i;
				}
			}
		}
		return -1;
	}

	public int getRpReservationCount() {
		// The only reservation accessor here that tolerates a missing manager, returning 0.
		return mRpActionMgr!=null? mRpActionMgr.getRpReservationCount():0;
	}
	
	public ReservationlistVO._Reservation getRpReservationItem(int rsvIndex) {
		return mRpActionMgr.getRpReservationItem(rsvIndex);
	}
	
	/**
	 * Exact match on HSVC, StartDate and EndDate; a reservation whose times differ by even one
	 * unit is not found.
	 */
	public ReservationlistVO._Reservation getRpReservationItem(int HSVC, long Start, long End) {
		ReservationlistVO._Reservation rpRsvItem = null;
		
		int rsvCount = mRpActionMgr.getRpReservationCount();
		for(int i=0;i<rsvCount;i++) {
			rpRsvItem = mRpActionMgr.getRpReservationItem(i);
			if(rpRsvItem!=null) {
				if((rpRsvItem.HSVC == HSVC)
						&&(rpRsvItem.StartDate == Start)
						&&(rpRsvItem.EndDate == End)) {
					return rpRsvItem;
				}
			}
		}
		return null;
	}
	
	/**
	 * UniqueID is compared against each reservation's BID field.
	 */
	public ReservationlistVO._Reservation getRpReservationItem(int HSVC, int UniqueID) {
		ReservationlistVO._Reservation rpRsvItem = null;
		
		int rsvCount = mRpActionMgr.getRpReservationCount();
		for(int i=0;i<rsvCount;i++) {
			rpRsvItem = mRpActionMgr.getRpReservationItem(i);
			if(rpRsvItem!=null) {
				if((rpRsvItem.HSVC == HSVC)
						&&(rpRsvItem.BID == UniqueID)) {
					return rpRsvItem;
				}
			}
		}
		return null;
	}
	
	/*------------------------------------------------------------------
	 * EPG Search Methods
	------------------------------------------------------------------*/
	public void searchEpgOneDay(ArrayList<String> hSvcList,
			final int startDayIndex, final Handler notifier)
	{
		// No data!!!
		int totalSvcCount = HuActivity.getServiceData().size();
		// With no services loaded, returns without searching or notifying, so notifier never hears
		// back.
		if(totalSvcCount<=0) {
			return;
		}
		Date date = new Date();
		// The window starts from the current instant, not midnight: startDayIndex 1 gives
		// now+86,400,000 ms to now+172,800,000 ms.
		long startTime = date.getTime()+86400000L*startDayIndex;
		long endTime =  startTime+86400000L;

		// Search mode 2 over a time window; the callback merges results into the shared event pool
		// and sends 855638024 with the result count in arg1. notifier must be non-null, since
		// obtainMessage is called on it without a check.
		mRpActionMgr.search(hSvcList, startTime, endTime,
				2,
				new HuRpEpgSearchResultReceived() {
					@Override
					public void onSearchResultReceived(int searchResultCount, Hashtable<HuSvcUniqueInfo, HuEventListData> resultEventPool)
					{
						HuEventPoolData evtPool = HuActivity.getEventPoolData();
						if(evtPool!=null) {
							evtPool.update(resultEventPool);
						}
						// fire event
						Message evtMsg = notifier.obtainMessage(); 
						evtMsg.what = 855638024;
						evtMsg.arg1 = searchResultCount;
						notifier.sendMessage(evtMsg);
					} 
		});
	}

	public void searchEpgOneDay(ArrayList<String> hSvcList,
			final int startDayIndex, int endDayIndex, final Handler notifier)
	{
		// No data!!!
		int totalSvcCount = HuActivity.getServiceData().size();
		if(totalSvcCount<=0) {
			return;
		}
		Date date = new Date();
		long startTime = date.getTime()+86400000L*startDayIndex;
		// endDayIndex is a length in days added to startTime: start 1 and end 3 span now+1 day to
		// now+4 days.
		long endTime =  startTime+86400000L*endDayIndex;

		mRpActionMgr.search(hSvcList, startTime, endTime,
				2,
				new HuRpEpgSearchResultReceived() {
					@Override
					public void onSearchResultReceived(int searchResultCount, Hashtable<HuSvcUniqueInfo, HuEventListData> resultEventPool)
					{
						HuEventPoolData evtPool = HuActivity.getEventPoolData();
						if(evtPool!=null) {
							evtPool.update(resultEventPool);
						}
						// fire event
						Message evtMsg = notifier.obtainMessage(); 
						evtMsg.what = 855638024;
						evtMsg.arg1 = searchResultCount;
						notifier.sendMessage(evtMsg);
					}
		});
	}
	
	public void searchEpgOnAirItem(String startSvcHandle, String endSvcHandle
									, final Handler notifier) 
	{
		// No data!!!
		int totalSvcCount = HuActivity.getServiceData().size();
		if(totalSvcCount<=0) {
			return;
		}
		
		// Times are 0 and mode is 1 for on-air searches, whose results go to the on-air pool
		// instead of the general event pool.
		mRpActionMgr.search(startSvcHandle, endSvcHandle,
				0L, 0L,
				1,
				new HuRpEpgSearchResultReceived() {
					@Override
					public void onSearchResultReceived(int searchResultCount, Hashtable<HuSvcUniqueInfo, HuEventListData> resultEventPool)
					{
						HuEventPoolData evtPool = HuActivity.getEventOnAirPool();
						if(evtPool!=null) {
							evtPool.update(resultEventPool);
						}
						// fire event
						Message evtMsg = notifier.obtainMessage(); 
						evtMsg.what = 855638024;
						evtMsg.arg1 = searchResultCount;
						notifier.sendMessage(evtMsg);
					} 
		});
	}
	
	public void searchEpgOnAirItem(ArrayList<String> hSvcList, final Handler notifier) {
		// No data!!!
		int totalSvcCount = HuActivity.getServiceData().size();
		if(totalSvcCount<=0) {
			return;
		}
		
		// Same on-air search, but keyed by an explicit handle list instead of a start and end
		// handle.
		mRpActionMgr.search(hSvcList, 
				0L, 0L,
				1,
				new HuRpEpgSearchResultReceived() {
					@Override
					public void onSearchResultReceived(int searchResultCount, Hashtable<HuSvcUniqueInfo, HuEventListData> resultEventPool)
					{
						HuEventPoolData evtPool = HuActivity.getEventOnAirPool();
						if(evtPool!=null) {
							evtPool.update(resultEventPool);
						}
						// fire event
						Message evtMsg = notifier.obtainMessage(); 
						evtMsg.what = 855638024;
						evtMsg.arg1 = searchResultCount;
						notifier.sendMessage(evtMsg);
					} 
		});
	}
	
	public void searchEpgOneItem(String hSvc, long startTime, long endTime
									, final Handler notifier) 
	{
		// No data!!!
		int totalSvcCount = HuActivity.getServiceData().size();
		if(totalSvcCount<=0) {
			return;
		}
		
		// Wraps the single handle in a list to reuse the list-based search; the caller supplies
		// the exact time window.
		ArrayList<String> hSvcList = new ArrayList<String>();
		hSvcList.add(hSvc);
		mRpActionMgr.search(hSvcList, startTime, endTime,
					2,
					new HuRpEpgSearchResultReceived() {
						@Override
						public void onSearchResultReceived(int searchResultCount, Hashtable<HuSvcUniqueInfo, HuEventListData> resultEventPool)
						{
							HuEventPoolData evtPool = HuActivity.getEventPoolData();
							if(evtPool!=null) {
								evtPool.update(resultEventPool);
							}
							// fire event
							Message evtMsg = notifier.obtainMessage(); 
							evtMsg.what = 855638024;
							evtMsg.arg1 = searchResultCount;
							notifier.sendMessage(evtMsg);
						} 
		});
	}
}
