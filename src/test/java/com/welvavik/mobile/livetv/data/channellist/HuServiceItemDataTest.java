package com.welvavik.mobile.livetv.data.channellist;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.welvavik.host.box.Box;
import com.welvavik.mobile.livetv.activities.home.HuLiveTvHomeActivity;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HuServiceItemDataTest {

    /**
     * The tuning-conflict check the players make before they play: with one tuner only the
     * transponder the box is on can be watched; with two tuners on a two-same-cable dish any.
     */
    @Test
    public void oneTunerPlaysOnlyTheBoxsTransponderTwoTunersPlayAny() throws Exception {
        HuLiveTvHomeActivity.APP_DATA_DIR = RuntimeEnvironment.getApplication().getDir("data", Context.MODE_PRIVATE).getPath();
        HuServiceData services = new HuServiceData();
        HuPullParser.loadToServiceData(Box.up().browse(Box.TUNER, true, 0, 3).didl, services);
        // Morning One (the box's), Valley Two on its transponder, Harbour HD on another
        List<HuServiceItemData> list = services.getList();
        HuServiceItemData boxLive = list.get(0);

        HuLiveTvSettings.getInstance().setValue("USER_CAP", "HX_TUNER:1,HX_CL:5");
        assertEquals(0, list.get(1).checkPlayable(boxLive));
        assertEquals(4, list.get(2).checkPlayable(boxLive));
        // the box not on a live channel
        assertEquals(0, list.get(2).checkPlayable(null));

        HuLiveTvSettings.getInstance().setValue("USER_CAP", "HX_TUNER:2,HX_CL:5");
        assertEquals(0, list.get(2).checkPlayable(boxLive));
    }
}
