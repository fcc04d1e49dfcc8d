/*
 * Carries a device's identifiers, names and URLs as String fields and its links to other records
 * as int _ref fields, on top of MxBase with two forwarding constructors and four native overrides.
 */
package com.pelvezo.mxlib.common.data.core;

import com.pelvezo.mxlib.common.data.MxBase;

public class DEVICE extends MxBase {
    public DEVICE(){
        super();
    }
    public DEVICE(int ref) {
        super(ref);
    }

    public String UDN;
    public int nDeviceType;
    public String DeviceType;
    public String FriendlyName;
    public String ManufacturerName;
    public String ManufacturerURL;
    public String ModelDescription;
    public String ModelName;
    public String ModelNumber;
    public String ModelURL;
    public String LocationURL;
    public String PresentationURL;

    /**
     * No code in this class sets these ints, so they read 0 until something assigns them.
     */
    public int X_Dlnacap;
    public int ReservedID;
    public int Parent_ref;
    public int Next_ref;
    public int EmbeddedDevices_ref;

    @Override
    protected native int nativeMalloc();

    @Override
    protected native int nativeGet(int pReference);

    @Override
    protected native int nativeSet(int pReference);

    @Override
    protected native int nativeFree(int pReference);
}
