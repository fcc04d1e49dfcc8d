/*
 * Default server with no authentication: isLogin is always true, and tryLogin stores the handler
 * and reports LOGIN_RESULT_SUCCESS at once on the caller's thread. createItemList returns null;
 * subclasses supply a real list.
 */
package com.caltelix.data;

public class BaseServer extends BaseObject {

	public static int LOGIN_RESULT_SUCCESS = 0;
	public static int LOGIN_RESULT_FAILURE = 1;
	
	public static interface EventLoginHandler {
		public void onLoginResult(int result);
	}

	
	protected EventLoginHandler mEventLoginHandler;
	public BaseServer(int _type) {
		super(_type);

	}

	
    public boolean isLogin() {
    	return true;
    }
    
    public void tryLogin(EventLoginHandler handler) {
    	mEventLoginHandler = handler;
    	invokeLoginResult(BaseServer.LOGIN_RESULT_SUCCESS);
    }
    
    public BaseItemList createItemList() {
    	BaseItemList newlist = null;
    	return newlist;
    }
    
    /**
     * No callback is made when no handler is set.
     */
    protected void invokeLoginResult(int result) {
    	if (mEventLoginHandler != null) {
    		mEventLoginHandler.onLoginResult(result);
    	}
    }
}
