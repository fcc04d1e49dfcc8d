/*
 * Holds one process-wide library instance and brings up each helper module in a fixed sequence:
 * error codes, filesystem, logging bound to the Activity, fonts, codepages, datatypes, date-time,
 * DVB SI, math and strings. Callers hand an instance to setHuLib, which stores it and then runs
 * init; after that, getHuLib returns it.
 */
package com.welvavik.hlib;

import android.app.Activity;

import com.welvavik.hlib.codepage.HuCodepage;
import com.welvavik.hlib.datatype.HuDatatype;
import com.welvavik.hlib.datetime.HuDateTime;
import com.welvavik.hlib.dvbsi.HuDvbsi;
import com.welvavik.hlib.error.HuError;
import com.welvavik.hlib.filesystem.HuFilesystem;
import com.welvavik.hlib.font.HuFont;
import com.welvavik.hlib.log.Log;
import com.welvavik.hlib.math.HuMath;
import com.welvavik.hlib.string.HuString;

public class HuLib {

    /**
     * Shared instance; it stays null until setHuLib has been called.
     */
    private static HuLib mHuLib = null;

    public HuLib() {
        Log.i(null, "(+)");
        Log.i(null, "(-)");
    }

    public HuError init(Activity activity) {

        Log.i(null, "(+)");

        HuError e = HuError.ERR_FAIL;

        HuError hErr = HuError.init();
        // A failed module is only logged, and the sequence continues with the next module.
        if(hErr != HuError.ERR_OK)
        {
            Log.e(null, "init error!");
        }

        hErr = HuFilesystem.init();
        if(hErr != HuError.ERR_OK)
        {
            Log.e(null, "init error!");
        }

        // Logging is bound to the Activity only at this step, so the Log.e calls above run before
        // Log.init.
        hErr = Log.init(activity);
        if(hErr != HuError.ERR_OK)
        {
            Log.e(null, "init error!");
        }

        hErr = HuFont.init(activity);
        if(hErr != HuError.ERR_OK)
        {
            Log.e(null, "init error!");
        }

        hErr = HuCodepage.init();
        if(hErr != HuError.ERR_OK)
        {
            Log.e(null, "init error!");
        }

        hErr = HuDatatype.init();
        if(hErr != HuError.ERR_OK)
        {
            Log.e(null, "init error!");
        }

        hErr = HuDateTime.init();
        if(hErr != HuError.ERR_OK)
        {
            Log.e(null, "init error!");
        }

        hErr = HuDvbsi.init();
        if(hErr != HuError.ERR_OK)
        {
            Log.e(null, "init error!");
        }

        hErr = HuMath.init();
        if(hErr != HuError.ERR_OK)
        {
            Log.e(null, "init error!");
        }

        hErr = HuString.init();
        if(hErr != HuError.ERR_OK)
        {
            Log.e(null, "init error!");
        }

        Log.i(null, "(-)");

        // Always reports success, even when a module's init failed above.
        return HuError.ERR_OK;
    }

    public static HuLib getHuLib()
    {
        return mHuLib;
    }

    public static void setHuLib(Activity activity, HuLib huLib)
    {
        Log.i(null, "(+)");

        // The instance is stored before init runs, so code invoked during init already sees it
        // through getHuLib; a null huLib makes the next line throw.
        mHuLib = huLib;
        mHuLib.init(activity);

        Log.i(null, "(-)");
    }
}
