/*
 * Serves channel logo bitmaps keyed by DVB service triple id, checking an in-memory pool, then a
 * local SQLite table, then a network download. A lookup returns the pooled bitmap when its item
 * has received status. Otherwise it reads a stored blob from the database. If no blob is stored,
 * it finds the logo URL in the HuRp channel list and starts a background download. That thread
 * resizes the image, saves it as JPEG in the database, marks the item received and messages its
 * handler. init must run before any lookup, because both getItem methods and the thread lock on
 * the helper that init creates.
 */
package com.welvavik.meta.thumbnail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.welvavik.hlib.dvbsi.HuServiceTripleId;
import com.welvavik.hlib.error.HuError;
import com.welvavik.hlib.log.Log;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.meta.rp.tvportal.humaxrc.server.ChannellistVO;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

public class HuChannelLogoManager {
	private static final String TAG = "HuChannelLogoManager";

	/**
	 * Only put and get are used, so entries stay for the manager's lifetime.
	 */
	private final Hashtable<HuServiceTripleId, HuChannelLogoData> mChLogoPool = new Hashtable<HuServiceTripleId, HuChannelLogoData>();

	/**
	 * Shared by both lookups and every download thread; each open, query, insert and close of it
	 * happens inside synchronized (mDbHelper).
	 */
	private SQLiteDatabase mDb = null;
    private ChanneLogoDbHelper mDbHelper = null;
 
    private final String mDbName = "hmxchlogo.db";
    private final String mDbTableName = "chlogo";
 
    public HuChannelLogoManager() {
       
    }
    
	public HuError init(Context context) {

		mDbHelper = new ChanneLogoDbHelper(context, mDbName, null, 1);
		return HuError.ERR_OK;
	}

	public HuChannelLogoData getItem(Handler evtHandler, HuServiceTripleId tripleId, int width, int height) {

		String[] columns = {"data"}; 
		// Builds the WHERE clause from the three ids; for example, svc 100, ts 2 and on 1 give
		// SVCID=100 AND TSID=2 AND ONID=1.
		String selection = "SVCID=" + tripleId.getSvcId() + " AND " + "TSID=" + tripleId.getTsId() + " AND " + "ONID=" + tripleId.getOnId();
		Cursor c;
		byte[] logoData;
		HuChannelLogoData item = mChLogoPool.get(tripleId);

		// The fast path needs status 3, which only the download thread sets; items built from a
		// database row keep the loading status, so later calls for them read the database again.
		if(item != null && item.getBitmap() != null &&
				item.getStatus() == 3) {
			// already received, use the cached item
		} else {
			synchronized (mDbHelper) {
				mDb = mDbHelper.getWritableDatabase();
				c = mDb.query(mDbTableName, columns, selection, null, null, null, null);

				if (c.getCount() > 0) {
		        	Log.i(null, "existing item: " + tripleId.toString());
					c.moveToFirst();
					logoData = c.getBlob(0);
					c.close();
					mDb.close();

					Bitmap bm = BitmapFactory.decodeByteArray(logoData, 0, logoData.length);

					if(item != null) {
						item.setBitmap(bm);
					} else {
						// Items built from a stored row have no URL; the handler is kept but not
						// messaged, since the bitmap is returned at once.
						item = new HuChannelLogoData(evtHandler, tripleId, null, width, height, bm);
						this.addItem(tripleId, item);
					}
				} else {
					c.close();
					// The returned item has a null bitmap until the download finishes and messages
					// evtHandler; it is null when the size is not positive or HuRp has no
					// instance.
					item = this._requestUrlDownload(evtHandler, tripleId, width, height);
				}
			}
		}
			
		return item;
	}

	/*
	 * API without width, height parameters
	 */
	public Bitmap getItem(HuServiceTripleId tripleId) {
		// Same lookup as the other getItem, but with a fixed 125 by 50 size and no handler, and it
		// returns the bitmap itself; it returns null when a download had to be started, so callers
		// must ask again later.
		String[] columns = {"data"}; 
		String selection = "SVCID=" + tripleId.getSvcId() + " AND " + "TSID=" + tripleId.getTsId() + " AND " + "ONID=" + tripleId.getOnId();
		Cursor c;
		byte[] logoData;
		Bitmap logoBitmap = null;
		HuChannelLogoData item = mChLogoPool.get(tripleId);

		if(item != null && item.getBitmap() != null &&
				item.getStatus() == 3) {
			logoBitmap = item.getBitmap();
		} else {
			synchronized (mDbHelper) {
				mDb = mDbHelper.getWritableDatabase();
				c = mDb.query(mDbTableName, columns, selection, null, null, null, null);

				if (c.getCount() > 0) {
					Log.i(null, "existing item: " + tripleId.toString());
					c.moveToFirst();
					logoData = c.getBlob(0);
					c.close();
					mDb.close();

					Bitmap bm = BitmapFactory.decodeByteArray(logoData, 0, logoData.length);

					if(item != null) {
						item.setBitmap(bm);
					} else {
						item = new HuChannelLogoData(null, tripleId, null, 125, 50, bm);
						this.addItem(tripleId, item);
					}
					logoBitmap = item.getBitmap();
				} else {
					c.close();
					item = this._requestUrlDownload( null, tripleId, 125, 50);
				}
			}
		}

		return logoBitmap;
	}

	/**
	 * Matches all three ids against the HuRp channel list and stops at the first match. The item
	 * is pooled before the thread starts so that later lookups find it. Without a match, the item
	 * is returned but neither pooled nor downloaded, so its bitmap stays null.
	 */
	private HuChannelLogoData _requestUrlDownload(Handler evtHandler, HuServiceTripleId tripleId, int width, int height) {
		HuChannelLogoData item = null;

		if(width > 0 && height > 0) {
			item = new HuChannelLogoData(evtHandler, tripleId, null, width, height, null);

			int svcid  = item.getTripleid().getSvcId();
			int tsid   = item.getTripleid().getTsId();
			int onid   = item.getTripleid().getOnId();

			HuRp rp = HuRp.getInstance();
			if(rp != null) {
				int iCnt = rp.getRpChannelListSize();
				for(int i=0; i<iCnt; i++)
				{
					ChannellistVO._Channel chItem = rp.getRpChannelItem(i);
					if(chItem != null && chItem.SVCID == svcid && chItem.TSID == tsid && chItem.ONID == onid) {
						item.setUrl(chItem.LogoUrl);
						this.addItem(item.getTripleid(), item);
						Log.i(TAG, "MSG_REQUEST_CHANNEL_LOGO_URL: " + item.getUrl());
						Thread _thread = new Thread(new ChLogoDownloadThread(item));
						_thread.start();
						break;
					}
				}
			} else {
				item = null;
			}
		}
		
		return item;
	}
	
    private HuError addItem(HuServiceTripleId tripleId, HuChannelLogoData item)
    {
    	HuError error = HuError.ERR_OK;
        mChLogoPool.put(tripleId, item);
        return error;
    }
    
    private class ChanneLogoDbHelper extends SQLiteOpenHelper {

		public ChanneLogoDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + mDbTableName +"(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "LogoUrl TEXT, "
					+ "ONID INTEGER, "
					+ "TSID INTEGER, "
					+ "SVCID INTEGER, "
					+ "data BLOB)" );
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any schema version change discards every stored logo and recreates the table.
			db.execSQL("DROP TABLE IF EXISTS " + mDbTableName); // drop previous table
			onCreate(db);
		}
	}

	private class ChLogoDownloadThread implements Runnable {
		private static final String TAG = "ChLogoDownloadThread";
		private final HuChannelLogoData mItem;
		
		public ChLogoDownloadThread(HuChannelLogoData item) {
			mItem = item;
		}
		
		@Override
		public void run() {
			
			Bitmap bitmap = null;
			byte[] byteArray = null;
			ContentValues cv = null;
			
			Log.i(TAG, "urlStr = " + mItem.getUrl());

			String urlStr = mItem.getUrl();
			
			if(urlStr != null) {
				// Fetches the image and scales it to the item's width and height; a null result is
				// treated as a missing logo.
				bitmap = BitmapUtil.resizeThumbBitMapByURL(urlStr, mItem.getWidth(), mItem.getHeight());
				
				if (bitmap != null) {
					mItem.setBitmap(bitmap);
					// 3 is THUMBNAIL_STATE_RECEIVED, which opens getItem's pool fast path for this
					// item.
					mItem.setStatus(3);
					
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();  
					// Stored as JPEG at quality 100; getItem later decodes these bytes with
					// BitmapFactory.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
					byteArray = outputStream.toByteArray();
					
					cv = new ContentValues();
					cv.put("LogoUrl", urlStr);
					cv.put("ONID", mItem.getTripleid().getOnId());
					cv.put("TSID", mItem.getTripleid().getTsId());
					cv.put("SVCID", mItem.getTripleid().getSvcId());
					cv.put("data", byteArray);
					
					synchronized (mDbHelper) {
						mDb = mDbHelper.getWritableDatabase();
						// Each download adds a new row; getItem reads only the first row that
						// matches.
						mDb.insert(mDbTableName, "null", cv);
						mDb.close();
					}

					Log.i(TAG, "ChLogoDownloadThread - CHANNEL_LOGO_STATE_RECEIVED - " + mItem.getTripleid().getSvcId() + ", " +
							mItem.getTripleid().getTsId() + ", " + mItem.getTripleid().getOnId());
				} else {
					mItem.setStatus(2);
					Log.i(TAG, "ChLogoDownloadThread - CHANNEL_LOGO_STATE_NOT_EXIST - " + mItem.getTripleid().getSvcId() + ", " +
							mItem.getTripleid().getTsId() + ", " + mItem.getTripleid().getOnId());
				}

				// The handler is told after both success and failure, but only when a URL was
				// present; the message carries no data, so the outcome is in the item's status and
				// bitmap.
				Handler receiverHandler = mItem.getReceiverHandler();
				if(receiverHandler != null) {
					Message msg = receiverHandler.obtainMessage();
					msg.what = 838860802;
					receiverHandler.sendMessage(msg);
				}
			}
		}
		
	}

}
