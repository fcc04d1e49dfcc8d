/*
 * Satellite polarizations, each with an upper-case label from getTypeValue that repeats the
 * constant name after SAT_POLAR_.
 */
package com.welvavik.hlib.dvbsi.type;

public enum HuSatPolarizationType {
    SAT_POLAR_AUTO("AUTO"),
    SAT_POLAR_HOR("HOR"),
    SAT_POLAR_VER("VER"),
    SAT_POLAR_LEFT("LEFT"),
    SAT_POLAR_RIGHT("RIGHT");
    
    private String mType = null;
    
    HuSatPolarizationType(String _type) {
        this.mType = _type;
    }
    
    public String getTypeValue() {
        return mType;
    }
}
