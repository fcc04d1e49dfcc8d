/*
 * Holds a service identity as three integers, mOnId, mTsId and mSvcId. It can be built from a
 * comma-separated string, a JSON object or plain values, and converts back to JSON or text. Every
 * constructor funnels into _huServiceTripleId, so any rejected string leaves all three fields at
 * zero. Equality treats zero as unset, so two distinct instances with a zero field never compare
 * equal.
 */
package com.welvavik.hlib.dvbsi;

import org.json.JSONException;
import org.json.JSONObject;

public class HuServiceTripleId {
    public int  mOnId;
    public int  mSvcId;
    public int  mTsId;
    
    public HuServiceTripleId() {
        _huServiceTripleId(0, 0, 0);
    }
    
    /**
     * Parses "onid,tsid,svcid", so "1,2,3" gives 1, 2 and 3. A null string, a missing comma or an
     * empty part such as "1,,3" sets all three fields to zero. A non-numeric part makes
     * Integer.parseInt throw NumberFormatException out of the constructor.
     */
    public HuServiceTripleId(String pelvezoCDS_channelId) {
        int onid;
        int tsid;
        int svcid;
        String substring;
        int index, nextindex;
        
        if(pelvezoCDS_channelId == null) {
            _huServiceTripleId(0, 0, 0);
            return;
        }
        
        // onid
        //--------------------
        index     = 0;
        nextindex = pelvezoCDS_channelId.indexOf(",", index);
        if(nextindex < 0) {
            _huServiceTripleId(0, 0, 0);
            return;
        }
        substring = pelvezoCDS_channelId.substring(index, nextindex);
        if(substring == null || substring.length() == 0) {
            _huServiceTripleId(0, 0, 0);
            return;
        }
        
        onid = Integer.parseInt(substring);

        // tsid
        //--------------------
        index     = nextindex + 1;
        nextindex = pelvezoCDS_channelId.indexOf(",", index);
        if(nextindex < 0) {
            _huServiceTripleId(0, 0, 0);
            return;
        }
        substring = pelvezoCDS_channelId.substring(index, nextindex);
        if(substring == null || substring.length() == 0) {
            _huServiceTripleId(0, 0, 0);
            return;
        }

        tsid = Integer.parseInt(substring);

        // svcid
        //--------------------
        index     = nextindex + 1;
        // The last part runs to the end of the string, so "1,2,3,4" passes "3,4" to parseInt,
        // which throws.
        nextindex = pelvezoCDS_channelId.length();
        if(nextindex < index) {
            _huServiceTripleId(0, 0, 0);
            return;
        }
        substring = pelvezoCDS_channelId.substring(index, nextindex);
        if(substring == null || substring.length() == 0) {
            _huServiceTripleId(0, 0, 0);
            return;
        }

        svcid = Integer.parseInt(substring);

        _huServiceTripleId(onid, tsid, svcid);
    }
    
    /**
     * All three getInt calls run before any field is assigned, so a missing key prints the trace
     * and leaves every field at zero.
     */
    public HuServiceTripleId(JSONObject json) {
        try {
            _huServiceTripleId(json.getInt("mOnId"), json.getInt("mTsId"), json.getInt("mSvcId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public HuServiceTripleId(int onId, int tsId, int svcId) {
        _huServiceTripleId(onId, tsId, svcId);
    }

    private void _huServiceTripleId(int onId, int tsId, int svcId) {
        this.mOnId = onId;
        this.mTsId = tsId;
        this.mSvcId = svcId;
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
        return (o instanceof HuServiceTripleId) ? _equals((HuServiceTripleId)o) : false;
    }
    /**
     * An id always matches itself; otherwise two ids match only when all three fields are nonzero and equal.
     */
    private boolean _equals(HuServiceTripleId object) {
        return  (this == object) ||
                (mOnId != 0) &&
                (mTsId != 0) &&
                (mSvcId != 0) &&
                (mOnId == object.mOnId) &&
                (mTsId == object.mTsId) &&
                (mSvcId == object.mSvcId);
    }

    @Override
    public int hashCode() {
        int  hash;

        // Packs the low 8 bits of mOnId into bits 24-31, the low 8 bits of mTsId into bits 16-23
        // and the low 16 bits of mSvcId below them; for example 0x1234, 0x56 and 0x789A give
        // 0x3456789A. Higher bits are dropped, so distinct ids can share a hash.
        hash =  ((mOnId  & 0x0ff) << 24) |
                ((mTsId  & 0x0ff) << 16) |
                ((mSvcId & 0x0ffff) <<  0);

        return hash;
    }
    
    @Override
    public String toString() {
        return "HuServiceTripleId [mOnId=" + mOnId + ", mTsId=" + mTsId + ", mSvcId=" + mSvcId + "]";
    }

    /**
     * Writes the same keys the JSON constructor reads, so an id round-trips through JSON. On
     * JSONException the trace is printed and the partly filled object is still returned.
     */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("mOnId", mOnId);
            json.put("mTsId", mTsId);
            json.put("mSvcId", mSvcId);
        } catch (JSONException e) {
            e.printStackTrace();
        } 
        return json;
    }
}
