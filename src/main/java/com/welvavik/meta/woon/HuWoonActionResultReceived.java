/*
 * Callback receiving an action's error code (0 on success) plus optional extra data.
 */
package com.welvavik.meta.woon;

public interface HuWoonActionResultReceived {

    void onActionResultReceived(int error, Object moreInfo);
}
