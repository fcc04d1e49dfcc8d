/*
 * Wraps one ordered list of event items, exposing it by index, append and insert, with run always
 * reporting success.
 */
package com.welvavik.mobile.livetv.data.epg;

import com.welvavik.hlib.error.HuError;
import com.welvavik.mobile.livetv.data.HuDataBase;
import com.welvavik.mobile.livetv.data.HuDataItemBaseObject;

import java.util.ArrayList;

public class HuEventListData extends HuDataBase {

    private static final String TAG = "HuEventListData";
    private final ArrayList<HuEventItemData> mEventList = new ArrayList<HuEventItemData>();

    public int size() {return mEventList.size(); }

    @Override
    public HuError run() {
        return HuError.ERR_OK;
    }

    /**
     * Returns the live internal list, so callers that change it change this object.
     */
    @Override
    public ArrayList<?> getList() {
        return mEventList;
    }

    @Override
    public HuDataItemBaseObject getItemByIndex(int index) {
        return mEventList.get(index);
    }

    /**
     * The cast throws ClassCastException for any item that is not an HuEventItemData;
     * ArrayList.add always returns true, so ERR_FAIL does not occur in practice.
     */
    public HuError addItem(HuDataItemBaseObject item) {
        return (mEventList.add((HuEventItemData)item))? HuError.ERR_OK : HuError.ERR_FAIL;
    }

    /**
     * Valid indexes run from 0 to size(); anything else throws IndexOutOfBoundsException instead
     * of returning an error code.
     */
    public HuError insertItem(HuDataItemBaseObject item, int index) {
        mEventList.add(index, (HuEventItemData)item);
        return HuError.ERR_OK;
    }

    @Override
    public String toString() {
        return "HuEventListData [mEventList=" + mEventList + "]";
    }

}
