/*
 * Names the three channel-list groups with uppercase labels and finds a group from a label,
 * ignoring case.
 */
package com.welvavik.mobile.livetv.datatype.channel;

public enum HuChannelListGroup {
    eChlistGroup_Tv("TV"),
    eChlistGroup_Radio("RADIO"),
    eChlistGroup_Hdtv("HDTV");

    private String mType          = null;
    HuChannelListGroup(String _type) {
        mType = _type;
    }

    public String getTypeValue() {
        return mType;
    }

    /**
     * Any name that matches no label, including null, resolves to the TV group.
     */
    public static HuChannelListGroup getEnumType(String _name) {

        for (int i = 0; i < HuChannelListGroup.values().length; i++) {
            if(true == HuChannelListGroup.values()[i].getTypeValue().equalsIgnoreCase(_name)){
                return HuChannelListGroup.values()[i];
            }
        }

        return eChlistGroup_Tv;
    }
}
