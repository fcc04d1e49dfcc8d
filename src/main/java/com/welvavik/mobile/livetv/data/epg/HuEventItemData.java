/*
 * Holds the guide data for one broadcast event: names and texts, start time and duration, stream
 * and accessibility flags, genre, rating, lock and a group of short codes (mRpRepeat, mRpAction,
 * mRpResult, mRsvType). The source code passed to the constructor is the only field fixed for the
 * object's life; the rest are read and written through plain accessors. HuEventPoolData uses the
 * start time and duration to decide whether the event is on air, through the same
 * start-plus-duration end that getEndTime returns. getDetailInfoString is the only method here
 * whose result does not depend on the object's state.
 */
package com.welvavik.mobile.livetv.data.epg;

import com.welvavik.hlib.dvbsi.type.HuMainGenreType;
import com.welvavik.mobile.livetv.data.HuDataItemBaseObject;

public class HuEventItemData extends HuDataItemBaseObject {

    /**
     * Source codes for the constructor's _from argument; the constructor does not check that the
     * value is one of these three.
     */
    public static final int FROM_DLNA = 1;
    public static final int FROM_WOON = 2;
    public static final int FROM_RP = 3;

    /**
     * Final and set only by the constructor, with no accessor here and no place in toString, so
     * the source cannot be changed or printed after creation.
     */
    private final int mFrom;
    private HuMainGenreType     mMainGenreType;
    private String              mSubGenreType;

    /**
     * Kept as a string handle, unlike the numeric ids HuEventHandle uses; nothing in this class
     * parses or checks it.
     */
    private String              mSvcHandle;


    /**
     * Read and written through getServiceItemIndex and setServiceItemIndex, whose names differ
     * from the field's.
     */
    private int                 mServiceIndex;
    /**
     * The three texts start as null and stay null until set, and toString prints them as the word
     * null.
     */
    private String              mEventName = null;
    private String              mEventText = null;
    private String              mLongDescription = null;
    private int                 mOrgEvtId;
    /**
     * Start time and duration share one time scale; HuEventPoolData compares them against the
     * current time divided by 1000, so both must be in that scale for its on-air checks to work.
     */
    private long                mStartTime;
    private long                mDuration;
    /**
     * A signed byte, so a value above 127 cast in by a caller reads back negative when widened to
     * int.
     */
    private byte                mRunningStatus;
    private boolean             mFreeCasMode;
    private boolean             mExistTeletext;
    private boolean             mIsSubtitle;
    private boolean             mIsAudioVisualImpared;
    private boolean             mIsAudioHardOfHearing;
    private boolean             mIsAudioAC3;
    private boolean             mIsAudioEAC3;
    private boolean             mIsAudioAAC;
    /**
     * These short codes are stored and returned exactly as given, with no range check;
     * HuResItemData carries fields of the same types under similar names.
     */
    private short               mRpRepeat;
    private short               mRpAction;
    private short               mRpResult;
    private short               mRsvType;
    private boolean             mIsRec;
    private int                 mRating;
    private boolean             mIsLock;
    private long                mOffsetOfPlayTime;
    /**
     * Left out of toString, like mFrom and mRpAction.
     */
    private String thumbnail;

    /**
     * Every other field keeps its Java default (zero, false or null) until a setter runs.
     */
    public HuEventItemData(int _from) {
        mFrom = _from;
    }

    public int getServiceItemIndex() {
        return mServiceIndex;
    }
    public void setServiceItemIndex(int serviceItemIndex) {
        this.mServiceIndex = serviceItemIndex;
    }

    public String getEventName() {
        return mEventName;
    }

    public void setEventName(String eventName) {
        mEventName = eventName;
    }

    public int getOrgEvtId() {
        return mOrgEvtId;
    }

    public void setOrgEvtId(int orgEvtId) {
        this.mOrgEvtId = orgEvtId;
    }


    public long getStartTime() {
        return mStartTime;
    }

    /**
     * Example: start 1000 and duration 1800 give 2800; the sum is not checked for long overflow,
     * and the end is exclusive in HuEventPoolData's on-air tests.
     */
    public long getEndTime() {
        return mStartTime + mDuration;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }


    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }


    public byte getRunningStatus() {
        return mRunningStatus;
    }

    public void setRunningStatus(byte runningStatus) {
        this.mRunningStatus = runningStatus;
    }


    public boolean isFreeCasMode() {
        return mFreeCasMode;
    }

    public void setFreeCasMode(boolean freeCasMode) {
        this.mFreeCasMode = freeCasMode;
    }


    public boolean isExistTeletext() {
        return mExistTeletext;
    }

    public void setExistTeletext(boolean existTeletext) {
        this.mExistTeletext = existTeletext;
    }


    /**
     * Getter names in this group carry a b prefix that the setter names lack, for example
     * isbSubtitle pairs with setSubtitle.
     */
    public boolean isbSubtitle() {
        return mIsSubtitle;
    }

    public void setSubtitle(boolean bSubtitle) {
        this.mIsSubtitle = bSubtitle;
    }


    public boolean isbAudioVisualImpared() {
        return mIsAudioVisualImpared;
    }

    public void setAudioVisualImpared(boolean bAudioVisualImpared) {
        this.mIsAudioVisualImpared = bAudioVisualImpared;
    }


    public boolean isbAudioHardOfHearing() {
        return mIsAudioHardOfHearing;
    }

    public void setAudioHardOfHearing(boolean bAudioHardOfHearing) {
        this.mIsAudioHardOfHearing = bAudioHardOfHearing;
    }

    public boolean isbAudioAC3() {
        return mIsAudioAC3;
    }

    public void setAudioAC3(boolean bAudioAC3) {
        this.mIsAudioAC3 = bAudioAC3;
    }

    public boolean isbAudioEAC3() {
        return mIsAudioEAC3;
    }

    public void setAudioEAC3(boolean bAudioEAC3) {
        this.mIsAudioEAC3 = bAudioEAC3;
    }

    /**
     * Unlike the neighbouring audio getters, this one has no b prefix.
     */
    public boolean isAudioAAC() {
        return mIsAudioAAC;
    }

    public void setAudioAAC(boolean bAudioAAC) {
        this.mIsAudioAAC = bAudioAAC;
    }

    public boolean isRec() {
        return mIsRec;
    }

    public void setRec(boolean rec) {
        this.mIsRec = rec;
    }

    public int getRating() {
        return mRating;
    }

    public void setRating(int rating) {
        this.mRating = rating;
    }

    /**
     * The lock flag is only stored; nothing in this class hides or blocks other fields when it is
     * set.
     */
    public boolean isLock() {
        return mIsLock;
    }

    public void setLock(boolean lock) {
        this.mIsLock = lock;
    }


    public long getOffsetOfPlayTime() {
        return mOffsetOfPlayTime;
    }

    public void setOffsetOfPlayTime(long offsetOfPlayTime) {
        this.mOffsetOfPlayTime = offsetOfPlayTime;
    }

    public String getEventText() {
        return mEventText;
    }

    public void setEventText(String eventText) {
        this.mEventText = eventText;
    }

    /**
     * Returns the same fixed multi-paragraph literal for every instance and reads no field, so it
     * does not reflect this event's name, text or long description.
     */
    public String getDetailInfoString() {
        return "South Korea will immediately launch a retaliatory military attack against Pyongyang,"+
                " the capital of North Korea, if the communist country strikes Seoul, a defense official said Monday.\n" +
                "Defense Minister Kim Kwan-jin has instructed a tit-for-tat attack in dealing with North Korea's possible aggression against "+
                "Seoul and its adjacent areas, the senior military official said in a recent meeting with reporters.\n"+
                "He said Kim instructed the Armed Forces to \ufffd\ufffdimmediately retaliate\" against the North \"in self-defense\ufffd\ufffd in the event"+
                " of a North Korean attack without elaborating on specific targets.\n"+
                "The South has indigenous Hyunmoo-I and II ballistic missiles with a range of 180-300 kilometers "+
                "and U.S.-made ATACMS ballistic missiles with a range of 165-300 kilometers. \n"+
                "The distance between Seoul and Pyongyang is less than 200 kilometers, "+
                "which makes the North\ufffd\ufffds capital city fall under the South\ufffd\ufffds ballistic missile range. "+
                "The South also has cruise missiles with a range of 1,000 kilometers capable of striking any North Korean military facility, "+
                "including nuclear and missile bases in northern areas. \n"+
                "The move comes on the heels of escalating tension on the Korean Peninsula over Pyongyang\'s insistence in pressing ahead "+
                "with a plan to launch a long-range rocket between April 12 and 16. \n"+
                "The North claims that the launch, timed for the 100th anniversary of the birth of the country\ufffd\ufffds founder "+
                "Kim Il-sung on April 15, is designed to put a satellite into orbit. \n"+
                "However, many countries, including the South and the United States, suspect that the launch could be a cover for "+
                "testing the North\'s ballistic missile technology, which is banned under a U.N. resolution.\n"+
                "North Korea has threatened to launch a \"sacred war\" against South Korea in recent weeks over Seoul\'s defamation of"+
                " the dignity of its new leader Kim Jong-un and his late father Kim Jong-il.\n"+
                "North Korea's frontline units are \"poised for attack with their guns leveled\ufffd\ufffd"+
                " at South Korea\'s presidential office in Seoul and Incheon, the North's official Korean Central News Agency reported last month.\n"+
                "Seoul, the South Korean capital city of more than 10 million people, is within range of North Korea\'s artillery.\n"+
                "The North has long bristled at any outside criticism of its leader and has made similar threats against the South "+
                "over the past several months, although no actual attack has occurred yet.\n"+
                "South Korea has strengthened its defense posture against North Korea and repeatedly pledged to retaliate against "+
                "the communist country in the event of a North Korean attack.\n"+
                "Tension still persists on the divided peninsula over the deadly March 2010 sinking of a South Korean warship blamed on "+
                "the North and a November 2010 artillery attack on a South Korean border island. The two attacks killed 50 South Koreans, "+
                "including two civilians. \n";
    }


    /**
     * The main genre is an enum type while the sub genre is a free string; neither setter checks
     * the pair for consistency.
     */
    public HuMainGenreType getMainGenreType() {
        return mMainGenreType;
    }


    public void setMainGenreType(HuMainGenreType genreType) {
        this.mMainGenreType = genreType;
    }

    public String getSubGenreType() {
        return mSubGenreType;
    }


    public void setSubGenreType(String subType) {
        this.mSubGenreType = subType;
    }

    public short getRpRepeat() {
        return mRpRepeat;
    }

    /**
     * The setter and getter for mRpAction use the name RpActionType, which differs from the field
     * name and from HuResItemData's getRpAction.
     */
    public void setRpActionType(short type) {
        mRpAction = type;
    }
    public short getRpActionType() {
        return mRpAction;
    }

    public void setRpRepeat(short mRpRepeat) {
        this.mRpRepeat = mRpRepeat;
    }

    public short getRpResult() {
        return mRpResult;
    }

    public void setRpResult(short mRpResult) {
        this.mRpResult = mRpResult;
    }

    public short getRsvType() {
        return mRsvType;
    }

    public void setRsvType(short mRsvType) {
        this.mRsvType = mRsvType;
    }

    public String getSvcHandle() {
        return mSvcHandle;
    }

    public void setSvcHandle(String mSvcHandle) {
        this.mSvcHandle = mSvcHandle;
    }

    public String getLongDescription() {
        return mLongDescription;
    }

    public void setLongDescription(String mLongDescription) {
        this.mLongDescription = mLongDescription;
    }

    /**
     * Prints every field except mFrom, mRpAction and thumbnail, in an order that differs from the
     * declarations.
     */
    @Override
    public String toString() {
        return "HuEventItemData [mSvcHandle=" + mSvcHandle + ", mServiceIndex=" + mServiceIndex + ", mEventName=" + mEventName + ", mEventText="
                + mEventText + ", mLongDescription=" + mLongDescription + ", mOrgEvtId=" + mOrgEvtId + ", mStartTime=" + mStartTime + ", mDuration="
                + mDuration + ", mRunningStatus=" + mRunningStatus + ", mFreeCasMode=" + mFreeCasMode + ", mExistTeletext=" + mExistTeletext
                + ", mIsSubtitle=" + mIsSubtitle + ", mIsAudioVisualImpared=" + mIsAudioVisualImpared + ", mIsAudioHardOfHearing=" + mIsAudioHardOfHearing
                + ", mIsAudioAC3=" + mIsAudioAC3 + ", mIsAudioEAC3=" + mIsAudioEAC3 + ", mIsAudioAAC=" + mIsAudioAAC + ", mRpRepeat=" + mRpRepeat
                + ", mRpResult=" + mRpResult + ", mRsvType=" + mRsvType + ", mIsRec=" + mIsRec + ", mRating=" + mRating
                + ", mIsLock=" + mIsLock + ", mOffsetOfPlayTime=" + mOffsetOfPlayTime + ", mMainGenreType=" + mMainGenreType + ", mSubGenreType=" + mSubGenreType + "]";
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

}
