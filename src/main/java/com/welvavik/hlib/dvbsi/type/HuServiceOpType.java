/*
 * Values for a service's op type, each with a label from getTypeValue. Each label repeats the name
 * after eSvcOpType_ with its case kept, as with "upc", except Max, whose label is "MAX".
 */
package com.welvavik.hlib.dvbsi.type;

public enum HuServiceOpType {
    eSvcOpType_All("All"),
    eSvcOpType_None("None"),
    eSvcOpType_ApsHd("ApsHd"),
    eSvcOpType_Freesat("Freesat"),
    eSvcOpType_CanalSat("CanalSat"),
    eSvcOpType_NtvPlus("NtvPlus"),
    eSvcOpType_upc("upc"),
    eSvcOpType_ADTV("ADTV"),
    eSvcOpType_Aljazeera("Aljazeera"),
    eSvcOpType_CNE("CNE"),
    eSvcOpType_Digiturk("Digiturk"),
    eSvcOpType_NonDigiturk("NonDigiturk"),
    eSvcOpType_TivuSat("TivuSat"),
    eSvcOpType_Mostelecom("Mostelecom"),
    eSvcOpType_Kdg("Kdg"),
    eSvcOpType_Nova("Nova"),
    eSvcOpType_Max("MAX");
    
    private String mType = null;
    
    HuServiceOpType(String _type) {
        this.mType = _type;
    }
    
    public String getTypeValue() {
        return mType;
    }
}
