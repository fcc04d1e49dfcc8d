/*
 * Satellite antenna setups, each carrying a fixed label from getTypeValue that repeats the
 * constant name after eChAntennaType_.
 */
package com.welvavik.hlib.dvbsi.type;

public enum HuAntennaType {
    eChAntennaType_LNB_ONLY("LNB_ONLY"),
    eChAntennaType_DISEQC("DISEQC"),
    eChAntennaType_SCD("SCD"),          
    eChAntennaType_SMATV("SMATV"),
    eChAntennaType_MONOBLOCK_LNB("MONOBLOCK_LNB"),
    eChAntennaType_OTHER("OTHER");

    private String mType = null;   
    HuAntennaType(String _type) {
        mType = _type;
    }
    
    public String getTypeValue() {
        return mType;
    }
}
