/*
 * Stores a content size, an encoding type, content and next references, and a title command as
 * ints, on an MxBase subclass with two forwarding constructors and four native overrides.
 */
package com.pelvezo.mxlib.common.data.media;

import com.pelvezo.mxlib.common.data.MxBase;

public class SectionInfo extends MxBase {
    public SectionInfo(){
        super();
    }
    public SectionInfo(int ref) {
        super(ref);
    }
    public int nContentSize;
    /**
     * pNext_ref is held as an int only; nothing in this class follows it to another SectionInfo.
     */
    public int pNext_ref;
    public int EncondingType;
    public int Content_ref;
    public int TitleCmd;

    @Override
    protected native int nativeMalloc();

    @Override
    protected native int nativeGet(int pReference);

    @Override
    protected native int nativeSet(int pReference);

    @Override
    protected native int nativeFree(int pReference);
}
