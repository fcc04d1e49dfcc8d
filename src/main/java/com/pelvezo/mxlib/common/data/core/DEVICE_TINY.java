/*
 * Holds a smaller set of device strings and a type than DEVICE, plus a pNext_ref int, on an MxBase
 * subclass with two forwarding constructors and four native overrides.
 */
package com.pelvezo.mxlib.common.data.core;

import com.pelvezo.mxlib.common.data.MxBase;

public class DEVICE_TINY extends MxBase{
    public DEVICE_TINY(){
        super();
    }
    public DEVICE_TINY(int ref) {
        super(ref);
    }

    public String szLocationURL;
    public String szUDN;
    public String szName;
    public int nDeviceType;
    public String szManufacturerName;
    public int pNext_ref;

    @Override
    protected native int nativeMalloc();

    @Override
    protected native int nativeGet(int pReference);

    @Override
    protected native int nativeSet(int pReference);

    @Override
    protected native int nativeFree(int pReference);
}
