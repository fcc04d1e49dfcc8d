/*
 * Lists one folder of a Woon store. getList asks the WoonWorker for the folder's metadata
 * asynchronously, keeps folders before files, each sorted by title ignoring case, then notifies
 * listeners through invokeEventListChanged. getItem builds a fresh WoonItem from the entry at a
 * position, picking its type from the directory flag, MIME type or extension. deleteItem and
 * renameItem hand the work to the worker and refresh after a result of 0.
 */
package com.caltelix.data.woon;

import com.caltelix.App;
import com.caltelix.data.BaseItemList;
import com.caltelix.data.BaseList;
import com.caltelix.util.woon.WoonAPI;
import com.caltelix.worker.WoonWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class WoonItemList extends BaseItemList {
	private WoonWorker mWoonWorker;
	private orderComparator mComparator = new orderComparator();
	/**
	 * Last folder requested, reused when the metadata call returns 1 and is retried.
	 */
	String id ="";
	/**
	 * Null before the first successful result and reset to null at the start of every callback, so
	 * getItem returns null until entries arrive.
	 */
	private ArrayList<WoonAPI.Entry> mList;

	public class orderComparator implements Comparator<WoonAPI.Entry> {
		@Override
		public int compare(WoonAPI.Entry lhs, WoonAPI.Entry rhs) {
			return lhs.title.compareToIgnoreCase(rhs.title);
		}
	}

	/**
	 * Only this constructor sets mWoonWorker, which getList, deleteItem and renameItem call.
	 */
	public WoonItemList(WoonWorker worker) {
		super(BaseList.listTypeItemWoon);
		mWoonWorker = worker;
	}

	public WoonItemList(int type) {
		super(type);
	}

	@Override
	public WoonItem getItem(int position) {
		WoonItem item = null;
		if (mList == null || position < 0 || position >= mList.size())
			return null;
		
		WoonAPI.Entry object = mList.get(position); 

		item = new WoonItem();
		
		item.ID = object.path;
		item.name = object.title; 
		item.serverType = 1;
		item.size = object.size;
		item.isEditable = object.is_editable;
		item.itemType = 31;

		if (object.is_dir)
		{
			item.extension = "";
			item.playable = true;
			item.itemType = 16;
		}
		else
		{
			
			// With a server MIME type the extension comes from the path, falling back to one
			// derived from the MIME type when it is shorter than 2 characters; type is 18 for
			// audio, 17 for video, 19 for image, else 31, and unplayable video is flagged for
			// transcoding.
			if (object.mime_type != null && object.mime_type.length() > 0)
			{
				try
				{
					item.mimetype = object.mime_type;
					
					item.mediaUrl = "woonfile://" + object.path;
					item.thumbnailUrl = "woonthumb://" + object.path;
					item.extension = item.getExtension(item.ID);
					
					if(item.extension.length() < 2) {
						item.extension = this.getExtensionByMime(item.mimetype);
					}
						
					item.playable = setPlayable(object.mime_type);
					item.isTransCoding = false;
					
					if (object.mime_type.startsWith("audio"))
						item.itemType = 18;
					else if (object.mime_type.startsWith("video"))
					{
						item.itemType = 17;
						if (item.playable == false)
							item.isTransCoding = true;
					}
					else if (object.mime_type.startsWith("image"))
						item.itemType = 19;
					else
						item.itemType = 31;
					
					if(item.extension == "" && item.mimetype == "") {
						item.playable = false;
						item.itemType = 31;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else
			{
				// Without a MIME type, one is looked up from the extension, and the item is
				// playable only when both are non-empty.
				item.mediaUrl = "woonfile://" + object.path;
				item.thumbnailUrl = "woonthumb://" + object.path;
				item.extension = item.getExtension(item.ID);
				if ( item.extension.length() > 0)
				{
					item.mimetype = App.common.itemMediaType.getItemMimeByExtension(item.extension);
					if(item.extension.length() > 0 && item.mimetype.length() > 0) {
						item.playable = setPlayable(item.mimetype);
					} else {
						item.playable = false;
					}
					
					if (item.mimetype.startsWith("audio"))
						item.itemType = 18;
					else if (item.mimetype.startsWith("video"))
					{
						item.itemType = 17;
					} else if (item.mimetype.startsWith("image"))
						item.itemType = 19;
					else
						item.itemType = 31;
				}
				
				if(item.extension == "" && (item.mimetype == "" || item.mimetype == null)) {					
					item.playable = false;
					item.itemType = 31;
				}
			}
		}
		
		return item;
	}	

	@Override
	protected void getList(String option) {
		this.id = option;
		mWoonWorker.metadata(option,new WoonWorker.EventMetadataHandler(){
			@Override
			public void onMetadataResult(WoonAPI.Entry entry, int result) {
				mList = null;

				// Result 0 rebuilds mList; result 1 requests the same folder again, and listeners
				// are notified after each attempt either way.
				if (result == 0){
					if (entry.contents != null){
						mList = new ArrayList<WoonAPI.Entry>();		
						ArrayList<WoonAPI.Entry> temp =  entry.contents;
						ArrayList<WoonAPI.Entry> fileEntry = new ArrayList<WoonAPI.Entry>();		
						// mCount is the total of folders and files, matching the final size of
						// mList.
						mCount = temp.size();
						
						if (mCount >0){
							for (int i = 0; i< mCount; i++){
								WoonAPI.Entry obj = temp.get(i);
								if (obj.is_dir == true){
									mList.add(obj);
								}
								else{
									fileEntry.add(obj);
								}
							}
						}						
						// Sorting each group apart and then appending files keeps folders first:
						// folders Z dir and A dir with files a.mp3 and b.txt end up as A dir, Z
						// dir, a.mp3, b.txt.
						Collections.sort(mList, mComparator);
						Collections.sort(fileEntry, mComparator);
						
						if (fileEntry!= null){
							mList.addAll(fileEntry);
							fileEntry.removeAll(fileEntry);
						}
					}
				}else if(result==1) getList(id); 
				
				invokeEventListChanged(result);
			}});
	}

	@Override
	public int deleteItem( String id) {
		mWoonWorker.delete(id, new WoonWorker.EventCommandHandler() {			
			@Override
			public void onCommandResult(int command, int result) {
				invokeEventActionResult(command, result);
				if(result == 0) refreshData();
			}
		});
		// Returns 1 at once; the outcome arrives later through invokeEventActionResult, and the
		// list is refreshed only on result 0.
		return 1;
	}
	@Override
	public int renameItem(String path, String newName) {	
		mWoonWorker.rename(path, newName, new WoonWorker.EventCommandHandler() {

			@Override
			public void onCommandResult(int command, int result) {
				invokeEventActionResult(command, result);
				if(result == 0) refreshData();

			}
		});;
		return 1;
	}

	@Override
	public boolean setPlayable(String mimetype) {
		if(App.common.dlnaStatus.isLocalPlay) { // local play mode
			return	App.common.itemMediaType.getItemPlayableByMimeType(mimetype, 2);
		} else { // dlna play mode			

			// In DLNA mode nothing is playable until the renderer's MIME table is known.
			if(App.common.itemMediaType.rendererMimeTable == null) { // no protocol info
				return false;				
			} else { // get protocol info ok then get matching mime
				return App.common.itemMediaType.getPlayerableByRendererProtocol(mimetype);				
			}			
		}		
		
	}
	
	private String getExtensionByMime(String mimetype) {
		return App.common.itemMediaType.getItemExtensionByMime(mimetype);
	}
}
