/*
 * Holds an image width and height as ints on an MxBase subclass, with two forwarding constructors
 * and four native overrides.
 */
package com.pelvezo.mxlib.common.data.media;

import com.pelvezo.mxlib.common.data.MxBase;

public class ImageInfo extends MxBase {
    public ImageInfo(){
        super();
    }
    public ImageInfo(int ref) {
        super(ref);
    }
    /**
     * Both start at 0, and no check here rejects negative values.
     */
    public int width;
    public int height;

    @Override
    protected native int nativeMalloc();

    @Override
    protected native int nativeGet(int pReference);

    @Override
    protected native int nativeSet(int pReference);

    @Override
    protected native int nativeFree(int pReference);
}
