package com.welvavik.mobile.livetv.data.channellist;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.pelvezo.mxlib.dlna.data.dmc.CDS_DATA;
import com.welvavik.hlib.dvbsi.type.HuServiceCasType;
import com.welvavik.mobile.livetv.activities.home.HuLiveTvHomeActivity;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Whether the phone may play a channel of the box, given what the box's tuner is on (checkPlayable). */
@RunWith(RobolectricTestRunner.class)
public class HuServiceItemDataTest {
    private static final String SAT = "cas_type=FTA,video_type=SD,delivery_type=SAT,satellite_type=ASTRA_1,pol=H,conn=TWOSAME,userlock=0,freq=";

    @Before
    public void pairedWithOneTuner() {
        HuLiveTvHomeActivity.APP_DATA_DIR = RuntimeEnvironment.getApplication().getDir("data", Context.MODE_PRIVATE).getPath();
        HuLiveTvSettings.getInstance().setValue("USER_CAP", "HX_TUNER:1,HX_CL:5");
        HuLiveTvSettings.getInstance().setValue("PRODUCT_NAME", "HMS1000S");
    }

    /** A tuner channel as the box describes it (the CDS object of X_GetFlingInfo). */
    private static HuServiceItemData channel(int handle, String info) {
        CDS_DATA cds = new CDS_DATA();
        cds.Title = "000" + handle + " Channel " + handle;
        cds.MediaClass = 5;
        cds.media_uri = "http://127.0.0.1:9000/web/tuner/HCHANNEL:" + handle + ".ts";
        cds.xChannelAdditionalInfo = info;
        return new HuServiceItemData(cds, 0);
    }

    /** 0 playable; else the first reason: 2 scrambled, 3 neither TV nor radio, 1 locked, 5 HD this phone cannot play, 4 tuning conflict. */
    @Test
    public void checkPlayableGivesTheFirstReasonAChannelCannotBePlayed() {
        HuServiceItemData live = channel(1, SAT + "10773");
        assertEquals(0, channel(2, SAT + "10773").checkPlayable(live));
        assertEquals(2, channel(4, SAT.replace("FTA", "NAGRA").replace("userlock=0", "userlock=1") + "10773").checkPlayable(live));
        assertEquals(1, channel(5, SAT.replace("userlock=0", "userlock=1") + "11126").checkPlayable(live));
        HuServiceItemData untyped = new HuServiceItemData();
        untyped.setCasType(HuServiceCasType.eCasType_Fta);
        assertEquals(3, untyped.checkPlayable(null));

        // one tuner: another frequency conflicts with the box's live channel; with no live channel nothing does
        assertEquals(4, channel(3, SAT + "10847").checkPlayable(live));
        assertEquals(0, channel(3, SAT + "10847").checkPlayable(null));
        // two tuners fed by two cables: no conflict
        HuLiveTvSettings.getInstance().setValue("USER_CAP", "HX_TUNER:2,HX_CL:5");
        assertEquals(0, channel(3, SAT + "10847").checkPlayable(live));

        // HD offered only as a transport stream, on a model that cannot play such HD
        HuLiveTvSettings.getInstance().setValue("PRODUCT_NAME", "FVP-4000T");
        HuServiceItemData hd = channel(3, SAT.replace("SD", "HD") + "10847");
        assertEquals(0, hd.checkPlayable(live));
        hd.setServiceContentUriM3U8(null);
        assertEquals(5, hd.checkPlayable(live));
    }
}
