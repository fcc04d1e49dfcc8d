/*
 * Turns JSON text into the value objects of this package, with one static method per kind of
 * document: sign-in, sign-out, device list, channel list, EPG list, program detail, reservation
 * list, set-reservation, result and EPG search. Each method parses the whole string and creates
 * its value object. It then copies fields key by key with getString, getInt, getLong or
 * getBoolean, building lists from arrays one entry at a time. The methods share no state and need
 * no call order. Each method catches its own exceptions: it returns null when the text does not
 * parse as a JSON object, and otherwise returns the object filled only up to the first missing or
 * mistyped key.
 */
package com.welvavik.meta.rp.tvportal.humaxrc.server;

import android.net.ParseException;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {
    /**
     * Status text for a failed call; SigninVO starts its Status with it, and reservationlist and
     * epgsearch compare against the same literal to skip their lists.
     */
    public static final String STR_FALSE = "false";
    /**
     * An image entry's URLSize must be strictly greater than this before reservationlist takes its
     * ImageURL.
     */
    private static final int THUMBNAIL_WIDTH = 136;

    /**
     * Reads the account fields, then keeps at most one device in Devices: the entry whose DID
     * equals DefaultDID, or the first entry when DefaultDID could not be read.
     */
    public static SigninVO signin(String _strStream) {
        SigninVO _signin = null;
        JSONObject _jsonObject;
        try {
            _jsonObject = new JSONObject(_strStream);
            _signin = new SigninVO();
            _signin.Status = _jsonObject.getString("Status");
            _signin.EMail = _jsonObject.getString("EMail");
            _signin.CustName = _jsonObject.getString("CustName");
            _signin.CreateDate = _jsonObject.getString("CreateDate");
            _signin.LastLoginTime = _jsonObject.getString("LastLoginTime");
            // DefaultDID is optional; when the key is missing this inner catch leaves it null,
            // which switches the device choice below to the first array entry.
            try {
                _signin.DefaultDID = _jsonObject.getString("DefaultDID");
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONArray _jsonArray = _jsonObject.getJSONArray("Devices");
            _signin.Devices = new ArrayList<>();

            JSONObject _jsonObjectTemp;
            try {
                // One _Device is reused across the whole loop, so if several entries carried the
                // same DID the last match would win, and its fields stay null when nothing
                // matches.
                SigninVO._Device _temp = new SigninVO._Device();

                if (_signin.DefaultDID != null) {
                    for (int i = 0; i < _jsonArray.length(); i++) {
                        // Each entry is serialized and parsed again into its own JSONObject before
                        // its fields are read; every list loop below does the same.
                        _jsonObjectTemp = new JSONObject(_jsonArray.getJSONObject(i).toString());
                        if (_signin.DefaultDID.equals(_jsonObjectTemp.getString("DID"))) {
                            _temp.DID = _jsonObjectTemp.getString("DID");
                            _temp.MACAddress = _jsonObjectTemp.getString("MACAddress");
                            _temp.SystemID = _jsonObjectTemp.getString("SystemID");
                            _temp.SWVer = _jsonObjectTemp.getString("SWVer");
                            _temp.ModelName = _jsonObjectTemp.getString("ModelName");
                            _temp.ConnectDomain = _jsonObjectTemp.getString("ConnectDomain");
                            _temp.TimeZone = _jsonObjectTemp.getInt("TimeZone");
                        }
                    }
                } else {
                    // With no DefaultDID the first entry is taken; an empty array throws here, and
                    // the inner catch leaves Devices as an empty list.
                    _jsonObjectTemp = new JSONObject(_jsonArray.getJSONObject(0).toString());
                    _temp.DID = _jsonObjectTemp.getString("DID");
                    _temp.MACAddress = _jsonObjectTemp.getString("MACAddress");
                    _temp.SystemID = _jsonObjectTemp.getString("SystemID");
                    _temp.SWVer = _jsonObjectTemp.getString("SWVer");
                    _temp.ModelName = _jsonObjectTemp.getString("ModelName");
                    _temp.ConnectDomain = _jsonObjectTemp.getString("ConnectDomain");
                    _temp.TimeZone = _jsonObjectTemp.getInt("TimeZone");
                }

                // DID is set only when a device is copied, so a null DID means nothing matched.
                // For example, DefaultDID "A" against devices "B" and "C" gives an empty list.
                if (_temp.DID != null) {
                    _signin.Devices.add(_temp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _signin;
    }

    /**
     * Returns a SignoutVO holding only Status, or null if the text does not parse.
     */
    public static SignoutVO signout(String _strStream) {
        SignoutVO _signout = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(_strStream);
            _signout = new SignoutVO();
            _signout.Status = jsonObject.getString("Status");
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _signout;
    }

    /**
     * Unlike signin, copies every entry of Devices; a bad entry ends the loop, and the list keeps
     * the entries read before it.
     */
    public static DeviceListModel deviceListModel(String _strStream) {
        DeviceListModel _deviceList = null;

        try {
            JSONObject jsonObject = new JSONObject(_strStream);
            _deviceList = new DeviceListModel();
            // Status is read before the array, so it is kept when the Devices key is missing;
            // Devices then stays null.
            _deviceList.Status = jsonObject.getString("Status");

            JSONArray _jsonArray = jsonObject.getJSONArray("Devices");
            _deviceList.Devices = new ArrayList<>();

            for (int i = 0; i < _jsonArray.length(); i++) {
                JSONObject _jsonObjectTemp = new JSONObject(_jsonArray.getJSONObject(i).toString());
                SigninVO._Device _temp = new SigninVO._Device();
                _temp.DID = _jsonObjectTemp.getString("DID");
                _temp.MACAddress = _jsonObjectTemp.getString("MACAddress");
                _temp.SystemID = _jsonObjectTemp.getString("SystemID");
                _temp.SWVer = _jsonObjectTemp.getString("SWVer");
                _temp.ModelName = _jsonObjectTemp.getString("ModelName");
                _temp.ConnectDomain = _jsonObjectTemp.getString("ConnectDomain");
                _temp.TimeZone = _jsonObjectTemp.getInt("TimeZone");
                _deviceList.Devices.add(_temp);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _deviceList;
    }

    /**
     * Builds channels from the array stored under the Devices key. The ids are read as ints, so a
     * non-numeric value ends the loop through the catch.
     */
    public static ChannellistVO Channellist(String _strStream) {
        ChannellistVO _channellist = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(_strStream);
            _channellist = new ChannellistVO();
            _channellist.Status = jsonObject.getString("Status");

            JSONArray _jsonArray = jsonObject.getJSONArray("Devices");
            _channellist.Channel = new ArrayList<>();

            for (int i = 0; i < _jsonArray.length(); i++) {
                JSONObject _jsonObjectTemp = new JSONObject(_jsonArray.getJSONObject(i).toString());
                ChannellistVO._Channel _temp = new ChannellistVO._Channel();
                _temp.SID = _jsonObjectTemp.getInt("SID");
                _temp.Name = _jsonObjectTemp.getString("Name");
                _temp.ONID = _jsonObjectTemp.getInt("ONID");
                _temp.SVCID = _jsonObjectTemp.getInt("SVCID");
                _temp.TSID = _jsonObjectTemp.getInt("TSID");
                _temp.HSVC = _jsonObjectTemp.getInt("HSVC");
                _temp.LogoUrl = _jsonObjectTemp.getString("LogoUrl");
                _temp.CHNum = _jsonObjectTemp.getInt("CHNum");
                _channellist.Channel.add(_temp);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _channellist;
    }

    /**
     * Copies each EPG entry, reading Start and End as longs and IsRecordable as a boolean.
     */
    public static EPGlistVO EPGlist(String _strStream) {
        EPGlistVO _epglist = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(_strStream);
            _epglist = new EPGlistVO();
            _epglist.Status = jsonObject.getString("Status");

            JSONArray _jsonArray = jsonObject.getJSONArray("EPG");
            _epglist.EPG = new ArrayList<>();

            for (int i = 0; i < _jsonArray.length(); i++) {
                JSONObject _jsonObjectTemp = new JSONObject(_jsonArray.getJSONObject(i).toString());
                EPGlistVO._EPG _temp = new EPGlistVO._EPG();
                _temp.AiringID = _jsonObjectTemp.getInt("AiringID");
                _temp.UniqueID = _jsonObjectTemp.getInt("UniqueID");
                _temp.Name = _jsonObjectTemp.getString("Name");
                _temp.SID = _jsonObjectTemp.getInt("SID");
                _temp.ONID = _jsonObjectTemp.getInt("ONID");
                _temp.TSID = _jsonObjectTemp.getInt("TSID");
                _temp.SVCID = _jsonObjectTemp.getInt("SVCID");
                _temp.Start = _jsonObjectTemp.getLong("Start");
                _temp.HSVC = _jsonObjectTemp.getInt("HSVC");
                _temp.End = _jsonObjectTemp.getLong("End");
                _temp.Text = _jsonObjectTemp.getString("Text");
                // The genre casts keep only the low bits: Genre1 200 becomes byte -56, and Genre2
                // 70000 becomes short 4464.
                _temp.Genre1 = (byte) _jsonObjectTemp.getInt("Genre1");
                _temp.Genre2 = (short) _jsonObjectTemp.getInt("Genre2");
                _temp.Thumbnail = _jsonObjectTemp.getString("Thumbnail");
                _temp.IsRecordable = _jsonObjectTemp.getBoolean("IsRecordable");
                _epglist.EPG.add(_temp);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _epglist;
    }

    /**
     * Reads Status, then the nested Program, and fills the series fields only when the program
     * carries a usable SeriesID.
     */
    public static ProgramdetailVO programdetail(String _strStream) {
        ProgramdetailVO _programdetail = null;
        try {
            JSONObject jsonObject = new JSONObject(_strStream);
            _programdetail = new ProgramdetailVO();
            _programdetail.Status = jsonObject.getString("Status");

            if (jsonObject.optString("Program") != null) {
                // Program is fetched as text and parsed again. From here on jsonObject refers to
                // the program, not the outer document.
                jsonObject = new JSONObject(jsonObject.getString("Program"));

                _programdetail.Program = new ProgramdetailVO._Program();
                _programdetail.Program.SID = jsonObject.getInt("SID");
                _programdetail.Program.UniqueID = jsonObject.getInt("UniqueID");
                _programdetail.Program.Start = jsonObject.getLong("Start");
                _programdetail.Program.End = jsonObject.getLong("End");
                _programdetail.Program.Title = jsonObject.getString("Title");
                _programdetail.Program.Genre1 = (byte) jsonObject.getInt("Genre1");
                _programdetail.Program.Genre2 = (short) jsonObject.getInt("Genre2");
                _programdetail.Program.Director = jsonObject.getString("Director");
                _programdetail.Program.Actor = jsonObject.getString("Actor");
                _programdetail.Program.ShortText = jsonObject.getString("ShortText");
                _programdetail.Program.LongText = jsonObject.getString("LongText");
                _programdetail.Program.Thumbnail = jsonObject.getString("Thumbnail");
                _programdetail.Program.Rating = jsonObject.getString("Rating");

                // Created before the series check, so a program without a series gets an empty
                // list rather than null.
                _programdetail.Program.SeriesList = new ArrayList<>();

                // getString returns a numeric SeriesID as its text and a JSON null as "null", so a
                // null value is skipped just like a missing key.
                if (jsonObject.has("SeriesID") && !jsonObject.getString("SeriesID").equalsIgnoreCase("null")) {
                    _programdetail.Program.SeriesID = jsonObject.getInt("SeriesID");
                    _programdetail.Program.SeriesNumber = jsonObject.getString("SeriesNumber");
                    _programdetail.Program.SeriesCount = jsonObject.getInt("SeriesCount");
                    _programdetail.Program.Relay = jsonObject.getInt("Relay");

                    JSONArray _jsonArray = jsonObject.getJSONArray("SeriesList");
                    for (int i = 0; i < _jsonArray.length(); i++) {
                        JSONObject _jsonObjectTemp = new JSONObject(_jsonArray.getJSONObject(i).toString());
                        ProgramdetailVO._SeriesList _temp = new ProgramdetailVO._SeriesList();
                        _temp.UniqueID = _jsonObjectTemp.getInt("UniqueID");
                        _temp.EpisodeName = _jsonObjectTemp.getString("EpisodeName");
                        _temp.Start = _jsonObjectTemp.getLong("Start");
                        _temp.End = _jsonObjectTemp.getLong("End");
                        _temp.SeriesNumber = _jsonObjectTemp.getString("SeriesNumber");

                        _programdetail.Program.SeriesList.add(_temp);
                    }
                    if (_jsonArray != null) {
                        // The SeriesCount read above is replaced by the number of entries minus
                        // one, so 4 SeriesList entries give 3.
                        _programdetail.Program.SeriesCount = _jsonArray.length() - 1;
                    }
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _programdetail;
    }

    /**
     * Returns the reservations found under RPAction. When Status is the text "false",
     * Reservationlist stays null rather than becoming an empty list.
     */
    public static ReservationlistVO reservationlist(String _strStream) {
        ReservationlistVO _reservationList = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(_strStream);
            _reservationList = new ReservationlistVO();
            _reservationList.Status = jsonObject.getString("Status");

            if (!_reservationList.Status.equals("false")) {
                _reservationList.Reservationlist = new ArrayList<>();

                JSONArray _jsonArray = jsonObject.getJSONArray("RPAction");
                for (int i = 0; i < _jsonArray.length(); i++) {
                    JSONObject _jsonObjectTemp = new JSONObject(_jsonArray.getJSONObject(i).toString());
                    ReservationlistVO._Reservation _temp = new ReservationlistVO._Reservation();
                    _temp.RPIndex = _jsonObjectTemp.getInt("RPIndex");
                    _temp.MACAddress = _jsonObjectTemp.getString("MACAddress");
                    // The short casts keep the low 16 bits, so a value above 32767 wraps; for
                    // example, 40000 becomes -25536.
                    _temp.PID = (short) _jsonObjectTemp.getInt("PID");
                    _temp.SID = _jsonObjectTemp.getInt("SID");
                    // BID and SeriesID fall back to 0 when absent; a missing key among the others
                    // ends the loop through the outer catch.
                    _temp.BID = _jsonObjectTemp.optInt("BID", 0);
                    _temp.SeriesID = _jsonObjectTemp.optInt("SeriesID", 0);
                    _temp.StartDate = _jsonObjectTemp.getLong("StartDate");
                    _temp.EndDate = _jsonObjectTemp.getLong("EndDate");
                    _temp.RsvType = (short) _jsonObjectTemp.getInt("RsvType");
                    _temp.RPRepeat = (short) _jsonObjectTemp.getInt("RPRepeat");
                    _temp.RPResult = (short) _jsonObjectTemp.getInt("RPResult");
                    _temp.LastUpdateDate = _jsonObjectTemp.getString("LastUpdateDate");
                    _temp.RPAction = (short) _jsonObjectTemp.getInt("RPAction");
                    _temp.HSVC = _jsonObjectTemp.getInt("HSVC");
                    _temp.Title = _jsonObjectTemp.getString("Title");
                    _temp.StationName = _jsonObjectTemp.getString("StationName");
                    _temp.LastUpdateDate = _jsonObjectTemp.getString("LastUpdateDate");

                    // Choosing the image has its own catch, so a bad Images entry leaves ImageURL
                    // null but still keeps the reservation.
                    try {
                        JSONArray arrImage = _jsonObjectTemp.optJSONArray("Images");
                        if (arrImage != null && arrImage.length() > 0) {
                            for (int j = 0; j < arrImage.length(); j++) {
                                JSONObject _jsonObject = new JSONObject(arrImage.getJSONObject(j).toString());
                                // Takes the first image wider than THUMBNAIL_WIDTH in list order,
                                // not the widest. Sizes 100, 200, 400 pick the 200 entry, and
                                // sizes all at or below 136 leave ImageURL null.
                                if (Integer.parseInt(_jsonObject.getString("URLSize")) > THUMBNAIL_WIDTH) {
                                    _temp.ImageURL = _jsonObject.getString("ImageURL");
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e(JsonParser.class.getSimpleName(), "Error ", e);
                        e.printStackTrace();
                    }

                    _reservationList.Reservationlist.add(_temp);
                }
            }
        } catch (Exception e) {
            Log.e(JsonParser.class.getSimpleName(), "Error ", e);
            e.printStackTrace();
        }
        return _reservationList;
    }

    /**
     * Reads Status and Message; a missing Message still returns the object with only Status set.
     */
    public static SetReservationVO setReservation(String _strStream) {
        SetReservationVO _setReservation = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(_strStream);
            _setReservation = new SetReservationVO();
            _setReservation.Status = jsonObject.getString("Status");
            _setReservation.Message = jsonObject.getString("Message");
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _setReservation;
    }

    /**
     * Same reading as setReservation, but it fills a ResultModel.
     */
    public static ResultModel Result(String _strStream) {
        ResultModel _result = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(_strStream);
            _result = new ResultModel();
            _result.Status = jsonObject.getString("Status");
            _result.Message = jsonObject.getString("Message");
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _result;
    }

    /**
     * Like EPGlist, but each entry also gets the channel number, name and logo; EPG stays null
     * when Status is "false".
     */
    public static EPGSearchModel epgsearch(String _strStream) {
        EPGSearchModel _epgSearch = null;

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(_strStream);
            _epgSearch = new EPGSearchModel();
            _epgSearch.Status = jsonObject.getString("Status");
            if (!_epgSearch.Status.equals("false")) {
                JSONArray _jsonArray = jsonObject.getJSONArray("EPG");
                _epgSearch.EPG = new ArrayList<>();

                for (int i = 0; i < _jsonArray.length(); i++) {
                    JSONObject _jsonObjectTemp = new JSONObject(_jsonArray.getJSONObject(i).toString());
                    EPGSearchModel._EPGSearch _temp = new EPGSearchModel._EPGSearch();
                    _temp.UniqueID = _jsonObjectTemp.getInt("UniqueID");
                    _temp.Name = _jsonObjectTemp.getString("Name");
                    _temp.SID = _jsonObjectTemp.getInt("SID");
                    _temp.ONID = _jsonObjectTemp.getInt("ONID");
                    _temp.TSID = _jsonObjectTemp.getInt("TSID");
                    _temp.SVCID = _jsonObjectTemp.getInt("SVCID");
                    _temp.Start = _jsonObjectTemp.getLong("Start");
                    _temp.End = _jsonObjectTemp.getLong("End");
                    _temp.Text = _jsonObjectTemp.getString("Text");
                    _temp.Genre1 = (byte) _jsonObjectTemp.getInt("Genre1");
                    _temp.Genre2 = (short) _jsonObjectTemp.getInt("Genre2");
                    _temp.CHNum = _jsonObjectTemp.getInt("CHNum");
                    // The JSON key is CHName while the field is ChName; renaming either side alone
                    // breaks this mapping.
                    _temp.ChName = _jsonObjectTemp.getString("CHName");
                    _temp.CHLogoUrl = _jsonObjectTemp.getString("CHLogoUrl");
                    _temp.HSVC = _jsonObjectTemp.getInt("HSVC");

                    _epgSearch.EPG.add(_temp);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _epgSearch;
    }
}
