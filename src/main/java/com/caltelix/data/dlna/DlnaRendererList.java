/*
 * Caches the renderer devices reported by the shared DMC service; reload replaces the cache, and
 * until it runs getDevice returns null and getCount returns 0.
 */
package com.caltelix.data.dlna;

import com.pelvezo.mxlib.common.data.core.DEVICE_TINY;
import com.caltelix.App;

import java.util.ArrayList;

public class DlnaRendererList {
    ArrayList<DEVICE_TINY> rendererList = null;

    public void reload() {
        rendererList = App.common.dmcService.getRendererList();
    }

    public DEVICE_TINY getDevice(int position) {
        if(rendererList != null && !rendererList.isEmpty()) {

            // A position outside the list throws IndexOutOfBoundsException.
            return rendererList.get(position);
        } else {

            return null;
        }
    }

    public int getCount() {
        int count = 0;

        if(rendererList != null) {
            count = rendererList.size();
        } else {
            count = 0;
        }

        return count;
    }
}
