/*
 * Lists video type constants, each holding a display string that getTypeValue returns and find
 * matches to turn text back into a constant.
 */
package com.welvavik.hlib.dvbsi.type;

public enum HuVideoType {

    eVideoType_All("All"),
    eVideoType_SD("SD"),
    eVideoType_HD("HD"),
    eVideoType_UNKNOWN("UNKNOWN"),
    eVideoType_Max("MAX");


    HuVideoType(String _type) {
        mType = _type;
    }

    private String mType = null;

    public String getTypeValue() {
        return mType;
    }

    /**
     * Exact, case-sensitive match; returns null when nothing matches, null input included.
     */
    public static HuVideoType find(String _type) {
        for (HuVideoType type : values()) {
            if (type.getTypeValue().equals(_type)) {
                return type;
            }
        }
        return null;
    }
}
