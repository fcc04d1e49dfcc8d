/*
 * Pairs a delivery type with the three service ids, so identical ids under different delivery
 * types stay distinct keys. Construction goes through _huServiceTripleId, which stores the ids as
 * given and keeps the current delivery type when passed null. Unlike HuServiceTripleId, equality
 * compares all four values directly, zeros included.
 */
package com.welvavik.hlib.dvbsi;

import com.welvavik.hlib.dvbsi.type.HuDeliveryType;
import com.welvavik.hlib.log.Log;

public class HuSvcUniqueInfo {
    private static final String TAG = HuSvcUniqueInfo.class.getCanonicalName();

    /**
     * Only this initializer sets ALL. The no-argument constructor replaces it with SAT, so ALL
     * remains only when a null delivery type is passed.
     */
    private HuDeliveryType mDeliType = HuDeliveryType.eChDeliveryType_ALL;
    
    private int mOnId;
    private int mTsId;
    private int mSvcId;
    
    public HuSvcUniqueInfo() {
        _huServiceTripleId(HuDeliveryType.eChDeliveryType_SAT, 0, 0, 0);
    }
    
    public HuSvcUniqueInfo(HuDeliveryType delivery, int onId, int tsId, int svcId) {
        _huServiceTripleId(delivery, onId, tsId, svcId);
    }

    /**
     * A null triple id yields zero ids, still tagged with the given delivery type.
     */
    public HuSvcUniqueInfo(HuDeliveryType delivery, HuServiceTripleId tripleid) {
        if(tripleid == null) {
            _huServiceTripleId(delivery, 0, 0, 0);
        }
        else {
            _huServiceTripleId(delivery, tripleid.getOnId(), tripleid.getTsId(), tripleid.getSvcId());
        }
    }

    private void _huServiceTripleId(HuDeliveryType delivery, int onId, int tsId, int svcId) {
        if(delivery != null) {
            this.mDeliType = delivery;
        }
        else {
            Log.e(TAG, "delivery = null, onId = " + onId + ", tsId = " + tsId + ", svcId = " + svcId );
        }
        this.mOnId = onId;
        this.mTsId = tsId;
        this.mSvcId = svcId;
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
    
    @Override
    public boolean equals(Object o) {
        return (o instanceof HuSvcUniqueInfo) ? _equals((HuSvcUniqueInfo) o) : false;
    }

    private boolean _equals(HuSvcUniqueInfo object) {
        return ((mDeliType == object.mDeliType) && (mOnId == object.mOnId) && (mTsId == object.mTsId)
                && (mSvcId == object.mSvcId));
    }

    @Override
    public int hashCode() {
        // Enum hashCode is identity based, so the result can vary between runs. The shift keeps
        // only its low 4 bits, in bits 28-31, above the low 4 bits of mOnId, 8 of mTsId and 16 of
        // mSvcId.
        return  (mDeliType.hashCode() << 28) |
                ((mOnId  & 0x00f) << 24) |
                ((mTsId  & 0x0ff) << 16) |
                ((mSvcId & 0x0ffff) << 0);
    }

    @Override
    public String toString() {
        return "HuTsUniqueInfo [mDeliType=" + mDeliType + ", mOnId=" + mOnId + ", mTsId=" + mTsId + ", mSvcId="
                + mSvcId + "]";
    }
}
