/*
 * Dropbox folder listing. getList asks the DropboxWorker for the folder's metadata; in the
 * callback it stores the entries, folders first and files after, each sorted by name ignoring
 * case, then fires onListChanged. getItem builds a new CloudItem from the stored entry on each
 * call, deriving its URLs, extension, type and playability. Delete and rename run asynchronously,
 * report through onListActionResult and refresh the listing on success.
 */
package com.caltelix.data.cloud;

import com.caltelix.App;
import com.caltelix.data.BaseItemList;
import com.caltelix.util.dropbox.DropboxAPI;
import com.caltelix.worker.DropboxWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CloudItemList extends BaseItemList {

	public DropboxWorker mDropboxWorker;
	private orderComparator mComparator = new orderComparator();
	/**
	 * Entries of the current folder in display order; null before the first result and after a
	 * failed one.
	 */
	private ArrayList<DropboxAPI.Entry> mList;
	
	public CloudItemList(int _listType) {
		super(_listType);
	}

	public CloudItemList(DropboxWorker dw){
		super(listTypeItemCloud);
		mDropboxWorker = dw;
	}
	
	/**
	 * Returns null when there is no listing or the position is out of range, which inherited
	 * stepping treats as still loading and waits on.
	 */
	@Override
	public CloudItem getItem(int position) {
		if (mList == null || position < 0 || position >= mList.size()) {
			return null;
		}
		
		DropboxAPI.Entry obj;
		obj = mList.get(position);
		
		CloudItem cloudItem = new CloudItem();
		
		cloudItem.ID = obj.path;
		cloudItem.name = obj.fileName();
		cloudItem.serverType = TypeServerDropbox;
		cloudItem.size = obj.size;
		
		// Only entries with a MIME type get URLs, an extension and a media type; other entries
		// keep the default itemType unless they are folders.
		if (obj.mime_type != null){
		
			cloudItem.mimetype = obj.mime_type;
		
			cloudItem.mediaUrl = "dropFile://" + cloudItem.ID;
		
			cloudItem.thumbnailUrl = "dropThumb://" + cloudItem.ID;
			
			cloudItem.extension = cloudItem.getExtension(cloudItem.ID);
		
			
			cloudItem.playable = setPlayable(obj.mime_type);
			

			// The type comes from the MIME prefix: for example, "audio/mpeg" gives TypeItemAudio.
			if (obj.mime_type.startsWith("image")) {
				cloudItem.itemType = TypeItemImage;
			} else if (obj.mime_type.startsWith("audio")){
				cloudItem.itemType = TypeItemAudio;
			} else if (obj.mime_type.startsWith("video")) {
				cloudItem.itemType = TypeItemVideo;
			} else {
				cloudItem.itemType = TypeItemUnknown;
			}

			// A path without a dot overrides the MIME result, making the item not playable and
			// TypeItemUnknown.
			if(cloudItem.extension.isEmpty()){
				cloudItem.playable = false;
				cloudItem.itemType = TypeItemUnknown;
			}
		}
		
		// Folders are marked playable and typed TypeItemFolder, overriding any values set from the
		// MIME type.
		if (obj.is_dir) {
			cloudItem.extension = "";
			cloudItem.playable = true;
			cloudItem.itemType = TypeItemFolder;
		}
		return cloudItem;
	}
	
	@Override
	protected void getList(final String ID) {
		mDropboxWorker.metadata(ID, new DropboxWorker.EventMetadataHandler() {
			
			@Override
			public void onMetadataResult(DropboxAPI.Entry entry, int error) {
				// Cleared first so that after a failed request getItem returns null for every
				// position.
				mList	= null;
				if (error == 0) {
					mList = new ArrayList<DropboxAPI.Entry>();
					ArrayList<DropboxAPI.Entry> temp = entry.contents;
					ArrayList<DropboxAPI.Entry> fileEntry = new ArrayList<DropboxAPI.Entry>();
					
					if (temp != null) {
						// Counts folders and files together; when contents is null, mCount keeps
						// its previous value.
						mCount = temp.size();
					}
					// folders first, then files, each sorted by name
					if (temp != null && mCount > 0) {
						DropboxAPI.Entry obj;
						for(int i=0; i < mCount;i++){
							obj = temp.get(i);
							if (obj.is_dir) {
								mList.add(obj);
							} else {
								fileEntry.add(obj);
							}
						}
					}
					// Folders are sorted on their own before the sorted files are appended, so no
					// file sorts ahead of a folder.
					Collections.sort(mList,mComparator);
					Collections.sort(fileEntry, mComparator);
					if (fileEntry != null) {
						mList.addAll(fileEntry);
						fileEntry.removeAll(fileEntry);
					}
				}
				invokeEventListChanged(error);
			}
		});
		
	}
	
	public class orderComparator implements Comparator<DropboxAPI.Entry>{
		
		public int compare(DropboxAPI.Entry obj1, DropboxAPI.Entry obj2){
			return obj1.fileName().compareToIgnoreCase(obj2.fileName());
		}
		
	}
	
	/**
	 * Returns ACTION_PROGRESS at once. The outcome arrives later through onListActionResult, and
	 * an error of 0 triggers refreshData to reload the folder.
	 */
	@Override
	public int deleteItem(String id) {
		
		mDropboxWorker.delete(id, new DropboxWorker.EventCommandHandler() {
			
			@Override
			public void onCommandResult(int type, int error) {
				invokeEventActionResult(type, error);
				if (error == 0) {
					refreshData();
				}
			}
		});
		return ACTION_PROGRESS;
	}
	
	/**
	 * Same flow as deleteItem, moving srcId to destId.
	 */
	@Override
	public int renameItem(String srcId, String destId) {
		mDropboxWorker.rename(srcId, destId, new DropboxWorker.EventCommandHandler() {
			
			@Override
			public void onCommandResult(int type, int error) {
				invokeEventActionResult(type, error);
				if (error == 0) {
					refreshData();
				}
				
			}
		});
		return ACTION_PROGRESS;
	}

	
	/**
	 * For remote playback the answer depends on the renderer MIME table and is false while no
	 * table is loaded; for local playback the local MIME-type check decides.
	 */
	@Override
	public boolean setPlayable(String mime) {		
		boolean ret = false;
		if (!App.common.dlnaStatus.isLocalPlay) {
			if (App.common.itemMediaType.rendererMimeTable != null) {
				ret = App.common.itemMediaType
						.getPlayerableByRendererProtocol(mime);
			}
		} else {
			ret = App.common.itemMediaType.getItemPlayableByMimeType(mime,
					2);

		}
		return ret;
	}
	
	
	private void getFileSize(String size) {
		
	}
	
}
