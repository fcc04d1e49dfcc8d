/*
 * Holds user-added TV channels as TvItem entries and persists them through a SaveChannelManager
 * file under the app's internal path. The no-argument constructor loads the saved channels, and
 * the add, rename, delete and URL-edit methods change the in-memory entry and the store together.
 * Every entry gets type 17, server type 4, and the channel URL as both ID and media URL.
 */
package com.caltelix.data.tv;

import com.caltelix.App;
import com.caltelix.data.BaseItemList;
import com.caltelix.data.BaseList;
import com.caltelix.save.SaveChannelData;
import com.caltelix.save.SaveChannelManager;

import java.util.ArrayList;
import java.util.List;

public class TvItemList extends BaseItemList {
	/**
	 * Parallel to mChannelNameList: getList pairs the URL at index i with the name at the same
	 * index.
	 */
	private List<String> mChannelList;
	private List<String> mChannelNameList;
	
	SaveChannelManager mSaveManager;
	
	public TvItemList() {
		super(BaseList.listTypeItemTv);
		mChannelNameList = new ArrayList<String>();
		mChannelList = new ArrayList<String>();		
		list = new ArrayList<>();
		mSaveManager = new SaveChannelManager(App.common.internalPath+"Savechannel.ser");
		loadSavedTvChannelList();
	}
	
	/**
	 * Sets only the list type; mSaveManager, which the channel-editing methods call, is created
	 * only by the no-argument constructor.
	 */
	public TvItemList(String root) {
		super(BaseList.listTypeItemTv);
	}
	
	@Override
	public void refreshData() {
		setArrayList(list);
	}	
	
	@Override
	protected void getList(String ID) {
		// Appends rather than replaces, so callers clear list first, as resetChannel does; a name
		// list shorter than the URL list makes get(i) throw.
		if(mChannelList != null && mChannelNameList != null) {
			for(int i=0; i<mChannelList.size(); i++) {
				TvItem item = new TvItem();
				item.name = mChannelNameList.get(i);
				item.ID = mChannelList.get(i);
				item.itemType = 17;
				item.serverType = 4;
				item.mediaUrl = mChannelList.get(i);
				item.playable = this.setPlayable("m3u8");
				list.add(item);
			}
		}
		setArrayList(list);
	}	
	
	/**
	 * Reads saved records by index, skips null ones, and appends them without calling
	 * setArrayList.
	 */
	public void loadSavedTvChannelList() {
		if(mSaveManager != null) {
			int iSize = mSaveManager.getStackSize();
			for(int i=0; i<iSize; i++) {
				SaveChannelData item = mSaveManager.peek(i);
				if(item != null) {
					TvItem Titem = new TvItem();
					Titem.name = item.channelName;
					Titem.ID = item.channelUrl;
					Titem.itemType = 17;
					Titem.serverType = 4;
					Titem.mediaUrl = item.channelUrl;
					Titem.playable = this.setPlayable("m3u8");
					list.add(Titem);					
				}
			}
		}
	}
	
	public void addChannel(String name, String url) {
		TvItem item = new TvItem();
		item.name = name;
		item.ID = url;
		item.itemType = 17;
		item.serverType = 4;
		item.mediaUrl = url;
		item.playable = this.setPlayable("m3u8");
		list.add(item);
		// No duplicate check is made, so the same name and URL can be added and saved twice.
		mSaveManager.push(item.name, item.mediaUrl);
	}
	
	public void resetChannel() {
		if(list != null) {
			list.removeAll(list);
			getList("/");
		}		
	}
	
	public void renameChannel(String name, String url, String changer) {
		if(list != null) {
			for(int i=0; i<list.size(); i++) {
				TvItem Titem = (TvItem)list.get(i);
				if(Titem.name.equals(name) && Titem.mediaUrl.equals(url)) {
					// Called before the name is reassigned so the store receives the old name to
					// find the record; every entry matching both name and URL is renamed.
					mSaveManager.changeName(Titem.name, changer);					
					Titem.name = changer;
					list.set(i, Titem);
				}
			}
		}
	}
	
	public void deleteChannel(String name) {
		if(list != null) {
			for(int i=0; i<list.size(); i++) {
				TvItem Titem = (TvItem)list.get(i);
				// Matches by name only, so all channels with that name are removed, each from the
				// store by name and URL.
				if(Titem != null && Titem.name.equals(name)) {
					mSaveManager.removeObj(Titem.name, Titem.mediaUrl);
					list.remove(i);
					// stay on this index, the next entry has moved into it
					i--;
				}
			}
		}
	}
	
	public void editUrlChannel(String name, String givenUrl, String channel) {
		if(list != null) {
			for(int i=0; i<list.size(); i++) {
				TvItem Titem = (TvItem)list.get(i);
				if(Titem != null && Titem.name.equals(name) && Titem.mediaUrl.equals(givenUrl)) {					
					// Runs before ID and mediaUrl change, so the store gets the old URL to locate
					// the record.
					mSaveManager.changeUrl(Titem.name, Titem.mediaUrl, channel);					
					Titem.ID = channel;
					Titem.mediaUrl = channel;
					list.set(i, Titem);
				}				
			}
		}
	}
	
	@Override
	public boolean setPlayable(String mimeType) {
		if(App.common.dlnaStatus.isLocalPlay) { // local play mode
			return true;
		} else { // dlna play mode
			if(App.common.itemMediaType.rendererMimeTable == null) { // no protocol info
			}
			return true;
		}
	}	
}
