/*
 * Keeps five int fields for video, audio and subtitle entries and their counts, on an MxBase
 * subclass with two forwarding constructors and four native overrides.
 */
package com.pelvezo.mxlib.common.data.media;

import com.pelvezo.mxlib.common.data.MxBase;

public class AVInfo extends MxBase {
    public AVInfo(){
        super();
    }
    public AVInfo(int ref) {
        super(ref);
    }
    public int video;
    /**
     * videoCnt and audioCnt are stored apart from video and audio; no code here checks one against
     * the other.
     */
    public int videoCnt;
    public int audio;
    public int audioCnt;
    public int subtitle;

    @Override
    protected native int nativeMalloc();

    @Override
    protected native int nativeGet(int pReference);

    @Override
    protected native int nativeSet(int pReference);

    @Override
    protected native int nativeFree(int pReference);
}
