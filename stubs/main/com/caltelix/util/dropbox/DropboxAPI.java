/*
 * Stand-in for com.caltelix.util.dropbox.DropboxAPI, a vendored copy of the Dropbox SDK that is not
 * available here. Only the metadata entry that CloudItemList reads is kept.
 */
package com.caltelix.util.dropbox;

import java.util.ArrayList;

public class DropboxAPI {

	/**
	 * Metadata of one file or folder. A folder's listing is in contents; it is null for files.
	 */
	public static class Entry {
		public String path;
		public String size;
		public String mime_type;
		public boolean is_dir;
		public ArrayList<Entry> contents;

		/**
		 * The last part of path, so "/music/a.mp3" gives "a.mp3"; a trailing slash is ignored and
		 * the root "/" gives "".
		 */
		public String fileName() {
			String name = path;
			if (name.endsWith("/")) {
				name = name.substring(0, name.length() - 1);
			}
			return name.substring(name.lastIndexOf('/') + 1);
		}
	}
}
