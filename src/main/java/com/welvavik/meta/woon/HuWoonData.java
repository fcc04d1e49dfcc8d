/*
 * Shared action state: the resolved server and whether login succeeded.
 */
package com.welvavik.meta.woon;

import com.caltelix.data.woon.WoonServer;

public class HuWoonData {

    public WoonServer woonServer;
    public boolean IsLogin = false;
}
