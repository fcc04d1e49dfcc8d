package com.welvavik.mobile.livetv.widget.dialog.devicelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.caltelix.App;
import com.welvavik.host.Host;
import com.welvavik.host.box.Box;
import com.welvavik.meta.dlna.HuDlna;
import com.welvavik.mobile.livetvphone.R;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wizard's device list: media servers (device type 5) of the box's maker only, keyed by IP and port. */
@RunWith(RobolectricTestRunner.class)
public class HuDeviceListDMSDialogTest {

    @Test
    public void onlyTheMakersMediaServersAreListed() throws Exception {
        File data = File.createTempFile("box", ".json");
        data.deleteOnExit();
        Files.writeString(data.toPath(), "{\"devices\": ["
                + "{\"kind\": \"server\", \"type\": 5, \"udn\": \"uuid:box\", \"name\": \"HMS1000S 4E5A\", \"manufacturer\": \"Pelvezo\","
                + " \"location\": \"http://127.0.0.1:9000/dms/description.xml\"},"
                + "{\"kind\": \"server\", \"type\": 5, \"udn\": \"uuid:nas\", \"name\": \"NAS\", \"manufacturer\": \"Other\","
                + " \"location\": \"http://127.0.0.1:8200/rootDesc.xml\"},"
                + "{\"kind\": \"server\", \"type\": 3, \"udn\": \"uuid:tv\", \"name\": \"TV\", \"manufacturer\": \"PELVEZO\","
                + " \"location\": \"http://127.0.0.1:7676/desc.xml\"}]}");
        Box.load(data.getPath());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HuDlna.init(activity);

        // the dialog opens before the search: each server that answers is added to the open list
        HuDeviceListDMSDialog dialog = new HuDeviceListDMSDialog(activity);
        int[] updates = new int[1];
        dialog.setHuOnDeviceListUpdatedListener(size -> updates[0]++);
        dialog.showDialog(activity);
        ListView list = (ListView) dialog.findViewById(R.id.m_dialog_device_list_listview);
        assertEquals(0, list.getAdapter().getCount());
        App.common.dmcService.searchDevice();
        assertTrue(new Host().runUntil(() -> list.getAdapter().getCount() == 1 && dialog.getDmsrListSize() == 2, 5000));
        HuDMSRItem box = (HuDMSRItem) list.getAdapter().getItem(0);
        assertEquals("uuid:box", box.getUdn());
        assertEquals("http://127.0.0.1:9000", box.getIp());

        // closed with back: a server that appears later reaches the dialog no more
        dialog.cancel();
        int seen = updates[0];
        Box.get().data.getJSONArray("devices").put(new JSONObject("{\"kind\": \"server\", \"type\": 5, \"udn\": \"uuid:box2\","
                + " \"name\": \"HMS1000S 77AB\", \"manufacturer\": \"Pelvezo\", \"location\": \"http://127.0.0.1:9001/dms/description.xml\"}"));
        App.common.dmcService.searchDevice();
        assertTrue(new Host().runUntil(() -> HuDlna.getInstance().getDlnaServerList().getCount() == 3, 5000));
        new Host().run(500);
        assertEquals(seen, updates[0]);
    }
}
