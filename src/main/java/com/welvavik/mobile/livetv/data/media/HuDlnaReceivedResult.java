/*
 * Callback that receives an error code and a result object from DLNA media requests.
 */
package com.welvavik.mobile.livetv.data.media;

import com.welvavik.hlib.error.HuError;

public interface HuDlnaReceivedResult {
    public void onReveivedResult(HuError error, Object date);
}
