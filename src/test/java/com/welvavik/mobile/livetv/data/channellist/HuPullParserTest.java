/*
 * Feeds a fixed two-item DIDL-Lite string to HuPullParser.loadToServiceData and checks the
 * HuServiceData it fills. The checks cover the handle each item is keyed by, its LCN, name and
 * document-order index, the ids taken from x_channel_additional_info over upnp:channelID, and CAS,
 * video and service types. They also check which res becomes the content URI, a JSON round trip
 * through toJSONObject, and what null and an empty DIDL-Lite do to a filled list. Each test parses
 * into its own fresh HuServiceData.
 */
package com.welvavik.mobile.livetv.data.channellist;

import static org.junit.Assert.assertEquals;

import com.welvavik.hlib.dvbsi.type.HuServiceCasType;
import com.welvavik.hlib.dvbsi.type.HuServiceType;
import com.welvavik.hlib.dvbsi.type.HuVideoType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tuner's channel list as the box sends it (DIDL-Lite, namespaces off) becomes the service list. */
@RunWith(RobolectricTestRunner.class)
public class HuPullParserTest {
    /**
     * The TV item's channelID (1,20,300) differs from its additional info (on_id=2, ts_id=2041,
     * svc_id=6301), and it lists both a TS and an m3u8 res, TS first. The radio item's additional
     * info has no ids and it has only a TS res.
     */
    private static final String TUNER = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
            + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">"
            + "<container id=\"tuner\" parentID=\"0\" childCount=\"2\"><dc:title>Tuner</dc:title></container>"
            + "<item id=\"tuner\\tch_66537\" parentID=\"tuner\"><dc:title>0007 News Seven</dc:title>"
            + "<upnp:class>object.item.videoItem.videoBroadcast</upnp:class>"
            + "<upnp:channelName>News Seven</upnp:channelName><upnp:channelNr>7</upnp:channelNr>"
            + "<upnp:channelID type=\"DIGITAL\">1,20,300</upnp:channelID>"
            + "<x_channel_additional_info>on_id=2,ts_id=2041,svc_id=6301,cas_type=NAGRA,video_type=HD,delivery_type=SAT,freq=10773</x_channel_additional_info>"
            + "<res protocolInfo=\"http-get:*:video/mpeg:*\">http://127.0.0.1:9000/web/tuner/HCHANNEL:1001.ts</res>"
            + "<res protocolInfo=\"http-get:*:video/x-mpegURL:*\">http://127.0.0.1:9000/web/transcoding/HCHANNEL:1001.m3u8</res>"
            + "</item>"
            + "<item id=\"tuner\\tch_1006\" parentID=\"tuner\"><dc:title>0101 Radio</dc:title>"
            + "<upnp:class>object.item.audioItem.audioBroadcast</upnp:class>"
            + "<upnp:channelName>Radio</upnp:channelName><upnp:channelNr>101</upnp:channelNr>"
            + "<upnp:channelID type=\"DIGITAL\">2,2041,6350</upnp:channelID>"
            + "<x_channel_additional_info>cas_type=FTA,delivery_type=SAT</x_channel_additional_info>"
            + "<res protocolInfo=\"http-get:*:audio/mpeg:*\">http://127.0.0.1:9000/web/tuner/HCHANNEL:1006.ts</res>"
            + "</item></DIDL-Lite>";

    @Test
    public void eachItemBecomesAServiceKeyedByTheHandleAfterTch() {
        HuServiceData services = new HuServiceData();
        // Handle tch_66537 keeps 66537 - 65536 = 1001, while tch_1006 is below 65536 and stays
        // 1006.
        HuPullParser.loadToServiceData(TUNER, services);

        assertEquals(2, services.size());
        // the low 16 bits of the handle: 66537 & 0xFFFF
        HuServiceItemData tv = services.getItemByHandle("1001");
        assertEquals(7, tv.getLcn());
        assertEquals("News Seven", tv.getChannelName());
        assertEquals(0, tv.getServiceIndex());
        // Service indexes follow document order, giving 0 for the TV item and 1 for the radio
        // item.
        assertEquals(1, services.getItemByHandle("1006").getServiceIndex());
    }

    @Test
    public void theAdditionalInfoOverridesTheChannelIdAndSetsCasAndVideoType() {
        HuServiceData services = new HuServiceData();
        HuPullParser.loadToServiceData(TUNER, services);

        HuServiceItemData tv = services.getItemByHandle("1001");
        // These come from the additional info, not from the channelID's 1,20,300.
        assertEquals(2, tv.getOnId());
        assertEquals(2041, tv.getTsId());
        assertEquals(6301, tv.getSvcId());
        assertEquals(10773, tv.getFreq());
        assertEquals(HuServiceCasType.eCasType_Nagra, tv.getCasType());
        assertEquals(HuVideoType.eVideoType_HD, tv.getVideoType());
        // The two items differ in upnp:class, video broadcast against audio broadcast, and come
        // out as TV and radio.
        assertEquals(HuServiceType.eSvcType_Tv, tv.getSvcType());

        HuServiceItemData radio = services.getItemByHandle("1006");
        // The radio's additional info has no svc_id, so 6350 comes from its channelID.
        assertEquals(6350, radio.getSvcId());
        assertEquals(HuServiceType.eSvcType_Radio, radio.getSvcType());
    }

    @Test
    public void theHlsResourceIsPlayedWhenThereIsOneElseTheTransportStream() {
        HuServiceData services = new HuServiceData();
        HuPullParser.loadToServiceData(TUNER, services);

        // The m3u8 res wins even though the TS res comes first in the item.
        assertEquals("http://127.0.0.1:9000/web/transcoding/HCHANNEL:1001.m3u8", services.getItemByHandle("1001").getContentUri());
        assertEquals("http://127.0.0.1:9000/web/tuner/HCHANNEL:1006.ts", services.getItemByHandle("1006").getContentUri());
    }

    /** The list the phone saves (and reads back away from home) keeps each channel as parsed, an SD, TS-only one too. */
    @Test
    public void theSavedListReadsBackEachChannelAsParsed() {
        HuServiceData services = new HuServiceData();
        HuPullParser.loadToServiceData(TUNER, services);

        // Round trip: toJSONObject, then the JSON constructor with Load_Filter_ALL, so the fields
        // checked must survive saving.
        HuServiceItemData radio = new HuServiceItemData(services.getItemByHandle("1006").toJSONObject(), HuServiceData.Load_Filter_ALL);
        assertEquals(101, radio.getLcn());
        assertEquals(HuServiceType.eSvcType_Radio, radio.getSvcType());
        assertEquals(HuServiceCasType.eCasType_Fta, radio.getCasType());
        assertEquals("http://127.0.0.1:9000/web/tuner/HCHANNEL:1006.ts", radio.getContentUri());
        HuServiceItemData tv = new HuServiceItemData(services.getItemByHandle("1001").toJSONObject(), HuServiceData.Load_Filter_ALL);
        assertEquals(HuServiceCasType.eCasType_Nagra, tv.getCasType());
        assertEquals(HuVideoType.eVideoType_HD, tv.getVideoType());
    }

    @Test
    public void anEmptyAnswerEmptiesTheListAndNoAnswerKeepsIt() {
        HuServiceData services = new HuServiceData();
        HuPullParser.loadToServiceData(TUNER, services);
        // A null answer leaves the two earlier services in place.
        HuPullParser.loadToServiceData(null, services);
        assertEquals(2, services.size());

        // A DIDL-Lite with no items replaces the list with an empty one.
        HuPullParser.loadToServiceData("<DIDL-Lite></DIDL-Lite>", services);
        assertEquals(0, services.size());
    }
}
