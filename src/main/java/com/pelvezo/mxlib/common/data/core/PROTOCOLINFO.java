/*
 * Spreads a protocol description over many int fields and two Strings on an MxBase subclass; the
 * two constructors forward to MxBase and the four native overrides carry all behaviour.
 */
package com.pelvezo.mxlib.common.data.core;

import com.pelvezo.mxlib.common.data.MxBase;

public class PROTOCOLINFO extends MxBase {
    public PROTOCOLINFO(){
        super();
    }
    public PROTOCOLINFO(int ref) {
        super(ref);
    }

    public int Protocol;
    public String MimeType;
    public String Profile;
    /**
     * These flag-like values are plain ints, not booleans, so no code here limits them to 0 or 1
     * and any non-zero value is kept as is.
     */
    public int DLNAPlayContainer;
    public int DLNA_Major_Version;
    public int DLNA_Minor_Version;
    public int IsPlaySingleUri;
    public int IsConvertedContent;
    public int SupportsTimeBasedSeek;
    public int SupportsByteBasedSeek;
    public int LimitedOperations_TimeBasedSeek;
    public int LimitedOperations_ByteBasedSeek;
    public int S0_Increasing;
    public int SN_Increasing;
    public int RTSP_Pause;
    public int MaxSpeed_Major;
    public int MaxSpeed_Minor;
    public int TM_S;
    public int TM_I;
    public int TM_B;
    public int HTTP_Stalling;
    public int SenderPaced;
    public int ClearText;
    public int LinkProtection;
    /**
     * SupportedPlaySpeedsLength and SupportedPlaySpeeds_ref are separate fields; nothing in this
     * class ties the count to the reference.
     */
    public int SupportedPlaySpeedsLength;
    public int SupportedPlaySpeeds_ref;
    public int reserved2_ref;
    public int reserved_ref;

    @Override
    protected native int nativeMalloc();

    @Override
    protected native int nativeGet(int pReference);

    @Override
    protected native int nativeSet(int pReference);

    @Override
    protected native int nativeFree(int pReference);
}
