/*
 * Satellite antenna connection choices, each with a lower-case label from getTypeValue, except
 * Max, whose label is "Max".
 */
package com.welvavik.hlib.dvbsi.type;

public enum HuSatAntennaConnectionType {
    eAntConnType_OneCable("onecable"),
    eAntConnType_TwoSame("twosame"),
    eAntConnType_TwoDiff("twodiff"),
    eAntConnType_NonSatOneCable("nonsatonecable"),
    eAntConnType_NonSatTwoCable("nonsattwocable"),
    eAntConnType_Max("Max");
    
    private String mType = null;
    
    HuSatAntennaConnectionType(String _type) {
        this.mType = _type;
    }
    
    public String getTypeValue() {
        return mType;
    }
}
