/*
 * Service categories with labels from getTypeValue, plus a static mapping from a DLNA CDS_DATA
 * entry's MediaClass to a category.
 */
package com.welvavik.hlib.dvbsi.type;

import com.pelvezo.mxlib.dlna.data.dmc.CDS_DATA;
import com.welvavik.hlib.log.Log;

public enum HuServiceType {
    eSvcType_All("All"),
    eSvcType_Tv("Tv"),
    eSvcType_Radio("Radio"),
    eSvcType_Data("Data"),
    eSvcType_Subfeed("Subfeed"),
    eSvcType_Replacement("Replacement"),
    eSvcType_Hidden("Hidden"),
    eSvcType_MHPTV("MHPTV"),
    eSvcType_Engineering("Engineering"),
    eSvcType_Rfvod("Rfvod"),
    eSvcType_Recordings("Recordings"),
    eSvcType_Max("MAX");
    
    private String mType = null;
    
    HuServiceType(String _type) {
        this.mType = _type;
    }
    
    public String getTypeValue() {
        return mType;
    }

    /**
     * MediaClass 5 maps to Tv and 6 maps to Radio. Any other value is logged as an error and still
     * returns the initial Tv, so the result is never null.
     */
    public static HuServiceType getHuServiceTypeByCDS_DATA(CDS_DATA cds_data) {
        
        HuServiceType serviceType = HuServiceType.eSvcType_Tv;
        
        switch (cds_data.MediaClass) {
            case 5: // for TV
                serviceType = HuServiceType.eSvcType_Tv;
                break;
            case 6: // for Radio
                serviceType = HuServiceType.eSvcType_Radio;
                break;
            default:
                Log.e(null, "CDS_DATA.MediaClass:" + cds_data.MediaClass);
                break;
        }

        return serviceType;
    }
}
