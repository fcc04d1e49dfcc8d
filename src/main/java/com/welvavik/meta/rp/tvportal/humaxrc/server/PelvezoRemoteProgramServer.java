/*
 * Builds query URLs for a remote EPG, login and recording-reservation web service, sends them
 * through Network as GET or POST requests, and turns each JSON reply into a value object through
 * JsonParser. Each request method resets mReturnCode to 0 and sets it to a negative code only when
 * the network call returns null. getLastError reads that code, so it must be checked after a call
 * and before the next call on the same instance. The default server base lives in the static
 * PELVEZO_URL, which every instance shares, while overloads taking connectDomain use the caller's
 * base instead. The EPG list and search requests post an XML body built by makeXML.
 */
package com.welvavik.meta.rp.tvportal.humaxrc.server;

import com.welvavik.hlib.log.Log;
import com.welvavik.meta.rp.tvportal.mobile.etc.ICommon;
import com.welvavik.meta.rp.tvportal.mobile.etc.IErrorCode;
import com.welvavik.meta.rp.tvportal.mobile.etc.Network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class PelvezoRemoteProgramServer implements IErrorCode, ICommon {

    private static String LOG_TAG = "PelvezoRemoteProgramServer";
    
    private final static String SERVER_FILE_PATH = "/data/data/com.pelvezo.humaxrc/pelvezo_ip.txt";
    
    /**
     * Public, static and mutable, so a value set here or by the String constructor applies to
     * every instance, including ones created earlier.
     */
    public static String PELVEZO_URL = "http://www.rp-portal.example";

    /**
     * Passed unchanged as the timeout argument of every GET and POST request this class makes.
     */
    private final int PELVEZO_MOBILE_TIMEOUT = 5000;
   
    private Network mNetwork = null;
    /**
     * Holds the outcome code of the most recent request on this instance: 0 when a response
     * arrived, or the method's own negative code when Network returned null.
     */
    private int mReturnCode = 0;

    public PelvezoRemoteProgramServer() {
        mNetwork = new Network();
    }
    
    /**
     * A non-null serverUrl replaces the shared static base URL for all instances, not just this
     * one; null keeps whatever base is currently set.
     */
    public PelvezoRemoteProgramServer(String serverUrl) {
        if(serverUrl != null) {
            PELVEZO_URL = serverUrl;
        }
        
        mNetwork = new Network();
    }
    
    /**
     * 로그인
     * @param email
     * @param password
     * @return
     */
    public SigninVO signin(String email, String password) {
        String json = null;
        SigninVO vo = null;

        // This return happens before mReturnCode is reset, so getLastError still reports the
        // previous call's code after a null argument.
        if(email == null || password == null)
            return vo;
        
        mReturnCode = 0;

        String url;
        try {
            // Both values are URL-encoded as UTF-8, so "a+b@x" is sent as "a%2Bb%40x"; the other
            // methods here concatenate their parameters as given.
            url = PELVEZO_URL + "/MobileApp/mLogin.aspx?usernm=" + URLEncoder.encode(email, "UTF-8") + "&pwd=" + URLEncoder.encode(password, "UTF-8");
        } catch(UnsupportedEncodingException e) {
            // Java requires UTF-8 support, so this path is not expected; if it ran, it would
            // return null while mReturnCode stays 0.
            return vo;
        }
        
        json = mNetwork.executeHTTPGET(url, PELVEZO_MOBILE_TIMEOUT);
        
        if( json != null ) {
            vo = JsonParser.signin(json);
        } else {
            // -1 marks that no response body arrived for the sign-in request.
            mReturnCode = -1;
        }
        
        return vo;
    }
    
    /**
     * 로그아웃
     * @return
     */
    public SignoutVO signout() {
        String json = null;
        SignoutVO signoutvo = null;
        mReturnCode = 0;

        String url = PELVEZO_URL + "/MobileApp/mLoginOut.aspx";
        
        json = mNetwork.executeHTTPGET(url, PELVEZO_MOBILE_TIMEOUT);

        if( json != null ) {
            signoutvo = JsonParser.signout(json);
        } else {
            // -2 marks that no response body arrived for the sign-out request.
            mReturnCode = -2;
        }

        return signoutvo;
    }

    public DeviceListModel getDeviceList() {
        DeviceListModel deviceList = null;
        mReturnCode = 0;
        
        String url = PELVEZO_URL + "/MobileAPP/mEPGQuery.aspx?&T=GETDEVICE";
        
        String json = mNetwork.executeHTTPGET(url, PELVEZO_MOBILE_TIMEOUT);
        
        if(json != null) {
            deviceList = JsonParser.deviceListModel(json);
        } else {
            // Uses -1, the same code as signin, so the code alone does not tell which of the two
            // requests failed.
            mReturnCode = -1;
        }

        return deviceList;
    }
        
    /**
     * 채널 리스트
     * @param PIN
     * @return
     */
    public ChannellistVO Channellist(String PIN) {
        mReturnCode = 0;
        
        // PIN is appended as is, and string concatenation turns a null PIN into the text "null".
        String url = PELVEZO_URL + "/MobileAPP/mEPGQuery.aspx?PIN=" + PIN + "&T=CHLIST";
        
        String json = mNetwork.executeHTTPGET(url, PELVEZO_MOBILE_TIMEOUT);
        ChannellistVO channellistvo = null;
        if( json != null ) {
            channellistvo = JsonParser.Channellist(json);
        } else {
            mReturnCode = -4;
        }
        
        return channellistvo;
    }
    
    /**
     * EPG 리스트
     * @param PIN
     * @param sdt
     * @param edt
     * @param channellist
     * @return
     */
    public EPGlistVO EPGlistMulti(String PIN, String sdt, String edt, List<ChannellistVO._Channel> channellist) {
        mReturnCode = 0;
        
        // sdt and edt go into the query string untouched, while the channels are sent separately
        // as the POST body.
        String url = PELVEZO_URL + "/MobileAPP/mEPGQuery.aspx?PIN=" + PIN + "&T=EPGLIST&sdt=" + sdt + "&edt=" + edt;;
        
        String body = makeXML.generateEPGlistXML(channellist);
        
        String json = mNetwork.executeHTTPPOST(url, body, PELVEZO_MOBILE_TIMEOUT);
        
        EPGlistVO epglistvo = null;
        if( json != null ) {
            epglistvo = JsonParser.EPGlist(json);
        } else {
            // -5 marks that no response body arrived for the EPG list request.
            mReturnCode = -5;
        }
        return epglistvo;
    }
    
  /**
   * EPG 리스트
   * @param connectDomain
   * @param PIN
   * @param sdt
   * @param edt
   * @param channellist
   * @return
   */
   public EPGlistVO EPGlistMulti(String connectDomain, String PIN, String sdt, String edt, List<ChannellistVO._Channel> channellist) {
       // Same request as the overload above, but against connectDomain instead of PELVEZO_URL,
       // with the same failure code -5.
       mReturnCode = 0;
       
       String url = connectDomain + "/MobileAPP/mEPGQuery.aspx?PIN=" + PIN + "&T=EPGLIST&sdt=" + sdt + "&edt=" + edt;;
       
       String body = makeXML.generateEPGlistXML(channellist);
       
       String json = mNetwork.executeHTTPPOST(url, body, PELVEZO_MOBILE_TIMEOUT);
       
       EPGlistVO epglistvo = null;
       if( json != null ) {
           epglistvo = JsonParser.EPGlist(json);
       } else {
           mReturnCode = -5;
       }
       return epglistvo;
   }
   
    /**
     * 프로그램 상세
     * @param pincode
     * @param hsvc
     * @param bid
     * @return
     */
    public ProgramdetailVO programdetail(String pincode, int hsvc, int bid) {
        mReturnCode = 0;
        
        // The ints are appended in decimal, e.g. hsvc 11 and bid 42 give "&HSVC=11&BID=42".
        String url = PELVEZO_URL + "/MobileAPP/mEPGQuery.aspx?PIN=" + pincode + "&T=PROGRAM&HSVC=" + hsvc + "&BID=" + bid; 
        
        String json = mNetwork.executeHTTPGET(url, PELVEZO_MOBILE_TIMEOUT);
        ProgramdetailVO programdetailvo = null;
        if( json != null ) {
            programdetailvo = JsonParser.programdetail(json);
        } else {
            mReturnCode = -6;
        }
        return programdetailvo;
    }
    
	
	/**
     * 프로그램 상세
     * @param connectDomain
     * @param pincode
     * @param hsvc
     * @param sdt
     * @return
     */
    public ProgramdetailVO programdetail(String connectDomain, String pincode, int hsvc, String sdt) {
        mReturnCode = 0;
        
        // This overload picks the program by its start time sdt rather than by BID, and targets
        // connectDomain.
        String url = connectDomain + "/MobileAPP/mEPGQuery.aspx?PIN=" + pincode + "&T=PROGRAM&HSVC=" + hsvc + "&sdt=" + sdt; 
      
        Log.i("programdetail", url);
        String json = mNetwork.executeHTTPGET(url, PELVEZO_MOBILE_TIMEOUT);
        ProgramdetailVO programdetailvo = null;
        if( json != null ) {
            programdetailvo = JsonParser.programdetail(json);
        } else {
            mReturnCode = -6;
        }
        return programdetailvo;
    }
    
    /**
     * EPG 검색
     * @param pincode
     * @param keyword
     * @return
     */
    public EPGSearchModel epgsearch(String pincode , String keyword) {
        mReturnCode = 0;
        
        // Always requests the first page of at most 10 results; searchEPG takes the offset and
        // limit as arguments.
        String url = PELVEZO_URL + "/MobileAPP/mEPGQuery.aspx?PIN=" + pincode + "&T=EPGSEARCH&offset=0&limit=10";
       
        String body = makeXML.generateSearchXML(keyword);
        
        String json = mNetwork.executeHTTPPOST(url, body, PELVEZO_MOBILE_TIMEOUT);
        
        EPGSearchModel searchResultModel = null;
        if( json != null ) {
            searchResultModel = JsonParser.epgsearch(json);
        } else {
            mReturnCode = -7;
        }
        return searchResultModel;
    }
    
    public EPGSearchModel searchEPG(String pincode , String keyword, int start, int limit) {
        mReturnCode = 0;
        
        // start is sent as the offset, e.g. start 20 and limit 10 give "&offset=20&limit=10".
        String url = PELVEZO_URL + "/MobileAPP/mEPGQuery.aspx?PIN=" + pincode + "&T=EPGSEARCH&offset="+start+"&limit="+limit;
       
        String body = makeXML.generateSearchXML(keyword);
        
        String json = mNetwork.executeHTTPPOST(url, body, PELVEZO_MOBILE_TIMEOUT);
        
        EPGSearchModel searchResultModel = null;
        if( json != null ) {
            searchResultModel = JsonParser.epgsearch(json);
        } else {
            mReturnCode = -7;
        }
        return searchResultModel;
    }
    
    /**
     * 예약 리스트
     * @param connectDomain
     * @param PIN
     * @return
     */
    public ReservationlistVO reservationlist(String connectDomain, String PIN) {
        mReturnCode = 0;
        
        String url = connectDomain + "/MobileAPP/mEPGQuery.aspx?PIN=" + PIN + "&T=RESERVATION";
        String json = mNetwork.executeHTTPGET(url, PELVEZO_MOBILE_TIMEOUT);
        ReservationlistVO reservationlistvo = null;
        
        if(json != null) {
            reservationlistvo = JsonParser.reservationlist(json);
        } else {
            // -7 is also the code used by the EPG search methods, so a caller must know which
            // request it made.
            mReturnCode = -7;
        }
        
        return reservationlistvo;
    }
    
    /**
     * 예약 설정
     * @param connectDomain
     * @param PIN
     * @param SID
     * @param BID
     * @param rsvtype
     * @param rpRepeat
     * @param hsvc
     * @return
     */
    public SetReservationVO setReservation(String connectDomain, String PIN, int SID, int BID, short rsvtype, short rpRepeat, int hsvc) {
        mReturnCode = 0;
        
        // The short values are appended in decimal like the ints, and the PIN is not encoded.
        String url = connectDomain + "/MobileAPP/mEPGQuery.aspx?PIN=" + PIN + "&T=SETRESERVATION&SID=" + SID + "&BID=" + BID + "&rsvtype=" + rsvtype+ "&rpRepeat=" + rpRepeat +"&hsvc=" + hsvc;
        String json = mNetwork.executeHTTPGET(url, PELVEZO_MOBILE_TIMEOUT);
        SetReservationVO setreservationvo = null;
        
        if(json != null) {
            setreservationvo = JsonParser.setReservation(json);
        } else {
            // -8 is shared with setReservationDelete.
            mReturnCode = -8;
        }
        return setreservationvo;
    }
    
    /**
     * 예약 삭제
     * @param connectDomain
     * @param PIN
     * @param rpindex
     * @return
     */
    public ResultModel setReservationDelete(String connectDomain, String PIN , int rpindex) {
        
        mReturnCode = 0;
        
        String url = connectDomain + "/MobileAPP/mEPGQuery.aspx?PIN=" + PIN + "&T=SETRESERVATIONDEL&idx="+rpindex;
        String json = mNetwork.executeHTTPGET(url, PELVEZO_MOBILE_TIMEOUT);
        ResultModel resultModel = null;
        if(json != null) {
            // The reply is parsed by the general Result parser rather than by a
            // reservation-specific one.
            resultModel = JsonParser.Result(json);
        } else {
            mReturnCode = -8;
        }
        return resultModel;
    }
    
    /**
     * return 값 체크용
     * @return
     */
    public int getLastError() {
        // Read this after a request, because the next request on this instance resets it to 0
        // before it runs.
        return mReturnCode;
    }
}
