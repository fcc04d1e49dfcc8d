/*
 * Keeps a single Dropbox server entry at index 0 and saves its credentials through
 * SaveCloudManager in the internal SaveCloud.ser file. refreshData loads the saved entry if there
 * is one, otherwise adds a default entry when the list is empty, then publishes the list through
 * setArrayList. The changeLoginInfo overloads and removeLoginInfo update both the entry at index 0
 * and the saved data.
 */
package com.caltelix.data.cloud;

import com.caltelix.App;
import com.caltelix.data.BaseObject;
import com.caltelix.data.BaseServerList;
import com.caltelix.save.SaveCloudData;
import com.caltelix.save.SaveCloudManager;

import java.util.ArrayList;

public class CloudServerList extends BaseServerList {
	private SaveCloudManager mCloudManager;

	public CloudServerList() {
		super(listTypeServerCloud);
		ID = "$CLOUD$";
		mCloudManager = new SaveCloudManager(App.common.internalPath + "SaveCloud.ser");
		list = new ArrayList<BaseObject>();
	}
	
	
	public void isLogin() {
		
	}
	
	@Override
	public void refreshData() {
		
        if (!loadSavedCloudServerList()) {
            if (list.size() <= 0) {
                CloudServer server = new CloudServer();
                server.name = "Dropbox";
                server.serverType = BaseObject.TypeServerDropbox;
                list.add(server);
            }
        }
        
        
		setArrayList(list);
	}
	
    /**
     * With an entry present, this sets new credentials and logs the worker out but saves nothing.
     * With an empty list, it saves the credentials marked not logged in and returns null.
     */
    public CloudServer changeLoginInfo(String id, String password)
    {
    	CloudServer server = null;
        if (list.size() > 0) {
            server = (CloudServer)list.get(0);
            if (server.name.matches("Dropbox")) {
                server.setLoginInfo(id, password);
                server.setLogout();
            }
            list.set(0, server);
        } else {
            mCloudManager.push(id, password, false);
        }
        return server;
    }
    
    /**
     * Acts only on a successful login: it flags the entry and saves the credentials with the login
     * flag set; when isLogin is false it does nothing.
     */
    public void changeLoginInfo(String id, String password, boolean isLogin) {
    	if (isLogin) {
    		if (list.size() > 0) {
    			CloudServer server = (CloudServer) list.get(0);
    			if (server.name.matches("Dropbox")) {
    				server.isLogin = true;
    			}
    			list.set(0, server);
    		}
    		mCloudManager.push(id, password, isLogin);
    	}
    }
    
    public void removeLoginInfo() {
        if (list.size() > 0) {
            CloudServer server = (CloudServer) list.get(0);
            if (server != null) {
                server.dropboxId = null;
                server.dropboxPassword = null;
                server.isLogin = false;
                mCloudManager.removeData();
            }
        }
    }
    
    /**
     * Uses only the top saved record, from peek. Returns false when the manager holds no records,
     * so refreshData falls back to the default entry.
     */
    public boolean loadSavedCloudServerList() {
    	boolean result = false;
        if (mCloudManager != null) {
            int stackSize = mCloudManager.getStackSize();
            if (stackSize > 0) {
            	SaveCloudData data = mCloudManager.peek();
            	if (data != null) {
            		CloudServer server = new CloudServer();
                    server.name = "Dropbox";
                    server.serverType = TypeServerDropbox;
                    
                    server.dropboxId = data.dropboxEmail;
                    server.dropboxPassword = data.dropboxPassword;
                    server.isLogin = data.dropboxLoginSucess;
                    
                    if (list.size() > 0) {
                        list.set(0, server);
                    } else {
                        list.add(server);
                    }
                    result = true;
            	} 
            }
        }
        return result;
    }
}
