/*
 * Identifies one broadcast event by a delivery type, three numeric ids and a start time; the ids
 * and start time are public fields, and all five values also have setters, so any part can change
 * after construction. equals compares all five values, while hashCode mixes only the delivery
 * type, the low 12 bits of the start time and the low 16 bits of the service id, so equal handles
 * always hash alike but unequal handles can collide.
 */
package com.welvavik.mobile.livetv.data.epg;

import com.welvavik.hlib.dvbsi.HuServiceTripleId;
import com.welvavik.hlib.dvbsi.type.HuDeliveryType;

public class HuEventHandle {

    public int mOnId;
    public int mTsId;
    public int mSvcId;
    public long mStartTime;
    /**
     * Defaults to the satellite type; the no-argument constructor passes this value back into
     * init, so it stays the default there.
     */
    private HuDeliveryType mDeliType = HuDeliveryType.eChDeliveryType_SAT;

    public HuEventHandle() {
        init(mDeliType, 0,0,0,0);
    }

    public HuEventHandle(HuDeliveryType delivery, int onId, int tsId, int svcId, long startTime) {
        init(delivery, onId, tsId, svcId, startTime);
    }

    /**
     * Copies the three ids out of tripleid at construction, so later changes to tripleid do not
     * reach this handle; a null tripleid throws NullPointerException.
     */
    public HuEventHandle(HuDeliveryType delivery, HuServiceTripleId tripleid, long startTime) {
        init(delivery, tripleid.getOnId(), tripleid.getTsId(), tripleid.getSvcId(), startTime);
    }

    private void init(HuDeliveryType deli, int onid, int tsid, int svcid, long time) {
        mDeliType = deli;
        mOnId = onid;
        mTsId = tsid;
        mSvcId = svcid;
        mStartTime = time;
    }


    public HuDeliveryType getDeliType() {
        return mDeliType;
    }

    public void setDeliType(HuDeliveryType deliType) {
        this.mDeliType = deliType;
    }


    public int getOnId() {
        return mOnId;
    }

    public void setOnId(int onId) {
        this.mOnId = onId;
    }


    public int getTsId() {
        return mTsId;
    }

    public void setTsId(int tsId) {
        this.mTsId = tsId;
    }


    public int getSvcId() {
        return mSvcId;
    }

    public void setSvcId(int svcId) {
        this.mSvcId = svcId;
    }


    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    @Override
    public boolean equals(Object o) {
        if(!(o instanceof HuEventHandle)) {
            return false;
        }
        return _equals((HuEventHandle) o);
    }

    private boolean _equals(HuEventHandle object)
    {
        return  (mDeliType == object.mDeliType)
                && (mOnId == object.mOnId)
                && (mTsId == object.mTsId)
                && (mSvcId == object.mSvcId)
                && (mStartTime == object.mStartTime);
    }

    @Override
    public int hashCode() {
        int hash = 0;

        // Example: type hash h, start time 0x2005 and service id 0x1234 give h<<28 | 0x50000 |
        // 0x1234, truncated to int; a null delivery type makes this throw NullPointerException.
        hash  = (int) ( mDeliType.hashCode() << 28
                | (( mStartTime & 0x0FFFL) << 16)
                | (mSvcId & 0x0FFFF));

        return hash;
    }

    @Override
    public String toString() {
        return "HuEventHandle [mDeliType=" + mDeliType + ", mOnId=" + mOnId + ", mTsId=" + mTsId + ", mSvcId=" + mSvcId + ", mStartTime="
                + mStartTime + "]";
    }


}
