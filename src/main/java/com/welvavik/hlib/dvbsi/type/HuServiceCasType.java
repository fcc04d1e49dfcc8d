/*
 * Values for a service's CAS type, each with a label from getTypeValue. Each label repeats the
 * name after eCasType_, except Max, whose label is "MAX".
 */
package com.welvavik.hlib.dvbsi.type;

public enum HuServiceCasType {
    eCasType_All("All"),
    eCasType_Fta("Fta"),
    eCasType_Nagra("Nagra"),
    eCasType_Irdeto("Irdeto"),
    eCasType_Nds("Nds"),
    eCasType_Viaccess("Viaccess"),
    eCasType_Conax("Conax"),
    eCasType_MediaGuard("MediaGuard"),
    eCasType_Cryptoworks("Cryptoworks"),
    eCasType_JpBCas("JpBCas"),
    eCasType_JpCCas("JpCCas"),
    eCasType_CiPlus("CiPlus"),
    eCasType_Other("Other"),
    eCasType_Max("MAX");
    
    private String mType = null;
    
    HuServiceCasType(String _type) {
        this.mType = _type;
    }
    
    public String getTypeValue() {
        return mType;
    }
    
}
