/*
 * Declares the Java side of a native media server. Loading the class loads three native libraries.
 * Most of its methods are native calls that take and return int codes, and six are abstract hooks
 * a subclass must supply. The server lifecycle is tied to construction: the first object whose
 * startService returns zero or more becomes the shared static instance, and finalized stops that
 * instance and clears it. Status updates enter through StatusEvent, which packs a type and a value
 * into a StatusEventParam and hands it to that object's EvtDmsStatusCallback. Handlers are added
 * and removed only through the shared instance, so a subclass must be constructed first or
 * registrations are dropped.
 */
package com.pelvezo.mxlib.dlna;

import com.pelvezo.mxlib.common.ServiceBase;
import com.pelvezo.mxlib.dlna.data.dms.event.StatusEventParam;

public abstract class DMS implements ServiceBase {
	static {
        // The libraries load in the listed order the first time the class is initialized. If one
        // cannot be found, loadLibrary throws UnsatisfiedLinkError, which as an Error leaves the
        // static initializer unwrapped and marks the class unusable, so later uses fail with
        // NoClassDefFoundError.
        System.loadLibrary( "mxdbc" );
        System.loadLibrary( "mxdlna_dms" );
        System.loadLibrary( "dmsJNI" );
    }
	
	/**
	 * The three callback result codes are fail -1, not initialized 0 and success 1, so under this
	 * numbering only a value greater than zero means success.
	 */
	public static final int MXDMS_USER_CALLBACK_FAIL	= -1;
	public static final int MXDMS_USER_CALLBACK_NOT_INIT= 0;
	public static final int MXDMS_USER_CALLBACK_SUCCESS	= 1;
	
	public static final int ADDRES_ALL_TYPE			= 0;
	public static final int ADDRES_ONLYPHYSICAL_TYPE		= 1;
	
	
	public static final int MAX_PATH					= 260;
	
	/**
	 * The concrete media types are single bits 1, 2, 4, 8 and 16, so they can be OR-ed without
	 * overlap, e.g. IMAGE | VIDEO = 2 | 8 = 10. ALL (0) and NONE (-1) fall outside that pattern,
	 * and NONE has every bit set, so a mask test against it matches every type.
	 */
	public static final int MEDIATYPE_UNKNOWN 		= 1;
	public static final int MEDIATYPE_IMAGE			= 2;
	public static final int MEDIATYPE_AUDIO 			= 4;
	public static final int MEDIATYPE_VIDEO			= 8;
	public static final int MEDIATYPE_TEXT  			= 16;
	public static final int MEDIATYPE_ALL   			= 0;
	public static final int MEDIATYPE_NONE  			= (-1);
	
	public static final int DT_NONE      			= 0;
	public static final int DT_ITEM      			= 1;
	public static final int DT_CONTAINER 			= 2;
	
	public static final int DLNA_DMS_MAJOR_VERSION 	= 1;
	public static final int DLNA_DMS_MINOR_VERSION 	= 5;

	public static final int DMS_SUPPROTS_TIME_BASED_SEEK		= 0;
	public static final int DMS_SUPPROTS_BYTE_BASED_SEEK = 1;
	public static final int DMS_SUPPORTS_DLNA_PLAY_CONTAINER	= 0;
	public static final int DMS_SUPPORTS_RTSP_PAUSE			= 0;
	public static final int DMS_SUPPORTS_MAXSPEED_MAJOR		= 0;
	public static final int DMS_SUPPORTS_MAXSPEED_MINOR		= 0;
	public static final int DMS_SUPPORTS_HTTP_STALLING		= 0;

	/**
	 * The length 4 is the character count of ".tmp" below; if the extension string changes, this
	 * length has to change with it.
	 */
	public static final int DMS_EXTENSION_UPLOAD_TEMP_LEN 	= 4;

	public static final String DMS_EXTENSION_UPLOAD_TEMP 		= ".tmp";
	
	public static final int SYSTEM_CONTAINER = 0;
	public static final int USER_CONTAINER = 1;
	
	/**
	 * The SYSTEMTYPE codes run from 0 to 13 without gaps, and SYSTEMTYPE_MAX (14) is one past the
	 * last, so it works as a count or an exclusive bound; a new type needs MAX raised with it.
	 */
	public static final int SYSTEMTYPE_CONTAINER = 0;
	public static final int SYSTEMTYPE_DATE = 1;
	public static final int SYSTEMTYPE_DATE_YEAR = 2;
	public static final int SYSTEMTYPE_RATING = 3;
	public static final int SYSTEMTYPE_TITLE = 4;
	public static final int SYSTEMTYPE_ALBUM = 5;
	public static final int SYSTEMTYPE_ARTIST = 6;
	public static final int SYSTEMTYPE_GENRE = 7;
	public static final int SYSTEMTYPE_COMPOSER = 8;
	public static final int SYSTEMTYPE_ACTOR = 9;
	public static final int SYSTEMTYPE_KEYWORD = 10;
	public static final int SYSTEMTYPE_PLAYLIST = 11;
	public static final int SYSTEMTYPE_REALFOLDER = 12;
	public static final int SYSTEMTYPE_REALFOLDER_PARENT = 13;
	public static final int SYSTEMTYPE_MAX = 14;
	
	/**
	 * Unlike SYSTEMTYPE, the SYSTEMFILTER codes start at 1, so 0 is not among them. The sfm
	 * natives take systemtype and systemfiltertype as separate arguments, and the two ranges
	 * disagree, e.g. ALBUM is 5 as a system type but 3 as a filter.
	 */
	public static final int SYSTEMFILTER_FOLDER = 1;
	public static final int SYSTEMFILTER_ARTIST = 2;
	public static final int SYSTEMFILTER_ALBUM = 3;
	public static final int SYSTEMFILTER_GENRE = 4;
	public static final int SYSTEMFILTER_YEAR = 5;
	public static final int SYSTEMFILTER_ACTOR = 6;
	public static final int SYSTEMFILTER_RATING = 7;
	public static final int SYSTEMFILTER_KEYWORD = 8;
	public static final int SYSTEMFILTER_PLAYLIST = 9;
	public static final int SYSTEMFILTER_PUBLISHER = 10;
	public static final int SYSTEMFILTER_TRACK = 11;
	public static final int SYSTEMFILTER_COMPOSER = 12;
	
	public static final int UT_NONE = 0;
	public static final int UT_CREATE_OBJECTNPOST = 1;
	public static final int UT_IMPORTRESOURCE_GET = 2;
	public static final int UT_CREATE_OBJECT_CONTAINER = 3;

	public static final int FSS_NOT_INIT   = 0;
	public static final int FSS_SCANNING	= 1;
	public static final int FSS_ONESHOT_SCANNING	= 2;
	public static final int FSS_PAUSE_SCANNING	= 3;
	public static final int FSS_IDLE		= 4;
	public static final int FSS_STOPPED	= 5;
	public static final int FSS_DIRECT	= 6;
	
	/**
	 * INIT is 0 and every other scan filter code is negative (-1, -5, -10), so a sign check
	 * separates the outcomes from INIT.
	 */
	public static final int MXDMS_SCANFILTER_UNKNOWNFILE   = -10;
	public static final int MXDMS_SCANFILTER_NOPROCESS		= -5;
	public static final int MXDMS_SCANFILTER_ERROR	  		= -1;
	public static final int MXDMS_SCANFILTER_INIT 			= 0;

	/**
	 * Six scan info codes are numbered 0 to 5; the abstract scanFilter hooks below receive an int
	 * named scanInfoType alongside the paths.
	 */
	public static final int MXDMS_SCAN_INFO_NONE = 0;
	public static final int MXDMS_SCAN_INFO_ADDDIR_LIST_PATH_MATCHED = 1;
	public static final int MXDMS_SCAN_INFO_ADDDIR_LIST_EXACT_MATCHED = 2;
	public static final int MXDMS_SCAN_INFO_ADDDIR_SUBPATH_RELATION = 3;
	public static final int MXDMS_SCAN_INFO_ADDDIR_INCLUDEPATH_RELATION = 4;
	public static final int MXDMS_SCAN_INFO_ADDDIR_NOT_MATCHED = 5;
	
	/**
	 * This is an abstract hook a concrete subclass has to implement; the throws
	 * UnsatisfiedLinkError clause names an unchecked Error, so it puts no catch obligation on
	 * callers or implementations.
	 */
	protected abstract int scanFilterAddEvent(int handle, int scanInfoType, String parentPath, String path, String childUDN) throws UnsatisfiedLinkError;

	/**
	 * The remove hook takes only the path, with no parent path or child UDN, unlike the add hook
	 * above.
	 */
	protected abstract int scanFilterRemoveEvent(int handle, int scanInfoType, String path) throws UnsatisfiedLinkError;
	/**
	 * Each status group base is a single distinct bit, from 0x20000000 down to 0x00010000, and a
	 * group's events are the base plus an offset of at most 11. The group is therefore found by
	 * masking with the base and the step by the low 16 bits, e.g. SCAN_ETERNAL_REMOVE_FAIL =
	 * 0x00100000 + 10 = 0x0010000A, whose AND with SCAN_ETERNAL is non-zero and whose low 16 bits
	 * give 10.
	 */
	public static final int MXDLNADMS_CALLSTATUS_STREAMMING			=	0x10000000;
	public static final int MXDLNADMS_CALLSTATUS_STREAMMING_SEND		=	MXDLNADMS_CALLSTATUS_STREAMMING + 1;
	public static final int MXDLNADMS_CALLSTATUS_UPLOAD			=	0x20000000;
	public static final int MXDLNADMS_CALLSTATUS_UPLOAD_POSTSAVE		=	MXDLNADMS_CALLSTATUS_UPLOAD + 1;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_STATUS		=	0x04000000;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_STATUS_ACCESS_ALLOW	=	MXDLNADMS_CALLSTATUS_DEVICEAUTH_STATUS + 1;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_STATUS_ACCESS_DENY	=	MXDLNADMS_CALLSTATUS_DEVICEAUTH_STATUS + 2;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_STATUS_CONNECTIONCHECK_START	=	MXDLNADMS_CALLSTATUS_DEVICEAUTH_STATUS + 3;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_STATUS_CONNECTIONCHECK_END	=	MXDLNADMS_CALLSTATUS_DEVICEAUTH_STATUS + 4;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_STATUS_CONNECTIONCHECK_PING_START	=	MXDLNADMS_CALLSTATUS_DEVICEAUTH_STATUS + 5;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_STATUS_CONNECTIONCHECK_PING_END	=	MXDLNADMS_CALLSTATUS_DEVICEAUTH_STATUS + 6;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_STATUS_CONNECTIONCHECK_PING_CONNECT	=	MXDLNADMS_CALLSTATUS_DEVICEAUTH_STATUS + 7;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_STATUS_CONNECTIONCHECK_PING_DISCONNECT	=	MXDLNADMS_CALLSTATUS_DEVICEAUTH_STATUS + 8;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_DELETE		=	0x08000000;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_DELETE_START	=	MXDLNADMS_CALLSTATUS_DEVICEAUTH_DELETE + 1;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_DELETE_END	=	MXDLNADMS_CALLSTATUS_DEVICEAUTH_DELETE + 2;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_DELETE_FAIL	=	MXDLNADMS_CALLSTATUS_DEVICEAUTH_DELETE + 3;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_DELETE_INFO_ETH	=	MXDLNADMS_CALLSTATUS_DEVICEAUTH_DELETE + 4;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_DELETE_INFO_DEVICE_HEADER =	MXDLNADMS_CALLSTATUS_DEVICEAUTH_DELETE + 5;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_DELETE_INFO_DEVICE_UDN =	MXDLNADMS_CALLSTATUS_DEVICEAUTH_DELETE + 6;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_INSERT			=	0x02000000;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_INSERT_START	=	MXDLNADMS_CALLSTATUS_DEVICEAUTH_INSERT + 1;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_INSERT_END	=	MXDLNADMS_CALLSTATUS_DEVICEAUTH_INSERT + 2;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_INSERT_FAIL	=	MXDLNADMS_CALLSTATUS_DEVICEAUTH_INSERT + 3;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_INSERT_INFO_ETH	=	MXDLNADMS_CALLSTATUS_DEVICEAUTH_INSERT + 4;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_INSERT_INFO_DEVICE_HEADER =	MXDLNADMS_CALLSTATUS_DEVICEAUTH_INSERT + 5;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_INSERT_INFO_DEVICE_UDN	=	MXDLNADMS_CALLSTATUS_DEVICEAUTH_INSERT + 6;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_INIT				=	0x01000000;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_INIT_START	=	MXDLNADMS_CALLSTATUS_DEVICEAUTH_INIT + 1;
	public static final int MXDLNADMS_CALLSTATUS_DEVICEAUTH_INIT_END		=	MXDLNADMS_CALLSTATUS_DEVICEAUTH_INIT + 2;
	public static final int MXDLNADMS_CALLSTATUS_REMOVEDIR				=	0x00800000;
	public static final int MXDLNADMS_CALLSTATUS_REMOVEDIR_START		=	MXDLNADMS_CALLSTATUS_REMOVEDIR + 1;
	public static final int MXDLNADMS_CALLSTATUS_REMOVEDIR_END			=	MXDLNADMS_CALLSTATUS_REMOVEDIR + 2;
	public static final int MXDLNADMS_CALLSTATUS_REMOVEDIR_FAIL		=	MXDLNADMS_CALLSTATUS_REMOVEDIR + 3;
	public static final int MXDLNADMS_CALLSTATUS_REMOVEDIR_ITEMINFO	=	MXDLNADMS_CALLSTATUS_REMOVEDIR + 4;
	public static final int MXDLNADMS_CALLSTATUS_ADDDIR				=	0x00400000;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_STOP		=	0x00200000;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_STOP_START		=	MXDLNADMS_CALLSTATUS_SCAN_STOP + 1;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_STOP_END			=	MXDLNADMS_CALLSTATUS_SCAN_STOP + 2;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_ONESHOT			=	0x00080000;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_ONESHOT_START	=	MXDLNADMS_CALLSTATUS_SCAN_ONESHOT + 1;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_ONESHOT_END		=	MXDLNADMS_CALLSTATUS_SCAN_ONESHOT + 2;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_ONESHOT_STOP		=	MXDLNADMS_CALLSTATUS_SCAN_ONESHOT + 3;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_ONESHOT_FAIL		=	MXDLNADMS_CALLSTATUS_SCAN_ONESHOT + 4;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_ONESHOT_REMOVE_START	=	MXDLNADMS_CALLSTATUS_SCAN_ONESHOT + 5;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_ONESHOT_REMOVE_END	=	MXDLNADMS_CALLSTATUS_SCAN_ONESHOT + 6;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_ONESHOT_REMOVE_STOP	=	MXDLNADMS_CALLSTATUS_SCAN_ONESHOT + 7;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_ONESHOT_REMOVE_FAIL	=	MXDLNADMS_CALLSTATUS_SCAN_ONESHOT + 8;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_ETERNAL			=	0x00100000;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_ETERNAL_START	=	MXDLNADMS_CALLSTATUS_SCAN_ETERNAL + 1;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_ETERNAL_END		=	MXDLNADMS_CALLSTATUS_SCAN_ETERNAL + 2;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_ETERNAL_STOP		=	MXDLNADMS_CALLSTATUS_SCAN_ETERNAL + 3;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_ETERNAL_FAIL		=	MXDLNADMS_CALLSTATUS_SCAN_ETERNAL + 4;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_ETERNAL_ONECYCLE_START	=	MXDLNADMS_CALLSTATUS_SCAN_ETERNAL + 5;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_ETERNAL_ONECYCLE_END	=	MXDLNADMS_CALLSTATUS_SCAN_ETERNAL + 6;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_ETERNAL_REMOVE_START	=	MXDLNADMS_CALLSTATUS_SCAN_ETERNAL + 7;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_ETERNAL_REMOVE_END	=	MXDLNADMS_CALLSTATUS_SCAN_ETERNAL + 8;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_ETERNAL_REMOVE_STOP	=	MXDLNADMS_CALLSTATUS_SCAN_ETERNAL + 9;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_ETERNAL_REMOVE_FAIL	=	MXDLNADMS_CALLSTATUS_SCAN_ETERNAL + 10;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_DIRECTSCAN			=	0x00040000;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_DIRECTSCAN_FILE_START	=	MXDLNADMS_CALLSTATUS_SCAN_DIRECTSCAN + 1;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_DIRECTSCAN_FILE_END	=	MXDLNADMS_CALLSTATUS_SCAN_DIRECTSCAN + 2;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_DIRECTSCAN_FILE_FAIL	=	MXDLNADMS_CALLSTATUS_SCAN_DIRECTSCAN + 3;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_DIRECTSCAN_FOLDER_START	=	MXDLNADMS_CALLSTATUS_SCAN_DIRECTSCAN + 4;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_DIRECTSCAN_FOLDER_END	=	MXDLNADMS_CALLSTATUS_SCAN_DIRECTSCAN + 5;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_DIRECTSCAN_FOLDER_STOP	=	MXDLNADMS_CALLSTATUS_SCAN_DIRECTSCAN + 6;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_DIRECTSCAN_FOLDER_FAIL	=	MXDLNADMS_CALLSTATUS_SCAN_DIRECTSCAN + 7;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_DIRECTSCAN_REMOVE_START	=	MXDLNADMS_CALLSTATUS_SCAN_DIRECTSCAN + 8;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_DIRECTSCAN_REMOVE_END	=	MXDLNADMS_CALLSTATUS_SCAN_DIRECTSCAN + 9;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_DIRECTSCAN_REMOVE_STOP	=	MXDLNADMS_CALLSTATUS_SCAN_DIRECTSCAN + 10;
	public static final int MXDLNADMS_CALLSTATUS_SCAN_DIRECTSCAN_REMOVE_FAIL	=	MXDLNADMS_CALLSTATUS_SCAN_DIRECTSCAN + 11;
	
	/**
	 * The init and deinit groups use the same offsets, so their steps pair up: DLNA start/end at
	 * 1/2, FS at 3/4, SFM at 5/6 and FAIL at 7, e.g. SERVERDEINIT_FS_END = 0x00020000 + 4 =
	 * 0x00020004.
	 */
	public static final int MXDLNADMS_CALLSTATUS_SERVERINIT			=	0x00010000;
	public static final int MXDLNADMS_CALLSTATUS_SERVERINIT_DLNA_START	=	MXDLNADMS_CALLSTATUS_SERVERINIT + 1;
	public static final int MXDLNADMS_CALLSTATUS_SERVERINIT_DLNA_END		=	MXDLNADMS_CALLSTATUS_SERVERINIT + 2;
	public static final int MXDLNADMS_CALLSTATUS_SERVERINIT_FS_START		=	MXDLNADMS_CALLSTATUS_SERVERINIT + 3;
	public static final int MXDLNADMS_CALLSTATUS_SERVERINIT_FS_END		=	MXDLNADMS_CALLSTATUS_SERVERINIT + 4;
	public static final int MXDLNADMS_CALLSTATUS_SERVERINIT_SFM_START	=	MXDLNADMS_CALLSTATUS_SERVERINIT + 5;
	public static final int MXDLNADMS_CALLSTATUS_SERVERINIT_SFM_END		=	MXDLNADMS_CALLSTATUS_SERVERINIT + 6;
	public static final int MXDLNADMS_CALLSTATUS_SERVERINIT_FAIL		=	MXDLNADMS_CALLSTATUS_SERVERINIT + 7;
	public static final int MXDLNADMS_CALLSTATUS_SERVERDEINIT			=	0x00020000;
	public static final int MXDLNADMS_CALLSTATUS_SERVERDEINIT_DLNA_START	=	MXDLNADMS_CALLSTATUS_SERVERDEINIT + 1;
	public static final int MXDLNADMS_CALLSTATUS_SERVERDEINIT_DLNA_END	=	MXDLNADMS_CALLSTATUS_SERVERDEINIT + 2;
	public static final int MXDLNADMS_CALLSTATUS_SERVERDEINIT_FS_START	=	MXDLNADMS_CALLSTATUS_SERVERDEINIT + 3;
	public static final int MXDLNADMS_CALLSTATUS_SERVERDEINIT_FS_END		=	MXDLNADMS_CALLSTATUS_SERVERDEINIT + 4;
	public static final int MXDLNADMS_CALLSTATUS_SERVERDEINIT_SFM_START	=	MXDLNADMS_CALLSTATUS_SERVERDEINIT + 5;
	public static final int MXDLNADMS_CALLSTATUS_SERVERDEINIT_SFM_END	=	MXDLNADMS_CALLSTATUS_SERVERDEINIT + 6;
	public static final int MXDLNADMS_CALLSTATUS_SERVERDEINIT_FAIL		=	MXDLNADMS_CALLSTATUS_SERVERDEINIT + 7;
	
	/**
	 * Because this field is static, every DMS subclass object in the class loader shares it; it
	 * holds the one object whose constructor started the service, until finalized clears it.
	 */
	private static DMS instance = null;
	/**
	 * Field initializers such as evtDmsStatusCallback run before this body, so the event object
	 * already exists when startService is called. While an instance exists, later constructions
	 * skip startService and never become the shared instance, so their own event objects get no
	 * handlers through addDmsStatusCallback.
	 */
	public DMS()
	{
		if(instance == null)
		{
			// instance is set only after startService returns a non-negative result. If it throws or
			// returns a negative code, instance stays null and the next construction tries again.
			if(startService() >= 0)
				instance =this;
		}
	}
	
	/**
	 * This stops and clears the shared instance rather than this particular object, so calling it
	 * on any DMS object ends the service for all of them. It does not override Object.finalize, so
	 * it runs only when called explicitly. Clearing instance lets the next construction start the
	 * service again.
	 */
	protected void finalized() throws Throwable {
		if(instance != null)
		{
			instance.stopService();
			instance = null; 
		}
	}

	/**
	 * The constructor treats a negative return as failure; zero or a positive value makes the
	 * constructed object the shared instance.
	 */
	public native int startService() throws UnsatisfiedLinkError;

	/**
	 * finalized calls this on the shared instance and ignores its int result.
	 */
	public native int stopService() throws UnsatisfiedLinkError;
	
	/**
	 * The event type and value are packed into one StatusEventParam and sent on this object's own
	 * event list, not the shared instance's. The type is a long while the CALLSTATUS codes are
	 * ints, which widen into it without loss.
	 */
	protected void StatusEvent(long pEvtType, int pValue) {
		StatusEventParam param = new StatusEventParam(pEvtType, pValue);
		evtDmsStatusCallback.send(param);
	}

	public static interface EventDmsStatusCallback {
		public void onDmsStatusCallback( StatusEventParam param );
	}

	/**
	 * As an inner, non-static class, each EvtDmsStatusCallback is bound to the DMS that created
	 * it; invokeEvent is overridden so that each handler h receives the param unchanged through
	 * onDmsStatusCallback.
	 */
	public class EvtDmsStatusCallback extends EventBase<EventDmsStatusCallback, StatusEventParam > {
		@Override
		public void invokeEvent( EventDmsStatusCallback h, StatusEventParam param ) {
			h.onDmsStatusCallback(param);
		}
	}

	/**
	 * The handler is registered on the shared instance, whichever object this is called on; while
	 * no service has started, instance is null and the handler is dropped without error.
	 */
	public <T> void addDmsStatusCallback(EventDmsStatusCallback h ) {
		if(instance != null)
		{
			instance.evtDmsStatusCallback.addHandler(h);
		}
	}

	/**
	 * Removal follows the same routing as add: it targets the shared instance and does nothing
	 * when instance is null, e.g. after finalized has cleared it.
	 */
	public <T> void removeDmsStatusCallback(EventDmsStatusCallback h ) {
		if(instance != null)
		{
			instance.evtDmsStatusCallback.removeHandler(h);
		}
	}
	 
	/**
	 * Each object holds its own handler list, created by field initialization before the
	 * constructor body runs.
	 */
	private EvtDmsStatusCallback evtDmsStatusCallback = new EvtDmsStatusCallback();
	
	/**
	 * createDms and destroyDms take an int handle, and later natives such as dbCreateHandle and
	 * fileScannerCreate take a DMS handle as an int as well.
	 */
	public native int createDms(int handle) throws UnsatisfiedLinkError;
	
	public native int destroyDms(int handle) throws UnsatisfiedLinkError;
	
	public native int addDmsIcon(int handle, int icon_handle) throws UnsatisfiedLinkError;
	
	/**
	 * getURI2Path and dbGetTreeInfo return a String rather than an int status.
	 */
	public native String getURI2Path(String path) throws UnsatisfiedLinkError;
	
	public native int makeRelPath(String targetpath, String sourcepath, Object outstr_relpath, int maxlen) throws UnsatisfiedLinkError;
	
	/**
	 * dbCreateHandle takes the DMS handle, but dbDestroyHandle takes no argument, so it cannot
	 * name a particular handle.
	 */
	public native int dbCreateHandle(int dmshandle) throws UnsatisfiedLinkError;
	
	public native int dbDestroyHandle() throws UnsatisfiedLinkError;
	
	public native int dbRebuild() throws UnsatisfiedLinkError;
	
	/**
	 * The sfm natives identify folders by int ids and take the SYSTEMTYPE and SYSTEMFILTER numbers
	 * above as separate arguments.
	 */
	public native int sfmGetRootSystemFolder(int index, int folderid, int flags) throws UnsatisfiedLinkError;
	
	public native int sfmAddPlaylistItem(int folderid, int systemfiltertype, int systemtype, int filterscope ) throws UnsatisfiedLinkError;
	
	public native int sfmRemovePlaylistItem(int PlaylistCount, int folderid, int systemtype, String textwhere, int filterscope) throws UnsatisfiedLinkError;
	
	public native int sfmAddSubSystemFolder(int folderid, int flags) throws UnsatisfiedLinkError;
	
	public native int sfmSetFolderProperty(int folderid, int systemfiltertype, int systemtype, int filterscope , int flags) throws UnsatisfiedLinkError;
	
	public native int sfmSetAllFolder(int target_type, String option) throws UnsatisfiedLinkError;
	
	public native int sfmRemoveAllSystemFolder() throws UnsatisfiedLinkError;
	
	public native int sfmMakeSystemFolder(int target_type, int parentid, String folder_name, int folderid) throws UnsatisfiedLinkError;
	

	public native int sfmPrintAllSystemFolder() throws UnsatisfiedLinkError;
	
	public native int sfmSetCreateClassesString(String classes) throws UnsatisfiedLinkError;
	

	/**
	 * The duration is passed as a long count of seconds.
	 */
	public native int dbNewAddItemProp(String targetpath, String name, long durationinseconds ) throws UnsatisfiedLinkError;
	
	public native int dbNewRemoveProp(String sortcap) throws UnsatisfiedLinkError;
	
	public native int dbFreeResourceInfo(int icon_handle) throws UnsatisfiedLinkError;
	
	public native int dbFreeAddItemProp(int prop) throws UnsatisfiedLinkError;
	
	public native int dbFreeRemoveProp(int prop) throws UnsatisfiedLinkError;
	
	public native int dbAddResProp(int resource_info, int restagname) throws UnsatisfiedLinkError;
	
	public native int dbRemoveCdsItem(int target_id, int restagname, int itunes_key, String childid, int delete_tag) throws UnsatisfiedLinkError;
	
	public native int dbAddCdsItem(int target_id, int restagname, int itunes_key, String childid, int delete_tag) throws UnsatisfiedLinkError;
	
	public native int dbRemoveResource(int target_id, int restagname, String uri) throws UnsatisfiedLinkError;
	
	public native int dbAddResource(int targetid, int restagname, int restype, String uri) throws UnsatisfiedLinkError;
	
	public native int dbRemoveThumbnail(int PlaylistCount, int target_id) throws UnsatisfiedLinkError;
	
	public native int dbChangeTitle(int dms_handle, String datastring) throws UnsatisfiedLinkError;
	
	public native int dbAddCreator(int dms_handle, String creator) throws UnsatisfiedLinkError;
	
	public native String dbGetTreeInfo(int dms_handle, int target_id) throws UnsatisfiedLinkError;
	
	public native int dbSetTreeInfo(int dms_handle, int target_id, String datastring) throws UnsatisfiedLinkError;

	/**
	 * fileScannerCreate receives the DMS object itself as a plain Object next to the int handle;
	 * fileScannerSetInterval takes the same interval and scan_flag pair.
	 */
	public native int fileScannerCreate(Object dmsObj, int handle, int interval, int scan_flag) throws UnsatisfiedLinkError;
	
	public native int fileScannerDestroy(int handle) throws UnsatisfiedLinkError;
	
	/**
	 * FreeDirData, AddDirectory, RemoveDirectory and DirectScanStart all take an int dir_data,
	 * while AllocDirData takes an Object named outobj_dir_data plus three path strings.
	 */
	public native int fileScannerAllocDirData(Object outobj_dir_data, String path, String start_point, String onshot_path) throws UnsatisfiedLinkError;
	
	public native int fileScannerFreeDirData(int dir_data) throws UnsatisfiedLinkError;
	
	public native int fileScannerAddDirectory(int handle, int dir_data, int mdms_filesystem_ddmsscaneventtype) throws UnsatisfiedLinkError;
	
	public native int fileScannerRemoveDirectory(int scheduler, int dir_data, int scan_flag) throws UnsatisfiedLinkError;
	
	public native int fileScannerSetInterval(int handle, int interval, int scan_flag) throws UnsatisfiedLinkError;
	
	public native int fileScannerStartScan(int handle, int dmsscaneventtype) throws UnsatisfiedLinkError;
	
	public native int fileScannerStopScan(int handle) throws UnsatisfiedLinkError;
	
	public native int fileScannerGetStatus(int handle) throws UnsatisfiedLinkError;
	
	public native int fileScannerGetDirectories(int handle) throws UnsatisfiedLinkError;
	
	public native int fileScannerGetMatchedScanList(int handle, String listpath, Object IDInt ) throws UnsatisfiedLinkError;
	
	public native int fileScannerGetScanCount(int view_rule) throws UnsatisfiedLinkError;
	
	public native int fileScannerDirectScanStart(int handle, int dir_type, int dir_data, int scan_flag) throws UnsatisfiedLinkError;
	
	/**
	 * These four hooks, together with the two scanFilter hooks above, are abstract, so a subclass
	 * cannot be instantiated until it implements all six.
	 */
	protected abstract int userProcessUpdateObjectEvent(int target_id, int object, String title, String datastring, String attribute_code, String addStr, int mdms_filesystem_eventtype) throws UnsatisfiedLinkError;
	
	protected abstract int userProcessDestroyDoneEvent(int target_id, String item_path, String file_name , String relative_path, int jpc_episode_flag, int mdms_database_drmcheckoutproperty) throws UnsatisfiedLinkError;
	
	/**
	 * The upload-done hook has exactly the same parameter list as the destroy-done hook above, so
	 * one implementation body can serve both.
	 */
	protected abstract int userProcessUploadDoneEvent(int target_id, String item_path, String file_name , String relative_path, int jpc_episode_flag, int mdms_database_drmcheckoutproperty) throws UnsatisfiedLinkError;
	
	protected abstract int userProcessMoveObjectEvent(int uploadtype , int physical_exist, int container_look , String title,String childid,String resource_uri, String addStr, int flag) throws UnsatisfiedLinkError;
	
	/**
	 * This native returns void, unlike most natives here, so callers get no status code from it.
	 */
	public native void sfmSetUnknownValues(String albumArt, String artist, String album, String title, String genre) throws UnsatisfiedLinkError;
	
}
