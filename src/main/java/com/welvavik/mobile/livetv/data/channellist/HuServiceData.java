package com.welvavik.mobile.livetv.data.channellist;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.datetime.HuDateTime;
import com.welvavik.hlib.error.HuError;
import com.welvavik.hlib.log.Log;
import com.welvavik.mobile.livetv.data.HuDataBase;
import com.welvavik.mobile.livetv.data.HuDataItemBaseObject;
import com.welvavik.mobile.livetv.datatype.channel.HuChannelListGroup;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the service list keyed by service handle and persists it as length-prefixed JSON records
 * in SAVE_JSON_FILE_PATH, with an older XML file read once and converted.
 */
public class HuServiceData extends HuDataBase {
	private static final String TAG = "HuServiceData";


	static final int Load_Filter_None			= 0x00000000;
	static final int Load_Filter_STREAMINFO 	= 0x00000001;
	static final int Load_Filter_NAME			= 0x00000002;
	static final int Load_Filter_LCN			= 0x00000004;
	static final int Load_Filter_TSINFO		= 0x00000008;
	static final int Load_Filter_TYPE 	= 0x00000010;

	static final int Load_Filter_SVCINDEX 	= 0x00008000;

	static final int Load_Filter_ALL			= 0x000FFFFF;
	static final int Load_MASK_ALL				= 0x0FF00000;
	static final int Load_FILTER_MASK_ALL		= 0x0FFFFFFF;
	static final int Load_MASK_LoadToUpdate 	= 0x00100000;
	static final int Load_MASK_LoadToInsert 	= 0x00200000;


	public ArrayList<HuServiceItemData> getServiceList(final HuChannelListGroup chlistGroup) {
		return (ArrayList<HuServiceItemData>) this.getList();
	}

	@Override
	public HuError run() {
		return HuError.ERR_OK;
	}
	
	/**
	 * Copies the values into a new list before sorting, so callers may reorder the result without
	 * touching the map.
	 */
	public ArrayList<HuServiceItemData> getList() {
		ArrayList<HuServiceItemData> serviceArrayList = new ArrayList<HuServiceItemData>(mServiceHash.values());
		Collections.sort(serviceArrayList, HuServiceItemDataComparator);
		return serviceArrayList;
	}
	
	@Override
	public HuDataItemBaseObject getItemByIndex(int index) {
		synchronized(mServiceHash) {
			HuDataItemBaseObject item = getList().get(index);
			return item;
		}
	}
	
	public HuServiceItemData getItemByHandle(String handle) {
		return mServiceHash.get(handle);
	}

	/**
	 * Returns the item previously stored under the same handle, or null; a null item is ignored
	 * and leaves the map unchanged.
	 */
	public HuServiceItemData putItem(final HuServiceItemData item) {
		if(item == null) {
			return null;
		} else {
			return mServiceHash.put(item.getSvcHandle(), item);
		}
	}
	
	public int size() {
		return mServiceHash.size();
	}
	
	public void clear() {
		mServiceHash.clear();
	}
		
	public static boolean removeSavedFile() {
		boolean isDeleted = false;
		File fp = new File(SAVE_XML_FILE_PATH);
		if(fp != null) {
			isDeleted = fp.delete();
		} else {
			fp = new File(SAVE_JSON_FILE_PATH);
			if(fp != null) {
				isDeleted = fp.delete();
			}
		}
		
		return isDeleted;
	}
		
	/**
	 * load service from saved file
	 * savedFileType = SAVE_TYPE_XML, it loads service data from xml file.
	 * savedFileType = SAVE_TYPE_JSON, it loads service data from json file.
	 * @param savedFileType
	 */
	public void loadFromSavedFile(final int savedFileType) {
		long startTime_load = System.currentTimeMillis();
		String xmlData = getXmlFromSavedFile();

		switch(savedFileType) {
			case SAVE_TYPE_XML:
				Log.d(TAG, "pure loadXml time:"+(System.currentTimeMillis() - startTime_load));
				HuPullParser.loadToServiceData(xmlData, null);
				break;
			case SAVE_TYPE_JSON:
			default:
				if(xmlData != null && xmlData.equalsIgnoreCase("") == false) {
					Log.d(TAG, "XML save file is available. Load and save it to JSON format");
					HuPullParser.loadToServiceData(xmlData, null);
					removeSavedFile();
					
					saveToJsonFile();
				} else {
					HuServiceData serviceDataList = HuActivity.getServiceData();
					serviceDataList.loadData();
					Log.d(TAG, "pure loadJson time:"+(System.currentTimeMillis() - startTime_load));
				}
				break;
		}

	}

	/**
	 * @return an xml String contains channel list information.
	 */
	private synchronized String getXmlFromSavedFile() {
		FileInputStream fin = null;
		File fp = new File(SAVE_XML_FILE_PATH);

		if(fp.exists() == false) {
			return null;
		}

		StringBuilder strBuffer = new StringBuilder();
		try {
			fin = new FileInputStream(fp);
			long lengthOfFile = fp.length();
			int count = 0;
			long total = 0;
			byte[] data = new byte[1024000];
			while((count = fin.read(data)) != -1) {
				total += (long) Math.abs(count);
				Log.d(null, total + "/" + lengthOfFile);
				strBuffer.append(new String(data, 0, count));
				if(total >= lengthOfFile) break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(fin != null) {
				try {
					fin.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			return null;
		}

		try {
			fin.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return strBuffer.toString();
	}

	/**
	 * save xml file
	 */	
	public synchronized void saveXmlToFile(final String bufStr) {
		if(bufStr == null) {
			return;
		}
		
		File fp = new File(SAVE_XML_FILE_PATH);
		
		try {
			if(fp.exists()) {
				fp.delete();
			}
			fp.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		FileOutputStream fo = null;
		try {
			fo = new FileOutputStream(fp);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		
		try {
			byte[] bytes = bufStr.getBytes();
			HuDateTime curTime = new HuDateTime();			

			// The savetime and data_length tags only go to the log; the file holds the bytes of
			// bufStr alone.
			StringBuilder time = new StringBuilder("<savetime>");
			time.append(curTime.getDateString());
			time.append("_");
			time.append(curTime.getTimeString().replaceAll(":", "-"));
			time.append("</savetime>");
			
			StringBuilder dataLength = new StringBuilder("<data_length>");
			dataLength.append(Integer.toString(bytes.length));	
			dataLength.append("</data_length>");
			
			Log.d(TAG, "time = "+time);
			Log.d(TAG, "dataLength = "+dataLength);
			
			fo.write(bytes);
			fo.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			fo.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Records in the settings that a list was saved, along with the save date.
		HuLiveTvSettings.getInstance().setValue("DLNA_IS_CHANNELLIST_SAVED", true);
		HuDateTime datetime = new HuDateTime();
		HuLiveTvSettings.getInstance().setValue("SETTINGS_SYSTEM_CHANNEL_LIST_UPDATE_DATE", datetime.getDateString());
	}
	
	private void loadData() {
		loadFromJsonFile(Load_FILTER_MASK_ALL);
	}
	
    /**
     * Each record is one byte N holding the digit count, N ASCII digits giving the length L, then
     * L bytes of JSON. A 250-byte object is stored as byte 3, "250", then 250 bytes. An absent
     * file is created empty, so the loop reads nothing.
     */
    private synchronized void loadFromJsonFile(final int loadFilter) {
    	Log.d(TAG, "loadData (+)");
		File fp = new File(SAVE_JSON_FILE_PATH);
		try {
			fp.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		FileInputStream fi;
		try {
			fi = new FileInputStream(fp);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		
		// Cleared only after the file opens, so an open failure keeps the current entries; a
		// failure inside the loop leaves only the records read so far.
		clear();
		HuServiceItemData svcData;
		
		do {
			try {
				int num_size = 0;
				num_size = fi.read();
				
				// read() gives -1 at end of stream; a zero count also ends the load.
				if (num_size <= 0) {
					break;
				}
				
				byte[] num = new byte[num_size];
				if (fi.read(num) <= 0)
					break;
			
				int size = Integer.parseInt(new String(num));
				// A length beyond the whole file size cannot be a valid record, so loading stops.
				if (size < 0 || size > fp.length())
					break;
				byte[] buffer = new byte[size];
				
				if (fi.read(buffer) <= 0)
					break;
				
				String str = new String(buffer);
				
				JSONObject json = new JSONObject(str);
				synchronized(mServiceHash) {
					if((loadFilter | Load_MASK_LoadToUpdate) > 0) {
						svcData = new HuServiceItemData(json, (loadFilter | Load_Filter_NAME));
						mServiceHash.put(svcData.getSvcHandle(), svcData);
					} else {
						svcData = new HuServiceItemData(json, loadFilter);
						mServiceHash.put(svcData.getSvcHandle(), svcData);
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				continue;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		} while(true);
		
		try {
			fi.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Writes the format loadFromJsonFile reads; the output stream truncates the old file.
     * write(int) keeps only the low byte of the digit count, which is at most 10 for an int
     * length.
     */
    public synchronized void saveToJsonFile() {
		File fp = new File(SAVE_JSON_FILE_PATH);
		try {
			fp.getParentFile().mkdirs();
			fp.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		FileOutputStream fo;
		try {
			fo = new FileOutputStream(fp);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
	
		int cnt = 0;
		Enumeration<String> enumeration = mServiceHash.keys();
		
		do {
			if(cnt > mServiceHash.size()) {
				Log.e(TAG, "saveData() cnt > mServiceHash.size()");
				break;
			}
			if(!enumeration.hasMoreElements()) {
				break;
			}
		
			HuServiceItemData data;
			data = mServiceHash.get(enumeration.nextElement());
			// A null here means the key was removed after enumeration began; writing stops there.
			if(data == null) {
				break;
			}
			
			cnt++;
			try {
				JSONObject json = data.toJSONObject();
				String str = json.toString();
				
				byte[] bytes = str.getBytes();
				byte[] num = Integer.toString(bytes.length).getBytes();
				fo.write(num.length);
				fo.write(num);
				fo.write(bytes);
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		} while(true);
				
		try {
			fo.close();
		} catch (IOException e) {
			e.printStackTrace();
		}		
		// Records in the settings that a list was saved, as saveXmlToFile does.
		HuLiveTvSettings.getInstance().setValue("DLNA_IS_CHANNELLIST_SAVED", true);
	}
	
	/**
	 * Orders by LCN ascending; equal LCNs fall back to the default-locale Collator on channel
	 * name.
	 */
	private static Comparator<HuServiceItemData> HuServiceItemDataComparator
		= new Comparator<HuServiceItemData>() {
		
			
			private final Collator 	collator = Collator.getInstance();
			@Override
			public int compare(HuServiceItemData object1, HuServiceItemData object2) {
				final int lcn1 = object1.getLcn();
				final int lcn2 = object2.getLcn();
				
				return (lcn1 > lcn2 ? 1 : ((lcn1 < lcn2) ?-1 : collator.compare(object1.getChannelName(), object2.getChannelName())));
			}		
	};
	

	
	/**
	 * Keyed by service handle, so putting an item whose handle is already present replaces the
	 * earlier one.
	 */
	private final Hashtable<String, HuServiceItemData> mServiceHash = new Hashtable<String, HuServiceItemData>();

	public final static int SAVE_TYPE_XML = 0;
	public final static int SAVE_TYPE_JSON = 1;
	private static final String SAVE_XML_FILE_PATH = "/mnt/sdcard/pelvezo/invokechannel.xml";
	private static final String SAVE_JSON_FILE_PATH = "/mnt/sdcard/pelvezo/servicedata.hmx";
}
