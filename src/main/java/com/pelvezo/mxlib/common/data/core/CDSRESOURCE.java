/*
 * Bundles a resource's size, URIs, protocol string and audio/video figures as public fields on an
 * MxBase subclass, with two forwarding constructors and four native overrides.
 */
package com.pelvezo.mxlib.common.data.core;

import com.pelvezo.mxlib.common.data.MxBase;

public class CDSRESOURCE extends MxBase {
    public CDSRESOURCE(){
        super();
    }
    public CDSRESOURCE(int ref) {
        super(ref);
    }
    /**
     * Size is the only long field; every other numeric field here is a 32-bit int, so only Size
     * can hold values above 2147483647.
     */
    public long Size;
    /**
     * Next_ref is a plain int; nothing in this class follows or checks it.
     */
    public int Next_ref;
    public int ResumeUpload;
    public int UploadedSize;
    public String ImportUri;
    public String ImportIfoFileUri;
    public String IfoFileUri;
    public String UserProperty;
    public String Protection;
    public int Bitrate;
    public int SampleFrequency;
    public int BitsPerSample;
    public int NrAudioChannels;
    public int ResolutionX;
    public int ResolutionY;
    public int ColorDepth;
    public int Duration;
    public String ProtocolInfo;
    public int TrackTotal;
    public String Value;

    @Override
    protected native int nativeMalloc();

    @Override
    protected native int nativeGet(int pReference);

    @Override
    protected native int nativeSet(int pReference);

    @Override
    protected native int nativeFree(int pReference);
}
