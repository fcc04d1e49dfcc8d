/*
 * Part of the host stand-in: SystemClock.sleep takes its time, as on a phone. Robolectric's only
 * moves its clock on, so an app thread that polls another thread (HuDlna waiting for the DLNA
 * search to find the paired box) would give up before that thread has answered.
 */
package com.welvavik.host;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        ShadowPausedSystemClock.sleep(millis);
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
