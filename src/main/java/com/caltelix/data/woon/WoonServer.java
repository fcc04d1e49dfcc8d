/*
 * Server entry for a Woon store holding the relay-reported host, port and status plus the stored
 * password; it creates item lists bound to the shared WoonWorker and logs in through that worker.
 */
package com.caltelix.data.woon;

import com.caltelix.data.BaseItemList;
import com.caltelix.data.BaseServer;
import com.caltelix.worker.WoonWorker;

public class WoonServer extends BaseServer {
	public int networkArea;
	public String host;
	public String password;
	public int port;
	public int idStatus;
	public int reachable;
	public int checkTime;
	
	WoonWorker mWoonWorker;	
	
	public WoonServer() {
		super(1);
		mWoonWorker = WoonWorker.getSharedWoonWorker();
	}
	
	@Override
	public boolean isLogin() {
		return false;
	}

	@Override
	public BaseItemList createItemList() {
		return new WoonItemList(mWoonWorker);
	}

	@Override
	public void tryLogin(BaseServer.EventLoginHandler handler) {
		
		// Stored before login so invokeLoginResult can reach it; result 0 becomes
		// LOGIN_RESULT_SUCCESS, other codes pass through.
		this.mEventLoginHandler = handler;		
		mWoonWorker.login(this.ID,this.host, this.port, this.password, new WoonWorker.EventLoginHandler() {			
			
			@Override
			public void onLoginResult(int result) {
				if (result == 0) 
					invokeLoginResult(BaseServer.LOGIN_RESULT_SUCCESS);
				else 
					invokeLoginResult(result);
			}
		});;
	}
	
	
}
