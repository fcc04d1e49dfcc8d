/*
 * The Dropbox service itself cannot be reached from here, so this worker never signs in: login
 * reports failure, nothing is ever logged in, and every call that needs a session reports failure
 * through its handler.
 */
package com.caltelix.worker;

import com.caltelix.data.BaseItemList;
import com.caltelix.data.BaseList;
import com.caltelix.data.BaseServer;
import com.caltelix.util.dropbox.DropboxAPI;

/**
 * One shared instance comes from getSharedDropboxWorker. Handlers are called on the calling thread
 * before the call returns.
 */
public class DropboxWorker {

	static DropboxWorker worker = null;

	public interface EventLoginHandler {
		public void onLoginResult(int result);
	}

	public interface EventMetadataHandler {
		public void onMetadataResult(DropboxAPI.Entry entry, int error);
	}

	public interface EventCommandHandler {
		public void onCommandResult(int type, int error);
	}

	public static DropboxWorker getSharedDropboxWorker() {
		if (worker == null) {
			worker = new DropboxWorker();
		}
		return worker;
	}

	/**
	 * No session is ever opened, so this is always false.
	 */
	public boolean isLogin() {
		return false;
	}

	/**
	 * There is no session to close.
	 */
	public void setLogout() {
	}

	/**
	 * The service cannot be reached, so the result is always LOGIN_RESULT_FAILURE.
	 */
	public void login(String id, String password, EventLoginHandler handler) {
		handler.onLoginResult(BaseServer.LOGIN_RESULT_FAILURE);
	}

	/**
	 * Without a session no folder can be listed: the entry is null and the error is ACTION_FAILURE.
	 */
	public void metadata(String path, EventMetadataHandler handler) {
		handler.onMetadataResult(null, BaseItemList.ACTION_FAILURE);
	}

	public void delete(String path, EventCommandHandler handler) {
		handler.onCommandResult(BaseList.ListCmdDelete, BaseItemList.ACTION_FAILURE);
	}

	public void rename(String srcPath, String destPath, EventCommandHandler handler) {
		handler.onCommandResult(BaseList.ListCmdRename, BaseItemList.ACTION_FAILURE);
	}

	/**
	 * Links to a file need a session, so the three getUrl calls give null.
	 */
	public String getUrlFile(String path) {
		return null;
	}

	public String getUrlStream(String path) {
		return null;
	}

	public String getUrlThumbnail(String path, String size) {
		return null;
	}
}
