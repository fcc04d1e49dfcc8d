/*
 * Pairs a media format and kind with a duration and a protocolInfo value on an MxBase subclass,
 * whose two constructors forward to MxBase and whose four native overrides have no Java body.
 */
package com.pelvezo.mxlib.common.data.media;

import com.pelvezo.mxlib.common.data.MxBase;

public class MEDIA_INFO extends MxBase {
    public MEDIA_INFO(){
        super();
    }
    public MEDIA_INFO(int ref) {
        super(ref);
    }
    public int media_format;
    public int media_info;               // video, audio, image etc.
    public long duration;                 // Duration(sec)
    /**
     * Unlike the int _ref fields in the other classes here, this value is a long and so keeps 64
     * bits.
     */
    public long protocolInfo;             // PROTOCOL INFO ptr

    @Override
    protected native int nativeMalloc();

    @Override
    protected native int nativeGet(int pReference);

    @Override
    protected native int nativeSet(int pReference);

    @Override
    protected native int nativeFree(int pReference);
}
