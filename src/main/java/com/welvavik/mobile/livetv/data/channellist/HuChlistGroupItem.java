/*
 * Holds one channel-list group: its type, its display name, and two parallel int arrays sized by
 * the service count. Slot k of the arrays records a position in the full service list and that
 * service's handle, parsed from a string. setServiceCount must run before the setters, because it
 * allocates both arrays. The getters and finders only read slots below the count, and return 0 or
 * -1 when nothing fits.
 */
package com.welvavik.mobile.livetv.data.channellist;

import com.welvavik.hlib.log.Log;
import com.welvavik.mobile.livetv.datatype.channel.HuChannelListGroup;

import java.util.Arrays;

public class HuChlistGroupItem {
	
	// For Debugging ----------------------------------------
	private static final String TAG = "HuChannelGroupItem";
	//-------------------------------------------------------

	private HuChannelListGroup mGroupType;
    private String mGroupName;
    private int mServiceCount;
    private int[] mServiceIndexList;
    private int[] mServiceHandleList;

    
    public HuChannelListGroup getGroupType() { return mGroupType; }
    public void setGroupType(HuChannelListGroup group) { 
    	mGroupType = group; 
    }
    
    public String getGroupName() {
    	return mGroupName;
    }
    public void setGroupName(String GroupName) {
    	mGroupName = GroupName;
    }
    
    public int getServiceCount() {
    	return mServiceCount;
    }

    /**
     * Allocates fresh zero-filled arrays only for a positive count, so a later call discards
     * earlier entries. With 0 the old arrays, or null, remain, but every reader stops at
     * mServiceCount and never touches them.
     */
    public void setServiceCount(int serviceCount) {
    	mServiceCount = serviceCount;
    	if (serviceCount > 0) {
	    	mServiceIndexList = new int[serviceCount];
	    	mServiceHandleList = new int[serviceCount];    	
    	}
    }
    
    /**
     * Indexes at or past the count are logged and the value is dropped.
     */
    public void setServiceIndex(int arrayIndex, int serviceIndex) {
    	if (arrayIndex < mServiceCount) {
    		mServiceIndexList[arrayIndex] = serviceIndex;
    	} else {
    		Log.i(TAG, "execess array: " + arrayIndex + ", total service count:" + mServiceCount);
    	}
    }
    /**
     * An out-of-range index logs and returns 0.
     */
    public int getServiceIndex(int arrayIndex) {
    	int findServiceIndex = 0;
    	if (arrayIndex >= 0 && arrayIndex < mServiceCount) {
    		findServiceIndex = mServiceIndexList[arrayIndex];
    	} else {
    		Log.i(TAG, "execess array: " + arrayIndex + ", total service count:" + mServiceCount);
    	}
    	return findServiceIndex;
    }

    /**
     * The handle string is parsed before the range check, so a null or non-numeric string throws
     * NumberFormatException even when the index would be ignored.
     */
    public void setServiceHandle(int arrayIndex, String serviceHandle) {
    	int nServiceHandle = Integer.parseInt(serviceHandle);
    	
    	if (arrayIndex < mServiceCount) {
    		mServiceHandleList[arrayIndex] = nServiceHandle;
    	} else {
    		Log.i(TAG, "execess array: " + arrayIndex + ", total service count:" + mServiceCount);
    	}
    }
    
    public int getServiceHandle(int arrayIndex) {
    	int findServiceHandle = 0;
    	if (arrayIndex >= 0 && arrayIndex < mServiceCount) {
    		findServiceHandle = mServiceHandleList[arrayIndex];
    	} else {
    		Log.i(TAG, "execess array: " + arrayIndex + ", total service count:" + mServiceCount);
    	}
    	return findServiceHandle;
    }

    
    /**
     * Linear scan of the first mServiceCount slots that returns the first slot holding
     * ServiceIndex, or -1. Example: positions {0,3,7} and ServiceIndex 7 give 2.
     */
    public int findArrayIndex(int ServiceIndex) {
    	int i;
    	for (i = 0; i < mServiceCount; i++) {
    		if (mServiceIndexList[i] == ServiceIndex) {
    			return i;
    		}
    	}
    	return -1;
    }

    /**
     * Same scan over the handles after parsing the string, so a non-numeric handle throws before
     * any comparison.
     */
    public int findArrayIndexByServiceHandle(String serviceHandle) {
    	int nServiceHandle = Integer.parseInt(serviceHandle);
    	int i;
    	
    	for (i = 0; i < mServiceCount; i++) {
    		if (mServiceHandleList[i] == nServiceHandle) {
    			return i;
    		}
    	}
    	return -1;
    }
    
    
    @Override
    public String toString() {
    	// Shows the service positions but not the handles.
    	return "HuChannelGroupItem [mGroupType=" + mGroupType + ", mGroupName=" + mGroupName + 
				", mServiceCount=" + mServiceCount + 	", mServiceIndexList=" + Arrays.toString(mServiceIndexList) + "]";
    }
    
}
