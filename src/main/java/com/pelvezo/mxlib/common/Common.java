/*
 * Gathers the media library's shared constants and its JNI entry points into native code. A static
 * initializer loads the native libraries and turns on logging the first time the class is used, so
 * no native method here can run unless those loads succeed. The constants are plain int codes:
 * media-format categories and subtypes that MASK_MEDIATYPE separates, index positions for extended
 * info, metadata field ids, log levels, and result codes whose meaning for zero differs between
 * groups. startEx and stopEx wrap the native start and stop with the static isStarted flag, so
 * repeated calls in a row reach the native side only once.
 */
package com.pelvezo.mxlib.common;

public class Common
{
	/**
	 * Boxed flag shared by startEx and stopEx; the static initializer sets it to false, so it is
	 * never null when those methods unbox it.
	 */
	public static Boolean isStarted;
	/**
	 * Indicates failure for MediaFormat APIs.
	 */
	public static final int MEDIA_FAIL            = 0;
	/**
	 * Indicates success for MediaFormat APIs.
	 */
	public static final int MEDIA_SUCCESS         = 1;

	/**
	 * ExInfo positions start at 0, while the ExAudio, ExImage and ExVideo positions below start at
	 * 1.
	 */
	public static final int ExInfo_ProfileID		= 0;
	public static final int ExInfo_Direct			= 1;
	public static final int ExInfo_ByteSeek			= 2;
	public static final int ExInfo_TimeSeek			= 3;
	public static final int ExInfo_Channel			= 4;

	/**
	 * Audio positions run from 1 (BPlayable) to 7 (Channel).
	 */
	public static final int ExAudio_BPlayable		= 1;
	public static final int ExAudio_Direct			= 2;
	public static final int ExAudio_ByteSeek		= 3;
	public static final int ExAudio_TimeSeek		= 4;
	public static final int ExAudio_Speed			= 5;
	public static final int ExAudio_PN				= 6;
	public static final int ExAudio_Channel			= 7;
	/**
	 * Max and RES_Count are both 8, one past the last audio position 7, so a 1-based loop runs
	 * while the index is less than 8.
	 */
	public static final int ExAudio_Max				= 8;
	public static final int ExAudio_RES_Count		= 8;

	/**
	 * Image positions run from 1 to 4, so Max and RES_Count are 5, one past the last.
	 */
	public static final int ExImage_BPlayable		= 1;
	public static final int ExImage_Direct			= 2;
	public static final int ExImage_Resolution		= 3;
	public static final int ExImage_PN				= 4;
	public static final int ExImage_Max				= 5;
	public static final int ExImage_RES_Count		= 5;

	/**
	 * Video positions run from 1 to 7, so Max and RES_Count are 8, as with audio.
	 */
	public static final int ExVideo_BPlayable		= 1;
	public static final int ExVideo_Direct			= 2;
	public static final int ExVideo_ByteSeek		= 3;
	public static final int ExVideo_TimeSeek		= 4;
	public static final int ExVideo_Speed			= 5;
	public static final int ExVideo_PN				= 6;
	public static final int ExVideo_Label			= 7;
	public static final int ExVideo_Max				= 8;
	public static final int ExVideo_RES_Count		= 8;

	public static final int MI_NULL					= 0;

	/**
	 * These four codes are consecutive from 2000 and sit apart from the hexadecimal MF ranges
	 * below.
	 */
	public static final int MI_AUDIO_LPCM_16_48000_2	=2000;
	public static final int MI_AUDIO_LPCM_16_48000_1	=2001;
	public static final int MI_AUDIO_LPCM_16_44100_2	=2002;
	public static final int MI_AUDIO_LPCM_16_44100_1	=2003;

	/**
	 * All six values lie between 0x120 and 0x125, so MASK_MEDIATYPE maps each one to 0x100, the
	 * same as MF_VIDEO.
	 */
	public static final int MSF_VIDEO_MPEG1			= 0x120;
	public static final int MSF_VIDEO_MPEG_TS188	= 0x121;
	public static final int MSF_VIDEO_MPEG_TS192	= 0x122;
	public static final int MSF_VIDEO_DVD			= 0x123;
	public static final int MSF_VIDEO_VCD			= 0x124;
	public static final int MSF_VIDEO_MPEG_PS    	= 0x125;

	/**
	 * Each category uses its own hundreds digit in hex, and a subtype adds a nonzero middle digit.
	 * For example, MF_AUDIO_AMR is 0x2B0, and masking it with 0x0F00 gives 0x200, which is
	 * MF_AUDIO.
	 */
	public static final int MF_AUDIO = 0x200;
	public static final int MF_AUDIO_MP3 = 0x220;
	public static final int MF_AUDIO_WMA = 0x210;
	public static final int MF_AUDIO_FLAC = 0x280;
	public static final int MF_AUDIO_OGG = 0x270;
	public static final int MF_AUDIO_AC3 = 0x250;
	public static final int MF_AUDIO_WAV = 0x240;
	public static final int MF_AUDIO_AAC = 0x260;
	public static final int MF_AUDIO_AMR = 0x2B0;
	public static final int MF_AUDIO_ATRAC3 = 0x2C0;
	public static final int MF_AUDIO_LPCM = 0x2D0;
	public static final int MF_AUDIO_MP4 = 0x2E0;

	public static final int MF_IMAGE = 0x300;
	public static final int MF_IMAGE_JPG = 0x310;
	public static final int MF_IMAGE_BMP = 0x320;
	public static final int MF_IMAGE_PNG = 0x330;
	public static final int MF_IMAGE_GIF = 0x340;

	/**
	 * MF_UNKNOWN is 0, so it masks to 0 and falls under no category.
	 */
	public static final int MF_UNKNOWN = 0x000;
	public static final int MF_VIDEO = 0x100;

	public static final int MF_TEXT = 0x400;
	public static final int MF_TEXT_TXT = 0x410;
	public static final int MF_TEXT_DOC = 0x420;


	public static final int MF_VIDEO_WMV = 0x110;
	public static final int MF_VIDEO_AVI = 0x130;
	public static final int MF_VIDEO_MP4 = 0x140;
	public static final int MF_VIDEO_K3G = 0x160;
	public static final int MF_VIDEO_MKV = 0x150;
	/**
	 * MF_VIDEO_MPG has the same value as MSF_VIDEO_MPEG1 (0x120), so comparing values alone cannot
	 * tell the two apart.
	 */
	public static final int MF_VIDEO_MPG = 0x120;

	public static final int MF_SYSTEM = 0x500;
	public static final int MF_SYSTEM_SMI = 0x520;
	public static final int MF_SYSTEM_DTCP = 0x510;
	public static final int MF_SYSTEM_SUB = 0x530;
	public static final int MF_SYSTEM_IFO = 0x540;
	public static final int MF_SYSTEM_M3U = 0x550;


	/**
	 * Field ids 1 to 10 are numbered in sequence, and the thumbnail is set apart at 100. The MP3
	 * and WMA ids below follow the same pattern.
	 */
	public static final int MX_IMG_EXIF_CAMERA_MAKER        = 1;
	public static final int MX_IMG_EXIF_CAMERA_MODEL        = 2;
	public static final int MX_IMG_EXIF_CAMERA_DATE			= 3;
	public static final int MX_IMG_EXIF_CAMERA_RESOLUTION   = 4;
	public static final int MX_IMG_EXIF_CAMERA_ORIENTATION  = 5;
	public static final int MX_IMG_EXIF_CAMERA_FLASH        = 6;
	public static final int MX_IMG_EXIF_CAMERA_FOCAL_LENGTH = 7;
	public static final int MX_IMG_EXIF_CAMERA_FOCUS_DIST   = 8;
	public static final int MX_IMG_EXIF_CAMERA_APERTURE     = 9;
	public static final int MX_IMG_EXIF_CAMERA_ISO          = 10;
	public static final int MX_IMG_EXIF_THUMBNAIL           = 100;

	public static final int MX_MP3_TITLE					= 1;
	public static final int MX_MP3_ARTIST					= 2;
	public static final int MX_MP3_ALBUM					= 3;
	public static final int MX_MP3_GENRE					= 4;
	public static final int MX_MP3_COMPOSER					= 5;
	public static final int MX_MP3_PUBLISHER				= 6;
	public static final int MX_MP3_TRACK					= 7;
	public static final int MX_MP3_YEAR						= 8;
	public static final int MX_MP3_TYPE						= 9;
	public static final int MX_MP3_THUMBNAIL				= 100;

	public static final int MX_WMA_TITLE                    = 1;
	public static final int MX_WMA_AUTHOR                   = 2;
	public static final int MX_WMA_COPYRIGHT                = 3;
	public static final int MX_WMA_DESC                     = 4;
	public static final int MX_WMA_RATING                   = 5;
	public static final int MX_WMA_YEAR						= 6;
	public static final int MX_WMA_GENRE                    = 7;
	public static final int MX_WMA_COMPOSER                 = 8;
	public static final int MX_WMA_PUBLISHER                = 9;
	public static final int MX_WMA_THUMBNAIL                = 100;
	/**
	 * Album and provider fields continue at 10 to 12 after the thumbnail's 100, so the WMA ids are
	 * not declared in numeric order.
	 */
	public static final int MX_WMA_ALBUMTITLE               = 10;
	public static final int MX_WMA_ALBUMARTIST              = 11;
	public static final int MX_WMA_PROVIDERRATING			= 12;

	/**
	 * Together these four values run from 11 to 14, with JPG, declared last, holding 11.
	 */
	public static final int MX_IMG_BMP                      = 12;
	public static final int MX_IMG_GIF                      = 13;
	public static final int MX_IMG_PNG                      = 14;
	public static final int MX_IMG_JPG                      = 11;


	/**
	 * Levels rise from 0 for errors to 4, and NONE is -1, below every other level.
	 */
	public static final int MX_LEVEL_ERROR = 0;
	public static final int MX_LEVEL_APP = 1;
	public static final int MX_LEVEL_WARNING = 2;
	public static final int MX_LEVEL_INFO = 3;
	public static final int MX_LEVEL_MORE = 4;
	public static final int MX_LEVEL_NONE = -1;

	public static final int MX_ENCODING_ISO_8859_1	= 100;
	public static final int MX_ENCODING_UNICODE		= 200;

	public static final int MXCP_TRUE    = 1;
	public static final int MXCP_FALSE   = 0;
	/**
	 * Zero means different things in different groups here. MXMEDIA_OK and MXDLNA_OK are 0 for
	 * success, while MEDIA_FAIL and MXCP_FALSE are 0 for failure, so a result must be checked
	 * against the constants of its own group.
	 */
	static public final int MXMEDIA_OK=0;
	static public final int MXMEDIA_FAIL=-1;

	/**
	 * These error codes run from -2 to -5 and are all distinct from MXMEDIA_FAIL (-1).
	 */
	static public final int MXMEDIA_ERR_NOT_HTTP=-5;
	static public final int MXMEDIA_ERR_NOT_DEFINED_CMD=-4;
	static public final int MXMEDIA_ERR_CALLFUNCTION=-3;
	static public final int MXMEDIA_ERR_PARAMETER=-2;

	static public final String UNKNOWN_STR = "unknown_str";
	/**
	 * Keeps only bits 8 to 11 of the code. For example, 0x330 (MF_IMAGE_PNG) gives 0x300, which is
	 * MF_IMAGE. Any bits above 0x0F00 are dropped as well.
	 */
	static public final int MASK_MEDIATYPE(int mf) { return (mf&0x0F00); }
	/**
	 * Each native declared in this class is bound through JNI to the libraries loaded below. A
	 * call throws UnsatisfiedLinkError if no matching native symbol is found.
	 */
	static public native void logSetLevel(int level) throws UnsatisfiedLinkError;
	static public native int logGetLevel() throws UnsatisfiedLinkError;

	static {
		// Runs once, when the class is first initialized. If any load fails, the error stops class
		// initialization, and no member of Common can be used after that.
		System.loadLibrary("mxkernel");
		System.loadLibrary("mxdtcp");
		System.loadLibrary("mxfile");
		System.loadLibrary("mxdlna_core");
		System.loadLibrary("mxmedia");
		System.loadLibrary("mxres");
		System.loadLibrary("commonJNI");
		// Info, warning and error logging are switched on before any caller reaches the natives.
		mxLogger.setUseInfoLog(true);
		mxLogger.setUseWarnLog(true);
		mxLogger.setUseErrorLog(true);
		// Starts the flag as false, because it is a boxed Boolean and would otherwise be null when
		// startEx unboxes it.
		isStarted=false;

	}

	/**
	 * Unlike the other natives, these two are instance methods and need a Common object to call
	 * them.
	 */
	public native int startService() throws UnsatisfiedLinkError;
	public native int stopService() throws UnsatisfiedLinkError;

	static public native int mediaGetInfoByHttp(int _iHttp, int _bMeta) throws UnsatisfiedLinkError;
	static public native int mediaGetInfoByProtocolInfo(String protocolInfo, int _bMeta) throws UnsatisfiedLinkError ;
	static public native int mediaGetExactMediaformat(String mediaUrl,int sizeOfMediaUrl, Object mf, Object bMeta) throws UnsatisfiedLinkError;
	static public native String mediaGetProtocolValue(String protocolInfo, String strKey) throws UnsatisfiedLinkError;

	static public native int mediaGetMediaformatByOrgPN(String  orgPN, int OrgPNLength,  Object mf)	throws UnsatisfiedLinkError;
	static public native int mediaGetExtensionByMediaformat(Object mf, int iWriteOverride) throws UnsatisfiedLinkError;
	static public native String mediaGetMimetypeByExtension(String extension) throws UnsatisfiedLinkError;
	static public native int mediaGetInfoByMime(String mimeType, int _bMeta) throws UnsatisfiedLinkError;
	static public native String mediaGetExtensionByMimetype(String mimetype) throws UnsatisfiedLinkError;
	static public native int mediaGetInfoByExtension(String extension, int _bMeta) throws UnsatisfiedLinkError;
	static public native String mediaGetMimeTypeByProtocolInfo(String protocolInfo) throws UnsatisfiedLinkError;

	static public native String mediaGetPNStr(int mf, long flag) throws UnsatisfiedLinkError;
	static public native int mediaGetPNInfo(int i_ProtocolID,int i_FlagUsage, String i_Buffer, int i_BufferLength,Object o_mf ) throws UnsatisfiedLinkError;

	static public native int mediaFreeMetaInfo(int _pMeta) throws UnsatisfiedLinkError;
	static public native int mediaGetCodecInfo(int i_Mime, int int_l_offset, String pReadBuffer, int long_l_ReadSize, int p_VcodecInfo) throws UnsatisfiedLinkError;
	static public native int mediaGetMetaInfo(int searchHandle, int typeofMeta, int uiTypeDetail, int StringBufferLength, int p_metaInfo) throws UnsatisfiedLinkError;

	/********************************************************
	 * SendDataClass
	 *
	 *******************************************************/

	static public native void assignLongValueInRef(int _typeofRef, long longValue) throws UnsatisfiedLinkError;

	static public native void assignIntValueInRef(int _typeofRef, int _intValue) throws UnsatisfiedLinkError;

	static public native void assignStringValueInRef(int _typeofRef, String szValue) throws UnsatisfiedLinkError;

	/********************************************************
	 * RefClass
	 *
	 *
	 *******************************************************/
	static public native String getRefString(int typeofRef) throws UnsatisfiedLinkError;

	static public native byte[] getRefByteArray(int typeofRef, int _offset) throws UnsatisfiedLinkError;


	static public native int[] getRefIntArray(int typeofRef, int _offset) throws UnsatisfiedLinkError;

	static public native String[] getRefStringArray(int typeofRef, int _writeSize) throws UnsatisfiedLinkError;
	/********************************************************
	 * [Cm] ProtocolInfo Class
	 *
	 *******************************************************/
	static public final int MXDLNA_SERVER_TYPE = 1;
	/**
	 * Device type values are not contiguous: 3 is unused and the user device type is 16. They
	 * cannot serve as array indices.
	 */
	static public final int MXDLNA_MEDIA_DEVICE_TYPE = 0;
	static public final int MXDLNA_USER_DEVICE_TYPE = 16;
	static public final int MXDLNA_RENDERER_TYPE = 2;
	static public final int MXDLNA_PAIRING_TYPE = 4;
	static public final int MXDLNA_PAIRING_SERVER_TYPE = 5;
	static public final int MXDLNA_RUI_SERVER_TYPE = 6;
	static public final int MXDLNA_RUI_CLIENT_TYPE = 7;
	static public final int MXDLNA_SATIP_SERVER_TYPE = 8;


	/**
	 * Protocol types run from 0 to 3, and 0 stands for unknown.
	 */
	static public final int MXDLNA_ProtocolType_UNKNOWN = 0;
	static public final int MXDLNA_ProtocolType_HTTP = 1;
	static public final int MXDLNA_ProtocolType_RTP = 2;
	static public final int MXDLNA_ProtocolType_ANY = 3;

	/**
	 * These error values are all negative, matching the sign convention of the MXMEDIA codes.
	 */
	static public final int MXCP_ERROR_TRANSITION_NOT_AVAILABLE = -701;
	static public final int MXCP_ERROR_NOT_FOUND_ACTION = -5;
	static public final int MXCP_ERROR_VALUE = -1;



	static public native int protocolinfoParser(String pProtocolInfo, int size) throws UnsatisfiedLinkError;
	static public native String protocolinfoSerialize(int ProtocolInfoHandle)throws UnsatisfiedLinkError;
	static public native void protocolinfoDestruct(int ProtocolInfoHandle)throws UnsatisfiedLinkError;
	static public native int resSaveProtocolInfo(String pProtocolInfo, int size) throws UnsatisfiedLinkError;
	static public native int resGetCmdProtocolInfo(int iprotocolInfo_id, int _cmd, Object _outData) throws UnsatisfiedLinkError;
	static public native int resSetCmdProtocolInfo(int iprotocolInfo_id, int cmd, int length, Object pData) throws UnsatisfiedLinkError;
	static public native int resFindBestResource(int p_ResDptHandle, int _cmd)  throws UnsatisfiedLinkError;
	static public native int resChgPnPriority(int i_Dpt, String i_sPN, int i_Priority) throws UnsatisfiedLinkError;
	static public native int resMajorClassToMediaType(int _preference)  throws UnsatisfiedLinkError;

	static public final int MXDLNA_UNKOWN_TYPE = -1;
	/**
	 * MXDLNA_ERROR has the same value (-1) as MXDLNA_UNKOWN_TYPE, while MXDLNA_FALSE (-99) is
	 * separate from both.
	 */
	static public final int MXDLNA_ERROR = -1;
	static public final int MXDLNA_OK = 0;
	static public final int MXDLNA_FALSE = -99;
	/**
	 * The DLNA and MIME detect commands share the value 161, so a switch cannot have a case for
	 * each of them.
	 */
	static public final int MXDLNA_DETECT_CMD_DLNA = 161;
	static public final int MXDLNA_DETECT_CMD_MIME = 161;
	static public final int MXDLNA_DETECT_CMD_ACCESS = 162;

	static public native String detectGetTitleStringByCmd(int _ret, int _cmd) throws UnsatisfiedLinkError;
	static public native int setCpFriendlyName(String newFriendlyName) throws UnsatisfiedLinkError;

	/**
	 * These raw calls do not touch isStarted. Calling them directly alongside startEx and stopEx
	 * leaves the flag out of step with the native state.
	 */
	static public native int start() throws UnsatisfiedLinkError;
	static public native int stop() throws UnsatisfiedLinkError;

	static public native int addUserAgent(String newUserAgent) throws UnsatisfiedLinkError;
	/**
	 * start MX library
	 * @return result of start(), or 0 if already started
	 */
	static public int startEx(){
		int ret = 0;
		// Skips the native call when already started, so a second startEx returns 0 without
		// calling start again.
		if(!isStarted)
		{
			ret = Common.start();
			// The flag becomes true whatever start returned, so after a nonzero result a later
			// startEx still returns 0 without calling start.
			isStarted = true;
		}
		return ret;
	}	
	/**
	 * stop MX library
	 * @return result of stop(), or 0 if not started
	 */
	static public int stopEx(){
		int ret = 0;
		// Only a started library is stopped, so stopEx before any startEx returns 0.
		if(isStarted)
		{
			ret = Common.stop();
			// Clearing the flag lets the next startEx call start again.
			isStarted = false;
		}
		return ret;
	}
}
