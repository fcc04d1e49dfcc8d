/*
 * Keeps the user's Woon servers, persisted through SaveWoonManager, and updates their address and
 * status from relay events. When woonManager.checkRegisterID is set, a matching record whose
 * status isn't 2 becomes a new saved server; otherwise each record updates the servers with the
 * same ID. A one-second timer advances each server's checkTime and re-queries those past 20. mList
 * is the working list, which refreshData sorts by ID and passes to setArrayList, while the change,
 * remove and exist checks read the inherited list.
 */
package com.caltelix.data.woon;

import com.pelvezo.mxlib.ra.RAC;
import com.pelvezo.mxlib.ra.data.rac.WID_CONNECTION_DATA;
import com.pelvezo.mxlib.ra.event.rac.RaClientEventParam;
import com.caltelix.App;
import com.caltelix.data.BaseObject;
import com.caltelix.data.BaseServerList;
import com.caltelix.save.SaveWoonData;
import com.caltelix.save.SaveWoonManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

public class WoonServerList extends BaseServerList implements RAC.EventRaClient {
		ArrayList<BaseObject> mList = new ArrayList<BaseObject>();	
		private final orderComparator mComparator = new orderComparator();
		public boolean LOAD_WOON_ID =false;
		Timer mTimer;
		TimerTask mTask;
		private final SaveWoonManager mSaveManager;
		
		/**
		 * Plain string order on the PIN, so 1234 sorts before 98.
		 */
		public class orderComparator implements Comparator<BaseObject> {
			@Override
			public int compare(BaseObject lhs, BaseObject rhs) {
				return lhs.ID.compareTo(rhs.ID);
			}
			
		}
		
		public WoonServerList() {
			super(1);			
			ID = "$WOON$";
			mSaveManager = new SaveWoonManager(App.common.internalPath+"Savedwoon.ser");
			
			// Registered on the static RAC client list, so it gets the same events as WoonManager.
			WoonManager.addEventRaClient(WoonServerList.this);
		}
		
		public void startTimer() {	
			
			mTask = new TimerTask() {
				@Override
				public void run() {	
					// IDs are gathered under the lock and queried only after it is released.
					ArrayList<String> due = new ArrayList<String>();
					synchronized (WoonServerList.this) {
						for(int i=0; i<mList.size(); i++) {
							WoonServer server = (WoonServer) mList.get(i);
							// A checkTime of 0 is never polled; from 1 it reaches 21 on the 20th
							// tick, so a server is re-queried about every 20 seconds, and each
							// response for a server in mList resets it to 1.
							if(server.checkTime > 0) {
								server.checkTime++;	
							
								// re-query the server about every 20 ticks
								if(server.checkTime > 20) {
									server.checkTime = 1;	
									due.add(server.ID);
								}
							}						
						}							
					}
					for(String pin : due) {
						App.common.woonManager.queryWoonId(pin);
					}
				}				
			};

			mTimer = new Timer();
			// First run after one second, then every second; endTimer cancels only the timer held
			// in these fields.
			mTimer.schedule(mTask, 1000, 1000);			
		}
		
		public void endTimer() {
			if(mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			
			if(mTask != null) {
				mTask.cancel();
				mTask = null;
			}
		} 
		
		@Override
		public void destoryList() {
			if(mList != null) {
				mList.clear();
			}
			
			endTimer();
			
			super.destoryList();
		}
		
		/**
		 * The server is not added to mList and starts at checkTime 0, so the timer skips it; the
		 * query is sent at once.
		 */
		public WoonServer makeWoonServer(String pin, String name, String password) {
			
			WoonServer server = new WoonServer();
			server.ID = pin;
			server.name = name;
			server.password = password;
			server.serverType = 1;
			server.itemType = 1;
			server.checkTime = 0;
			
			App.common.woonManager.queryWoonId(pin);
			
			return server;
		}
		
			/**
			 * Appends without refreshing or checking duplicates, querying each saved PIN as it is
			 * loaded and starting its poll count at 1.
			 */
			public void loadSavedWoonList() {
				if(mSaveManager != null) {
					int iSize = mSaveManager.getStackSize();

					if(iSize > 0) {
						for(int i=0; i<iSize; i++) {
							SaveWoonData item = mSaveManager.peek(i);
							if(item != null) {								
								WoonServer newServer = new WoonServer();
								newServer.ID = item.pin_code;
								newServer.name = item.desc;
								newServer.password = item.password;
								newServer.serverType = 1;
								newServer.checkTime = 1;
								App.common.woonManager.queryWoonId(item.pin_code);								
											
								mList.add(newServer);
							}
						}						
					}
				}	
			}
		
		public WoonServer changeWoonServer(String pin, String pw) {
			WoonServer server;
			for(int i=0; i< list.size(); i++) {
				server = (WoonServer)list.get(i);
				// matches() treats pin as a regular expression that must match the whole ID; the
				// first match gets the new password, is saved and returned.
				if(server != null && server.ID.matches(pin)) {			
					server.password = pw;
					mSaveManager.changeObj(server);
					return server;
				}
			}
			return null;
		}
		
		public synchronized void removeWoonServer(String pin) {
			WoonServer server;

			if(list != null) {
				for(int i=0; i<list.size(); i++) {
					server = (WoonServer)list.get(i);

					if(server != null && server.ID.matches(pin)) {	
						// Removes from mList at the index found in list, which relies on both
						// holding servers in the same order.
						mList.remove(i);
						mSaveManager.removeObj(pin);
					}
				}
			}
		}
		
		public boolean checkWoonServerExist(String pin) {	// App안의 Server모드 전체 리스트 순회하면서 중복 있는지 아닌지 체크
			WoonServer server;
			
			if(list != null) {
				for(int i=0; i<list.size(); i++) {
					server = (WoonServer)list.get(i);

					if(server != null && server.ID.equals(pin)) {							
						return true;
					}
				}
				return false;				
			}
			return false;	
		}
		
		@Override
		public synchronized void refreshData() {
			Collections.sort(mList, mComparator);
			setArrayList(mList);
		}

		@Override
		public synchronized void onRaClientEvent(RaClientEventParam param) {
			WID_CONNECTION_DATA mPinData =param.wcd_data;		
			if (mPinData != null){
				
				String id = App.common.woonManager.checkRegisterID;
				if(id != null){ // registering a new server
					// Only the server being registered is added, and it is saved with the full
					// relay record.
					if (id.equals(mPinData.wid) && mPinData.status != 2){
						WoonServer server = new WoonServer();						
				
						server.ID = mPinData.wid;
						server.name = mPinData.desc;
						server.host =mPinData.public_addr;
						server.port = mPinData.public_port;
						server.idStatus = mPinData.status;
						server.reachable = mPinData.reachable;
						server.checkTime = 1;
						server.serverType = 1;
											
						mList.add(server);		
						mSaveManager.push(mPinData);
					}					
				}
				else { // updating known servers
					String pin;			
					
					for (int i =0; i < mList.size(); i ++){					
						
						WoonServer server = (WoonServer) mList.get(i);						
						pin = server.ID;
					
						if (pin.equals(mPinData.wid)){
							server.host =mPinData.public_addr;
							server.port = mPinData.public_port;
							server.idStatus = mPinData.status;
							server.reachable = mPinData.reachable;
							// Resets the poll count so the next query comes 20 ticks after this
							// response.
							server.checkTime = 1;
							server.serverType = 1;
						}
					}	
				}				
				// Runs for every non-null record, even when no server matched.
				refreshData();									
			}	
		}

}
