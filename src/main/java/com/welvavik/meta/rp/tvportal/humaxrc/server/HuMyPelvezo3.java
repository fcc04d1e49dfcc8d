/*
 * Wraps a remote TV-portal HTTP API. Each request method builds a URL, fetches a JSON reply
 * through one Network object with PELVEZO_MOBILE_TIMEOUT, and passes the reply to a JsonParser
 * method that builds a reply object. Account, device and channel calls prefix the static
 * PELVEZO_URL, while EPG, program-detail, search and reservation calls build on the caller's
 * connectDomain. Every request method first resets mReturnCode to 0 and sets it to a negative code
 * of its own when the reply is null, so read getLastError right after the call in question. The
 * multi-channel EPG calls and the search send an XML body from makeXML by POST, and the other
 * calls use GET.
 */
package com.welvavik.meta.rp.tvportal.humaxrc.server;

import android.util.Log;

import com.welvavik.hlib.datetime.HuDateTimeUtil;
import com.welvavik.meta.rp.tvportal.mobile.etc.ICommon;
import com.welvavik.meta.rp.tvportal.mobile.etc.IErrorCode;
import com.welvavik.meta.rp.tvportal.mobile.etc.Network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HuMyPelvezo3 implements IErrorCode, ICommon {

    private final static String LOG_TAG = HuMyPelvezo3.class.getSimpleName();
    private final static String SERVER_FILE_PATH = "/data/data/com.pelvezo.humaxrc/pelvezo_ip.txt";

    /**
     * This field is static, so every instance shares it. A constructor call with a non-null URL
     * replaces it for all HuMyPelvezo3 objects, including ones already built.
     */
    private static String PELVEZO_URL = "http://www.myhumax.net";
    /**
     * Every Network call receives this value, 50 * 1000 = 50,000, unchanged as its timeout.
     */
    private final int PELVEZO_MOBILE_TIMEOUT = 50 * 1000;

    private final static String API_LOGIN = "/api/Login?";
    private final static String API_LOGOUT = "/api/Logout";
    private final static String API_REGISTER_BOX = "/api/RegisterDevice?regCode=";
    private final static String API_GET_DEVICE_LIST = "/api/GetDeviceList";
    private final static String API_GET_CHANNEL_LIST = "/api/GetChannelList?did=";
    private final static String API_GET_EPG_LIST = "/api/GetEPGList?";
    private final static String API_GET_EPG_PF_LIST = "/api/GetEPGPFList?";
    private final static String API_GET_PROGRAM_DETAIL = "/api/GetProgram?";
    private final static String API_GET_EPG_SEARCH = "/api/GetEPGSearch?";
    private final static String API_GET_RESERVATION_LIST = "/api/GetReservationList?";
    private final static String API_SET_RESERVATION = "/api/ReservationInsert?";
    private final static String API_DELETE_RESERVATION = "/api/ReservationDelete?";

    /**
     * Created once in the constructor and reused for every request this instance makes.
     */
    private Network mNetwork = null;
    /**
     * Holds the outcome of the latest call: 0 once a reply arrived, or a negative code per method
     * family. The codes are -1 for signin and the device list, -2 for signout and registerBox, -4
     * for channels, -5 for EPG lists, -6 for program detail, -7 for search and reservation lists,
     * and -8 for setting and deleting reservations.
     */
    private int mReturnCode = 0;
    private String TAG = HuMyPelvezo3.class.getSimpleName();

    /**
     * A null serverUrl keeps whatever PELVEZO_URL currently holds, which may be a value set by
     * another instance.
     */
    public HuMyPelvezo3(String serverUrl) {
        Log.d(TAG, "init url = " + serverUrl);
        if (serverUrl != null)
            PELVEZO_URL = serverUrl;

        mNetwork = new Network();
    }

    /* TV Portal API */
    /* 1. Account */
    public SigninVO signin(String id, String pw) {
        // Returns null before mReturnCode is reset when either credential is null, so getLastError
        // then still reports the previous call's code.
        SigninVO signinvo = null;
        if (id == null || pw == null)
            return signinvo;

        mReturnCode = 0;
        String encodedId;
        String encodedPw;
        // Both values are URL-encoded so a space or & can't split the query, e.g. "a b&c" becomes
        // "a+b%26c". Every Java platform must support UTF-8, so the fallback to the raw values is
        // not expected to run.
        try {
            encodedId = URLEncoder.encode(id, "UTF-8");
            encodedPw = URLEncoder.encode(pw, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedId = id;
            encodedPw = pw;
        }
        String url = PELVEZO_URL + API_LOGIN + "usernm=" + encodedId + "&pwd=" + encodedPw;
        String json = mNetwork.executeHTTPGET(url, PELVEZO_MOBILE_TIMEOUT);
        // the password is left out of the log
        Log.d(TAG, "API_LOGIN url = " + PELVEZO_URL + API_LOGIN + "usernm=" + encodedId);
        Log.d(TAG, "result: json = " + json);
        // A null reply sets -1. For a non-null reply, mReturnCode stays 0 whatever
        // JsonParser.signin returns, so the code only tells whether a reply arrived.
        if (json != null)
            signinvo = JsonParser.signin(json);
        else
            mReturnCode = -1;

        return signinvo;
    }

    public SignoutVO signout() {
        SignoutVO signoutvo = null;

        mReturnCode = 0;
        // Logout sends only the path, with no user or device parameter.
        String url = PELVEZO_URL + API_LOGOUT;
        String json = mNetwork.executeHTTPGET(url, PELVEZO_MOBILE_TIMEOUT);
        if (json != null)
            signoutvo = JsonParser.signout(json);
        else
            mReturnCode = -2;

        return signoutvo;
    }

    public SignoutVO registerBox(String keycode) {
        SignoutVO signoutvo = null;

        mReturnCode = 0;
        String url = PELVEZO_URL + API_REGISTER_BOX + keycode;

        String json = mNetwork.executeHTTPGET(url, PELVEZO_MOBILE_TIMEOUT);
        Log.d(TAG, "API_REGISTER_BOX url = " + url);
        Log.d(TAG, "result: json = " + json);
        if (json != null) {
            // The registration reply goes through the same JsonParser.signout as logout, so it has
            // to fit SignoutVO.
            signoutvo = JsonParser.signout(json);
        } else
            mReturnCode = -2;

        return signoutvo;
    }

    public DeviceListModel getDeviceList() {
        DeviceListModel deviceList = null;

        mReturnCode = 0;
        String url = PELVEZO_URL + API_GET_DEVICE_LIST;
        String json = mNetwork.executeHTTPGET(url, PELVEZO_MOBILE_TIMEOUT);

        Log.d(TAG, "API_GET_DEVICE_LIST url = " + url);
        Log.d(TAG, "result: json = " + json);

        // -1 is also signin's code, so the code alone can't say which of the two calls got no
        // reply.
        if (json != null)
            deviceList = JsonParser.deviceListModel(json);
        else
            mReturnCode = -1;
        return deviceList;
    }

    public ChannellistVO Channellist(String DID) {
        ChannellistVO channellistvo = null;

        mReturnCode = 0;
        // DID is the last query value, e.g. DID "D1" gives PELVEZO_URL +
        // "/api/GetChannelList?did=D1".
        String url = PELVEZO_URL + API_GET_CHANNEL_LIST + DID;
        String json = mNetwork.executeHTTPGET(url, PELVEZO_MOBILE_TIMEOUT);
        Log.d(TAG, "API_GET_CHANNEL_LIST url = " + url);
        Log.d(TAG, "result: json = " + json);


        if (json != null)
            channellistvo = JsonParser.Channellist(json);
        else
            mReturnCode = -4;
        return channellistvo;
    }

    public EPGlistVO EPGlist(String connectDomain, String DID, String sdt, String edt, int hsvc) {
        EPGlistVO epglistvo = null;
        mReturnCode = 0;
        // This builds on connectDomain rather than PELVEZO_URL and asks for one hsvc, e.g. hsvc 12
        // ends the query with "&hsvc=12".
        String url = connectDomain + API_GET_EPG_LIST +
                "did=" + DID +
                "&sdt=" + sdt +
                "&edt=" + edt +
                "&hsvc=" + hsvc;
        String json = mNetwork.executeHTTPGET(url, PELVEZO_MOBILE_TIMEOUT);
        Log.d(TAG, "API_GET_EPG_LIST url = " + url);
        Log.d(TAG, "result: json = " + json);
        if (json != null)
            epglistvo = JsonParser.EPGlist(json);
        else
            mReturnCode = -5;
        return epglistvo;
    }

    public EPGlistVO EPGlistMulti(String connectDomain, String DID, String sdt, String edt, List<ChannellistVO._Channel> channellist) {
        EPGlistVO epglistvo = null;
        mReturnCode = 0;
        String url = connectDomain + API_GET_EPG_LIST +
                "did=" + DID +
                "&sdt=" + sdt +
                "&edt=" + edt;
        // The channels travel in the POST body, so the URL is EPGlist's without the hsvc
        // parameter.
        String body = makeXML.generateEPGlistXML(channellist);
        String json = mNetwork.executeHTTPPOST(url, body, PELVEZO_MOBILE_TIMEOUT);
        Log.d(TAG, "API_GET_EPG_LIST url = " + url);
        Log.d(TAG, "body = " + body);
        Log.d(TAG, "result = " + json);
        if (json != null)
            epglistvo = JsonParser.EPGlist(json);
        else
            mReturnCode = -5;
        return epglistvo;
    }

    public EPGlistVO EPGlistPf(String connectDomain, String DID, String sdt, int hsvc) {
        EPGlistVO epglistvo = null;
        mReturnCode = 0;
        // cnt is fixed at 2, e.g. DID "D1", sdt "S" and hsvc 7 give connectDomain +
        // "/api/GetEPGPFList?did=D1&sdt=S&cnt=2&hsvc=7".
        String url = connectDomain + API_GET_EPG_PF_LIST + "did=" + DID + "&sdt=" + sdt + "&cnt=2&hsvc=" + hsvc;
        String json = mNetwork.executeHTTPGET(url, PELVEZO_MOBILE_TIMEOUT);
        if (json != null)
            epglistvo = JsonParser.EPGlist(json);
        else
            mReturnCode = -5;
        return epglistvo;
    }

    public EPGlistVO EPGlistPfMulti(String connectDomain, String DID, String sdt, List<ChannellistVO._Channel> channellist) {
        EPGlistVO epglistvo = null;
        mReturnCode = 0;
        String url = connectDomain + API_GET_EPG_PF_LIST + "did=" + DID + "&sdt=" + sdt + "&cnt=2";
        // Posts the same channel XML body as EPGlistMulti, to the PF path with cnt fixed at 2.
        String body = makeXML.generateEPGlistXML(channellist);
        String json = mNetwork.executeHTTPPOST(url, body, PELVEZO_MOBILE_TIMEOUT);
        Log.d(TAG, "API_GET_EPG_PF_LIST url = " + url);
        Log.d(TAG, "body = " + body);
        Log.d(TAG, "result = " + json);
        if (json != null)
            epglistvo = JsonParser.EPGlist(json);
        else
            mReturnCode = -5;
        return epglistvo;
    }

    public ProgramdetailVO programdetailBySidAndBid(String connectDomain, String DID, int SID, int BID) {
        ProgramdetailVO programdetailvo = null;
        mReturnCode = 0;
        // This overload selects the program by SID and BID, while the other programdetail
        // overloads select by hsvc.
        String url = connectDomain + API_GET_PROGRAM_DETAIL + "did=" + DID + "&SID=" + SID + "&BID=" + BID;
        String json = mNetwork.executeHTTPGET(url, PELVEZO_MOBILE_TIMEOUT);
        if (json != null)
            programdetailvo = JsonParser.programdetail(json);
        else
            mReturnCode = -6;
        return programdetailvo;
    }

    public ProgramdetailVO programdetail(String connectDomain, String DID, int HSVC, int BID) {
        ProgramdetailVO programdetailvo = null;
        mReturnCode = 0;
        // Sends hsvc with an uppercase BID and no sdt.
        String url = connectDomain + API_GET_PROGRAM_DETAIL + "did=" + DID + "&hsvc=" + HSVC + "&BID=" + BID;
        String json = mNetwork.executeHTTPGET(url, PELVEZO_MOBILE_TIMEOUT);
        Log.d(TAG, "API_GET_PROGRAM_DETAIL url = " + url);
        Log.d(TAG, "result = " + json);
        if (json != null)
            programdetailvo = JsonParser.programdetail(json);
        else
            mReturnCode = -6;
        return programdetailvo;
    }

    public ProgramdetailVO programdetail(String connectDomain, String DID, int HSVC, int bid, String sdt) {
        ProgramdetailVO programdetailvo = null;
        mReturnCode = 0;
        String url = connectDomain + API_GET_PROGRAM_DETAIL + "did=" + DID + "&hsvc=" + HSVC + "&sdt=" + sdt;

        // bid is sent only when positive, and its name is lowercase, unlike the BID of the other
        // overloads. For example, bid 0 requests by hsvc and sdt alone, and bid 15 appends
        // "&bid=15".
        if(bid > 0)
        {
            url += ("&bid=" + bid);
        }

        String json = mNetwork.executeHTTPGET(url, PELVEZO_MOBILE_TIMEOUT);
        Log.d(TAG, "API_GET_PROGRAM_DETAIL url = " + url);
        Log.d(TAG, "result = " + json);
        if (json != null)
            programdetailvo = JsonParser.programdetail(json);
        else
            mReturnCode = -6;
        return programdetailvo;
    }

    /**
     * Builds exactly the URL that the bid overload builds when its bid is 0 or below.
     */
    public ProgramdetailVO programdetail(String connectDomain, String DID, int HSVC, String sdt) {
        ProgramdetailVO programdetailvo = null;
        mReturnCode = 0;
        String url = connectDomain + API_GET_PROGRAM_DETAIL + "did=" + DID + "&hsvc=" + HSVC + "&sdt=" + sdt;
        String json = mNetwork.executeHTTPGET(url, PELVEZO_MOBILE_TIMEOUT);
        Log.d(TAG, "API_GET_PROGRAM_DETAIL url = " + url);
        Log.d(TAG, "result = " + json);
        if (json != null)
            programdetailvo = JsonParser.programdetail(json);
        else
            mReturnCode = -6;
        return programdetailvo;
    }

    public EPGSearchModel epgsearch(String connectDomain, String DID, String keyword, int offset, int limit) {
        EPGSearchModel searchResultModel = null;
        mReturnCode = 0;
        String url = connectDomain + API_GET_EPG_SEARCH + "did=" + DID + "&offset=" + offset + "&limit=" + limit;
        // The keyword goes in the XML POST body from makeXML.generateSearchXML, so the query holds
        // only did, offset and limit.
        String body = makeXML.generateSearchXML(keyword);
        String json = mNetwork.executeHTTPPOST(url, body, PELVEZO_MOBILE_TIMEOUT);
        // A null reply sets -7, the same code the reservationlist overloads use.
        if (json != null)
            searchResultModel = JsonParser.epgsearch(json);
        else
            mReturnCode = -7;
        return searchResultModel;
    }

    public ReservationlistVO reservationlist(String connectDomain, String DID) {
        ReservationlistVO reservationlistvo = null;
        mReturnCode = 0;

        // today
        long currentTime = System.currentTimeMillis();

        // sdt = today - 30day
        String sdt = HuDateTimeUtil.getTimeString(currentTime - TimeUnit.DAYS.toMillis(30));

        // edt = today + 30day
        String edt = HuDateTimeUtil.getTimeString(currentTime + TimeUnit.DAYS.toMillis(30));

        // sdt and edt lie 30 days before and after now, each offset being
        // TimeUnit.DAYS.toMillis(30) = 2,592,000,000 ms, so the list covers about a 60-day window
        // around the call.
        String url = connectDomain + API_GET_RESERVATION_LIST + "did=" + DID + "&sdt=" + sdt + "&edt=" + edt;
        String json = mNetwork.executeHTTPGET(url, PELVEZO_MOBILE_TIMEOUT);
        Log.d(TAG, "API_GET_RESERVATION_LIST url = " + url);
        Log.d(TAG, "result = " + json);
        if (json != null)
            reservationlistvo = JsonParser.reservationlist(json);
        else
            mReturnCode = -7;
        return reservationlistvo;
    }

    public ReservationlistVO reservationlist(String connectDomain, String DID, int SID, int BID) {
        ReservationlistVO reservationlistvo = null;
        mReturnCode = 0;

        // This overload filters by SID and BID and sends no date range.
        String url = connectDomain + API_GET_RESERVATION_LIST + "did=" + DID + "&SID=" + SID + "&BID=" + BID;
        String json = mNetwork.executeHTTPGET(url, PELVEZO_MOBILE_TIMEOUT);
        Log.d(TAG, "API_GET_RESERVATION_LIST url = " + url);
        Log.d(TAG, "result = " + json);
        if (json != null)
            reservationlistvo = JsonParser.reservationlist(json);
        else
            mReturnCode = -7;
        return reservationlistvo;
    }

    public SetReservationVO setReservation(String connectDomain, String DID, int SID, int BID, short rsvtype, short rpRepeat, int HSVC, String sdt) {
        SetReservationVO setreservationvo = null;
        mReturnCode = 0;

        // rsvtype and rpRepeat are written as decimal numbers. For example, RSV_Type_Recording_TBR
        // (0x0003) and RP_Repeat_Weekly (0x0003) both appear as 3, giving "&rsvtype=3&rpRepeat=3".
        String url = connectDomain + API_SET_RESERVATION
                + "did=" + DID
                + "&SID=" + SID
                + "&BID=" + BID
                + "&rsvtype=" + rsvtype
                + "&rpRepeat=" + rpRepeat
                + "&hsvc=" + HSVC
                + "&sdt=" + sdt;
        // The URL is logged before the request, so it appears in the log even when no reply comes
        // back.
        Log.d(TAG, "API_SET_RESERVATION url = " + url);
        String json = mNetwork.executeHTTPGET(url, PELVEZO_MOBILE_TIMEOUT);
        Log.d(TAG, "API_SET_RESERVATION json = " + json);
        if (json != null)
            setreservationvo = JsonParser.setReservation(json);
        else
            mReturnCode = -8;
        return setreservationvo;
    }

    public ResultModel deleteReservation(String connectDomain, String DID, int idx) {
        ResultModel resultModel = null;
        mReturnCode = 0;
        // Only did and idx are sent. A null reply sets -8, the same code setReservation uses.
        String url = connectDomain + API_DELETE_RESERVATION + "did=" + DID + "&idx=" + idx;
        String json = mNetwork.executeHTTPGET(url, PELVEZO_MOBILE_TIMEOUT);
        if (json != null)
            resultModel = JsonParser.Result(json);
        else
            mReturnCode = -8;
        return resultModel;
    }

    /**
     * Reports mReturnCode for the most recent call on this instance, and the next call resets it.
     */
    public int getLastError() {
        return mReturnCode;
    }
}
