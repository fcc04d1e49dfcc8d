/*
 * Feeds JsonParser short or broken portal answers, built from single-quoted JSON templates with
 * String.format, and checks what each parser returns. Non-JSON text gives null from signin and
 * Result. A false Status gives an object whose list or program stays null. A list entry that lacks
 * required fields ends the list there, keeping only the entries before it.
 */
package com.welvavik.meta.rp.tvportal.humaxrc.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The error paths of the portal's answers: what JsonParser keeps when an answer is short or broken. */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {
    /**
     * A complete device entry whose DID is the %s, so entries differ only by DID, while a bare DID
     * object serves as the broken one.
     */
    private static final String DEVICE = "{'DID':'%s','MACAddress':'m','SystemID':'s','SWVer':'v','ModelName':'n','ConnectDomain':'c','TimeZone':1}";

    @Test
    public void signinReadsARefusalAsFailedAndTakesTheDefaultOrFirstDevice() {
        assertNull(JsonParser.signin("not json"));

        // A refusal keeps its Status, while Devices stays null because no device array was sent.
        SigninVO refused = JsonParser.signin("{'Status':'false','Message':'wrong password'}");
        assertEquals("false", refused.Status);
        assertNull(refused.Devices);

        String account = "{'Status':'true','EMail':'e','CustName':'c','CreateDate':'d','LastLoginTime':'t',";
        String two = "'Devices':[" + String.format(DEVICE, "A") + "," + String.format(DEVICE, "B") + "]}";
        assertEquals("A", JsonParser.signin(account + two).Devices.get(0).DID);
        // Without DefaultDID the first listed device comes first; with DefaultDID 'B' that device
        // is put at index 0.
        assertEquals("B", JsonParser.signin(account + "'DefaultDID':'B'," + two).Devices.get(0).DID);

        SigninVO noBox = JsonParser.signin(account + "'Devices':[]}");
        assertEquals("true", noBox.Status);
        assertEquals("e", noBox.EMail);
        assertTrue(noBox.Devices.isEmpty());
    }

    @Test
    public void listsKeepTheEntriesBeforeABrokenOne() {
        String event = "{'AiringID':1,'UniqueID':%d,'Name':'n','SID':1,'ONID':1,'TSID':1,'SVCID':1,'Start':0,'HSVC':1,'End':60,"
                + "'Text':'t','Genre1':200,'Genre2':70000,'Thumbnail':'','IsRecordable':true}";
        // The middle entry has only AiringID, so parsing stops there: entry 7 is kept and entry 8
        // is dropped, though it is complete.
        EPGlistVO epg = JsonParser.EPGlist("{'Status':'true','EPG':[" + String.format(event, 7) + ",{'AiringID':2}," + String.format(event, 8) + "]}");
        assertEquals(1, epg.EPG.size());
        assertEquals(7, epg.EPG.get(0).UniqueID);
        // Genre1 200 comes back as -56 (200 - 256) and Genre2 70000 as 4464 (70000 - 65536), so
        // they are narrowed to a signed byte and to 16 bits.
        assertEquals(-56, epg.EPG.get(0).Genre1);
        assertEquals(4464, epg.EPG.get(0).Genre2);

        String channel = "{'SID':1,'Name':'one','ONID':1,'SVCID':1,'TSID':1,'HSVC':1,'LogoUrl':'','CHNum':1}";
        // The channel entries are read from the Devices key.
        ChannellistVO channels = JsonParser.Channellist("{'Status':'true','Devices':[" + channel + ",{'SID':2}]}");
        assertEquals(1, channels.Channel.size());
        assertEquals("one", channels.Channel.get(0).Name);

        DeviceListModel devices = JsonParser.deviceListModel("{'Status':'true','Devices':[" + String.format(DEVICE, "A") + ",{'DID':'B'}]}");
        assertEquals(1, devices.Devices.size());
    }

    @Test
    public void reservationsNeedTheirFieldsButNotTheirImages() {
        // A false Status leaves Reservationlist null even though RPAction holds an empty array.
        assertNull(JsonParser.reservationlist("{'Status':'false','RPAction':[]}").Reservationlist);

        String reservation = "{'RPIndex':%d,'MACAddress':'m','PID':0,'SID':1,'StartDate':10,'EndDate':20,'RsvType':2,'RPRepeat':1,"
                + "'RPResult':0,'LastUpdateDate':'u','RPAction':1,'HSVC':1,'Title':'t','StationName':'s','Images':%s}";
        // Entry 1 has three numeric image sizes, entry 2 a non-numeric URLSize, and entry 3 only
        // RPIndex; entry 2 is kept without an image, and entry 3 ends the list.
        ReservationlistVO list = JsonParser.reservationlist("{'Status':'true','RPAction':["
                + String.format(reservation, 1, "[{'URLSize':'100','ImageURL':'small'},{'URLSize':'240','ImageURL':'mid'},{'URLSize':'480','ImageURL':'big'}]") + ","
                + String.format(reservation, 2, "[{'URLSize':'wide','ImageURL':'bad'}]") + ","
                + "{'RPIndex':3}]}");
        assertEquals(2, list.Reservationlist.size());
        assertEquals(0, list.Reservationlist.get(0).BID);
        assertEquals(0, list.Reservationlist.get(0).SeriesID);
        // Of the sizes 100, 240 and 480, the 240 URL is the one kept.
        assertEquals("mid", list.Reservationlist.get(0).ImageURL);
        assertNull(list.Reservationlist.get(1).ImageURL);
    }

    @Test
    public void detailAndResultsKeepWhatCameBeforeAMissingField() {
        String program = "'SID':1,'UniqueID':2,'Start':0,'End':60,'Title':'t','Genre1':1,'Genre2':0,'Director':'d','Actor':'a',"
                + "'ShortText':'s','LongText':'l','Thumbnail':'','Rating':'0'";
        // A null SeriesID reads as 0 and leaves SeriesList empty rather than null.
        ProgramdetailVO single = JsonParser.programdetail("{'Status':'true','Program':{" + program + ",'SeriesID':null}}");
        assertEquals(0, single.Program.SeriesID);
        assertTrue(single.Program.SeriesList.isEmpty());

        String episode = "{'UniqueID':%d,'EpisodeName':'e','Start':0,'End':60,'SeriesNumber':'1'}";
        // Program is given as a JSON string holding the object, and the parser reads it as well.
        ProgramdetailVO series = JsonParser.programdetail("{'Status':'true','Program':\"{" + program
                + ",'SeriesID':5,'SeriesNumber':'1','SeriesCount':9,'Relay':1,'SeriesList':[" + String.format(episode, 2) + "," + String.format(episode, 3) + "]}\"}");
        assertEquals(5, series.Program.SeriesID);
        assertEquals(2, series.Program.SeriesList.size());
        assertEquals(1, series.Program.SeriesCount);

        assertNull(JsonParser.programdetail("{'Status':'false'}").Program);

        SetReservationVO set = JsonParser.setReservation("{'Status':'false'}");
        assertEquals("false", set.Status);
        assertNull(set.Message);
        ResultModel deleted = JsonParser.Result("{'Status':'true'}");
        assertEquals("true", deleted.Status);
        assertNull(deleted.Message);
        // Non-JSON gives null, unlike the false-Status answers above, which still give an object.
        assertNull(JsonParser.Result("<html/>"));
    }
}
