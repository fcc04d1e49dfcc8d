/*
 * Keeps a list of saved channels in memory and mirrors it to one file using Java object
 * serialization. The constructor loads any existing file. push, changeName, changeUrl and
 * removeObj each edit the list and then rewrite the whole file. Entries are matched by name, or by
 * name and URL together, so pushing an existing pair moves it to the end instead of adding a
 * duplicate.
 */
package com.caltelix.save;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class SaveChannelManager {

	/**
	 * Starts empty and is replaced wholesale by the deserialized Vector when the file loads.
	 */
	private Vector<SaveChannelData> mSaveStack;
	public String mFilePath ;

	public SaveChannelManager(String path) {
		mFilePath = path;
		mSaveStack = new Vector<SaveChannelData>();
		// If the file is missing or unreadable, the exception is only printed and the empty list
		// stays.
		loadWoonSaveFile();
	}
	
	public synchronized SaveChannelData push(String name, String url) {
		
		SaveChannelData obj = new SaveChannelData(name, url);
		
		// removeObj also saves, so each push writes the file twice.
		removeObj(name, url);
		
		mSaveStack.add(obj);
		
		savedFile();
		
		return obj;
	}

	/**
	 * Vector.get throws ArrayIndexOutOfBoundsException for a position outside 0 to
	 * getStackSize()-1.
	 */
	public synchronized SaveChannelData peek(int pos) {
		SaveChannelData data = mSaveStack.get(pos);
		if ( data == null )
			data = null;
		return data;
	}

	public void changeName( String name, String rename )
	{
		// Only the first entry with a matching name is renamed, and the file is rewritten even
		// when nothing matched.
		for ( int i = 0; i < mSaveStack.size(); i++ )
		{
			SaveChannelData obj = mSaveStack.get(i);
			if ( obj.channelName != null && obj.channelName.equals(name) ) {
				obj.channelName = rename;
				mSaveStack.set(i, obj);
				break;
			}
		}
				
		savedFile();
	}
	
	public void changeUrl( String name, String originalUrl, String url )
	{
		for ( int i = 0; i < mSaveStack.size(); i++ )
		{
			SaveChannelData obj = mSaveStack.get(i);
			if ( obj.channelName != null && obj.channelName.equals(name) ) {
				// The URL is compared only after the name matches, and only the first such entry
				// changes.
				if ( obj.channelUrl.equals(originalUrl) ) {
					obj.channelUrl = url;
					mSaveStack.set(i, obj);
					break;
				}
			}
		}
				
		savedFile();
	}
	
	public void removeObj(String name, String url) {

		// Stops at the first entry matching both name and URL, so at most one entry is removed.
		for (int i = 0; i < mSaveStack.size(); i++) {
			SaveChannelData obj = mSaveStack.get(i);
			if (obj.channelName != null && obj.channelName.equals(name)) {
				if ( obj.channelUrl.equals(url) ) {
					mSaveStack.remove(i);
					break;
				}
			}
		}
		savedFile();

	}

	public void loadWoonSaveFile() {
		FileInputStream fis = null;
		ObjectInputStream in = null;

		try {
			fis = new FileInputStream(mFilePath);
			if (fis != null) {

				in = new ObjectInputStream(fis);
				// Whatever Vector the file holds becomes the list; its elements are expected to be
				// SaveChannelData.
				mSaveStack = (Vector<SaveChannelData>) in.readObject();
			}
			Print();
		}

		catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// Runs after the catches, so the streams are closed whether loading succeeded or failed.
		try {
			if (in != null) {
				in.close();
			}
			if (fis != null) {
				fis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public synchronized void savedFile() {
		FileOutputStream fos = null;
		try {
			// Opening the stream truncates the file, so each save replaces it with the full
			// current list.
			fos = new FileOutputStream(mFilePath);
			ObjectOutputStream out = new ObjectOutputStream(fos);
			out.writeObject(mSaveStack);
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public void Print() {
		int cnt = mSaveStack.size();

		for (int i = 0; i < cnt; i++) {
			SaveChannelData data = mSaveStack.get(i);

			Log.w("Debug : ", "channel " + data.channelName);
		}
	}
	
	public int getStackSize()
	{
		int cnt = 0;
		// Returns 0 for a null or empty list.
		if ( mSaveStack != null && mSaveStack.size() > 0 )
			cnt = mSaveStack.size();
	
		return cnt;
	
	}
}
