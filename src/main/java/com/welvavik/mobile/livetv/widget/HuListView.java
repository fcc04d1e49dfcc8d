/*
 * Holds an init hook that does nothing; the dialogs call it for each ListView they look up.
 */
package com.welvavik.mobile.livetv.widget;

import android.app.Activity;
import android.widget.ListView;

public class HuListView {
    public static void init(Activity activity, ListView view) {
    }
	
}
