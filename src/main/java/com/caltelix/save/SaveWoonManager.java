/*
 * Persists saved connection entries as an in-memory Vector serialized to one file. The file is
 * loaded in the constructor and rewritten in full after each push, password change or removal.
 * Entries are keyed by pin_code, copied from the connection's wid. Pushing an existing wid
 * therefore replaces its entry with a new one at the end, which starts without a password.
 */
package com.caltelix.save;

import com.pelvezo.mxlib.ra.data.rac.WID_CONNECTION_DATA;
import com.caltelix.data.woon.WoonServer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class SaveWoonManager { 

    /**
     * Raw Vector holding SaveWoonData; elements are cast when they are read back.
     */
    private Vector mWoonStack;
    public String mFilePath;
	    
    public SaveWoonManager(String path) {
	    	mFilePath = path;
	         mWoonStack = new Vector();
	    	loadWoonSaveFile();
    }
    
    public synchronized SaveWoonData push(WID_CONNECTION_DATA newSaveWoon_data)
    {
    	SaveWoonData obj = new SaveWoonData(newSaveWoon_data);

        // removeObj saves the file too, so a push writes it twice.
        removeObj( newSaveWoon_data.wid);
		
        mWoonStack.add(obj);
      
        savedFile();

        return obj;
    }
    
    public synchronized SaveWoonData peek(int pos) 
    { 
    	// Throws ArrayIndexOutOfBoundsException when pos is outside 0 to getStackSize()-1.
    	SaveWoonData data = (SaveWoonData)mWoonStack.get(pos);
    	if ( data == null )
    		data = null;
         return data; 
     }

    public void changeObj(WoonServer server)
    {
		// Copies the server's password into the first entry whose pin_code equals server.ID; the
		// file is saved even if no entry matched.
		for ( int i = 0; i < mWoonStack.size(); i++ )
		{
			SaveWoonData obj = (SaveWoonData)mWoonStack.get(i);
			if ( obj.pin_code != null && obj.pin_code.equals(server.ID) ) {
				obj.password = server.password;
				mWoonStack.set(i, obj);
				break;
			}
		}
       	savedFile();
    }

    public void removeObj(String woonID) 
    {
        // Only the first entry with this pin_code is removed.
        for (int i = 0; i < mWoonStack.size(); i++)
        {
        	SaveWoonData obj = (SaveWoonData)mWoonStack.get(i);
        	if ( obj.pin_code != null && obj.pin_code.equals(woonID) ) {
        		mWoonStack.remove(i);
        		break;
        	}
        }
        savedFile();
    }
	private void loadWoonSaveFile()
	{
		FileInputStream fis  =null;
		ObjectInputStream in = null;

		try {
			fis = new FileInputStream(mFilePath);
			if(fis !=null){
				in = new ObjectInputStream(fis);
				// Replaces the list with the stored Vector; on any caught failure the empty list
				// from the constructor remains.
				mWoonStack = (Vector)in.readObject();
			}
			Print();
		} 

		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		try{
			if(in != null){
				in.close();
			}
			if(fis != null){
				fis.close();

			}
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}

	public synchronized void savedFile()
	{
		FileOutputStream fos;
		try {
			// Opening the stream truncates the file, which is then rewritten with the whole list.
			fos = new FileOutputStream(mFilePath);
			ObjectOutputStream out = new ObjectOutputStream(fos);
			out.writeObject(mWoonStack);
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	public void Print()
	{
		int cnt = mWoonStack.size();

		for(int i=0;i<cnt;i++)
		{
			SaveWoonData data =(SaveWoonData)mWoonStack.get(i);
		}
	}
	
	public int getStackSize()
	{
		int cnt = 0;
		// Returns 0 for a null or empty list.
		if ( mWoonStack != null && mWoonStack.size() > 0 )
			cnt = mWoonStack.size();
	
		return cnt;
	
	}

	
}
