/*
 * Holds the app's custom C2D messaging permission name as a constant.
 */
package com.welvavik.mobile.livetvphone;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.welvavik.mobile.livetvphone.permission.C2D_MESSAGE";
    }
}
