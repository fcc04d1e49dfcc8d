/*
 * Holds a count and an array of Strings on an MxBase subclass with two forwarding constructors and
 * four native overrides.
 */
package com.pelvezo.mxlib.common.data.media;

import com.pelvezo.mxlib.common.data.MxBase;

public class MULTI_RET extends MxBase{
    public MULTI_RET(){
        super();
    }
    public MULTI_RET(int ref) {
        super(ref);
    }
    public int retCount;
    /**
     * retValue starts null, and its length is not tied to retCount, so check both before indexing.
     */
    public String[] retValue;

    @Override
    protected native int nativeMalloc();

    @Override
    protected native int nativeGet(int pReference);

    @Override
    protected native int nativeSet(int pReference);

    @Override
    protected native int nativeFree(int pReference);
}
