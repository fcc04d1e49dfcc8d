/*
 * Describes audio stream properties as int fields on an MxBaseEx subclass. Besides the usual
 * native overrides, it can be built with an index and can load a range through getArrayData.
 */
package com.pelvezo.mxlib.common.data.media;

import com.pelvezo.mxlib.common.data.MxBaseEx;

public class AudioInfo extends MxBaseEx {
    public AudioInfo(){
        super();
    }
    public AudioInfo(int ref) {
        super(ref);
    }
    /**
     * Forwards both the reference and the index to MxBaseEx; the other two constructors pass fewer
     * arguments.
     */
    public AudioInfo(int ref, int index) {
        super(ref, index);
    }
    public int codec;
    public int codecEx; // 0: codec 0 여야 됨, 1: aacplus, 2: ddplus
    public int lang;
    public int channel;
    public int bitrate;
    public int frequency;
    public int duration;
    public int bitPerSample;

    protected native int nativeGetArrayData(int pReference, int iIndex, int iMax);
    /**
     * Calls the native method with the inherited mReference and the given iIndex and iMax, drops
     * its int result and returns this so calls can be chained. A failure code from the native side
     * is therefore not visible to the caller.
     */
    public AudioInfo getArrayData(int iIndex, int iMax){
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
