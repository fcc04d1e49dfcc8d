/*
 * Maps file extensions and MIME types to item type codes and playability flags using a static
 * table, and collects the MIME subtypes a renderer advertises. Each lookup builds the
 * case-insensitive pattern '(?i).*input.*' and returns the first table row whose field matches it.
 * Row order therefore decides the result, and the input is read as a regular expression.
 * getMimeTypeByProtocolInfo fills the renderer list and getPlayerableByRendererProtocol checks it.
 */
package com.caltelix;

import java.util.LinkedList;
import java.util.List;

public class ItemMediaType {

	public static final int I_LOCAL = 1;
	public static final int I_NETWORK = 2;

	/**
	 * Renderer rows appended by getMimeTypeByProtocolInfo and scanned by
	 * getPlayerableByRendererProtocol.
	 */
	public List<RendererPlayable> rendererMimeTable = new LinkedList<RendererPlayable>();

	/**
	 * Lookups stop at the first match, so earlier rows win: extension 'mpg' always resolves to
	 * video/mpeg, never video/mpeg2. The last row has a null mime and extension; every lookup loop
	 * stops before it, which keeps matches() from being called on null.
	 */
	static ItemPlayable[] mimeTable = { new ItemPlayable(17,
			"video/mp4", "mp4", true, true), new ItemPlayable(
			17, "video/mp4", "mp4v", true, true),
			new ItemPlayable(17, "video/quicktime", "mov",
					false, false), new ItemPlayable(17,
					"video/3gpp", "3gp", true, true), new ItemPlayable(
					17, "video/3gpp", "3gpp", true, true),
			new ItemPlayable(17, "video/mpeg", "mpg", false,
					false), new ItemPlayable(17, "video/mpeg",
					"mpeg", false, false), new ItemPlayable(
					17, "video/mpeg", "ts", false, false),
			new ItemPlayable(17, "video/mpeg", "ps", false,
					false), new ItemPlayable(17, "video/mpeg",
					"tp", false, false), new ItemPlayable(17,
					"video/divx", "divx", false, false), new ItemPlayable(
					17, "video/mpeg2", "mpg", false, false),
			new ItemPlayable(17, "video/x-flv", "flv", false,
					false), new ItemPlayable(17,
					"video/x-ms-wmv", "wmv", true, false), new ItemPlayable(
					17, "video/x-ms-asf", "asf", false, false),
			new ItemPlayable(17, "video/x-msvideo", "avi",
					true, false), new ItemPlayable(17,
					"video/x-matroska", "mkv", true, false),

			new ItemPlayable(18, "audio/mpeg", "mp3", true,
					true), new ItemPlayable(18, "audio/aac",
					"aac", true, true), new ItemPlayable(18,
					"audio/aac", "adts", false, false),
			new ItemPlayable(18, "audio/ogg", "ogg", true,
					true), new ItemPlayable(18, "audio/x-wav",
					"wav", false, false), new ItemPlayable(
					18, "audio/m4a", "m4a", true, true),
			new ItemPlayable(18, "audio/m4r", "m4r", true,
					true), new ItemPlayable(18, "audio/m4b",
					"m4b", false, true), new ItemPlayable(18,
					"audio/x-m4a", "m4a", true, true), new ItemPlayable(
					18, "audio/x-m4r", "m4r", true, true),
			new ItemPlayable(18, "audio/x-m4b", "m4b", false,
					true), new ItemPlayable(18,
					"audio/x-flac", "flac", false, false),

			new ItemPlayable(19, "image/jpeg", "jpeg", true,
					true), new ItemPlayable(19, "image/jpeg",
					"jpg", true, true), new ItemPlayable(19,
					"image/gif", "gif", true, true), new ItemPlayable(
					19, "image/png", "png", true, true),
			new ItemPlayable(19, "image/bmp", "bmp", true,
					false), new ItemPlayable(19,
					"image/x-ms-bmp", "bmp", true, false), new ItemPlayable(
					19, "image/tiff", "tif", false, false),
			new ItemPlayable(19, "image/tiff", "tiff", false,
					false),

			new ItemPlayable(31, "application/ogg", "ogg",
					false, false), new ItemPlayable(31, null,
					null, true, true) };

	public ItemMediaType() {
	}

	public static class RendererPlayable {
		public int type;
		public String mime;

		public RendererPlayable(int t, String m) {
			this.type = t;
			this.mime = m;
		}
	}

	public static class ItemPlayable {
		public int type;
		public String mime;
		public String extension;
		public boolean localPlayable;
		public boolean networkPlayable;

		ItemPlayable(int t, String m, String e, boolean local, boolean network) {
			this.type = t;
			this.mime = m;
			this.extension = e;
			this.localPlayable = local;
			this.networkPlayable = network;
		}
	}

	/**
	 * Returns the type of the first row whose extension contains extType, ignoring case, or 31 if
	 * none does. 'MP3' skips the video rows and hits 'mp3', giving 18; 'mp' already matches 'mp4'
	 * and gives 17. A null extType becomes the text 'null', which matches no row.
	 */
	public int getItemTypeByExtension(String extType) {
		int nRet = 31;

		String mimeStr = "(?i).*" + extType + ".*";

		for (int i = 0; i < mimeTable.length - 1; i++) {
			if (mimeTable[i].extension.matches(mimeStr)) {
				nRet = mimeTable[i].type;
				break;
			}
		}

		return nRet;
	}

	/**
	 * Unlike the extension lookup, a matching row returns its type only when localPlayable is set;
	 * otherwise the search still stops and returns 31. 'video/quicktime' gives 31 and 'video/mp4'
	 * gives 17.
	 */
	public int getItemTypeByMime(String mimeType) {
		int nRet = 31;

		String mimeStr = "(?i).*" + mimeType + ".*";

		for (int i = 0; i < mimeTable.length - 1; i++) {
			if (mimeTable[i].mime.matches(mimeStr)) {
				if (mimeTable[i].localPlayable) {
					nRet = mimeTable[i].type;
				}
				break;
			}
		}

		return nRet;
	}

	/**
	 * Returns the mime of the first matching row, or an empty string when no row matches.
	 */
	public String getItemMimeByExtension(String extType) {
		String strRet = "";

		String mimeStr = "(?i).*" + extType + ".*";

		for (int i = 0; i < mimeTable.length - 1; i++) {

			if (mimeTable[i].extension.matches(mimeStr)) {
				strRet = mimeTable[i].mime;
				break;
			}
		}

		return strRet;
	}

	/**
	 * Reverse of the lookup above: 'image/jpeg' returns 'jpeg', the first of its two rows.
	 */
	public String getItemExtensionByMime(String mimeType) {
		String strRet = "";

		String mimeStr = "(?i).*" + mimeType + ".*";

		for (int i = 0; i < mimeTable.length - 1; i++) {
			if (mimeTable[i].mime.matches(mimeStr)) {
				strRet = mimeTable[i].extension;
				break;
			}
		}

		return strRet;
	}

	/**
	 * origin picks the flag: I_LOCAL reads localPlayable, I_NETWORK reads networkPlayable, and any
	 * other value leaves the result false. 'wmv' gives true for I_LOCAL and false for I_NETWORK.
	 */
	public boolean getItemPlayableByExtension(String extType, int origin) {
		boolean bRet = false;

		String mimeStr = "(?i).*" + extType + ".*";

		for (int i = 0; i < mimeTable.length - 1; i++) {
			if (mimeTable[i].extension.matches(mimeStr)) {
				if (origin == I_LOCAL)
					bRet = mimeTable[i].localPlayable;
				else if (origin == I_NETWORK)
					bRet = mimeTable[i].networkPlayable;

				break;
			}
		}

		return bRet;
	}

	/**
	 * Chooses the flag the same way, but matches on mime. 'audio/m4b' hits its first row and gives
	 * false for I_LOCAL and true for I_NETWORK.
	 */
	public boolean getItemPlayableByMimeType(String mimeType, int origin) {
		boolean bRet = false;

		String mimeStr = "(?i).*" + mimeType + ".*";
		for (int i = 0; i < mimeTable.length - 1; i++) {
			if (mimeTable[i].mime.matches(mimeStr)) {
				if (origin == I_LOCAL)
					bRet = mimeTable[i].localPlayable;
				else if (origin == I_NETWORK)
					bRet = mimeTable[i].networkPlayable;

				break;
			}
		}

		return bRet;
	}

	/**
	 * Each entry needs at least three ':' fields, or the indexing throws. An entry whose third
	 * field has no '/', such as a wildcard, is skipped. For "http-get:*:audio/mpeg:*", type 18
	 * with mime "mpeg" is stored. Unknown major
	 * types are stored as 0. Rows are appended on every call and never cleared.
	 */
	public void getMimeTypeByProtocolInfo(String[] protocolInfo) {
		String[] mimeString;
		String mimeType;

		if (protocolInfo != null) {
			for (int inc = 0; inc < protocolInfo.length; inc++) {
				int type = 0;
				mimeString = protocolInfo[inc].split(":");
				mimeString = mimeString[2].split("/");
				if (mimeString.length < 2) {
					continue;
				}
				mimeType = mimeString[1].toString();

				if (mimeString[0].contains("audio")) {
					type = 18;
				} else if (mimeString[0].contains("video")) {
					type = 17;
				} else if (mimeString[0].contains("photo")
						|| mimeString[0].contains("image")) {
					type = 19;
				}

				rendererMimeTable.add(new RendererPlayable(type, mimeType));
			}
		}
	}

	/**
	 * True when mimeType contains any stored subtype, whatever its major type: with 'mpeg' stored
	 * from audio/mpeg, 'video/mpeg' also returns true. An empty list gives false.
	 */
	public boolean getPlayerableByRendererProtocol(String mimeType) {
		boolean r = false;

		for (int inc = 0; inc < rendererMimeTable.size(); inc++) {
			RendererPlayable temp = rendererMimeTable.get(inc);
			if (mimeType.contains(temp.mime)) {
				r = true;
				break;
			}
		}

		return r;
	}
}
