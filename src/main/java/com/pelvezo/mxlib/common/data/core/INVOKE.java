/*
 * Groups a command id, a device udn and type, and two int references on an MxBase subclass whose
 * four native methods have no Java body.
 */
package com.pelvezo.mxlib.common.data.core;

import com.pelvezo.mxlib.common.data.MxBase;

public class INVOKE extends MxBase {
    public INVOKE(){
        super();
    }
    public INVOKE(int ref) {
        super(ref);
    }

    public int cmid;
    public String udn;
    public int deviceType;
    /**
     * handle_ref and user_ref are stored as int, so any value they hold must fit in 32 bits.
     */
    public int handle_ref;
    public int user_ref;

    @Override
    protected native int nativeMalloc();

    @Override
    protected native int nativeGet(int pReference);

    @Override
    protected native int nativeSet(int pReference);

    @Override
    protected native int nativeFree(int pReference);
}
