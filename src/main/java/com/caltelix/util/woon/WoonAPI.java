package com.caltelix.util.woon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Data of the box's Woon service, as WoonWorker reads it from the service's JSON answers.
 */
public class WoonAPI {

	/**
	 * One file or folder of the box. path is the full path on the box ("/" is the root) and is
	 * what WoonWorker's requests and URLs take; title is the name to show. size is shown as the
	 * box wrote it. contents is filled only for the folder a metadata request asked about, and is
	 * null for the entries inside it.
	 */
	public static class Entry {
		public String path;
		public String title;
		public String size;
		public String mime_type;
		public boolean is_dir;
		public boolean is_editable;
		public ArrayList<Entry> contents;

		/**
		 * Missing keys leave empty strings and false; a missing "contents" leaves null.
		 */
		public Entry(JSONObject json) throws JSONException {
			path = json.optString("path");
			title = json.optString("title");
			size = json.optString("size");
			mime_type = json.optString("mime_type");
			is_dir = json.optBoolean("is_dir");
			is_editable = json.optBoolean("is_editable");

			JSONArray array = json.optJSONArray("contents");
			if (array != null) {
				contents = new ArrayList<Entry>();
				for (int i = 0; i < array.length(); i++) {
					contents.add(new Entry(array.getJSONObject(i)));
				}
			}
		}
	}
}
