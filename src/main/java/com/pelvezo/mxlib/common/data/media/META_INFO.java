/*
 * Keeps a file size as a long and a section_ref int on an MxBase subclass with two forwarding
 * constructors and four native overrides.
 */
package com.pelvezo.mxlib.common.data.media;

import com.pelvezo.mxlib.common.data.MxBase;

public class META_INFO extends MxBase {
    public META_INFO(){
        super();
    }
    public META_INFO(int ref) {
        super(ref);
    }
    public long filesize;
    /**
     * section_ref is a bare int; this class does nothing with it beyond holding it.
     */
    public int section_ref;

    @Override
    protected native int nativeMalloc();

    @Override
    protected native int nativeGet(int pReference);

    @Override
    protected native int nativeSet(int pReference);

    @Override
    protected native int nativeFree(int pReference);
}
