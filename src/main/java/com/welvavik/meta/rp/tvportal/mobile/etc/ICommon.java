/*
 * Shared constants for the app: server base URLs, a local storage folder, test account fields,
 * media URIs and MIME filters, item type codes, intent extra keys and command values, response
 * codes, timing values, time-of-day title codes, a network state enum and proximity flags.
 * Interface fields are implicitly public, static and final, so any class can read them directly or
 * by implementing the interface.
 */
package com.welvavik.meta.rp.tvportal.mobile.etc;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

public interface ICommon {
	String PELVEZO_MOBILE_URL = "http://www.portal.example";
	String PELVEZO_MOBILE_URL_SQE = "http://sqe.portal.example";
	String PELVEZO_MOBILE_URL_TEST = "http://test.portal.example";
	String PELVEZO_MOBBILE_FORGOTTEN_PASSWORD = "http://test.portal.example/Account/ForgottenPassword.aspx";
	/**
	 * Computed once, when the interface is first initialized, from the external storage root; it
	 * ends with a separator, so a file name can be appended directly.
	 */
	String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pelvezo/";
	
	String SQE_EMAIL = "sqe.user@mail.example";  
	String SQE_PASSWORD = "YOUR_SQE_PASSWORD";
	
	String TEST_EMAIL = "tester@mail.example";	
	String TEST_PASSWORD = "YOUR_TEST_PASSWORD";

	/**
	 * Uri.withAppendedPath adds "1" as a final path segment to each MediaStore audio content URI,
	 * one for internal and one for external storage.
	 */
	Uri MUSIC_TYPE_INTERNAL = Uri.withAppendedPath ( MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "1");
	Uri MUSIC_TYPE_EXTERNAL = Uri.withAppendedPath ( MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "1");
	String PHOTO_TYPE = "image/*";
	String VIDEO_TYPE = "video/*";
	String MUSIC_TYPE = "audio/*";
	
	String IMAGE_EXTENSION_JPG = ".jpg";
	String IMAGE_EXTENSION_PNG = ".png";
	
	int ITEM_TYPE_FOLDER = 0;
	int ITEM_TYPE_VIDEO = 1;
	int ITEM_TYPE_MUSIC = 2;
	int ITEM_TYPE_PHOTO = 3;
	
	String PLAYER_TYPE = "Player Type";

	String INTENT_COMMAND = "command";
	String INTENT_EXTRA_TITLE = "title";
	String INTENT_EXTRA_CHANNEL = "channel";
	String INTENT_EXTRA_KEYWORD = "keyword";
	String INTENT_EXTRA_LAYOUT = "layout";
	String INTENT_EXTRA_INDEX = "index";
	String INTENT_EXTRA_HSVC = "hsvc";
	String INTENT_EXTRA_BID = "bid";
	
	String INTENT_EXTRA_RESPONSE = "Intent Tag Response";
	String INTENT_EXTRA_REQUEST = "Intent Tag Request";
	String INTENT_EXTRA_MESSAGE = "message";
	
	/**
	 * Command values are shorts, so a reader of an intent extra must fetch them with the short
	 * type to get a match.
	 */
	short INTENT_COMMAND_DEFAULT = 0;
	short INTENT_COMMAND_LOGOUT = 1;
	short INTENT_COMMAND_NEXT_EPG = 2;
	short INTENT_COMMAND_TAB_CALLED = 3;		
	
	int INTENT_RESPONSE_CODE_BUTTON_OK = 0;
	int INTENT_RESPONSE_CODE_BUTTON_CANCEL = 1;
	int INTENT_REQUEST_CODE_DELETE_DEVICE = 2;
	
	int BINDSERVICE_DELAY_TIME = 10;
	/**
	 * 10 * 1000 gives 10000.
	 */
	int DEVICE_SEARCH_TIME = 10 * 1000;
	byte MORNING_TITLE = 1;
	byte AFTERNOON_TITLE = 2;
	byte EVNING_TITLE = 3;
	byte NIGHT_TITLE = 4;
	
	enum Network_T{
		NETWORK_FAIL,
		NETWORK_3G_MODE,
		NETWORK_WIFI_MODE,
		NETWORK_UNKNOWN
	}
	
	int FAR_FROM_TV_FLAG = 0;
	int CLOSE_TO_TV_FLAG = 1;
	
	String NETWORK_TYPE = "NETWORK_TYPE";
}
