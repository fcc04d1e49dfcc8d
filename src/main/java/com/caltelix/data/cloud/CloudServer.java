/*
 * Dropbox server entry that takes its login state from the shared DropboxWorker. setLoginInfo
 * stores the credentials, and tryLogin sends them to the worker. On a result of 0, tryLogin
 * records the login in the current CloudServerList before reporting success; any other result goes
 * to the handler unchanged. createItemList returns a CloudItemList bound to the same worker.
 */
package com.caltelix.data.cloud;

import com.caltelix.App;
import com.caltelix.data.BaseItemList;
import com.caltelix.data.BaseServer;
import com.caltelix.worker.DropboxWorker;

public class CloudServer extends BaseServer {
	
	DropboxWorker dropboxWorker = DropboxWorker.getSharedDropboxWorker();
	public String dropboxId;
	public String dropboxPassword;
	public boolean isLogin;
	
	public CloudServer() {
		super(TypeServerDropbox);
	}

	@Override
    public boolean isLogin() {
		return dropboxWorker.isLogin();
	}
	
	public void setLogout() {
		dropboxWorker.setLogout();
	}
	
	public void setLoginInfo(String id, String password) {
		dropboxId = id;
		dropboxPassword = password;
	}
	
    public BaseItemList createItemList() {
    	BaseItemList newlist = null;
    	newlist = new CloudItemList(dropboxWorker);
    	return newlist;
    }
    
    @Override
    public void tryLogin(EventLoginHandler handler) {
    	mEventLoginHandler = handler;
    	dropboxWorker.login(dropboxId, dropboxPassword, new DropboxWorker.EventLoginHandler() {
			
			@Override
			public void onLoginResult(int result) {
				if (result == 0) {
					// The cast requires App.common.mCurrentList to be a CloudServerList when this
					// callback runs.
					CloudServerList parentList = (CloudServerList) App.common.mCurrentList;
					parentList.changeLoginInfo(dropboxId, dropboxPassword, true);
					invokeLoginResult(BaseServer.LOGIN_RESULT_SUCCESS);
				} else {
					invokeLoginResult(result);
				}
			}
		});
    }
}
