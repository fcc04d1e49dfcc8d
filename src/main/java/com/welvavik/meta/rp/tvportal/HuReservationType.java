/*
 * Groups short protocol codes into four families: reservation type, result, repeat mode and
 * action. Each family starts at a 0 Reserved entry and counts upward. HuMyPelvezo3.setReservation
 * writes its short rsvtype and rpRepeat into the query in decimal, so RSV_Type_Recording_EBR goes
 * out as 2 and RP_Repeat_Daily as 2.
 */
package com.welvavik.meta.rp.tvportal;

public class HuReservationType {
    public static final short RSV_Type_Reserved = 0x0000;
    public static final short RSV_Type_Watching = 0x0001;
    public static final short RSV_Type_Recording_EBR = 0x0002;
    public static final short RSV_Type_Recording_TBR = 0x0003;
    
    /**
     * Result codes run from 1 for OK up to 7, and each failure has its own value above 1.
     */
    public static final short RP_Result_Reserved = 0x0000;
    public static final short RP_Result_OK = 0x0001;
    public static final short RP_Result_Fail_Conflict = 0x0002;
    public static final short RP_Result_Fail_Service = 0x0003;
    public static final short RP_Result_Fail_Event = 0x0004;
    public static final short RP_Result_Fail_No_Slot = 0x0005;
    public static final short RP_Result_Fail_Not_Found = 0x0006;
    public static final short RP_Result_Fail_STB = 0x0007;

    public static final short RP_Repeat_Reserved = 0x0000;
    public static final short RP_Repeat_Once = 0x0001;
    public static final short RP_Repeat_Daily = 0x0002;
    public static final short RP_Repeat_Weekly = 0x0003;
    public static final short RP_Repeat_Series = 0x0004;

    public static final short RP_Action_Reserved = 0x0000;
    public static final short RP_Action_Do = 0x0001;
    public static final short RP_Action_Cancel = 0x0002;

}
