/*
 * Delivery types that qualify service ids, each with a label from getTypeValue. Most labels repeat
 * the name suffix, except "All" and "MAX".
 */
package com.welvavik.hlib.dvbsi.type;

public enum HuDeliveryType {
    eChDeliveryType_ALL("All"),
    eChDeliveryType_SAT("SAT"),
    eChDeliveryType_TER("TER"),
    eChDeliveryType_CAB("CAB"),
    eChDeliveryType_ANALOG("ANALOG"),
    eChDeliveryType_TS("TS"),
    eChDeliveryType_Max("MAX");
    
    private String mType = null;
    
    HuDeliveryType(String _type) {
        this.mType = _type;
    }
    
    public String getTypeValue() {
        return mType;
    }
    
}
