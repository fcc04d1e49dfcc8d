package com.caltelix.worker;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.caltelix.data.BaseList;
import com.caltelix.util.woon.WoonAPI;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Client of the box's Woon service (the box's remote-access HTTP service). One shared instance
 * keeps the login: the box's host and port the login used and the session the box gave.
 *
 * Every request runs on a thread of its own and its result reaches the handler on the main
 * thread, so handlers may show dialogs and toasts.
 *
 * Protocol. Every call is a plain GET on http://host:port with UTF-8, URL-encoded query
 * parameters. host and port come from the caller (the relay's answer for the box); the session
 * calls use those of the last successful login. The calls below answer HTTP 200 with a JSON
 * object whose "result" is 0 (done), 1 (refused: wrong Woon ID, password or PIN, or a session
 * the box does not know) or 2 (failed, e.g. no such path or the entry cannot be changed).
 *
 *   /woon/login?wid=ID&password=PASSWORD
 *       login with the box's Woon ID and its password.
 *   /woon/login?wid=ID&device=DEVICE&password=PAIRING_PASSWORD
 *       login of a paired device with the password /woon/pairing gave it.
 *       Both answer {"result":0,"session":"TOKEN"}; a wrong ID or password answers {"result":1}.
 *       A new session does not end older ones.
 *   /woon/notification?wid=ID&type=TYPE
 *       the box shows a notification; with type "pairing" it shows on the TV the PIN that
 *       /woon/pairing then expects. Answers {"result":0}.
 *   /woon/pairing?wid=ID&device=DEVICE&pin=PIN&desc=DESC
 *       pairs the device; desc is a label the box keeps for it. Answers
 *       {"result":0,"password":"PAIRING_PASSWORD"}; a wrong PIN answers {"result":1}.
 *   /woon/metadata?session=TOKEN&path=PATH
 *       answers {"result":0,"entry":ENTRY}, ENTRY being the file or folder at PATH ("/" is the
 *       root) with the keys "path" (full path on the box), "title", "size" (a string to show),
 *       "mime_type" (may be empty), "is_dir", "is_editable", and for a folder "contents", the
 *       array of the ENTRYs inside it (without their own "contents").
 *   /woon/delete?session=TOKEN&path=PATH
 *   /woon/rename?session=TOKEN&path=PATH&name=NEW_NAME
 *       NEW_NAME is the entry's new name in the same folder. Both answer {"result":0}.
 *
 * The media calls answer the data itself; the app only builds their URLs for players and image
 * loaders. A session the box does not know answers HTTP 403, a missing path HTTP 404.
 *   /woon/file?session=TOKEN&path=PATH                  the file as it is
 *   /woon/thumbnail?session=TOKEN&path=PATH[&size=SIZE] a JPEG picture of the entry; SIZE
 *       "iphone_bestfit" asks for the image fitted to a phone screen, no size for a thumbnail
 *   /woon/stream?session=TOKEN&path=PATH[&quality=QUALITY] the file as a stream, transcoded to
 *       QUALITY when one is given
 *
 * Results given to the handlers are the box's "result", or -1 when there was no login to use,
 * the box could not be reached or its answer could not be read. When the box answers 1 to a
 * session call, the worker logs in again as the last login did before reporting the 1, so the
 * caller can ask again with a new session; if that login fails it reports -1.
 */
public class WoonWorker {
	private static final String TAG = "WoonWorker";
	private static final int RESULT_ERROR = -1;
	private static final int TIMEOUT = 15 * 1000;

	private static WoonWorker sharedWoonWorker = null;

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	// the last successful login, guarded by this
	private String mHost;
	private int mPort;
	private String mSession;
	private String mLoginQuery;

	public interface EventLoginHandler {
		public void onLoginResult(int result);
	}

	public interface EventMetadataHandler {
		public void onMetadataResult(WoonAPI.Entry entry, int result);
	}

	/**
	 * command is BaseList.ListCmdDelete or BaseList.ListCmdRename.
	 */
	public interface EventCommandHandler {
		public void onCommandResult(int command, int result);
	}

	public interface EventNotificationHandler {
		public void onNotificationResult(int error);
	}

	/**
	 * pairingPassword is null unless error is 0.
	 */
	public interface EventPairingInitHandler {
		public void onPairingInitResult(String pairingPassword, int error);
	}

	public static synchronized WoonWorker getSharedWoonWorker() {
		if (sharedWoonWorker == null) {
			sharedWoonWorker = new WoonWorker();
		}
		return sharedWoonWorker;
	}

	/**
	 * True once a login has succeeded; a failed login later keeps the earlier one.
	 */
	public synchronized boolean isLogin() {
		return mSession != null;
	}

	public void login(String id, String host, int port, String password, EventLoginHandler handler) {
		startLogin(host, port, param("wid", id) + "&" + param("password", password), handler);
	}

	public void login(String deviceId, String id, String host, int port, String password, EventLoginHandler handler) {
		startLogin(host, port, param("wid", id) + "&" + param("device", deviceId) + "&" + param("password", password), handler);
	}

	public void metadata(final String path, final EventMetadataHandler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				WoonAPI.Entry entry = null;
				int result = RESULT_ERROR;
				JSONObject answer = requestWithSession("/woon/metadata", param("path", path));
				if (answer != null) {
					try {
						result = answer.getInt("result");
						if (result == 0) {
							entry = new WoonAPI.Entry(answer.getJSONObject("entry"));
						}
					} catch (Exception e) {
						Log.e(TAG, "metadata " + path, e);
						entry = null;
						result = RESULT_ERROR;
					}
				}

				final WoonAPI.Entry finalEntry = entry;
				final int finalResult = result;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						handler.onMetadataResult(finalEntry, finalResult);
					}
				});
			}
		}).start();
	}

	public void delete(String path, EventCommandHandler handler) {
		startCommand(BaseList.ListCmdDelete, "/woon/delete", param("path", path), handler);
	}

	public void rename(String path, String newName, EventCommandHandler handler) {
		startCommand(BaseList.ListCmdRename, "/woon/rename", param("path", path) + "&" + param("name", newName), handler);
	}

	public void notification(String id, final String host, final int port, String type, final EventNotificationHandler handler) {
		final String query = param("wid", id) + "&" + param("type", type);
		new Thread(new Runnable() {
			@Override
			public void run() {
				int result = RESULT_ERROR;
				try {
					result = request(host, port, "/woon/notification", query).getInt("result");
				} catch (Exception e) {
					Log.e(TAG, "notification " + host + ":" + port, e);
				}

				final int finalResult = result;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						handler.onNotificationResult(finalResult);
					}
				});
			}
		}).start();
	}

	public void pairingInit(String id, final String host, final int port, String deviceId, String pinCode, String desc,
			final EventPairingInitHandler handler) {
		final String query = param("wid", id) + "&" + param("device", deviceId) + "&" + param("pin", pinCode) + "&" + param("desc", desc);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String password = null;
				int result = RESULT_ERROR;
				try {
					JSONObject answer = request(host, port, "/woon/pairing", query);
					result = answer.getInt("result");
					if (result == 0) {
						password = answer.getString("password");
					}
				} catch (Exception e) {
					Log.e(TAG, "pairing " + host + ":" + port, e);
					password = null;
					result = RESULT_ERROR;
				}

				final String finalPassword = password;
				final int finalResult = result;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						handler.onPairingInitResult(finalPassword, finalResult);
					}
				});
			}
		}).start();
	}

	/**
	 * The URL builders give null while there is no login.
	 */
	public String getUrlFile(String path) {
		return getUrl("/woon/file", param("path", path));
	}

	public String getUrlThumbnail(String path, String size) {
		String query = param("path", path);
		if (!size.isEmpty()) {
			query += "&" + param("size", size);
		}
		return getUrl("/woon/thumbnail", query);
	}

	public String getUrlStream(String path, String quality) {
		String query = param("path", path);
		if (!quality.isEmpty()) {
			query += "&" + param("quality", quality);
		}
		return getUrl("/woon/stream", query);
	}

	private synchronized String getUrl(String path, String query) {
		if (mSession == null) {
			return null;
		}
		return "http://" + mHost + ":" + mPort + path + "?" + param("session", mSession) + "&" + query;
	}

	private void startLogin(final String host, final int port, final String query, final EventLoginHandler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final int result = requestLogin(host, port, query);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						handler.onLoginResult(result);
					}
				});
			}
		}).start();
	}

	private void startCommand(final int command, final String path, final String query, final EventCommandHandler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int result = RESULT_ERROR;
				JSONObject answer = requestWithSession(path, query);
				if (answer != null) {
					result = answer.optInt("result", RESULT_ERROR);
				}

				final int finalResult = result;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						handler.onCommandResult(command, finalResult);
					}
				});
			}
		}).start();
	}

	/**
	 * Runs on a worker thread. On success the host, port, session and query become the login.
	 */
	private int requestLogin(String host, int port, String query) {
		try {
			JSONObject answer = request(host, port, "/woon/login", query);
			int result = answer.getInt("result");
			if (result == 0) {
				String session = answer.getString("session");
				synchronized (this) {
					mHost = host;
					mPort = port;
					mSession = session;
					mLoginQuery = query;
				}
			}
			return result;
		} catch (Exception e) {
			Log.e(TAG, "login " + host + ":" + port, e);
			return RESULT_ERROR;
		}
	}

	/**
	 * Runs on a worker thread. Gives null when there is no login, the box could not be asked, or
	 * it refused the session and the login made again failed.
	 */
	private JSONObject requestWithSession(String path, String query) {
		String host;
		int port;
		String session;
		String loginQuery;
		synchronized (this) {
			host = mHost;
			port = mPort;
			session = mSession;
			loginQuery = mLoginQuery;
		}
		if (session == null) {
			return null;
		}

		try {
			JSONObject answer = request(host, port, path, param("session", session) + "&" + query);
			if (answer.getInt("result") == 1 && requestLogin(host, port, loginQuery) != 0) {
				return null;
			}
			return answer;
		} catch (Exception e) {
			Log.e(TAG, path + " " + host + ":" + port, e);
			return null;
		}
	}

	private JSONObject request(String host, int port, String path, String query) throws Exception {
		URL url = new URL("http://" + host + ":" + port + path + "?" + query);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);

			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();

			return new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * A null value is sent empty.
	 */
	private static String param(String name, String value) {
		return name + "=" + (value == null ? "" : Uri.encode(value));
	}
}
