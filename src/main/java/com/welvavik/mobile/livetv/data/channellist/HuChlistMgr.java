/*
 * Splits the service list from the app's service data into three fixed groups (TV, Radio and HD
 * TV) and answers lookups by group and position. initGroup must run first: it creates the group
 * items at list slots 0, 1 and 2, and group types map to those slots. loadServiceList then
 * classifies each service with determineChlistGroup and fills each group in two passes. Getters
 * translate a group-relative position into the stored full-list position, and getIndexInGroup goes
 * the other way by handle. The TV group also takes HD services, so an HD service sits in both TV
 * and HD TV.
 */
package com.welvavik.mobile.livetv.data.channellist;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.dvbsi.type.HuServiceType;
import com.welvavik.hlib.dvbsi.type.HuVideoType;
import com.welvavik.hlib.error.HuError;
import com.welvavik.hlib.log.Log;
import com.welvavik.mobile.livetv.datatype.channel.HuChannelListGroup;

import java.util.ArrayList;

public class HuChlistMgr {
	
	// For Debugging ----------------------------------------------------------
	private static final String TAG = HuChlistMgr.class.getSimpleName();
	/**
	 * Group count; the 0..2 index mappings in getGroupName, getGroupType and getGroupIndex must
	 * stay in step with it.
	 */
	private static final int MAX_GROUP = 3;
	
	
	/**
	 * Group items in index order: 0 TV, 1 Radio, 2 HD TV. Each initGroup call appends three more
	 * items, and lookups only reach the first three.
	 */
	private final ArrayList<HuChlistGroupItem> mGroupList = new ArrayList<HuChlistGroupItem>();
	
	/**
	 * The list that every stored group position indexes into; it is null until loadServiceList
	 * runs.
	 */
	private ArrayList<HuServiceItemData> mServiceList;
	
    private String getGroupName(int groupIndex) {
        switch(groupIndex) {
        case 0: return "TV";
        case 1: return "Radio";
        case 2: return "Hdtv";
        default: return "All";
        }
    }

    private HuChannelListGroup getGroupType(int groupIndex) {
        switch(groupIndex) {
        case 0: return HuChannelListGroup.eChlistGroup_Tv;
        case 1: return HuChannelListGroup.eChlistGroup_Radio;
        case 2: return HuChannelListGroup.eChlistGroup_Hdtv;
        default: return HuChannelListGroup.eChlistGroup_Tv;
    	}        
    }
    
    
    /**
     * Inverse of getGroupType; any other type falls back to slot 0, the TV group.
     */
    private int getGroupIndex(HuChannelListGroup groupType) {
        int nGroupIndex = 0;
        switch(groupType) {
            case eChlistGroup_Tv: nGroupIndex = 0; break;
            case eChlistGroup_Radio: nGroupIndex = 1; break;
            case eChlistGroup_Hdtv: nGroupIndex = 2; break;
            default: nGroupIndex = 0; break;
        }
    	return nGroupIndex;
    }
    
    /**
     * Throws IndexOutOfBoundsException if initGroup has not filled mGroupList.
     */
    private HuChlistGroupItem getGroupItemByType(HuChannelListGroup groupType) {
    	return mGroupList.get(getGroupIndex(groupType));
    }
    
    /**
     * Returns null for indexes outside 0..MAX_GROUP-1, and loadServiceList skips such a group.
     */
    private HuChlistGroupItem getGroupItemByIndex(int groupIndex) {
    	if ((groupIndex < MAX_GROUP) && (groupIndex >= 0)) {
    		return mGroupList.get(groupIndex);
    	}
    	return null;
    }
    
    
    /**
     * A TV service with HD video goes to HD TV and any other TV service to TV. Radio goes to
     * Radio, and a null or other service type defaults to TV.
     */
    private HuChannelListGroup determineChlistGroup(HuServiceItemData svcItem) {
    	HuChannelListGroup group = HuChannelListGroup.eChlistGroup_Tv;
    	
    	HuServiceType svcType = svcItem.getSvcType();
    	HuVideoType videoType = svcItem.getVideoType();
    	
    	if (svcType != null) {
	    	switch (svcType) {
	    	case eSvcType_Tv:
	    		if (videoType == HuVideoType.eVideoType_HD) {
	    			group = HuChannelListGroup.eChlistGroup_Hdtv;
	    		} else {
	    			group = HuChannelListGroup.eChlistGroup_Tv;
	    		}
	    		break;
	    		
	    	case eSvcType_Radio:
	    		group = HuChannelListGroup.eChlistGroup_Radio;
	    		break;
	    		 
			default:
				group = HuChannelListGroup.eChlistGroup_Tv;
				break;
	    	}
    	}
    	return group;
    }

    
    /**
     * Creates each group with count 0, so its arrays stay unallocated until loadServiceList sets
     * real counts.
     */
    public HuError initGroup() {
    	int grpIdx;
    	HuChlistGroupItem groupItem;
    	
    	for (grpIdx = 0; grpIdx < MAX_GROUP; grpIdx++) {
    		groupItem = new HuChlistGroupItem();
    		
    		groupItem.setGroupName(getGroupName(grpIdx));
    		groupItem.setGroupType(getGroupType(grpIdx));
    		groupItem.setServiceCount(0);
    		
    		mGroupList.add(groupItem);
    	}
    	
    	return HuError.ERR_OK;
    }
    
    /**
     * Each group takes two passes over the same list. The first pass counts matches so
     * setServiceCount can allocate exact-size arrays. The second writes position i and its handle
     * into the next slot. Example: types [TV, Radio, HD TV, TV] give TV positions {0,2,3}, Radio
     * {1} and HD TV {2}.
     */
    public HuError loadServiceList() {
    	
    	// Group positions stored below are indexes into this list, so they only match it until a
    	// later load replaces it.
    	mServiceList = HuActivity.getServiceData().getServiceList(HuChannelListGroup.eChlistGroup_Tv);
    	
    	Log.d(TAG, "mServiceList.size() = " + mServiceList.size());
    	
    	int totalSvcCount = mServiceList.size();
    	
    	int grpIdx;
    	HuChlistGroupItem groupItem;
    	HuChannelListGroup groupType;
    	
    	
    	for (grpIdx = 0; grpIdx < MAX_GROUP; grpIdx++) {
    		groupItem = getGroupItemByIndex(grpIdx);
    		
    		if (groupItem == null) {
        		Log.e(null, grpIdx + " - " + "groupItem is null");
        		continue; 
        	}
    		
    		groupType = groupItem.getGroupType();
    		
    		if (groupType == null) {
        		Log.e(null, "groupType is null");
        		continue;
        	}
    		
    		if (groupType == HuChannelListGroup.eChlistGroup_Tv) {
    			// the TV group also holds the HD services
    			int i;
    			int group_svc_count = 0;
    			HuChannelListGroup tempGroupType;
    		
    			for (i = 0; i < totalSvcCount; i++) {
    				tempGroupType = determineChlistGroup(mServiceList.get(i));
    				// Counting and filling must test the same condition, or the fill pass would
    				// write past the allocated count or leave trailing zero slots.
    				if ((tempGroupType == HuChannelListGroup.eChlistGroup_Tv) || (tempGroupType == HuChannelListGroup.eChlistGroup_Hdtv)) {
    					group_svc_count++;
    				}
    			}
    			
    			Log.d(TAG, "group (" + groupType.getTypeValue() + ") count = " + group_svc_count);
    			groupItem.setServiceCount(group_svc_count);
    			
    			group_svc_count = 0;
    			for (i = 0; i < totalSvcCount; i++) {
    				tempGroupType = determineChlistGroup(mServiceList.get(i));
    				if ((tempGroupType == HuChannelListGroup.eChlistGroup_Tv) || (tempGroupType == HuChannelListGroup.eChlistGroup_Hdtv)) {
    					groupItem.setServiceIndex(group_svc_count, i);
    					
    					String strSvcHandle = mServiceList.get(i).getSvcHandle();
    					groupItem.setServiceHandle(group_svc_count, strSvcHandle);
    					
    					group_svc_count++;
    				}
    			}
    		} else {
    			// another group
    			int i;
    			int group_svc_count = 0;
    			
    			for (i = 0; i < totalSvcCount; i++) {
    				// Radio and HD TV require an exact group match, unlike TV.
    				if (groupType == determineChlistGroup(mServiceList.get(i)))
    					group_svc_count++;
    			}
    			Log.d(null, "group (" + groupType.getTypeValue() + ") count = " + group_svc_count);
    			groupItem.setServiceCount(group_svc_count);
    			
    			group_svc_count = 0;
    			for (i = 0; i < totalSvcCount; i++) {
    				if (groupType == determineChlistGroup(mServiceList.get(i))) {
    					groupItem.setServiceIndex(group_svc_count, i);
    					
    					String strSvcHandle = mServiceList.get(i).getSvcHandle();
    					groupItem.setServiceHandle(group_svc_count, strSvcHandle);
    					
    					group_svc_count++;
    				}
    			}
    		}
    		
    	}
    	
    	return HuError.ERR_OK;
    }
    
    /**
     * Size of the whole loaded list, or 0 before loadServiceList.
     */
    public int getServiceCount() {
    	if (mServiceList == null) {
            return 0;
        }
        return mServiceList.size();
    }
    
    public int getServiceCount(HuChannelListGroup groupType) {
    	return getGroupItemByType(groupType).getServiceCount();
    }
    
    /**
     * Returns null only for positions at or past the group count. Otherwise the group's stored
     * full-list position indexes mServiceList. Example: TV positions {0,2,3} with arrayIndex 1
     * return mServiceList.get(2).
     */
    public HuServiceItemData getServiceItem(HuChannelListGroup groupType, int arrayIndex) {
    	if (arrayIndex >= getGroupItemByType(groupType).getServiceCount())
    		return null;
    	
    	int svcIdx = getGroupItemByType(groupType).getServiceIndex(arrayIndex);
    			
    	return mServiceList.get(svcIdx);
    }
    
    /**
     * Indexes the whole list directly, ignoring groups, and returns null before loading or past
     * the end.
     */
    public HuServiceItemData getServiceItem(int all_serviceList_index) {
        if((mServiceList == null) || (all_serviceList_index >= mServiceList.size())) {
            return null;
        }
        
        return (mServiceList.get(all_serviceList_index));
    }

    
    /**
     * Looks the handle up in the app's service data rather than in mServiceList.
     */
    public HuServiceItemData getServiceItemByHandle(String channelhandle) {
    	return HuActivity.getServiceData().getItemByHandle(channelhandle);
    }
    
    /**
     * Searches the item's own group, so an HD service is found in HD TV rather than TV. Returns -1
     * if the handle is absent.
     */
    public int getIndexInGroup(HuServiceItemData item) {
		
    	HuChannelListGroup groupType = determineChlistGroup(item);
		HuChlistGroupItem groupItem = getGroupItemByType(groupType);
		return groupItem.findArrayIndexByServiceHandle(item.getSvcHandle());
    }

    /**
     * A null item gives -1, the same result as not found.
     */
    public int getIndexInGroup(HuChannelListGroup groupType, HuServiceItemData item) {
		if (item == null) {
			Log.e(null, "service item is null");
			return -1;
		} 
		
		return getIndexInGroup(groupType, item.getSvcHandle());
    }
    
    /**
     * A null handle returns -1. Otherwise the handle must be numeric, since
     * findArrayIndexByServiceHandle parses it.
     */
    public int getIndexInGroup(HuChannelListGroup groupType, String svcHandle) {
		if (svcHandle == null) {
			Log.e(null, "service item is null");
			return -1;
		} 
		
		HuChlistGroupItem groupItem = getGroupItemByType(groupType);
		return groupItem.findArrayIndexByServiceHandle(svcHandle);
    }
    
    
}
