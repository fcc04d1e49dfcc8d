/*
 * Static lookups that classify a device from its manufacturer, DLNA model name or friendly name,
 * map those strings to display names, and turn a numeric error group into a localized message.
 * Each matcher compares case-insensitively and answers null or false for null input, so callers
 * can pass raw discovery strings. No state is kept between calls.
 */
package com.welvavik.hlib.spec;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.welvavik.mobile.livetv.data.channellist.HuServiceItemData;
import com.welvavik.mobile.livetvphone.R;

public class HuPelvezoSpec {	
	private static final String MODEL_NAME_HMS1000S = "HMS1000S";
	
	public static final int DEVTYPE_HMS_1000S = 0x1;
	public static final int DEVTYPE_HSO_1000 = 0x2; 
	
	/**
	 * Matching ignores case, so "pelvezo" and "Pelvezo" both count; a null manufacturer gives false
	 * instead of throwing.
	 */
	public static boolean isPelvezoProduct(String manufacturer) {
		if( null == manufacturer ) return false;
		
		return manufacturer.equalsIgnoreCase("PELVEZO");
	}
	
	/**
	 * Only the exact model string counts, in any case; a name that merely contains it, such as
	 * "HMS1000S-2", gives false.
	 */
	public static boolean isPelvezoServerModel(String modelName) {
		return (modelName != null) && modelName.equalsIgnoreCase(MODEL_NAME_HMS1000S);
	}
	
	/**
	 * Returns "HMS-1000S" only for a model name equal to the constant in any case. Any other name,
	 * or null, gives null, so callers must handle a null result.
	 */
	public static String getProductName(String dlnaModelName) {
		
		String productName = null;		
				
		if( dlnaModelName != null ) {			
			if( dlnaModelName.equalsIgnoreCase(MODEL_NAME_HMS1000S)) {
				productName = "HMS-1000S";
			}
		}
		
		return productName;
	}
	
	/**
	 * Chooses a message by group index, and codes not listed fall to the default string. If the
	 * context has no Resources, the literal "Unknown Error" is returned and the switch is not
	 * entered.
	 */
	public static String getErrorMessage(Context context, int groupIdx, HuServiceItemData svcItem) {
		Resources rsc = context.getResources();
		String errorMessage = null;
		if ( null == rsc ) {
			Log.i("getErrorMessage", "Unknown Error due to null resource");
			errorMessage = "Unknown Error";
		} else {			
			switch(groupIdx) {
			case 1: {
				errorMessage = context.getResources().getString(R.string.str_mesg_3884_id);
			}
			break;
			case 5: {
				errorMessage = context.getResources().getString(R.string.str_mesg_5267_id);
			}
			break;
			case 4: {
				errorMessage = context.getResources().getString(R.string.str_mesg_4326_id);
				// Group 4 needs svcItem to be non-null. The channel number and name are joined
				// into one bracketed argument, so number "12" and name "News" give "[12 News]",
				// which fills the single placeholder of the format string.
				String[] parseval = new String[2];
				parseval[0] = "[" + svcItem.getLcn_String();
				parseval[1] = svcItem.getChannelName() + "]";					
				errorMessage = String.format(errorMessage, parseval[0] + " " + parseval[1] );
			}
			break;
			case 268435462: {
				errorMessage = context.getResources().getString(R.string.str_mesg_4328_id);
			}
			break;
			case 268435461: {
				errorMessage = context.getResources().getString(R.string.str_mesg_3594_id);
			}
			break;			
			case 268435464: {
				errorMessage = context.getResources().getString(R.string.str_unknown_error_id);
			}			
			break;
			case 268435463: {
				errorMessage = context.getResources().getString(R.string.str_livetv_err_msg_dlna_woon_disabled);
			}
			break;
			
			case 268435457: {
				errorMessage = context.getResources().getString(R.string.str_livetv_err_msg_not_vaild_uri_1);
			}
			break;
			case 268435458: {
				errorMessage = context.getResources().getString(R.string.str_livetv_err_msg_not_vaild_uri_2);
			}
			break;
			case 268435459: {
				errorMessage = context.getResources().getString(R.string.str_livetv_err_msg_on_device_responce);
			}
			break;
			case 268435460: {
				errorMessage = context.getResources().getString(R.string.str_livetv_err_msg_on_invoke_browse_response);
			}
			break;
			default: {
				errorMessage = context.getResources().getString(R.string.str_mesg_012_id);
			}
			break;			
			}
		}
		return errorMessage;
	}
	
	
	/**
	 * Checks substrings of the upper-cased name in a fixed order, and the first hit wins. "Den
	 * HSO-1000 HMS" therefore gives the HSO-1000 name, not HMS-1000S. A name with none of the four
	 * markers, or null, gives null.
	 */
	public static String getProductNameByFriendlyName(String friendlyName) {
		
	    String productName = null;      
	            
	    if( friendlyName != null ) {            
	        if( friendlyName.toUpperCase().contains("HSO-1000")) {
	            productName = "PELVEZO H3 HSO-1000";
	        } else if( friendlyName.toUpperCase().contains("WOON TV")) {
	        	productName = "OTT(WOON TV)";
	        } else if( friendlyName.toUpperCase().contains("TV DONGLE")) {
	            productName = "OTT(TV DONGLE)";
	        } else if( friendlyName.toUpperCase().contains("HMS")) {
                productName = "HMS-1000S";
            }
	    }
	    
	    return productName;
	}

	/**
	 * Uses the same markers and order as getProductNameByFriendlyName, but the first three markers
	 * all map to the same H3 device name, so only an HMS hit gives a different result.
	 */
	public static String getDeviceName(String friendlyName) {
        String deviceName = null;
        
        if (friendlyName != null) {        	
        	 if (friendlyName.toUpperCase().contains("HSO-1000")) {
		         	deviceName = "PELVEZO H3 HSO-1000";
		     } else if (friendlyName.toUpperCase().contains("WOON TV")) {
		         	deviceName = "PELVEZO H3 HSO-1000";
		     } else if (friendlyName.toUpperCase().contains("TV DONGLE")) {
		         	deviceName = "PELVEZO H3 HSO-1000";
		     } else if (friendlyName.toUpperCase().contains("HMS")) {
                 	deviceName = "HMS-1000S";
             }
        }        
        return deviceName;
    }
}
