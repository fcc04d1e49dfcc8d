/*
 * Holds app-wide state reached through the static App.common: context and activity, DLNA and DMC
 * service objects, helpers for fonts, timers, preferences and media types, and network flags.
 * initialize wires these in order: it starts the DLNA service, records the activity as context,
 * loads preferences, registers the Wi-Fi receiver, builds the service objects, creates storage
 * folders and reads the device ID and SDK level. setCurrentActivity later swaps the context that
 * AppFont and AppReceiver read through App.common. createMetaString builds DIDL-Lite metadata for
 * a media URL.
 */
package com.caltelix;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.caltelix.data.BaseList;
import com.caltelix.data.dlna.DlnaRendererList;
import com.caltelix.data.follow.SaveFollowManager;
import com.caltelix.data.woon.WoonManager;
import com.caltelix.dlna.DlnaService;
import com.caltelix.dlna.DlnaStatus;
import com.caltelix.dlna.DmcService;
import com.caltelix.dlna.PushServer;

import java.io.File;
import java.util.Calendar;

import org.apache.commons.lang.StringEscapeUtils;

public class App
{
	/**
	 * Shared instance read by AppFont, AppPreference and AppReceiver. It must be assigned before
	 * initialize runs, because AppPreference writes IS_INFO_VISIBLE through it while being built.
	 */
	public static App common;

	public Context mContext;
	public Activity mActivity;

	public PushServer pushServer;
	public DlnaService dlnaService;
	public DlnaStatus dlnaStatus;
	public DmcService dmcService;
	public DlnaRendererList mRendererList;
	public AppFont mFont;
	public AppTimer mTimer;
	public AppPreference mPreference;
	public AppReceiver mReceiver;
	public ItemMediaType itemMediaType;
	public WoonManager woonManager;
	public SaveFollowManager mFollowMgr;

	public Handler mThumbnailHandler;
	public BaseList mCurrentList;

	/**
	 * AppReceiver resets is3g to false and recomputes isWifi on each Wi-Fi state broadcast.
	 */
	public boolean is3g = false;
	public boolean isWifi = false;

	public boolean use3g = false;
	public boolean isTranscoding = false;
	public boolean isHomeBtnLeave = false;
	public boolean IS_TV_RESET_BTN = false;
	public boolean CLICK_RESET_BTN = false;
	public boolean IS_INFO_VISIBLE = false;

	public String TAG = "woon";
	public String defaultPath = null;
	public String internalPath = null;
	public String deviceID = null;
	public int DEVICE_SDK_VERSION = 0;
	public final int MENU_HIDE_TIME = 7 * 1000;

	private Context thumbnailCtx = null;

	public App()
	{
	}

	public void startService()
	{
		DlnaService.start();
	}

	public void stopService()
	{
		DlnaService.stop();
	}

	/**
	 * Order matters here. mContext must be set before AppPreference and the receiver use it, and
	 * mActivity must be set before getDeviceID reads the content resolver through it.
	 */
	public void initialize(Activity act)
	{
		startService();

		mActivity = act;
		mContext = act;
		mFont = new AppFont();
		mTimer = new AppTimer();

		mPreference = new AppPreference(mContext);
		mPreference.loadShared(mContext);

		mReceiver = new AppReceiver();
		// The receiver is registered on the application context, so it is not bound to the
		// activity passed in.
		mContext.getApplicationContext().registerReceiver(mReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));

		dlnaStatus = new DlnaStatus();
		dmcService = new DmcService();
		woonManager = new WoonManager();
		pushServer = new PushServer();
		mRendererList = new DlnaRendererList();
		mRendererList.reload();
		startThumbnailMgr();
		startThumbnailHandler();

		itemMediaType = new ItemMediaType();

		defaultPath = "/mnt/sdcard/examplevendor/woon/";
		// internalPath ends in '/' so that file names can be appended directly, as done for
		// mFollowMgr below.
		internalPath = mContext.getFilesDir().getAbsolutePath() + "/";

		createFolder("/mnt/sdcard/examplevendor/woon/");
		createFolder("/mnt/sdcard/examplevendor/log/");

		deviceID = getDeviceID();
		DEVICE_SDK_VERSION = getDeviceSDKVersion();

		mFollowMgr = new SaveFollowManager(internalPath
				+ "SaveRelay.ser",
				2, 10);
	}

	/**
	 * When this object is finalized, it shuts down the static DmcService first and then stops
	 * DlnaService.
	 */
	@Override
	public void finalize() throws Throwable
	{
		DmcService.finalized();
		dmcService = null;
		DlnaService.stop();
		super.finalize();
	}

	public void setCurrentActivity(Activity act)
	{
		mActivity = act;
		mContext = act;
	}

	public void setThumbnailContext(Context Ctx)
	{
		thumbnailCtx = Ctx;
	}

	/**
	 * Only logs at error level. No thumbnail manager or handler is started, so mThumbnailHandler
	 * stays null.
	 */
	public void startThumbnailMgr()
	{
		Log.e(TAG, "removed");
	}

	public void startThumbnailHandler()
	{
		Log.e(TAG, "removed");
	}

	/**
	 * Creates the directory named by path together with any missing parents. A single mkdir covers
	 * the case where only the last level is missing; otherwise the loop below builds ancestors one
	 * at a time. It gives up silently if an ancestor is a regular file or the root is reached.
	 */
	private void createFolder(String path)
	{
		File f = new File(path);
		File t;

		if (!f.exists())
		{
			f.mkdir();
		}

		if (f.isDirectory() == false && f.isFile() == false)
		{
			t = f;

			// climb towards the root until a directory can be created, then retry the target
			while (!f.mkdir())
			{
				t = f;

				// Example for /a/b/c when only /a exists: mkdir of c fails, t climbs to b, b is
				// created, and the outer loop retries c, which now succeeds.
				while (!t.mkdir())
				{
					if (t.isFile())
					{
						return;
					}

					String parent = t.getParent();

					if (parent == null)
					{
						return;
					}

					t = new File(parent);
				}
			}
		}
	}

	/**
	 * Deletes depth-first: files first, then subfolders recursively, then the folder itself,
	 * because File.delete removes only empty directories. listFiles returns null for a plain file,
	 * so passing a file simply deletes it.
	 */
	public void deleteFolder(File targetFolder)
	{
		int childLength = 0;
		File[] childFile = targetFolder.listFiles();

		if (childFile != null)
		{
			childLength = childFile.length;
		}

		if (childLength > 0)
		{
			for (int i = 0; i < childLength; i++)
			{
				if (childFile[i].isFile())
				{
					childFile[i].delete();
				}
				else
				{
					deleteFolder(childFile[i]);
				}
			}
		}

		targetFolder.delete();
	}

	/**
	 * Reads Settings.Secure.ANDROID_ID through mActivity, so initialize must set mActivity before
	 * calling this.
	 */
	private String getDeviceID()
	{
		String id = Settings.Secure.getString(mActivity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id;
	}

	private int getDeviceSDKVersion()
	{
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Returns today's date from the device clock as yyyyMMdd, not a value stored at build time.
	 * Calendar.MONTH is zero-based, so index 2 becomes 3 and is padded to '03'; day 5 becomes
	 * '05'.
	 */
	public String getBuildDate()
	{
		Calendar c = Calendar.getInstance();

		int y = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH) + 1;
		int d = c.get(Calendar.DAY_OF_MONTH);

		String date = String.valueOf(y);

		if (m < 10)
		{
			date = date + "0";
		}

		date = date + String.valueOf(m);

		if (d < 10)
		{
			date = date + "0";
		}

		date = date + String.valueOf(d);

		return date;
	}

	/**
	 * Escaped template halves from the most recent createMetaString call.
	 */
	public String metaStr_1 = "";
	public String metaStr_2 = "";

	/**
	 * Builds a one-item DIDL-Lite document for mediaUrl and returns it HTML-escaped. mediaType 19,
	 * 18 and 17 pick the photo, audio and video classes; any other value keeps 'object.item'. A
	 * null or empty PN becomes '*' in DLNA.ORG_PN.
	 */
	public String createMetaString(String mediaUrl, String title,
			String fileMime, String PN, int mediaType)
	{
		String ItemClass = "object.item";
		if (mediaType == 19)
		{
			ItemClass = "object.item.imageItem.photo";
		}
		else if (mediaType == 18)
		{
			ItemClass = "object.item.audioItem";
		}
		else if (mediaType == 17)
		{
			ItemClass = "object.item.videoItem";
		}

		String PNStr = "*";
		if (PN != null && !PN.equals(""))
		{
			PNStr = PN;
		}

		String template_1 = "<DIDL-Lite xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dlna=\"urn:schemas-dlna-org:metadata-1-0/\"><item id=\"1\" parentID=\"0\" restricted=\"1\"><dc:title>";
		String template_2 = "</dc:title><upnp:class>"
				+ ItemClass
				+ "</upnp:class><res protocolInfo=\"http-get:*:"
				+ fileMime
				+ ":DLNA.ORG_PN="
				+ PNStr
				+ ";DLNA.ORG_OP=01;DLNA.ORG_CI=1;DLNA.ORG_FLAGS=00900000000000000000000000000000\""
				+ ">" + mediaUrl + "</res></item></DIDL-Lite>";

		// The template halves go through escapeHtml, and mediaUrl and fileMime are part of
		// those halves. title is escaped for the markup and then escaped again like the halves.
		// metaStr_1 and metaStr_2 keep the halves from the last call.
		metaStr_1 = StringEscapeUtils.escapeHtml(template_1);
		metaStr_2 = StringEscapeUtils.escapeHtml(template_2);

		String str = metaStr_1
				+ StringEscapeUtils.escapeHtml(StringEscapeUtils.escapeXml(title))
				+ metaStr_2;

		return str;
	}
}
