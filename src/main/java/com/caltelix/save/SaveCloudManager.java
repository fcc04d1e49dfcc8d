package com.caltelix.save;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * Saved Dropbox accounts, unique by email and kept in insertion order, so the newest is on top;
 * each change rewrites the file.
 */
public class SaveCloudManager {

	private Vector<SaveCloudData> mCloudStack;
	public String mFilePath;

	public SaveCloudManager(String path) {
		mFilePath = path;
		mCloudStack = new Vector<SaveCloudData>();
		// A missing or unreadable file leaves the list empty; errors are only printed.
		loadCloudSaveFile();
	}

	public synchronized SaveCloudData push(String email, String password, boolean login) {

		SaveCloudData obj = new SaveCloudData(email, password, login);

		// An entry with the same email is replaced, and the new one goes on top.
		for (int i = 0; i < mCloudStack.size(); i++) {
			SaveCloudData data = mCloudStack.get(i);
			if (data.dropboxEmail != null && data.dropboxEmail.equals(email)) {
				mCloudStack.remove(i);
				break;
			}
		}

		mCloudStack.add(obj);

		savedFile();

		return obj;
	}

	/**
	 * The most recently pushed entry, or null when nothing is saved.
	 */
	public synchronized SaveCloudData peek() {
		SaveCloudData data = null;
		if (mCloudStack.size() > 0)
			data = mCloudStack.lastElement();
		return data;
	}

	/**
	 * Forgets every saved account, in memory and in the file.
	 */
	public synchronized void removeData() {
		mCloudStack.clear();
		savedFile();
	}

	private void loadCloudSaveFile() {
		FileInputStream fis = null;
		ObjectInputStream in = null;

		try {
			fis = new FileInputStream(mFilePath);
			if (fis != null) {
				in = new ObjectInputStream(fis);
				// The saved Vector replaces the empty one only when reading succeeds.
				mCloudStack = (Vector<SaveCloudData>) in.readObject();
			}
		}

		catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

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

	private synchronized void savedFile() {
		FileOutputStream fos;
		try {
			// Each save overwrites the file with the full list.
			fos = new FileOutputStream(mFilePath);
			ObjectOutputStream out = new ObjectOutputStream(fos);
			out.writeObject(mCloudStack);
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getStackSize() {
		int cnt = 0;
		// An empty list gives 0.
		if (mCloudStack != null && mCloudStack.size() > 0)
			cnt = mCloudStack.size();

		return cnt;
	}
}
