/*
 * Describes a video stream's codec, size, language and duration as ints on an MxBaseEx subclass.
 * Its constructors take nothing, a reference, or a reference and an index, and getArrayData loads
 * a range.
 */
package com.pelvezo.mxlib.common.data.media;

import com.pelvezo.mxlib.common.data.MxBaseEx;

public class VideoInfo extends MxBaseEx {
    public VideoInfo(){
        super();
    }
    public VideoInfo(int ref) {
        super(ref);
    }
    public VideoInfo(int ref,int index) {
        super(ref, index);
    }
    public int codec;
    public int codecEx;
    public int width;
    public int height;
    public int lang;
    public int duration;

    protected native int nativeGetArrayData(int pReference, int iIndex, int iMax);
    /**
     * Passes the inherited mReference with iIndex and iMax to the native method, ignores its int
     * result and returns this, so callers cannot see whether the native call failed.
     */
    public VideoInfo getArrayData(int iIndex, int iMax){
        nativeGetArrayData(mReference, iIndex, iMax);
        return this;
    }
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
