/*
 * Local file source of server type 3; its content opens as a FileItemList rooted at its ID.
 */
package com.caltelix.data.local;

import com.caltelix.data.BaseItemList;
import com.caltelix.data.BaseServer;

public class FileServer extends BaseServer {

    public FileServer() {
        super(3);
    }

    @Override
    public BaseItemList createItemList() {
        return new FileItemList(ID);
    }
}
