/*
 * Extends MxBaseEx rather than MxBase, so besides the four native overrides it adds nativeGetEx,
 * which takes an index along with the reference.
 */
package com.pelvezo.mxlib.common.data.core;

import com.pelvezo.mxlib.common.data.MxBaseEx;

public class DEVICE_PROTOCOL_INFO extends MxBaseEx {
    public DEVICE_PROTOCOL_INFO(){
        super();
    }
    public DEVICE_PROTOCOL_INFO(int ref) {
        super(ref);
    }

    /**
     * protocolInfo_ref and protocolInfoLength are independent ints; nothing here keeps the length
     * in step with the reference.
     */
    public int protocolInfo_ref;
    public int protocolInfoLength;

    @Override
    protected native int nativeMalloc();

    @Override
    protected native int nativeGet(int pReference);

    @Override
    protected native int nativeSet(int pReference);

    @Override
    protected native int nativeFree(int pReference);

    @Override
    protected native int nativeGetEx(int pReference, int iIndex);
}
