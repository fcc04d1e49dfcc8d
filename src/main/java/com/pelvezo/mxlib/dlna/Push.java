/*
 * Loads one native library at class initialization and exposes static server start and stop,
 * per-object service start and stop, and a static file registration returning a String.
 */
package com.pelvezo.mxlib.dlna;

public class Push {
    static {
        System.loadLibrary( "pushJNI" );
    }

    public native static void startServer() throws UnsatisfiedLinkError;

    public native static void stopServer() throws UnsatisfiedLinkError;

    public native int startService() throws UnsatisfiedLinkError;

    public native int stopService() throws UnsatisfiedLinkError;
    
    public native static String registerFile(String path, String filename, String mime, String childid ) throws UnsatisfiedLinkError;
}
