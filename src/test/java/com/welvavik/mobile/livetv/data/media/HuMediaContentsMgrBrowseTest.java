package com.welvavik.mobile.livetv.data.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welvavik.host.Host;
import com.welvavik.host.box.Box;
import com.welvavik.meta.dlna.HuDlna;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The box's recordings browse: every recordings container, each in as many pages as it takes. */
@RunWith(RobolectricTestRunner.class)
public class HuMediaContentsMgrBrowseTest {

    @Test
    public void aBoxWithAUsbDiskListsTheRecordingsOfBothContainers() throws Exception {
        File data = File.createTempFile("box", ".json");
        data.deleteOnExit();
        StringBuilder recordings = new StringBuilder();
        for (int i = 1; i <= Box.PAGE + 2; i++) {
            recordings.append(i > 1 ? "," : "").append("{\"id\": \"rec").append(i).append("\", \"title\": \"Recording ").append(i)
                    .append("\", \"start\": \"2024-05-06T12:00:00\", \"duration\": 1800").append(i == 1 ? ", \"usb\": true}" : "}");
        }
        Files.writeString(data.toPath(), "{\"devices\": [{\"kind\": \"server\", \"type\": 5, \"udn\": \"uuid:box\", \"name\": \"HMS1000S 4E5A\","
                + " \"manufacturer\": \"Pelvezo\", \"location\": \"http://127.0.0.1:9000/dms/description.xml\"}], \"recordings\": [" + recordings + "]}");
        Box.load(data.getPath());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HuDlna.init(activity);
        HuLiveTvSettings.getInstance().setValue("DMS_UDN", "uuid:box");

        boolean[] done = new boolean[1];
        HuMediaContentsMgr.getInstance().requestMediaListToSTB(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                done[0] |= msg.what == 989855745;
            }
        });
        assertTrue(new Host().runUntil(() -> done[0], 5000));
        assertEquals(Box.PAGE + 2, HuMediaContentsMgr.getInstance().recordingsListCount());
    }
}
