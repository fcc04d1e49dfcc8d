/*
 * Maps each grouping of the recordings list to a display label and a numeric index, and resolves a
 * label back to its constant, comparing labels without regard to case.
 */
package com.welvavik.mobile.livetv.data.media;

public enum HuRecordingsListGroup {
    eRecordingsGroup_Programme("Programme"),
    eRecordingsGroup_Channel("Channel"),
    eRecordingsGroup_DayOfWeek("Day Of Week");

    private String mType = null;
    HuRecordingsListGroup(String _type) {
        mType = _type;
    }

    public String getTypeValue() {
        return mType;
    }

    /**
     * The index comes from the label, not from declaration order: "Programme" gives 0, "Channel" 1
     * and "Day Of Week" 2.
     */
    public int getTypeNum() {
        int type = -1;

        if ("Programme".equalsIgnoreCase(mType)) {
            type = 0;
        } else if ("Channel".equalsIgnoreCase(mType)) {
            type = 1;
        } else if ("Day Of Week".equalsIgnoreCase(mType)) {
            type = 2;
        } else {
            type = -1;
        }

        return type;
    }

    /**
     * A null or unknown name matches nothing, because equalsIgnoreCase returns false for null, so
     * Programme is returned.
     */
    public static HuRecordingsListGroup getEnumType(String _name) {

        for (int i = 0; i < HuRecordingsListGroup.values().length; i++) {
           if(HuRecordingsListGroup.values()[i].getTypeValue().equalsIgnoreCase(_name)){
                return HuRecordingsListGroup.values()[i];
           }
        }

        return eRecordingsGroup_Programme;
    }
}
