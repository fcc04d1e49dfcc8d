/*
 * Records a media kind, format, subformat, file size and an encrypted value on an MxBase subclass
 * with two forwarding constructors and four native overrides.
 */
package com.pelvezo.mxlib.common.data.media;

import com.pelvezo.mxlib.common.data.MxBase;

public class CODEC_INFO extends MxBase {
    public CODEC_INFO(){
        super();
    }
    public CODEC_INFO(int ref) {
        super(ref);
    }
    public int media;
    public int media_format;
    public int media_subformat;
    /**
     * filesize is a long, so sizes past 2147483647 still fit; encrypted, just below, is an int
     * rather than a boolean.
     */
    public long filesize;
    public int encrypted;

    @Override
    protected native int nativeMalloc();

    @Override
    protected native int nativeGet(int pReference);

    @Override
    protected native int nativeSet(int pReference);

    @Override
    protected native int nativeFree(int pReference);
}
