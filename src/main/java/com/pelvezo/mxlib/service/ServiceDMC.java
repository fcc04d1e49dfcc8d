/*
 * Wraps the native calls inherited from DMC so that callers never pass the control-point handle
 * themselves: each public method supplies the inherited dmc_handle, rejects null arguments, logs
 * the call and passes back the native result. Device discovery starts with msearch. The server and
 * renderer list methods then walk a native linked list of DEVICE_TINY nodes, copy each node into a
 * Java list and destroy the native list. Browsing follows an open, read, close order:
 * openDirectoryHandle or openSearchContentObjectHandle returns a handle, getItemCount and getItem
 * read from it, and closeDirectoryHandle releases it. The remaining methods forward
 * content-directory, transfer and playback-control actions.
 */
package com.pelvezo.mxlib.service;

import com.pelvezo.mxlib.common.data.core.DEVICE;
import com.pelvezo.mxlib.common.data.core.DEVICE_TINY;
import com.pelvezo.mxlib.common.mxLogger;
import com.pelvezo.mxlib.dlna.DMC;
import com.pelvezo.mxlib.dlna.data.dmc.CDS_DATA;

import java.util.ArrayList;

/**
 * Most int-returning wrappers return -1 for a rejected null argument without calling native code,
 * and otherwise return the native code unchanged. They log a nonzero code as an error, but each
 * method documents its own success value where it differs.
 */
public class ServiceDMC extends DMC {
	public ServiceDMC() {
		// A null device type is handed to the DMC constructor, the same as calling the
		// one-argument constructor with null.
		super(null);
	}
	
	public ServiceDMC(String DeviceType) {
		super(DeviceType);
	}

	/************************
	     Device Discovery
	*************************/
	public void msearch() {
		// Device type 0 is the one the log text names as the media device type, so the search is
		// not limited to servers or renderers.
		mxLogger.i("ServiceDMC", "msearch(%d, Common.MXDLNA_MEDIA_DEVICE_TYPE(%d)", dmc_handle, 0);
		msearch(dmc_handle, 0);
	}
	
	public ArrayList<DEVICE_TINY> getServerList() {
		// Passing a null UDN takes the unfiltered branch, so every discovered server is returned
		// and the added flag is ignored.
		return getServerList(null, 0);
	}
	
	public ArrayList<DEVICE_TINY> getServerList(String UDN, int added) {
		mxLogger.i("ServiceDMC", "getServerList(UDN:%s, added:%d)", ((UDN != null) ? UDN : "null"), added);
		// A fresh list is returned on every call, and it is empty rather than null when the native
		// call returns no list.
		ArrayList<DEVICE_TINY> arr = new ArrayList<DEVICE_TINY>();
		
		// 1: media server devices
		int device_ref = getDeviceList(dmc_handle, 1, null);
		// A zero reference means there is no native list, so nothing is walked and nothing is
		// destroyed.
		if(device_ref != 0) {
			DEVICE_TINY device = new DEVICE_TINY(device_ref);
			if(UDN != null) {
				while(!device.isNull()) {
					// Only an exact, case-sensitive match on UDN excludes a device, and only when
					// added is not 1. For example, with devices A ("a") and B ("b") and UDN "b",
					// added 0 yields [A] and added 1 yields [A, B].
					if(added == 1 || device.szUDN.compareTo(UDN) != 0) {
						mxLogger.i("ServiceDMC", "add device(%s) in getServerList", device.szName);
						arr.add(device);
					}
					// The walk follows pNext_ref from node to node until a node reports isNull(),
					// which ends the list.
					device = new DEVICE_TINY(device.pNext_ref);
				}
			} else {
				while(!device.isNull()) {
					mxLogger.i("ServiceDMC", "add device(%s) in getServerList", device.szName);
					arr.add(device);
					device = new DEVICE_TINY(device.pNext_ref);
				}
			}
			// The native list is destroyed only after the walk ends, because every node is reached
			// through references into it. The DEVICE_TINY objects already placed in arr stay in
			// the returned list.
			destroyDeviceList(device_ref);
		}
		return arr;
	}
	
	public ArrayList<DEVICE_TINY> getRendererList() {
		// With a null UDN, every discovered renderer is returned.
		return getRendererList(null, 0);
	}
	
	/**
	 * Uses the same filtering rules as getServerList(String, int), but asks for device list type
	 * 2.
	 */
	public ArrayList<DEVICE_TINY> getRendererList(String UDN, int added) {
		mxLogger.i("ServiceDMC", String.format("getRendererList(UDN:%s, added:%d)", ((UDN != null) ? UDN : "null"), added));
		ArrayList<DEVICE_TINY> arr = new ArrayList<DEVICE_TINY>();
		
		// 2: media renderer devices
		int device_ref = getDeviceList(dmc_handle, 2, null); 
		if(device_ref != 0) {
			DEVICE_TINY device = new DEVICE_TINY(device_ref);
			if(UDN != null) {
				while(!device.isNull()) {
					// The UDN is skipped only when added is not 1 and the names match exactly. Any
					// other value of added keeps every device.
					if(added == 1 || device.szUDN.compareTo(UDN) != 0) {
						mxLogger.i("ServiceDMC", "add device(%s) in getRendererList", device.szName);
						arr.add(device);
					}
					device = new DEVICE_TINY(device.pNext_ref);
				}
			} else {
				while(!device.isNull()) {
					mxLogger.i("ServiceDMC", "add device(%s) in getRendererList", device.szName);
					arr.add(device);
					device = new DEVICE_TINY(device.pNext_ref);
				}
			}
			// The native list is released after the walk, as in getServerList.
			destroyDeviceList(device_ref);
		}
		return arr;
	}
	
	/**
	 * Only the Java list is cleared here. The native device list was already destroyed inside
	 * getServerList or getRendererList.
	 */
	public boolean freeDeviceList(ArrayList<DEVICE_TINY> arr) {
		boolean res = false;
		
		if(arr == null) {
			mxLogger.e("ServiceDMC", "invalid arg in freeDeviceList");
		} else {
			mxLogger.i("ServiceDMC", "freeDeviceList(array size:%d", arr.size());
			// An empty list is cleared and still returns true. Only a null list returns false.
			arr.clear();
			res = true;
		}
		
		return res;
	}
	
	/**
	 * Returns true for any non-null udn. The initDevice and setUDN results are only logged, so
	 * callers cannot tell from the return value whether they succeeded.
	 */
	public boolean setCurrentServer(String udn) {
		boolean res = false;
		if(udn == null) {
			mxLogger.e("ServiceDMC", "invalid arg in setCurrentServer");
		} else {
			mxLogger.i("ServiceDMC", "setCurrentServer(UDN:%s)", udn);
			
			// Type 1 selects the media server role. A negative return from initDevice is the
			// failure signal.
			int ret = initDevice(dmc_handle, 1, udn);
			if(ret < 0) {
				mxLogger.e("ServiceDMC", "initDevice(hndl:%d, Common.MXDLNA_SERVER_TYPE, UDN:%s) failed in setCurrentServer(ret:%d)", dmc_handle, udn, ret);
			} 
			
			// For setUDN, a return of 0 is the failure value, unlike initDevice, which signals
			// failure with a negative number.
			if(setUDN(dmc_handle, 1, udn) == 0) {
				mxLogger.e("ServiceDMC", "setUDN(hndl:%d, Common.MXDLNA_SERVER_TYPE, UDN:%s) failed in setCurrentServer", dmc_handle, udn);
			}
			
			res = true;
		}
		return res;
	}
	
	/**
	 * Unlike setCurrentServer, this method stops at a failed initDevice and returns false. It
	 * calls setUDN only after initDevice succeeds.
	 */
	public boolean setCurrentRenderer(String udn) {
		boolean res = false;
		
		if(udn == null) {
			mxLogger.e("ServiceDMC", "invalid arg in setCurrentRenderer");
		} else {
			mxLogger.i("ServiceDMC", "setCurrentRenderer(UDN:%s)", udn);
			
			// Type 2 selects the renderer role, matching the list type used by getRendererList.
			int ret = initDevice(dmc_handle, 2, udn);
			if(ret < 0) {
				mxLogger.e("ServiceDMC", "initDevice(hndl:%d, Common.MXDLNA_RENDERER_TYPE, UDN:%s) failed in setCurrentRenderer(ret:%d)", dmc_handle, udn, ret);
			} else {
				if(setUDN(dmc_handle, 2, udn) == 0) {
					mxLogger.e("ServiceDMC", "setUDN(hndl:%d, Common.MXDLNA_SERVER_TYPE, UDN:%s) failed in setCurrentRenderer", dmc_handle, udn);
				}
				
				// Reaching this line returns true even if setUDN returned 0. Only initDevice can
				// make the method return false.
				res = true;
			} 
		}
		return res;
	};
	
	/**
	 * Returns null when dev is null or the native lookup returns reference 0. The lookup is keyed
	 * only by dev.szUDN.
	 */
	public DEVICE getDeviceInfo(DEVICE_TINY dev) {
		DEVICE device = null;
		
		if(dev == null) {
			mxLogger.e("ServiceDMC", "invalid arg in getDeviceInfo");
		} else {
			mxLogger.i("ServiceDMC", "getDeviceInfo(%s:%s)", dev.szName, dev.szUDN);
			
			int ref = getDeviceInfo(dmc_handle, 0, dev.szUDN);
			if(ref != 0)
			{
				// The DEVICE must be constructed before freeDeviceInfo runs, because construction
				// is handed the same reference that the next line releases.
				device = new DEVICE(ref);
				freeDeviceInfo(ref);
			}
			else
			{
				mxLogger.e("ServiceDMC", "getDeviceInfo failed");
			}
		}
		return device;
	}	
	
	/*****************
	    Browse/ Search
	*******************/
	
	public int openDirectoryHandle(String id, int tag, int order) {
		// Same as the filtered overload below, but passes a null filter and writes no log entry.
		// Returns the native handle as is.
		int object_ref = openContentObjectHandle(dmc_handle, id, tag, order, null);
		return object_ref;
	}
	
	public int openDirectoryHandle(String id, int tag, int order, String filter) {
		mxLogger.i("ServiceDMC", "openDirectoryHandle(id:%s,tag:%d,order:%d,filter:%s)", id, tag, order, ((filter != null) ? filter : "null"));
		// The returned handle must later be passed to closeDirectoryHandle. getItemCount and
		// getItem treat a handle of 0 as invalid.
		int object_ref = openContentObjectHandle(dmc_handle, id, tag, order, filter);
		return object_ref;
	}
	
	public int openSearchContentObjectHandle(String id, int tag, int order, String SearchCriteria) {
		// Uses the filter "*" when the caller gives none, and writes no log entry.
		return openSearchContentObjectHandle(dmc_handle, id, tag, order, SearchCriteria, "*");
	}
	
	public int openSearchContentObjectHandle(String id, int tag, int order, String SearchCriteria, String Filter) {
		mxLogger.i("ServiceDMC", "openSearchContentObjectHandle(id:%s,tag:%d,order:%d,s-criteria:%s,filter:%s)", id, tag, order, ((SearchCriteria != null) ? SearchCriteria : "null"), ((Filter != null) ? Filter : "null") );
		// SearchCriteria and Filter are passed through without null checks. Null values are
		// replaced with the text "null" only in the log.
		return openSearchContentObjectHandle(dmc_handle, id, tag, order, SearchCriteria, Filter);
	}
	
	/**
	 * Returns -1 without any native call when UDN or id is null. Otherwise it returns the
	 * invokeBrowse code, where any nonzero value is logged as an error.
	 */
	public int invokeBrowseChildren(String UDN, String id, int order, int idx, int cnt, int UserObject) {
		int res;
		
		// UDN and ID must not be NULL.
		if(UDN == null || id == null) {
			mxLogger.e("ServiceDMC", "invalid arg in invokeBrowseChildren");
			res = -1;
		} else {
			mxLogger.i("ServiceDMC", "invokeBrowseChildren(UDN:%s,ID:%s,order:%d,idx:%d,cnt:%d,UserObj:%d)", UDN, id, order, idx, cnt, UserObject);

			// The final argument 1 marks this as the children browse. invokeBrowseMetaData passes
			// 0 and invokeBrowseChildrenWithUserData passes 3.
			res = invokeBrowse(dmc_handle, UDN, id, order, idx, cnt, UserObject, 1);
			if(res != 0) {
				mxLogger.e("ServiceDMC", "invokeBrowse failed(%d) in invokeBrowseChildren", res);
			}
		}
		return res;
	}
	
	public int invokeBrowseMetaData(String UDN, String ObjectID, int order, int UserObject) {
		int res;
		
		// UDN and ObjectID must not be NULL.
		if(UDN == null || ObjectID == null) {
			mxLogger.e("ServiceDMC", "invalid arg in invokeBrowseMetaData");
			res = -1;
		} else {
			mxLogger.i("ServiceDMC", "invokeBrowseMetaData(UDN:%s,ID:%s,order:%d,UserObj:%d)", UDN, ObjectID, order, UserObject);

			// Starting index and count are fixed at 0 here, because only the object itself is
			// requested and no range of children.
			res = invokeBrowse(dmc_handle, UDN, ObjectID, order, 0, 0, UserObject, 0);
			if(res != 0) {
				mxLogger.e("ServiceDMC", "invokeBrowse failed(%d) in invokeBrowseMetaData", res);
			}
		}
		return res;

	}
	
	public int invokeBrowseChildrenWithUserData(String UDN, String id, int order, int idx, int cnt, int UserObject) {
		int res;
		
		// UDN and ID must not be NULL.
		if(UDN == null || id == null) {
			mxLogger.e("ServiceDMC", "invalid arg in invokeBrowseChildrenWithUserData");
			res = -1;
		} else {
			mxLogger.i("ServiceDMC", "invokeBrowseChildrenWithUserData(UDN:%s,ID:%s,order:%d,idx:%d,cnt:%d,UserObj:%d)", UDN, id, order, idx, cnt, UserObject);

			// Same arguments and checks as invokeBrowseChildren, except that the final browse
			// argument is 3.
			res = invokeBrowse(dmc_handle, UDN, id, order, idx, cnt, UserObject, 3);
			if(res != 0) {
				mxLogger.e("ServiceDMC", "invokeBrowse failed(%d) in invokeBrowseChildrenWithUserData", res);
			}
		}
		return res;
	}
	
	public int invokePureBrowse(String UDN, String ObjectID, String browseFlag, String filter, int startingIndex, int requestedCount, String sortCriteria) {
		int res;
		
		// UDN and ObjectID must not be NULL.
		if(UDN == null || ObjectID == null) {
			mxLogger.e("ServiceDMC", "invalid arg in invokePureBrowse");
			res = -1;
		} else {
			mxLogger.i("ServiceDMC", "invokePureBrowse(UDN:%s,ObjId:%s,flag:%s,filter:%s,idx:%d,reqCnt:%d,sort:%s)", UDN, ObjectID, browseFlag, filter, startingIndex, requestedCount, sortCriteria);

			// The raw browse flag, filter and sort criteria go to native code unchanged. Only UDN
			// and ObjectID are checked for null.
			res = invokePureBrowse(dmc_handle, UDN, ObjectID, browseFlag, filter, startingIndex, requestedCount, sortCriteria);
			if(res != 0) {
				mxLogger.e("ServiceDMC", "invokeBrowse failed(%d) in invokePureBrowse", res);
			}
		}
		return res;
	}

	/**
	 * Returns -1 for handle 0 without calling native code, so callers can tell a rejected handle
	 * from a count.
	 */
	public int getItemCount(int handle) {
		int cnt;
		if(handle == 0) {
			mxLogger.e("ServiceDMC", "invalid arg in getItemCount");
			cnt = -1;
		} 
		else {
			cnt = getContentObjectCount(handle);
		}
		return cnt;
	}
	
	/**
	 * Returns null both for handle 0 and when getContentObject returns reference 0. position is
	 * passed on without a range check.
	 */
	public CDS_DATA getItem(int handle, int position) {
		CDS_DATA cdsData = null;
		
		if(handle == 0) {
			mxLogger.e("ServiceDMC", "invalid arg in getItem(hndl:0, pos:%d)", position);
		} else {
			int object = getContentObject(handle, position);
			if(object != 0)
			{
				// A fresh CDS_DATA is built from the native object reference each time getItem is
				// called.
				cdsData = new CDS_DATA(object);
			}
			else
			{
				mxLogger.e("ServiceDMC", "getContentObject(hndl:%d, pos:%d) failed in getItem", handle, position);
			}
		}
		return cdsData;
	}
	
	/**
	 * Returns false and skips the native close only for handle 0. Any other value is closed and
	 * returns true.
	 */
	public boolean closeDirectoryHandle(int handle) {
		boolean res = false;
		
		if(handle == 0) {
			mxLogger.e("ServiceDMC", "invalid arg in closeDirectoryHandle");
		} else {
			mxLogger.i("ServiceDMC", "closeDirectoryHandle(%d)", handle);
			
			closeContentObjectHandle(handle);
			res = true;
		}
		return res;
	}
	
	/**
	 * Only ProtocolInfo and ContainerID are required. Title and Extension may be null, and appear
	 * as the text "null" only in the log.
	 */
	public int createObject(String ProtocolInfo, String ContainerID, String Title, int MediaClass, String Extension) {
		int res;
		
		// ProtocolInfo and ContainerID must not be NULL.
		if(ProtocolInfo == null || ContainerID == null) {
			mxLogger.e("ServiceDMC", "invalid arg in createObject");
			res = -1;
		} else {
			mxLogger.i("ServiceDMC", "createObject(protocolInfo:%s,CID:%s,Title:%s,MediaClass:%d,Ext:%s)", ProtocolInfo, ContainerID,
					((Title != null) ? Title : "null"), MediaClass, ((Extension != null) ? Extension : "null"));

			// A code of 0 counts as success, and the native code is returned to the caller
			// unchanged.
			res = createObject(dmc_handle, ProtocolInfo, ContainerID, Title, MediaClass, Extension);
			if(res != 0) {
				mxLogger.e("ServiceDMC", "createObject failed(%d)", res);
			}
		}
		return res;
	};
	
	/**
	 * Returns -1 for a null ObjectID, or else the native code, where 0 is success.
	 */
	public int destroyObject(String ObjectID) {
		int res;
		
		// ObjectID must not be NULL.
		if(ObjectID == null) {
			mxLogger.e("ServiceDMC", "invalid arg in destroyObject");
			res = -1;
		} else {
			mxLogger.i("ServiceDMC", "destroyObject(%s)", ObjectID);

			res = destroyObject(dmc_handle, ObjectID);
			if(res != 0) {
				mxLogger.e("ServiceDMC", "destroyObject failed(%d)", res);
			}
		}
		return res;
	}	
	
	/**
	 * Both URIs are required. The native code is returned as is, and any nonzero value is logged.
	 */
	public int importResource(String SourceURI, String DestinationURI) {
		int res;
		
		// SourceURI and DestinationURI must not be NULL.
		if(SourceURI == null || DestinationURI == null) {
			mxLogger.e("ServiceDMC", "invalid arg in importResource");
			res = -1;
		} else {
			mxLogger.i("ServiceDMC", "importResource(src:%s, dest:%s)", SourceURI, DestinationURI);

			res = importResource(dmc_handle, SourceURI, DestinationURI);
			if(res != 0) {
				mxLogger.e("ServiceDMC", "importResource failed(%d)", res);
			}
		}
		return res;
	}

	/**
	 * Uses the same argument rules and return convention as importResource, but in the export
	 * direction.
	 */
	public int exportResource(String SourceURI, String DestinationURI) {
		int res;
		
		// SourceURI and DestinationURI must not be NULL.
		if(SourceURI == null || DestinationURI == null) {
			mxLogger.e("ServiceDMC", "invalid arg in exportResource");
			res = -1;
		} else {
			mxLogger.i("ServiceDMC", "exportResource(src:%s, dest:%s)", SourceURI, DestinationURI);

			res = exportResource(dmc_handle, SourceURI, DestinationURI);
			if(res != 0) {
				mxLogger.e("ServiceDMC", "exportResource failed(%d)", res);
			}
		}
		return res;
	}
	
	/**
	 * Returns -1 for a null TransferID.
	 */
	public int getTransferProgress(String TransferID) {
		int res;
		
		// TransferID must not be NULL.
		if(TransferID == null) {
			mxLogger.e("ServiceDMC", "invalid arg in getTransferProgress");
			res = -1;
		} else {
			mxLogger.i("ServiceDMC", "getTransferProgress(TID:%s)", TransferID);

			res = getTransferProgress(dmc_handle, TransferID);
			// Only negative values count as failure here, because zero and positive values are
			// progress results and not error codes.
			if(res < 0) {
				mxLogger.e("ServiceDMC", "getTransferProgress failed(%d)", res);
			}
		}
		return res;
	}
	
	/**
	 * Returns -1 for a null TransferID, or else the native code, where 0 is success.
	 */
	public int stopTransferResource(String TransferID) {
		int res;
		
		// TransferID must not be NULL.
		if(TransferID == null) {
			mxLogger.e("ServiceDMC", "invalid arg in stopTransferResource");
			res = -1;
		} else {
			mxLogger.i("ServiceDMC", "stopTransferResource(TID:%s)", TransferID);

			res = stopTransferResource(dmc_handle, TransferID);
			if(res != 0) {
				mxLogger.e("ServiceDMC", "stopTransferResource failed(%d)", res);
			}
		}
		return res;
	}
	
	/**
	 * Both ids are required. A nonzero native code is logged and returned.
	 */
	public int moveObject(String ObjectID, String NewParentID) {
		int res;
		
		// ObjectID and NewParentID must not be NULL.
		if(ObjectID == null || NewParentID == null) {
			mxLogger.e("ServiceDMC", "invalid arg in moveObject");
			res = -1;
		} else {
			mxLogger.i("ServiceDMC", "moveObject(OID:%s, NewParentID:%s)", ObjectID, NewParentID);

			res = moveObject(dmc_handle, ObjectID, NewParentID);
			if(res != 0) {
				mxLogger.e("ServiceDMC", "moveObject failed(%d)", res);
			}
		}
		return res;
	}
	
	/**
	 * All three tag values must be non-null, but an empty string passes the check.
	 */
	public int updateObject(String ObjectID, String CurrentTagValue, String NewTagValue) {
		int res;
		
		// ObjectID, CurrentTagValue and NewTagValue must not be NULL.
		if(ObjectID == null || CurrentTagValue == null || NewTagValue == null) {
			mxLogger.e("ServiceDMC", "invalid arg in updateObject");
			res = -1;
		} else {
			mxLogger.i("ServiceDMC", "updateObject(OID:%s,CurTagVal:%s,NewTagVal:%s)", ObjectID, CurrentTagValue, NewTagValue);

			res = updateObject(dmc_handle, ObjectID, CurrentTagValue, NewTagValue);
			if(res != 0) {
				mxLogger.e("ServiceDMC", "updateObject failed(%d)", res);
			}
		}
		return res;
	}
	
	/**
	 * Takes no arguments, so it always reaches native code. A nonzero result is logged.
	 */
	public int deleteObjectCache() {
		int res;
		
		mxLogger.i("ServiceDMC", "deleteObjectCache");

		res = deleteObjectCache(dmc_handle);
		if(res != 0) {
			mxLogger.e("ServiceDMC", "deleteObjectCache failed(%d)", res);
		}
		return res;
	}
	
	/**
	 * Returns the native code without checking any arguments. Any nonzero value is logged as an
	 * error.
	 */
	public int invokeGetSortCapabilities() {
		int res;
		
		mxLogger.i("ServiceDMC", "invokeGetSortCapabilities");

		res = invokeGetSortCapabilities(dmc_handle);
		if(res != 0) {
			mxLogger.e("ServiceDMC", "invokeGetSortCapabilities failed(%d)", res);
		}
		return res;
	}
	
	/*************************
	     X_UserDevCap Value
	*************************/
	public String get_UserDevCap(String jUDN, String jNamespace, String jName, int jDeviceType) {
		mxLogger.i("ServiceDMC", "get_UserDevCap(UDN:%s,Namespace:%s Name:%s DeviceType:%d", jUDN, jNamespace, jName, jDeviceType);

		// The arguments are forwarded without null checks. The result string comes straight from
		// the superclass method.
		return super.get_UserDevCap(dmc_handle, jUDN, jNamespace, jName, jDeviceType);
	}
	
	/*************************
	     Control
	*************************/
	public int invokeSetUriWithCdsData(String URI, CDS_DATA CdsData) {
		// Only URI is required. A null CdsData is allowed and is sent as native reference 0.
		int res;
		
		// URI must not be NULL.
		if(URI == null) {
			mxLogger.e("ServiceDMC", "invalid arg in invokeSetUriWithCdsData");
			res = -1;
		} else {
			mxLogger.i("ServiceDMC", "invokeSetUriWithCdsData(URI:%s,CdsData:%s)", URI, ((CdsData != null) ? CdsData.Title : "null"));

			if(CdsData == null) {
				res = invokeSetUriWithCdsData(dmc_handle, URI, 0);
			} else {
				// The CDS_DATA's native reference is passed, not the object itself.
				res = invokeSetUriWithCdsData(dmc_handle, URI, CdsData.getRef());
			}
			if(res != 0) {
				mxLogger.e("ServiceDMC", "invokeSetUriWithCdsData failed(%d)", res);
			}
		}
		return res;
	}

	/**
	 * A null CurrentURIMetaData is allowed and forwarded as is. Only URI is checked.
	 */
	public int setUriWithMeta(String URI, String CurrentURIMetaData) {
		int res;
		
		// URI must not be NULL.
		if(URI == null) {
			mxLogger.e("ServiceDMC", "invalid arg in setUriWithMeta");
			res = -1;
		} else {
			// Any non-null metadata is logged as "<...>", so its content never reaches the log.
			mxLogger.i("ServiceDMC", "setUriWithMeta(URI:%s,Meta:%s)", URI, ((CurrentURIMetaData != null) ? "<...>" : "null"));

			res = setUriWithMeta(dmc_handle, URI, CurrentURIMetaData);
			if(res != 0) {
				mxLogger.e("ServiceDMC", "setUriWithMeta failed(%d)", res);
			}
		}
		return res;
	}
	
	/**
	 * Takes no arguments, and any nonzero native code is logged and returned.
	 */
	public int invokePlay() {
		int res;

		mxLogger.i("ServiceDMC", "invokePlay(hndl:%d)", dmc_handle);

		res = invokePlay(dmc_handle);
		if(res != 0) {
			mxLogger.e("ServiceDMC", "invokePlay failed(%d)", res);
		}
		return res;
	}
	
	/**
	 * Follows the same convention as invokePlay.
	 */
	public int invokeStop() {
		int res;
		
		mxLogger.i("ServiceDMC", "invokeStop(hndl:%d)", dmc_handle);

		res = invokeStop(dmc_handle);
		if(res != 0) {
			mxLogger.e("ServiceDMC", "invokeStop failed(%d)", res);
		}
		return res;		
	}
	
	/**
	 * Follows the same convention as invokePlay.
	 */
	public int invokePause() {
		int res;
		
		mxLogger.i("ServiceDMC", "invokePause(hndl:%d)", dmc_handle);

		res = invokePause(dmc_handle);
		if(res != 0) {
			mxLogger.e("ServiceDMC", "invokePause failed(%d)", res);
		}
		return res;		
	}
	
	/**
	 * position is forwarded without a range check.
	 */
	public int invokeSeek(int position) {
		int res;

		mxLogger.i("ServiceDMC", "invokeSeek(hndl:%d,DMC.AVT_SEEK_MODE_REL_TIME, pos:%d)", dmc_handle, position);

		// 2: relative time seek mode
		res = invokeSeek(dmc_handle, 2, position);
		if(res != 0) {
			mxLogger.e("ServiceDMC", "invokeSeek failed(%d)", res);
		}
		return res;		
	}
	
	/**
	 * Returns the native code, where any nonzero value is logged as failure.
	 */
	public int invokeGetPositionInfo() {
		int res;
		
		mxLogger.i("ServiceDMC", "invokeGetPositionInfo(hndl:%d)", dmc_handle);

		res = invokeGetPositionInfo(dmc_handle);
		if(res != 0) {
			mxLogger.e("ServiceDMC", "invokeGetPositionInfo failed(%d)", res);
		}
		return res;		
	}
	
	/**
	 * muteState is forwarded as given. Only a null channel is rejected, and that returns -1.
	 */
	public int invokeSetMute(String channel, int muteState) {
		int res;

		// channel must not be NULL
		if(channel == null) {
			mxLogger.e("ServiceDMC", "invalid arg in invokeSetMute");
			res = -1;
		} else {
			mxLogger.i("ServiceDMC", "invokeSetMute(hndl:%d,ch:%s,mute:%d)", dmc_handle, channel, muteState);

			res = invokeSetMute(dmc_handle, channel, muteState);
			if(res != 0) {
				mxLogger.e("ServiceDMC", "invokeSetMute failed(%d)", res);
			}
		}
		return res;
	}
	
	/**
	 * newVolumeValue is not range-checked here. Only channel is checked for null.
	 */
	public int invokeSetVolume(String channel, int newVolumeValue) {
		int res;

		// channel must not be NULL
		if(channel == null) {
			mxLogger.e("ServiceDMC", "invalid arg in invokeSetVolume");
			res = -1;
		} else {
			mxLogger.i("ServiceDMC", "invokeSetVolume(hndl:%d,ch:%s,vol:%d)", dmc_handle, channel, newVolumeValue);

			res = invokeSetVolume(dmc_handle, channel, newVolumeValue);
			if(res != 0) {
				mxLogger.e("ServiceDMC", "invokeSetVolume failed(%d)", res);
			}
		}
		return res;
	}
	
	/**
	 * Returns the native code, and nonzero values are logged.
	 */
	public int invokeGetCurrentTransportActions() {
		int res;

		mxLogger.i("ServiceDMC", "invokeGetCurrentTransportActions(hndl:%d)", dmc_handle);

		res = invokeGetCurrentTransportActions(dmc_handle);
		if(res != 0) {
			mxLogger.e("ServiceDMC", "invokeGetCurrentTransportActions failed(%d)", res);
		}
		return res;
	}

	/**
	 * type is passed through unchecked. Only the native code decides whether the call succeeds.
	 */
	public int invokeGetProtocolInfo(int type) {
		int res;

		mxLogger.i("ServiceDMC", "invokeGetProtocolInfo(hndl:%d,type:%d)", dmc_handle, type);

		res = invokeGetProtocolInfo(dmc_handle, type);
		if(res != 0) {
			mxLogger.e("ServiceDMC", "invokeGetProtocolInfo failed(%d)", res);
		}
		return res;		
	}
	
	/**
	 * index is forwarded as given. The returned name comes straight from native code.
	 */
	public String getChannelName(int index) {
		mxLogger.i("ServiceDMC", "getChannelName(hndl:%d,idx:%d)", dmc_handle, index);

		return getChannelName(dmc_handle, index);
	}
	
	/**
	 * Reads the volume at index without checking the value.
	 */
	public int getVolume(int index) {
		mxLogger.i("ServiceDMC", "getVolume(hndl:%d,idx:%d)", dmc_handle, index);

		return getVolume(dmc_handle, index);
	}

	/**
	 * Reads the mute state at index without checking the value.
	 */
	public int getMute(int index) {
		mxLogger.i("ServiceDMC", "getMute(hndl:%d,idx:%d)", dmc_handle, index);

		return getMute(dmc_handle, index);
	}
	
	/**
	 * Returns the native channel count as is.
	 */
	public int getChannelCount() {
		mxLogger.i("ServiceDMC", "getChannelCount(hndl:%d)", dmc_handle);

		return getChannelCount(dmc_handle);
	}	
	
	/**
	 * Returns the native title string without any check.
	 */
	public String getMediaTitle() {
		mxLogger.i("ServiceDMC", "getMediaTitle(hndl:%d)", dmc_handle);

		return getMediaTitle(dmc_handle);
	}
	
	/**
	 * Returns the native URL string without any check.
	 */
	public String getMediaUrl() {
		mxLogger.i("ServiceDMC", "getMediaUrl(hndl:%d)", dmc_handle);

		return getMediaUrl(dmc_handle);
	}

	/**
	 * Returns the native code, and any nonzero value is logged.
	 */
	public int invokeGetDeviceCapabilities() {
		int res;

		mxLogger.i("ServiceDMC", "invokeGetDeviceCapabilities(hndl:%d)", dmc_handle);

		res = invokeGetDeviceCapabilities(dmc_handle);
		if(res != 0) {
			mxLogger.e("ServiceDMC", "invokeGetDeviceCapabilities failed(%d)", res);
		}
		return res;
	}
	
	/**
	 * Returns the native code, and any nonzero value is logged.
	 */
	public int invokeGetMediaInfo() {
		int res;

		mxLogger.i("ServiceDMC", "invokeGetMediaInfo(hndl:%d)", dmc_handle);

		res = invokeGetMediaInfo(dmc_handle);
		if(res != 0) {
			mxLogger.e("ServiceDMC", "invokeGetMediaInfo failed(%d)", res);
		}
		return res;
	}	
	
	/**
	 * Returns the native code, and any nonzero value is logged.
	 */
	public int invokeGetTransportInfo() {
		int res;

		mxLogger.i("ServiceDMC", "invokeGetTransportInfo(hndl:%d)", dmc_handle);

		res = invokeGetTransportInfo(dmc_handle);
		if(res != 0) {
			mxLogger.e("ServiceDMC", "invokeGetTransportInfo failed(%d)", res);
		}
		return res;
	}	
	
	/**
	 * Returns the native code, and any nonzero value is logged.
	 */
	public int invokeGetTransportSettings() {
		int res;

		mxLogger.i("ServiceDMC", "invokeGetTransportSettings(hndl:%d)", dmc_handle);

		res = invokeGetTransportSettings(dmc_handle);
		if(res != 0) {
			mxLogger.e("ServiceDMC", "invokeGetTransportSettings failed(%d)", res);
		}
		return res;
	}
	
	/**
	 * Returns -1 for a null udn, which is the same value that marks a native failure.
	 */
	public int isAliveDevice(String udn) {
		int res;
		
		if(udn == null) {
			mxLogger.e("ServiceDMC", "invalid arg in isAliveDevice");
			res = -1;
		} else {
			mxLogger.i("ServiceDMC", "isAliveDevice(hndl:%d,Common.MXDLNA_MEDIA_DEVICE_TYPE,UDN:%s)", dmc_handle, udn);

			// Type 0 is the media device type that the log text names. Any return other than -1 is
			// passed back unchanged.
			res = isAliveDevice(dmc_handle, 0, udn);
			if(res == -1) {
				mxLogger.e("ServiceDMC", "isAliveDevice failed(%d)", res);
			}
		}
		return res;
		
	}
	
	/**
	 * Returns the native play status unchanged and writes no call log.
	 */
	public int getPlayStatus() {
		int res;

		res = getPlayStatus(dmc_handle);
		if(res != -1) {
			mxLogger.e("ServiceDMC", "getPlayStatus failed(%d)", res);
		}
		return res;		
	}
	
	/**
	 * Returns -1 for a null command. Otherwise the native result is returned unchanged.
	 */
	public int invoke_X_DoCommand(String command) {
		int res;

		if(command == null) {
			mxLogger.e("ServiceDMC", "invalid arg in invoke_X_DoCommand");
			res = -1;
		} else {
			mxLogger.i("ServiceDMC", "invoke_X_DoCommand(hndl:%d,cmd:%s)", dmc_handle, command);

			res = invoke_X_DoCommand(dmc_handle, command);
			if(res != -1) {
				mxLogger.e("ServiceDMC", "invoke_X_DoCommand failed(%d)", res);
			}
		}
		return res;
	}
	
	/**
	 * Returns the native result of prev unchanged.
	 */
	public int prev() {
		int res;

		mxLogger.i("ServiceDMC", "prev(hndl:%d)", dmc_handle);

		res = prev(dmc_handle);
		if(res != -1) {
			mxLogger.e("ServiceDMC", "prev failed(%d)", res);
		}
		return res;
	}
	
	/**
	 * Returns the native result of next unchanged.
	 */
	public int next() {
		int res;

		mxLogger.i("ServiceDMC", "next(hndl:%d)", dmc_handle);

		res = next(dmc_handle);
		if(res != -1) {
			mxLogger.e("ServiceDMC", "next failed(%d)", res);
		}
		return res;
	}
	
	/**
	 * UDN, parentID and fullPath are required. A null in any of them returns -1 before native code
	 * runs.
	 */
	public int uploadOpenObject(String UDN, String parentID, int resume_flag, String fullPath) {
		int res;
		
		// UDN, parentID and fullPath must not be NULL.
		if(UDN == null || parentID == null || fullPath == null) {
			mxLogger.e("ServiceDMC", "invalid arg in uploadOpenObject");
			res = -1;
		} else {
			mxLogger.i("ServiceDMC", "uploadOpenObject(hndl:%d,UDN:%s,ParentID:%s,flag:%d,path:%s)", dmc_handle, UDN, parentID, resume_flag, fullPath);

			res = super.uploadOpenObject(dmc_handle, UDN, parentID, resume_flag, fullPath);
			// Only -1 is logged as a failure, so any other value passes back as the native result.
			if(res == -1) {
				mxLogger.e("ServiceDMC", "uploadOpenObject failed(%d)", res);
			}
		}
		return res;
	}
	
	/**
	 * session is forwarded without a check, and the native result is returned unchanged.
	 */
	public int uploadResumeTransfer(int session) {
		int res;
		
		mxLogger.i("ServiceDMC", "uploadResumeTransfer(hndl:%d,sess:%d)", dmc_handle, session);

		res = super.uploadResumeTransfer(dmc_handle, session);
		if(res != -1) {
			mxLogger.e("ServiceDMC", "uploadResumeTransfer failed(%d)", res);
		}
		return res;
	}
		
	/**
	 * Returns a native reference, not an error code, so 0 means either a rejected UDN or a failed
	 * lookup.
	 */
	public int getDeviceProtocolInfo(int type, String UDN) {
		int native_ref;
		
		// UDN must not be NULL.
		if(UDN == null) {
			mxLogger.e("ServiceDMC", "invalid arg in getDeviceProtocolInfo");
			native_ref = 0;
		} else {
			mxLogger.i("ServiceDMC", "getDeviceProtocolInfo(hndl:%d,type:%d,UDN:%s)", dmc_handle, type, UDN);

			native_ref = getDeviceProtocolInfo(dmc_handle, type, UDN);
			if(native_ref == 0) {
				mxLogger.e("ServiceDMC", "getDeviceProtocolInfo failed(%d)", native_ref);
			}
		}
		return native_ref;
	}
	
	/**
	 * Returns null only for a null data argument. Otherwise it returns the string that
	 * getMetaString produces for data's native reference.
	 */
	public String getMediaMetaString(CDS_DATA data) {
		String res = null;
		
		if(data == null) {
			mxLogger.e("ServiceDMC", "invalid arg in getMediaMetaString");
		} else {
			mxLogger.i("ServiceDMC", "getMetaString(cds(Title:%s,ID:%s))", data.Title, data.ID);

			res = getMetaString(data.getRef());
		}
		return res;
	}
	
	/**
	 * Returns null for a null UDN. Otherwise the result comes straight from the superclass call.
	 */
	public String getConnectedHostIPAddress(int type, String UDN) {
		String res = null;
		
		// UDN must not be NULL.
		if(UDN == null) {
			mxLogger.e("ServiceDMC", "invalid arg in getConnectedHostIPAddress");
		} else {
			mxLogger.i("ServiceDMC", "getConnectedHostIPAddress(hndl:%d,type:%d,UDN:%s)", dmc_handle, type, UDN);

			res = super.getConnectedHostIPAddress(dmc_handle, type, UDN);
		}
		return res;
	}
	
	/**
	 * Follows the same rules as getConnectedHostIPAddress, but asks for the device-side address.
	 */
	public String getConnectedDeviceIPAddress(int type, String UDN) {
		String res = null;
		
		// UDN must not be NULL.
		if(UDN == null) {
			mxLogger.e("ServiceDMC", "invalid arg in getConnectedDeviceIPAddress");
		} else {
			mxLogger.i("ServiceDMC", "getConnectedDeviceIPAddress(hndl:%d,type:%d,UDN:%s)", dmc_handle, type, UDN);

			res = super.getConnectedDeviceIPAddress(dmc_handle, type, UDN);
		}
		return res;
	}
	
	/**
	 * Here 0 is the failure value, unlike the wrappers above that treat nonzero as failure.
	 */
	public int invoke_X_GetFlingInfo() {
		int res;
		
		mxLogger.i("ServiceDMC", "invoke_X_GetFlingInfo(hndl:%d)", dmc_handle);

		res = super.invoke_X_GetFlingInfo(dmc_handle);
		if(res == 0) {
			mxLogger.e("ServiceDMC", "invoke_X_GetFlingInfo failed(%d)", res);
		}
		return res;
	}
	
	/**
	 * Returns null when metaData is null or when the native call returns reference 0.
	 */
	public CDS_DATA makeUserCdsData(String metaData) {
		CDS_DATA cdsData = null;
		
		// metaData must not be NULL.
		if(metaData == null) {
			mxLogger.e("ServiceDMC", "invalid arg in makeUserCdsData");
			cdsData = null;
		} else {
			mxLogger.i("ServiceDMC", "makeUserCdsData(hndl:%d, meta:%s)", dmc_handle, metaData);
				
			int ref = super.makeUserCdsData(dmc_handle, metaData);
			if(ref != 0) {
				// The CDS_DATA is constructed before freeUserCdsData runs, because construction
				// takes the same reference that is released next.
				cdsData = new CDS_DATA(ref);
				super.freeUserCdsData(ref);
			} else {
				mxLogger.e("ServiceDMC", "makeUserCdsData failed");
			}
		}
		return cdsData;
	}
	
	/**
	 * Returns null for a null UDN. Otherwise it returns whatever the native lookup gives, which
	 * may also be null.
	 */
	public String getPairingDeviceUDN(String UDN) {
		String res = null;
		
		// UDN must not be NULL.
		if(UDN == null) {
			mxLogger.e("ServiceDMC", "invalid arg in getPairingDeviceUDN");
		} else {
			mxLogger.i("ServiceDMC", "getPairingDeviceUDN(hndl:%d,UDN:%s)", dmc_handle, UDN);

			res = getPairingDeviceUDN(dmc_handle, UDN);
		}
		return res;
	}

	public int setRendererProtocolInfoFilter(String UDN) {
		// Unlike its sibling wrappers, this one forwards UDN without a null check or logging.
		return setRendererProtocolInfoFilter(dmc_handle, UDN);
	}	
}
