/*
 * Represents one live TV service. It is filled from one of three DLNA channel records, from a JSON
 * object written by toJSONObject, or through setters. The three DLNA constructors take the numeric
 * service handle from the text between "HCHANNEL:" and the ".ts" or ".m3u8" extension of the
 * content URI. setSvcHandle keeps its lower 16 bits as a decimal string, and that string alone
 * decides equals and hashCode. Tuning details come from a comma-separated key=value string parsed
 * by setXChannelAdditionalInfo: triple id, CAS, delivery, antenna, frequency, polarisation,
 * connection and lock. checkPlayable combines these fields with the live TV settings and another
 * service's tuning data into a numeric code.
 */
package com.welvavik.mobile.livetv.data.channellist;

import com.pelvezo.mxlib.common.data.core.CDSOBJECT;
import com.pelvezo.mxlib.dlna.data.dmc.CDS_DATA;
import com.welvavik.hlib.dvbsi.HuServiceTripleId;
import com.welvavik.hlib.dvbsi.type.HuAntennaType;
import com.welvavik.hlib.dvbsi.type.HuDeliveryType;
import com.welvavik.hlib.dvbsi.type.HuSatAntennaConnectionType;
import com.welvavik.hlib.dvbsi.type.HuSatPolarizationType;
import com.welvavik.hlib.dvbsi.type.HuServiceCasType;
import com.welvavik.hlib.dvbsi.type.HuServiceOpType;
import com.welvavik.hlib.dvbsi.type.HuServiceType;
import com.welvavik.hlib.dvbsi.type.HuVideoType;
import com.welvavik.hlib.log.Log;
import com.welvavik.meta.dlna.tuner.DlnaTunerItem;
import com.welvavik.meta.dlna.tuner.HuDlnaTuner;
import com.welvavik.mobile.livetv.data.HuContentItemBase;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HuServiceItemData extends HuContentItemBase
{

    private static final String TAG = "HuServiceItemData";

    /**
     * Decimal text of the handle masked to 16 bits, written only by setSvcHandle, which also
     * copies it into itemId; equals and hashCode look at nothing else.
     */
    private String mSvcHandle;

    private HuDeliveryType mDeliveryType;
    private int mFreq;
    private HuSatPolarizationType mPolar;
    private HuAntennaType mAntennaType;
    private HuSatAntennaConnectionType mAntennaConnection;
    /**
     * Compared by plain string equality in isTunableService; replaced only when the additional
     * info carries a satellite_type value.
     */
    private String mSatType = "ASTRA_1"; //default satellite

    private HuServiceTripleId mTripleId;

    private int mLcn;
    private boolean mLcnFlag;
    private boolean mVisibleSvcFlag;
    private boolean mLock;

    private long mChannelId;
    private HuServiceType mOrgSvcType;
    private HuServiceCasType mCasType;
    private HuServiceOpType mSvcOpType;

    /**
     * Read only at the end of the CAS parsing in setXChannelAdditionalInfo, so it has no effect on
     * services built from JSON or by the constructors that never call that method.
     */
    private int _TEST_UNLOCK_SCRAMBLE_CHANNEL_ = 0; //1 = treat every scrambled channel as FTA

    /**
     * The listIdx passed by the list-building constructors, or the value restored from JSON under
     * filter bit 15.
     */
    private int mServiceIndex;

    /**
     * Only the triple id is created, so the getOnId, getTsId and getSvcId delegates have an object
     * to read; every other field keeps its Java default, and mSatType keeps its initialiser.
     */
    public HuServiceItemData() {
        mTripleId = new HuServiceTripleId();
    }

    /**
     * Each res entry is sorted into a slot by a substring test on its protocol info; a later entry
     * of the same kind overwrites an earlier one, so the last matching entry wins.
     */
    public HuServiceItemData(com.pelvezo.mxlib.common.data.core.CDSOBJECT channelData, int listIdx){
        this.dlnaObjectID = channelData.ID;

        //DMS
        String contentUri;
        for (int i=0;i<channelData.res_list.size();i++) {
            contentUri = channelData.res_list.get(i).Value;
            String resProtocol = channelData.res_list.get(i).ProtocolInfo;
            // The "audio/ts" and "audio/mpeg" tests must stay ahead of the generic "audio/" test,
            // or those streams would land in contentURIM3U8 instead of contentURI.
            if (resProtocol.contains("video/ts")) {
                this.contentURI = contentUri;
            } else if (resProtocol.contains("audio/ts")){
                this.contentURI = contentUri;
            }  else if (resProtocol.contains("video/mpeg")) {
                this.contentURI = contentUri;
            } else if (resProtocol.contains("audio/mpeg")) {
                this.contentURI = contentUri;
            } else if (resProtocol.contains("video/x-mpegURL")) {
                this.contentURIM3U8 = contentUri;
            } else if (resProtocol.contains("audio/")) {
                this.contentURIM3U8 = contentUri;
            } else if (resProtocol.contains("image/")) {
                this.mServiceContentThumbnail = contentUri;
            }
            else {
                Log.e(TAG, "non-support res_protocal:" + resProtocol);
            }
        }
        if(contentURI != null){
            int hchannel;
            int extindex;
            hchannel = contentURI.indexOf("HCHANNEL:");
            extindex = contentURI.indexOf(".ts");
            if (extindex <= 0)
                extindex = contentURI.indexOf(".m3u8");
            // hchannel > 0 rejects a marker that is absent or at index 0; hchannel < extindex
            // requires the extension to follow the marker, and it also fails when neither
            // extension was found and extindex is -1.
            if (hchannel > 0 && hchannel < extindex) {
                final int hchannel_len = "HCHANNEL:".length();
                String handle = contentURI.substring(hchannel + hchannel_len , extindex);
                setSvcHandle(handle);
            }
        }

        this.mServiceIndex = listIdx;

        // Every service built from this record is satellite and starts with an empty triple id;
        // nothing later in this constructor changes either.
        mDeliveryType = HuDeliveryType.eChDeliveryType_SAT;
        mTripleId = new HuServiceTripleId();

        // With a null title only the name is set. LCN stays 0, and the service, video, CAS and op
        // types stay null. checkPlayable then returns 2 because the CAS type is not FTA.
        if (channelData.Title == null) {
            this.channelName = channelData.ID;
        } else {

            if (channelData.Title.length() > 0) {
                this.channelName = channelData.Title;
            } else {
                this.channelName = channelData.ID;
            }

            // Drops a fixed five-character prefix, for example "0012 News HD" becomes "News HD"; a
            // name of five characters or fewer is kept whole, and the cut also applies when the
            // name came from the ID.
            if (channelName.length() > 5) {
                this.channelName = this.channelName.substring(5);
            }
            int myinteger;
            // The LCN is the text before the first space, for example 12 from "0012 News HD". No
            // space, a leading space or non-numeric text gives 0.
            int numIndex = channelData.Title.indexOf(" ");
            if (numIndex <= 0)
                myinteger = 0;
            else {
                String number = channelData.Title.substring(0, channelData.Title.indexOf(" "));
                try {
                    myinteger = Integer.valueOf(number).intValue();            // string to interger
                } catch (NumberFormatException e) {
                    myinteger = 0;
                }
            }
            this.mLcn = myinteger;
            // LCN flag is cleared here; the service starts visible and unlocked.
            mLcnFlag = false;

            mVisibleSvcFlag = true;
            mLock = false;
            // A "( RADIO )" marker anywhere in the title makes both the current and the original
            // service type radio; every other title gives TV.
            if (channelData.Title.contains("( RADIO )")){
                mSvcType = HuServiceType.eSvcType_Radio;
                mOrgSvcType = HuServiceType.eSvcType_Radio;
            } else {
                mSvcType = HuServiceType.eSvcType_Tv;
                mOrgSvcType = HuServiceType.eSvcType_Tv;
            }

            // Plain substring test, so "0012 News HD" and "0012 HDTV" are both HD, while "0012
            // NewsHD" is SD.
            if (channelData.Title.contains(" HD")) {
                mVideoType = HuVideoType.eVideoType_HD;
            } else {
                mVideoType = HuVideoType.eVideoType_SD;
            }
            // This record carries no CAS data, so every titled service from it is FTA with no op
            // type.
            mCasType = HuServiceCasType.eCasType_Fta;

            mSvcOpType = HuServiceOpType.eSvcOpType_None;
        }
    }

    /**
     * The defaults are set first so that setXChannelAdditionalInfo, called last, can override any
     * of them. The triple id is reset at the end, so it ends up empty unless the additional info
     * carries all three ids.
     */
    public HuServiceItemData(CDS_DATA channelData, int listIdx){

        setDefaultValueForCdsData();
        this.dlnaObjectID = channelData.ID;

        //DMS
        String contentUri = channelData.media_uri;
        this.contentURI = contentUri;
        this.mServiceIndex = listIdx;
        this.mServiceContentThumbnail = channelData.media_thumbnail;
        if(contentUri != null){
            // Derives the second URI by text substitution on every occurrence. For example
            // ".../web/tuner/HCHANNEL:65500.ts" becomes ".../web/transcoding/HCHANNEL:65500.M3U8".
            String contentUri2 = contentUri.replace("web/tuner", "web/transcoding");
            contentUri2 = contentUri2.replace(".ts", ".M3U8");
            this.contentURIM3U8 = contentUri2;

            int hchannel;
            int extindex;
            hchannel = contentUri.indexOf("HCHANNEL:");
            // The extension search here ignores case, so ".ts" and ".TS" both end the handle,
            // unlike the other two DLNA constructors.
            extindex = contentUri.toUpperCase().indexOf(".TS");
            if (extindex <= 0)
                extindex = contentUri.toUpperCase().indexOf(".M3U8");
            if (hchannel > 0 && hchannel < extindex) {
                final int hchannel_len = "HCHANNEL:".length();
                String handle = contentUri.substring(hchannel + hchannel_len , extindex);
                setSvcHandle(handle);
            }
        }

        // Empty or null titles fall back to the object ID before the five-character prefix is cut
        // off.
        if (channelData.Title == null||channelData.Title.length() <= 0) {
            this.channelName = channelData.ID;
        } else {
            this.channelName = channelData.Title;
        }

        if (channelName.length() > 5) {
            this.channelName = this.channelName.substring(5);
        }
        this.mLcn = channelData.channelNumber;
        // Any channel number of zero or below triggers the title fallback; without a title the
        // number from the record is kept as it is.
        if (this.mLcn <= 0 && channelData.Title != null) {
            Log.d(TAG, "channelNumber == 0");
            // a title without a space yields an empty number, which falls back to 0
            String number = channelData.Title.substring(0, Math.max(channelData.Title.indexOf(" "), 0));
            try {
                this.mLcn = Integer.valueOf(number).intValue();            // string to interger
            } catch (NumberFormatException e) {
                this.mLcn = 0;
            }
        }

        // MediaClass 5 gives TV and 6 gives radio; any other value keeps the TV default set by
        // setDefaultValueForCdsData and is only logged.
        switch (channelData.MediaClass) {
            case 5: {
                this.mSvcType = HuServiceType.eSvcType_Tv;
                this.mOrgSvcType = HuServiceType.eSvcType_Tv;
            } break;

            case 6: {
                this.mSvcType = HuServiceType.eSvcType_Radio;
                this.mOrgSvcType = HuServiceType.eSvcType_Radio;
            } break;

            default:{
                Log.i(TAG, "item.MediaClass:" + channelData.MediaClass);
            }
        }
        mTripleId = new HuServiceTripleId();

        setXChannelAdditionalInfo(channelData.xChannelAdditionalInfo);
    }

    /**
     * The media URL is used both as stream URI and as thumbnail; delivery is fixed to satellite
     * and the types are fixed below regardless of the record.
     */
    public HuServiceItemData(DlnaTunerItem channelData, int listIdx){
        //DMS
        this.contentURI = channelData.mediaUrl;
        this.mServiceContentThumbnail = channelData.mediaUrl;
        if(contentURI != null){
            int hchannel;
            int extindex;
            hchannel = contentURI.indexOf("HCHANNEL:");
            extindex = contentURI.indexOf(".ts");
            if (extindex <= 0)
                extindex = contentURI.indexOf(".m3u8");
            if (hchannel > 0 && hchannel < extindex) {
                final int hchannel_len = "HCHANNEL:".length();
                String handle = contentURI.substring(hchannel + hchannel_len , extindex);
                setSvcHandle(handle);
            }
        }
        this.mServiceIndex = listIdx;

        mDeliveryType = HuDeliveryType.eChDeliveryType_SAT;
        if (channelData.pelvezoCDS_channelId != null)
            mTripleId = new HuServiceTripleId(channelData.pelvezoCDS_channelId);

        // Prefers the CDS channel name and falls back to the plain name; the plain name is also
        // the one searched for a number when the CDS channel number is 0.
        if (channelData.pelvezoCDS_channelName == null || channelData.pelvezoCDS_channelName.length() <= 0) {
            this.channelName = channelData.name;
        } else {
            this.channelName = channelData.pelvezoCDS_channelName;
        }

        if (channelName.length() > 5) {
            this.channelName = this.channelName.substring(5);
        }
        this.mLcn = channelData.pelvezoCDS_channelNumber;
        // When the channel number is 0, the LCN is read from the number before the first space of
        // the name; a name without such a number gives 0.
        if (this.mLcn == 0 && channelData.name != null) {
            String number = channelData.name.substring(0, Math.max(channelData.name.indexOf(" "), 0));
            try {
                this.mLcn = Integer.valueOf(number).intValue();            // string to interger
            } catch (NumberFormatException e) {
                this.mLcn = 0;
            }
        }
        // Fixed values: hidden LCN flag off, visible, unlocked, TV, SD, FTA and no op type; only a
        // later setter or setXChannelAdditionalInfo call changes them.
        mLcnFlag = false;

        mVisibleSvcFlag = true;
        mLock = false;
        mSvcType = HuServiceType.eSvcType_Tv;
        mOrgSvcType = HuServiceType.eSvcType_Tv;
        mVideoType = HuVideoType.eVideoType_SD;
        mCasType = HuServiceCasType.eCasType_Fta;

        mSvcOpType = HuServiceOpType.eSvcOpType_None;

        mTripleId = new HuServiceTripleId(channelData.pelvezoCDS_channelId);
    }

    /**
     * 0xFFFFF has bits 0 to 19 set, so every field group read by _huServiceItemData, including bit
     * 15, is enabled.
     */
    public HuServiceItemData(JSONObject json){
        _huServiceItemData(json, 0xFFFFF);
    }

    /**
     * Pass a filter with only some bits set to restore a subset of fields; groups whose bit is
     * clear keep their Java defaults.
     */
    public HuServiceItemData(JSONObject json, int filter){
        _huServiceItemData(json, filter);
    }

    /**
     * Returns the text after the first "key=" up to the next comma, or to the end of the string,
     * or null when "key=" is absent. For "ts_id=1,on_id=2,svc_id=3" and key "on_id", index is 8
     * and the comma is 7 characters into the remainder, so substring(14, 15) gives "2". The search
     * is a substring match, so a key that ends another key's name hits the first occurrence.
     */
    private String getFieldValue(String str, String key){
        String res = null;
        int index = str.indexOf(key+"=");
        if (index >= 0) {
            String remain = str.substring(index);
            if (remain != null) {
                int index2;
                index2 = remain.indexOf(',');
                if (index2 < 0) {
                    res = str.substring(index + key.length() + 1);
                } else {
                    res = str.substring(index + key.length() + 1, index + index2);
                }
            }
        }
        return res;
    }

    /**
     * Baseline used only by the CDS_DATA constructor before its record values and additional info
     * are applied.
     */
    private void setDefaultValueForCdsData()
    {
        mLcnFlag = false;
        mVisibleSvcFlag = true;
        mLock = false;
        this.mSvcType = HuServiceType.eSvcType_Tv;
        this.mOrgSvcType = HuServiceType.eSvcType_Tv;
        mVideoType = HuVideoType.eVideoType_SD;
        mCasType = HuServiceCasType.eCasType_Fta;
        mSvcOpType = HuServiceOpType.eSvcOpType_None;
        mDeliveryType = HuDeliveryType.eChDeliveryType_SAT;
    }

    /**
     * Each key is optional: a missing key leaves its field unchanged and a present key overwrites
     * it. Numeric keys (the ids, freq, userlock) go through Integer.valueOf, so a non-numeric or
     * empty value throws NumberFormatException out of this method. Fields parsed before the bad
     * key keep their new values.
     */
    public void setXChannelAdditionalInfo(String info)
    {
        String res;
        if(info != null){
            // pos
            res = getFieldValue(info, "ts_id");
            String res2 = getFieldValue(info, "on_id");
            String res3 = getFieldValue(info, "svc_id");
            // The triple id is replaced only when all three ids are present; a partial set leaves
            // the previous triple id in place.
            if (res !=null && res3 != null && res2 != null){
                int tsid = Integer.valueOf(res).intValue();
                int svcid = Integer.valueOf(res3).intValue();
                int onid = Integer.valueOf(res2).intValue();

                mTripleId = new HuServiceTripleId(onid, tsid, svcid);
            }

            // video type
            res = getFieldValue(info, "video_type");
            // Can only raise the video type to HD; a value without "HD" leaves the current type,
            // for example the SD default, unchanged.
            if (res != null) {
                if (res.toUpperCase().contains("HD")){
                    mVideoType = HuVideoType.eVideoType_HD;
                }
            }

            // satellite type
            try {
                res = getFieldValue(info, "satellite_type");
                if (res != null) {
                    mSatType = res;
                }
            } catch (Exception e) {
                Log.d(TAG, "There is no satellite_type");
            }

            // mCasType;
            res = getFieldValue(info, "cas_type");
            // Matching is by substring on the upper-cased value and the first hit in this order
            // wins, so "nagra_3" gives Nagra; any value matching none of the names gives Other.
            if (res != null) {
                if (res.toUpperCase().contains("FTA"))
                    mCasType = HuServiceCasType.eCasType_Fta;
                else if (res.toUpperCase().contains("NAGRA"))
                    mCasType = HuServiceCasType.eCasType_Nagra;
                else if (res.toUpperCase().contains("IRDETO"))
                    mCasType = HuServiceCasType.eCasType_Irdeto;
                else if (res.toUpperCase().contains("NDS"))
                    mCasType = HuServiceCasType.eCasType_Nds;
                else if (res.toUpperCase().contains("VIACCESS"))
                    mCasType = HuServiceCasType.eCasType_Viaccess;
                else if (res.toUpperCase().contains("CONAX"))
                    mCasType = HuServiceCasType.eCasType_Conax;
                else if (res.toUpperCase().contains("MEDIAGUARD"))
                    mCasType = HuServiceCasType.eCasType_MediaGuard;
                else if (res.toUpperCase().contains("CRYPTOWORKS"))
                    mCasType = HuServiceCasType.eCasType_Cryptoworks;
                else if (res.toUpperCase().contains("JPBCAS"))
                    mCasType = HuServiceCasType.eCasType_JpBCas;
                else if (res.toUpperCase().contains("JPCCAS"))
                    mCasType = HuServiceCasType.eCasType_JpCCas;
                else if (res.toUpperCase().contains("CIPLUS"))
                    mCasType = HuServiceCasType.eCasType_CiPlus;
                else
                    mCasType = HuServiceCasType.eCasType_Other;
            }
            if (_TEST_UNLOCK_SCRAMBLE_CHANNEL_ == 1) {
                mCasType = HuServiceCasType.eCasType_Fta;
            }

            // mDeliveryType
            res = getFieldValue(info, "delivery_type");
            // SAT, TER and CAB are tested in that order; an unrecognised value also gives
            // satellite.
            if (res != null) {
                if (res.toUpperCase().contains("SAT"))
                    mDeliveryType = HuDeliveryType.eChDeliveryType_SAT;
                else if (res.toUpperCase().contains("TER"))
                    mDeliveryType = HuDeliveryType.eChDeliveryType_TER;
                else if (res.toUpperCase().contains("CAB"))
                    mDeliveryType = HuDeliveryType.eChDeliveryType_CAB;
                else
                    mDeliveryType = HuDeliveryType.eChDeliveryType_SAT;
            }
            res = getFieldValue(info, "antenna_type");
            // First hit wins in the order shown, and a value matching none of the names gives
            // OTHER; with no key the antenna type stays null, which isTunableService treats as not
            // SCD.
            if (res != null) {
                if (res.toUpperCase().contains("LNB_ONLY"))
                    mAntennaType = HuAntennaType.eChAntennaType_LNB_ONLY;
                else if (res.toUpperCase().contains("DISEQC"))
                    mAntennaType = HuAntennaType.eChAntennaType_DISEQC;
                else if (res.toUpperCase().contains("SCD"))
                    mAntennaType = HuAntennaType.eChAntennaType_SCD;
                else if (res.toUpperCase().contains("SMATV"))
                    mAntennaType = HuAntennaType.eChAntennaType_SMATV;
                else if (res.toUpperCase().contains("MONOBLOCK_LNB"))
                    mAntennaType = HuAntennaType.eChAntennaType_MONOBLOCK_LNB;
                else
                    mAntennaType = HuAntennaType.eChAntennaType_OTHER;
            }

            // frequency
            res = getFieldValue(info, "freq");
            // Stored as given; isTunableService compares it for equality and against the 9750 and
            // 1950 limits.
            if (res != null) {
                mFreq = Integer.valueOf(res).intValue();
            }
            // polarisation type
            res = getFieldValue(info, "pol");
            if (res != null) {
                mPolar = !res.toUpperCase().contains("H")?
                        HuSatPolarizationType.SAT_POLAR_HOR : HuSatPolarizationType.SAT_POLAR_VER;
            }
            // antenna connection type
            res = getFieldValue(info, "conn");
            if (res != null) {
                // "NOTSATONECABLE" must be tested before "ONECABLE" because it contains that text
                // and would otherwise be taken as OneCable; an unrecognised value gives TwoSame.
                if (res.toUpperCase().contains("NOTSATONECABLE"))
                    mAntennaConnection = HuSatAntennaConnectionType.eAntConnType_NonSatOneCable;
                else if (res.toUpperCase().contains("ONECABLE"))
                    mAntennaConnection = HuSatAntennaConnectionType.eAntConnType_OneCable;
                else if (res.toUpperCase().contains("TWOSAME"))
                    mAntennaConnection = HuSatAntennaConnectionType.eAntConnType_TwoSame;
                else if (res.toUpperCase().contains("TWODIFF"))
                    mAntennaConnection = HuSatAntennaConnectionType.eAntConnType_TwoDiff;
                else if (res.toUpperCase().contains("NONSATTWOCABLE"))
                    mAntennaConnection = HuSatAntennaConnectionType.eAntConnType_NonSatTwoCable;
                else
                    mAntennaConnection = HuSatAntennaConnectionType.eAntConnType_TwoSame;
            }

            // user lock
            res = getFieldValue(info, "userlock");
            if (res != null) {
                // Exactly 1 locks the service and any other integer unlocks it; a locked service
                // makes checkPlayable return 1 unless an earlier check fails first.
                int userlock = Integer.valueOf(res);
                if (userlock == 1)
                    this.mLock = true;
                else
                    this.mLock = false;
            }
        }

    }

    /**
     * Maps the UPnP class by substring: "videoItem" and any unrecognised class give TV,
     * "audioItem" gives radio; both the current and the original type are set together. A null
     * class changes nothing.
     */
    public void setMediaClass(String media_class)
    {
        if (media_class != null) { // UPnP class definition
            if (media_class.contains("videoItem")) {
                this.mSvcType = HuServiceType.eSvcType_Tv;
                this.mOrgSvcType = HuServiceType.eSvcType_Tv;
            } else if (media_class.contains("audioItem")) {
                this.mSvcType = HuServiceType.eSvcType_Radio;
                this.mOrgSvcType = HuServiceType.eSvcType_Radio;
            } else { // default TV
                this.mSvcType = HuServiceType.eSvcType_Tv;
                this.mOrgSvcType = HuServiceType.eSvcType_Tv;
            }
        } else {
            Log.e(TAG, "upnp_class is null");
        }
    }

    // DlnaObjectID(ex : \tch_65500) get channel handle (ex : 65500)
    public void setDlnaObjectID_ChannelHandle(String DlnaObjectID)
    {
        this.dlnaObjectID = DlnaObjectID;
        HuDlnaTuner.getInstance().tunerObjectId();
        String search = "\\tch_";

        // Example: "\tch_65500" (a literal backslash) finds the marker at 0 and passes "65500" on.
        // Without the marker indexOf returns -1, so the text from index 4 onward is passed to
        // setSvcHandle.
        setSvcHandle(DlnaObjectID.substring(DlnaObjectID.indexOf(search)+search.length()));
    }

    /**
     * Each bit of filter enables one group of fields. Bit 15 covers the index, channel id and
     * object id; bit 3 the delivery type and triple id; bit 1 the name; bit 0 the URIs and
     * thumbnail; bit 2 the LCN and flags; bit 4 the service, video, CAS and op types. Groups are
     * read in this order. A missing key throws JSONException and stops reading, so earlier groups
     * stay set and later ones keep their defaults; the handle, the object id, the second URI, the
     * thumbnail and the video type, which toJSONObject leaves out when they are null, may be
     * missing. The handle is always read first, whatever the filter.
     */
    private void _huServiceItemData(JSONObject json, int filter)
    {
        try {
            // The handle is read whatever the filter and goes through setSvcHandle, so it is
            // masked again; a value below 65536, as written by toJSONObject, comes back unchanged.
            String svcHandle = json.optString("mSvcHandle", null);
            if (svcHandle != null) setSvcHandle(svcHandle);
            if ((filter & (1<<15)) != 0) {
                this.mServiceIndex = json.getInt("mServiceIndex");
                this.mChannelId = json.getLong("mChannelId");
                this.dlnaObjectID = json.optString("mDlnaObjectID", null);
            }
            if ((filter & (1<<3)) != 0) {
                // Expects the enum constant name; an unknown name throws IllegalArgumentException,
                // which the JSONException handler below does not catch.
                mDeliveryType = HuDeliveryType.valueOf(json.getString("mDeliveryType"));
                mTripleId = new HuServiceTripleId(json.getJSONObject("mTripleId"));
            }
            if ((filter & (1<<1)) != 0) {
                this.channelName = json.getString("channelName");
            }
            if ((filter & (1<<0)) != 0) {
                this.contentURI = json.getString("mServiceContentUri");
                this.contentURIM3U8 = json.optString("mServiceContentUri2", null);
                this.mServiceContentThumbnail = json.optString("mServiceContentThumbnail", null);
            }
            if ((filter & (1<<2)) != 0) {
                mLcn = json.getInt("mLcn");
                mLcnFlag = json.getBoolean("mLcnFlag");
                mVisibleSvcFlag = json.getBoolean("mVisibleSvcFlag");
                mLock = json.getBoolean("mLock");
            }
            if ((filter & (1<<4)) != 0) {
                mSvcType = HuServiceType.valueOf(json.getString("mSvcType"));
                mOrgSvcType = HuServiceType.valueOf(json.getString("mOrgSvcType"));
                // A missing key gives a null video type rather than keeping the current one.
                mVideoType = json.has("mVideoType") ? HuVideoType.valueOf(json.getString("mVideoType")) : null;
                mCasType = HuServiceCasType.valueOf(json.getString("mCasType"));
                mSvcOpType = HuServiceOpType.valueOf(json.getString("mSvcOpType"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public HuServiceTripleId getTripleId() {
        return mTripleId;
    }

    public void setTripleId(HuServiceTripleId tripleId) {
        this.mTripleId = tripleId;
    }

    /**
     * Zero-pads to four digits, for example 12 gives "0012"; a value of 10000 or more prints in
     * full, and -5 gives "-005".
     */
    public String getLcn_String() { return String.format(Locale.getDefault(), "%04d", mLcn);}

    public int getLcn() {
        return mLcn;
    }

    /**
     * Also updates the inherited channelNo, so both LCN views stay in step; setting mLcn alone
     * through other paths does not touch channelNo.
     */
    public void setLcn(int lcn) {
        this.channelNo = lcn;
        this.mLcn = lcn;
    }

    public boolean isLcnFlag() {
        return mLcnFlag;
    }

    public void setLcnFlag(boolean lcnFlag) {
        this.mLcnFlag = lcnFlag;
    }

    public boolean isVisibleSvcFlag() {
        return mVisibleSvcFlag;
    }

    public void setVisibleSvcFlag(boolean visibleSvcFlag) {
        this.mVisibleSvcFlag = visibleSvcFlag;
    }

    public long getChannelId() {
        return mChannelId;
    }

    public void setChannelId(long channelId) {
        this.mChannelId = channelId;
    }

    public HuServiceType getOrgSvcType() {
        return mOrgSvcType;
    }

    public void setOrgSvcType(HuServiceType orgSvcType) {
        this.mOrgSvcType = orgSvcType;
    }

    public HuServiceCasType getCasType() {
        return mCasType;
    }

    public void setCasType(HuServiceCasType casType) {
        this.mCasType = casType;
    }

    public HuServiceOpType getSvcOpType() {
        return mSvcOpType;
    }

    public void setSvcOpType(HuServiceOpType svcOpType) {
        this.mSvcOpType = svcOpType;
    }

    public boolean isLock() {
        return mLock;
    }

    public void setLock(boolean lock) {
        this.mLock = lock;
    }


    public int getServiceIndex() {
        return mServiceIndex;
    }

    public void setServiceIndex(int serviceIndex) {
        this.mServiceIndex = serviceIndex;
    }

    public HuDeliveryType getDeliveryType() {
        return mDeliveryType;
    }

    public void setDeliveryType(HuDeliveryType m_delivery_type) {
        this.mDeliveryType = m_delivery_type;
    }

    public HuAntennaType getmAntennaType() {
        return mAntennaType;
    }

    public void setServiceContentUri(String serviceContentUri) {
        this.contentURI = serviceContentUri;
    }

    public void setServiceContentUriM3U8(String serviceContentUri) {
        this.contentURIM3U8 = serviceContentUri;
    }

    public String getServiceContentThumbnail() {
        return mServiceContentThumbnail ;
    }

    public void setServiceContentThumbnail(String serviceContentThumbnail) {
        this.mServiceContentThumbnail = serviceContentThumbnail;
    }

    /**
     * The id accessors read and write through the shared triple id object, so setOnId also changes
     * the object returned by getTripleId.
     */
    public int getOnId() {
        return mTripleId.getOnId();
    }

    public void setOnId(int onId) {
        mTripleId.setOnId(onId);
    }

    public int getTsId() {
        return mTripleId.getTsId();
    }

    public void setTsId(int tsId) {
        mTripleId.setTsId(tsId);
    }

    public int getSvcId() {
        return mTripleId.getSvcId();
    }

    public void setSvcId(int svcId) {
        mTripleId.setSvcId(svcId);
    }

    public int getFreq() {
        return mFreq;
    }

    public void setFreq(int freq) {
        this.mFreq = freq;
    }

    public HuSatPolarizationType getPolar() {
        return mPolar;
    }

    public void setPolar(HuSatPolarizationType polar) {
        this.mPolar = polar;
    }

    public HuSatAntennaConnectionType getAntennaConnection() {
        return mAntennaConnection;
    }

    public void setAntennaConnection(HuSatAntennaConnectionType antennaConnection) {
        this.mAntennaConnection = antennaConnection;
    }

    public String getSatType() {
        return mSatType;
    }

    public void setSatType(String satType) {
        this.mSatType = satType;
    }

    @Override
    public String toString() {
        return "HuServiceItemData [mDlnaObjectID=" + dlnaObjectID
                + ", mSvcHandle=" + mSvcHandle
                + ", mServiceContentUri=" + contentURI
                + ", mServiceContentUriM3U8=" + contentURIM3U8
                + ", mServiceContentThumbnail=" + mServiceContentThumbnail
                + ", mServiceIndex=" + mServiceIndex
                + ", mDeliveryType=" + mDeliveryType
                + ", mFreq=" + mFreq
                + ", mPolar=" + mPolar
                + ", mAntennaConnection=" + mAntennaConnection
                + ", mTripleId=" + mTripleId
                + ", channelName=" + channelName + ", mLcn=" + mLcn
                + ", mLcnFlag=" + mLcnFlag + ", mVisibleSvcFlag="
                + mVisibleSvcFlag + ", mLock=" + mLock + ", mChannelId="
                + mChannelId + ", mSvcType=" + mSvcType + ", mOrgSvcType="
                + mOrgSvcType + ", mVideoType=" + mVideoType + ", mCasType="
                + mCasType + ", mSvcOpType=" + mSvcOpType + ", mSatType=" + mSatType
                + "]";
    }

    /**
     * The first block holds values that may be null. org.json's put drops the key for a null
     * value, so these keys are only present when set, matching what the JSON reader treats as
     * optional.
     */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("mSvcHandle", this.mSvcHandle);
            json.put("mDlnaObjectID", this.dlnaObjectID);
            json.put("mServiceContentUri", this.contentURI);
            json.put("mServiceContentUri2", this.contentURIM3U8);
            json.put("mServiceContentThumbnail", this.mServiceContentThumbnail);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // mPolar, mFreq and mAntennaConnection are written but not read back by
        // _huServiceItemData; mSatType and the antenna type are not written, so none of these
        // survive a JSON round trip.
        try {
            json.put("mServiceIndex", this.mServiceIndex);
            json.put("mDeliveryType", this.mDeliveryType);
            json.put("mTripleId", this.mTripleId.toJSONObject());
            json.put("channelName", this.channelName);
            // Thumbnail and content URI are put again here. For a null value org.json's put
            // removes the key again, so the result matches the first block.
            json.put("mServiceContentThumbnail", this.mServiceContentThumbnail);
            json.put("mServiceContentUri", this.contentURI);
            json.put("mLcn", this.mLcn);
            json.put("mLcnFlag", this.mLcnFlag);
            json.put("mVisibleSvcFlag", this.mVisibleSvcFlag);
            json.put("mLock", this.mLock);
            json.put("mChannelId", this.mChannelId);
            json.put("mSvcType", this.mSvcType);
            json.put("mOrgSvcType", this.mOrgSvcType);
            json.put("mVideoType", this.mVideoType);
            json.put("mCasType", this.mCasType);
            json.put("mSvcOpType", this.mSvcOpType);

            json.put("mPolar", this.mPolar);
            json.put("mFreq", this.mFreq);
            json.put("mAntennaConnection", this.mAntennaConnection);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Uses only the handle, matching equals; a null handle gives 31 * 1 + 0 = 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (mSvcHandle == null? 0: mSvcHandle.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        HuServiceItemData other = (HuServiceItemData) obj;
        // An item with no handle is equal only to itself, even when compared with another item
        // that also has no handle.
        if (mSvcHandle == null || other.getSvcHandle() == null) return false;

        boolean is_equals1 = mSvcHandle.equals(other.getSvcHandle());
        return is_equals1;
    }


    public String getSvcHandle() {
        return mSvcHandle;
    }

    /**
     * The handle must parse as a decimal int or NumberFormatException is thrown. Example: "65500"
     * stays "65500" and "131071" becomes "65535".
     */
    public void setSvcHandle(String svcHandle) {
        // only the lower 16 bits of the handle are kept
        this.mSvcHandle = Integer.toString(Integer.parseInt(svcHandle) & 0xFFFF);
        this.itemId = this.mSvcHandle;
    }

    private int ABS(int x)
    {
        return (x<0)? -x : x;
    }

    /**
     * Decides whether mobileSvc can be tuned while hmsLiveSvc is tuned. A null hmsLiveSvc means
     * there is nothing to conflict with, so the answer is true. checkPlayable passes this as
     * mobileSvc, so the delivery and antenna checks on this apply to the same service.
     */
    private boolean isTunableService(HuServiceItemData hmsLiveSvc, HuServiceItemData mobileSvc)
    {
        if (hmsLiveSvc == null) {
            return true;
        }

        if (mobileSvc == null) { // something wrong
            Log.e(TAG, "something wrong!");
            return false;
        }

        int hmsFreq = hmsLiveSvc.mFreq;
        int mobileFreq = mobileSvc.mFreq;
        // Only a count of exactly 1 takes the single-tuner rules; any other count, including 0,
        // takes the multi-tuner path.
        int tunerNum = HuLiveTvSettings.getInstance().tunerCount();

        // For terrestrial or cable, one tuner allows only the same frequency, and more tuners
        // allow anything.
        if (this.getDeliveryType() != HuDeliveryType.eChDeliveryType_SAT) {
            if (tunerNum == 1) return (hmsFreq == mobileFreq); else return true;
        }

        // The satellites match only when both type strings are non-null and equal; a null on
        // either side counts as a different satellite.
        Boolean isSameActLiveSvcPol = (hmsLiveSvc.getPolar() == mobileSvc.getPolar());
        String satTypeOfActLiveSvc = hmsLiveSvc.getSatType();
        String satTypeOfUserSvc = mobileSvc.getSatType();
        Boolean isSameActLiveSvcSat = false;
        if (satTypeOfActLiveSvc != null && satTypeOfUserSvc != null && satTypeOfActLiveSvc.equals(satTypeOfUserSvc))
            isSameActLiveSvcSat = true;

        // With one satellite tuner the polarisation, satellite and frequency must all match.
        if (tunerNum == 1){
            return isSameActLiveSvcPol && isSameActLiveSvcSat && (hmsFreq == mobileFreq);
        }

        /* if active tuner number is 2 or more than 2 */
        if (this.getmAntennaType() == HuAntennaType.eChAntennaType_SCD) {
            return true;
        }

        // With several tuners an SCD antenna on this service allows any service; otherwise the
        // result depends on the connection type of hmsLiveSvc, and only OneCable can refuse.
        HuSatAntennaConnectionType eHmsAntConn = hmsLiveSvc.getAntennaConnection();
        if (eHmsAntConn == HuSatAntennaConnectionType.eAntConnType_OneCable) {
            if (isSameActLiveSvcPol && isSameActLiveSvcSat) {
                // Both frequencies must lie on the same side of the band within 1950 of 9750.
                // Example: 10700 (distance 950) with 12000 (distance 2250) conflicts and returns
                // false, while 10700 with 11000 (distance 1250) is tunable.
                if ((ABS(hmsFreq-9750)<1950 && ABS(mobileFreq-9750)>=1950)
                      || (ABS(hmsFreq-9750)>=1950 && ABS(mobileFreq-9750)<1950)
                    ) {
                    Log.d(null, "tuning conflict!!: " + mobileSvc.getChannelName());
                    return false;
                } else {
                    Log.d(null, "tunable service: " + mobileSvc.getChannelName());
                    return true;
                }
            } else {
                return false;
            }
        } else if (eHmsAntConn == HuSatAntennaConnectionType.eAntConnType_TwoSame) {
            // TwoSame and every other connection type, including null, return true without further
            // checks.
            Log.i(null, "Two Same - no limitation");
            return true;
        } else {
            Log.i(null, "not yet - hms antenna connection = " + eHmsAntConn);
            return true;
        }
    }

    /**
     * Returns the first failing check in order: 2 not FTA, 3 neither TV nor radio, 1 locked, 5 HD
     * content not supported, 4 not tunable next to hmsLiveSvc, and 0 when all pass. A locked
     * scrambled service therefore returns 2, not 1.
     */
    public int checkPlayable(HuServiceItemData hmsLiveSvc)
    {
        // A CAS type that was never set is null and also returns 2 here.
        if (mCasType != HuServiceCasType.eCasType_Fta) {
            return 2;
        }
        //filter in order to reject a case of service item haven't video properly
        if (mSvcType != HuServiceType.eSvcType_Tv
                && mSvcType != HuServiceType.eSvcType_Radio)
            return 3;

        if (mLock) {
            return 1;
        }
        // The HD check applies only to services marked HD; an SD or null video type passes
        // whatever the settings say about the URI.
        if (!HuLiveTvSettings.getInstance().isSupportedHdChannel(getContentUri())
                && mVideoType == HuVideoType.eVideoType_HD)
            return 5;
        // Passing null skips the tuning check, so only the service's own fields decide the result.
        if (hmsLiveSvc != null) {
            if (!isTunableService(hmsLiveSvc, this)) return 4;
        }
        return 0;
    }
}
