/*
 * Runs a media server on top of the native layer reached through DMS, and feeds its content
 * directory from files on disk. Setup goes in order: initDMS creates the server handle, initDB
 * creates the database handle, and initFileScanner binds a scanner to both handles, builds the
 * browse tree and starts a scan. While scanning, the native layer calls scanFilterAddEvent and
 * scanFilterRemoveEvent for each path. These detect the media format, fill an ADDITEM_PROP through
 * the ex_ helpers, and add or remove directory items. The upload, move and rename callbacks act on
 * the file system and are kept inside their target folder by isInsideFolder. finalDMS or finalized
 * tears the handles down in reverse order.
 */
package com.pelvezo.mxlib.service;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.util.Log;

import com.pelvezo.mxlib.common.Common;
import com.pelvezo.mxlib.common.data.MXDLNA_REF;
import com.pelvezo.mxlib.common.data.core.CDSOBJECT;
import com.pelvezo.mxlib.common.data.core.CDSRESOURCE;
import com.pelvezo.mxlib.common.data.core.PROTOCOLINFO;
import com.pelvezo.mxlib.common.data.file.DESC;
import com.pelvezo.mxlib.common.data.media.AVInfo;
import com.pelvezo.mxlib.common.data.media.AudioInfo;
import com.pelvezo.mxlib.common.data.media.CODEC_INFO;
import com.pelvezo.mxlib.common.data.media.ImageInfo;
import com.pelvezo.mxlib.common.data.media.MEDIA_INFO;
import com.pelvezo.mxlib.common.data.media.META_INFO;
import com.pelvezo.mxlib.common.data.media.SectionInfo;
import com.pelvezo.mxlib.common.data.media.VideoInfo;
import com.pelvezo.mxlib.common.mxLogger;
import com.pelvezo.mxlib.dlna.DMS;
import com.pelvezo.mxlib.dlna.data.dms.ADDITEM_PROP;
import com.pelvezo.mxlib.dlna.data.dms.DB_INFO;
import com.pelvezo.mxlib.dlna.data.dms.FSS_SCANDATA;
import com.pelvezo.mxlib.dlna.data.dms.FSS_SCANOPTION;
import com.pelvezo.mxlib.dlna.data.dms.REMOVE_PROP;
import com.pelvezo.mxlib.dlna.data.dms.RESOURCE;
import com.pelvezo.mxlib.dlna.data.dms.SERVER_INFO;
import com.pelvezo.mxlib.dlna.data.dms.SYSTEMFOLDER_PROPERTY;
import com.pelvezo.mxlib.dlna.data.dms.event.DmsConfiguration;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.util.EncodingUtils;

/**
 * Every native struct here follows the same pattern: malloc, then set to copy the Java fields
 * across, then getRef to pass the reference to a native call. After a native call that may change
 * the struct, get reads the values back. Leaving out set makes the native side see stale fields,
 * and leaving out get makes the Java side read stale ones.
 */
public class ServiceDMS extends DMS {

    /**
     * Native server handle from createDms. Zero means no server, and finalized, finalDMS and
     * isStart all test for that.
     */
    private int         dms_handle;
    /**
     * Holds the scanner reference that fileScannerCreate fills in through ref_int. It stays null
     * until initFileScanner (or the deprecated setup) runs, so updateFile and finalDMS need it set
     * before they are called.
     */
    private MXDLNA_REF  fileScanner;
    /**
     * Database handle from initDB. initFileScanner passes it to fileScannerCreate, and finalized
     * destroys it only when it is non-zero.
     */
    private int         hServerDB;

    /**
     * Leaves all three handles at zero. A caller must then run initDMS, initDB and initFileScanner
     * in that order, because each later step passes the handles made by the earlier ones.
     */
    public  ServiceDMS() {
        super();
        
        dms_handle  = 0;
        fileScanner = null;
        hServerDB   = 0;
        
        if ( isStart() ) {
            try {
                finalized();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        
        fileScanner = null;
        dms_handle  = 0;
        hServerDB   = 0;
    }
    
    /**
     * Performs the whole setup through the private initDMS(DmsConfiguration). Its boolean result
     * is dropped, so a failure part way through leaves whatever handles were already created and
     * gives the caller no error.
     */
    @Deprecated
    public  ServiceDMS(DmsConfiguration dmsConfig) {
        super();
        
        dms_handle  = 0;        
        fileScanner = null;
        hServerDB   = 0;
        
        if ( isStart() ) {
            try {
                finalized();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        initDMS(dmsConfig);
    }

    /**
     * Stops the scan, removes the system folders and destroys the scanner, pausing 500 ms after
     * each native call. It then destroys the database and the server, in that order. Nothing runs,
     * including super.finalized, when dms_handle is zero.
     */
    @Override
    public void finalized() throws Throwable {
        if ( dms_handle != 0 ) {
            if ( fileScanner != null ) {
                fileScannerStopScan( fileScanner.ref_int );
                SystemClock.sleep(500);
                sfmRemoveAllSystemFolder();
                SystemClock.sleep(500);
                fileScannerDestroy( fileScanner.ref_int );
                SystemClock.sleep(500);
            }
            if (  hServerDB != 0 ) {
                dbDestroyHandle();
            }
            
            destroyDms( dms_handle );
            dms_handle  = 0;
            fileScanner = null;
            
            super.finalized();
        }
    }
    
    /**
     * Requests a one-shot rescan of the registered folders, the same call systemFolderConfig makes
     * at startup. fileScanner must already be set by initFileScanner; when it is null, the ref_int
     * access throws NullPointerException.
     */
    public  void updateFile() {
        mxLogger.i("ServiceDMS", "Start" );
        fileScannerStartScan( fileScanner.ref_int, 1 );
    }
    
    /**
     * Creates the server from the caller's SERVER_INFO. It returns false without calling createDms
     * if either upload folder cannot be created, and false if createDms returns 0. On success,
     * get() refreshes serverInfo from the native copy before returning true.
     */
    public  boolean initDMS(SERVER_INFO serverInfo) {
        boolean retCode = false;
        
        mxLogger.i("ServiceDMS", "==SERVER_INFO=====================" );
        mxLogger.i("ServiceDMS", "FriendlyName      :%s", serverInfo.FriendlyName );
        mxLogger.i("ServiceDMS", "UDN               :%s", serverInfo.UDN);
        mxLogger.i("ServiceDMS", "SerialNumber      :%s", serverInfo.SerialNumber);
        mxLogger.i("ServiceDMS", "SortCapabilities  :%s", serverInfo.SortCapabilities);
        mxLogger.i("ServiceDMS", "SearchCapabilities:%s", serverInfo.SearchCapabilities);
        mxLogger.i("ServiceDMS", "FeatureList       :%s", serverInfo.FeatureList);
        // Any SourceProtocolInfo the caller supplied is replaced by this fixed list of six
        // http-get entries, one per MIME type.
        String defaultSourceProto = "http-get:*:audio/mpeg:*";
        defaultSourceProto       += ",http-get:*:audio/wav:*";
        defaultSourceProto       += ",http-get:*:audio/mp4:*";
        defaultSourceProto       += ",http-get:*:image/jpeg:*";
        defaultSourceProto       += ",http-get:*:video/mpeg:*";
        defaultSourceProto       += ",http-get:*:video/avi:*";
        serverInfo.SourceProtocolInfo = defaultSourceProto;
        mxLogger.i("ServiceDMS", "SourceProtocolInfo:%s", defaultSourceProto );
        mxLogger.i("ServiceDMS", "Manufacturer      :%s", serverInfo.manufacturer );
        mxLogger.i("ServiceDMS", "ManufacturerURL   :%s", serverInfo.manufacturerURL);
        mxLogger.i("ServiceDMS", "ModelName         :%s", serverInfo.ModelName);
        mxLogger.i("ServiceDMS", "ModelDescription  :%s", serverInfo.ModelDescription);
        mxLogger.i("ServiceDMS", "ModelURL          :%s", serverInfo.ModelURL);
        mxLogger.i("ServiceDMS", "DefaultCreator    :%s", serverInfo.defaultCreator);
        mxLogger.i("ServiceDMS", "Corporation       :%s", serverInfo.Corporation);
        mxLogger.i("ServiceDMS", "ModelNumber       :%s", serverInfo.ModelNumber);
        mxLogger.i("ServiceDMS", "productCode       :%s", serverInfo.productCode);
        mxLogger.i("ServiceDMS", "defaultSortCapabilities:%s", serverInfo.defaultSortCapabilities);
        mxLogger.i("ServiceDMS", "uploadPath        :%s", serverInfo.uploadPath);
        mxLogger.i("ServiceDMS", "tmpUploadPath     :%s", serverInfo.tmpUploadPath);

        mxLogger.i("ServiceDMS", "createPath(uploadPath):%s", serverInfo.uploadPath );
        // tmpUploadPath is tried only after uploadPath succeeds, so a failure on the first path
        // leaves the second one uncreated.
        if ( !createFolder( serverInfo.uploadPath ) ) {
            mxLogger.e("ServiceDMS", "createFolder failed in initDMS" );
        }
        else {
            mxLogger.i("ServiceDMS", "createPath(tmpUploadPath):%s", serverInfo.tmpUploadPath);
            if ( !createFolder( serverInfo.tmpUploadPath ) ) {
                mxLogger.e("ServiceDMS", "createFolder failed in initDMS" );
            }
            else {
                // A port of 0 counts as unset and gets a default. For example, upnp_port 0 becomes
                // 51001, while a caller value of 8200 is kept as is.
                if ( serverInfo.upnp_port == 0 ) {
                    serverInfo.upnp_port = 51001;
                }
                if ( serverInfo.upnp_dtcp_port == 0 ) {
                    serverInfo.upnp_dtcp_port = 51003;
                }
                if ( serverInfo.webserver_port == 0 ) {
                    serverInfo.webserver_port = 51004;
                }
                if ( serverInfo.uploadserver_port == 0 ) {
                    serverInfo.uploadserver_port = 51005;
                }
                
                mxLogger.i("ServiceDMS", "upnp_port        :%d", serverInfo.upnp_port);
                mxLogger.i("ServiceDMS", "upnp_dtcp_port   :%d", serverInfo.upnp_dtcp_port);
                mxLogger.i("ServiceDMS", "webserver_port   :%d", serverInfo.webserver_port);
                mxLogger.i("ServiceDMS", "uploadserver_port:%d", serverInfo.uploadserver_port);
                
                serverInfo.malloc();
                serverInfo.set();
                
                mxLogger.i("ServiceDMS", "createDms" );
                // Only a non-zero result is stored as a live server. Every later step, such as
                // initFileScanner and finalDMS, checks dms_handle against zero.
                dms_handle = createDms( serverInfo.getRef() );
                if ( dms_handle == 0 ) {
                    mxLogger.e("ServiceDMS", "createDms failed" );
                }
                else {
                    serverInfo.get();
                    retCode = true;
                }
            }
        }
        
        return  retCode;
    }


    
    /**
     * Creates the database base and temp folders, optionally deletes the existing database file,
     * and then opens a native database handle into hServerDB. It returns false if either folder
     * cannot be made or if dbCreateHandle returns 0. initFileScanner must come after this call
     * because it passes hServerDB on.
     */
    public  boolean initDB(DB_INFO serverDbInfo) {
        boolean retCode = false;
     
        mxLogger.i("ServiceDMS", "createFoler(db_basePath):%s", serverDbInfo.db_basePath);
        if ( !createFolder( serverDbInfo.db_basePath ) ) {
            mxLogger.e("ServiceDMS", "createFolder failed" );
        }
        else {
            mxLogger.i("ServiceDMS", "createFoler(db_tempPath):%s", serverDbInfo.db_tempPath );
            if ( !createFolder( serverDbInfo.db_tempPath ) ) {
                mxLogger.e("ServiceDMS", "createFolder failed" );
            }
            else {
                // A failed delete only logs a warning. DeleteDB returns false when no file exists
                // yet, as on a first run, and setup then continues against a fresh path.
                if ( serverDbInfo.db_clear ) {
                    if ( !DeleteDB( serverDbInfo.db_path ) ) {
                        mxLogger.w("ServiceDMS", "cannot delete db(%s)", serverDbInfo.db_path );
                    }
                }
                serverDbInfo.malloc();
                serverDbInfo.set();
                
                mxLogger.i("ServiceDMS", "dbCreateHandle");
                hServerDB = dbCreateHandle( serverDbInfo.getRef() );
                if ( hServerDB == 0 ) {
                    mxLogger.e("ServiceDMS","dbCreateHandle failed" );
                }
                else {
                    retCode = true;
                }
            }
        }
        
        return  retCode;
    }

    
    /**
     * Needs dms_handle and hServerDB from the earlier init calls, because both go to
     * fileScannerCreate, which returns 0 on success. Each scan folder is created if it is missing
     * and registered with the filter "*"; the filter argument appears only in the log line. Once
     * the scanner exists, systemFolderConfig builds the tree and starts the first scan, and true
     * is returned whatever that call or the per-folder registrations report.
     */
    public  boolean initFileScanner(String scanFolders[], String filter, int rescanInterval, int intervalPerFile) {
        boolean retCode = false;

        mxLogger.i("ServiceDMS", "param:scanFolders cnt:%d filter:%s rescanIntv:%d intv/File:%d"
                , ( scanFolders != null ) ? scanFolders.length : 0
                , filter
                , rescanInterval
                , intervalPerFile );
        
        // A new reference is made on every call, so calling this twice replaces the field and
        // finalized will only tear down the second scanner.
        fileScanner = new MXDLNA_REF();
        FSS_SCANOPTION     fsOption = new FSS_SCANOPTION();
        
        // Both intervals are in milliseconds. For example, 1800000 asks for a rescan every 30
        // minutes, and 100 asks for 100 ms between files.
        fsOption.rescan_interval_ms = rescanInterval;
        fsOption.per_interval_ms    = intervalPerFile;
        fsOption.malloc();
        fsOption.set();

        mxLogger.i("ServiceDMS", "fileScannerCreate" );
        int iResult = fileScannerCreate(fileScanner, fsOption.getRef(), hServerDB, dms_handle);
        if ( iResult != 0 ) {
            mxLogger.e("ServiceDMS", "fileScannerCreate failed(%d)", iResult );
        }
        else {
            if ( scanFolders != null ) {
	            // One FSS_SCANDATA is allocated once and reused for every folder. set() is called
	            // on each pass so that the native copy holds the current path before
	            // fileScannerAddDirectory reads it.
	            FSS_SCANDATA       fsData = new FSS_SCANDATA();
	            
	            fsData.malloc();
	
                for ( String path : scanFolders ) {
                    fsData.path = path;
                    fsData.filter = "*";
                    
                    createFolder(fsData.path);
                    fsData.set();

                    mxLogger.i("ServiceDMS", "fileScannerAddDirectory(ref:%d, path:%s, filter:%s) ",  fileScanner.ref_int, fsData.path, fsData.filter );
                    // A failed registration is logged and the loop moves on to the next folder, so
                    // one bad path does not stop the others from being scanned.
                    iResult = fileScannerAddDirectory(fileScanner.ref_int, fsData.getRef(), 0);
                    if ( iResult != 0 ) {
                        mxLogger.e("ServiceDMS", "fileScannerAddDirectory failed(%d)", iResult );
                    }
                }
            }
            
            systemFolderConfig();
            
            retCode = true;
        }
        
    	return  retCode;
    }

    /**
     * Performs the same teardown as finalized, but it also destroys the database without checking
     * hServerDB and reports success as a boolean. It returns true when no server exists. It
     * expects fileScanner to be set whenever dms_handle is non-zero, because it reads
     * fileScanner.ref_int without a null check.
     */
    public  boolean finalDMS() {
        boolean retCode = false;
        mxLogger.i("ServiceDMS", "finalDMS" );
        if ( dms_handle != 0 ) {
            fileScannerStopScan( fileScanner.ref_int );
            SystemClock.sleep(500);
            sfmRemoveAllSystemFolder();
            SystemClock.sleep(500);
            fileScannerDestroy( fileScanner.ref_int );
            SystemClock.sleep(500);
            dbDestroyHandle();
            SystemClock.sleep(500);
            destroyDms( dms_handle );
            dms_handle  = 0;
            fileScanner = null;
            try {
                // By this point every native object is already destroyed and the fields are
                // cleared. An exception here therefore only changes the return value to false.
                super.finalized();
            } catch (Throwable e) {
                e.printStackTrace();
            	mxLogger.e("ServiceDMS", "exception occurred(%s:%s)", e.toString(), e.getMessage() );
            	return  retCode;
            }
            
            retCode = true;
        }
        else {
            mxLogger.w("ServiceDMS", "dms_handle is null" );
            retCode = true;
        }
        return  retCode;
    }
    
    
    /**
     * Performs the whole setup from a DmsConfiguration in a single pass. It fills SERVER_INFO with
     * fixed identity strings and fixed ports, and uses default paths wherever the config leaves a
     * path null. It then creates the server, the database and the scanner. The scanner gets a
     * 30-minute rescan and 100 ms per file, and the config's folders are registered with it. The
     * database handle is kept in a local variable and passed straight to fileScannerCreate, not
     * stored in hServerDB.
     */
    @Deprecated
    private boolean initDMS(DmsConfiguration dmsConfig) {
        boolean retCode     = false;
        SERVER_INFO     serverInfo = new SERVER_INFO();

		mxLogger.i("ServiceDMS", "Start" );

		mxLogger.i("ServiceDMS", "===DmsConfiguration==============" );
		mxLogger.i("ServiceDMS", " ServerName :%s", dmsConfig.ServerName);
		mxLogger.i("ServiceDMS", " UDN        :%s", dmsConfig.UDN );
		mxLogger.i("ServiceDMS", " DefaultPath:%s", dmsConfig.DefaultFolderPath);
		mxLogger.i("ServiceDMS", " DB Path    :%s", dmsConfig.DefaultDbFolderPath);
		mxLogger.i("ServiceDMS", " SharedPath1:%s", dmsConfig.DefaultSharedFolderPath);
		mxLogger.i("ServiceDMS", " SharedPath2:%s", dmsConfig.DefaultSharedFolderPath2);
		mxLogger.i("ServiceDMS", " TempPath   :%s", dmsConfig.DefaultTempFolderPath);
		// Assumes FolderPath holds at least FolderCnt entries. The loop indexes it without a
		// bounds or null check.
		for ( int n = 0; n < dmsConfig.FolderCnt; n ++ ) {
		    mxLogger.i("ServiceDMS", "  .FolderPath(%d):%s", n, dmsConfig.FolderPath[n]);
		}
		mxLogger.i("ServiceDMS", "=================================");

		serverInfo.FriendlyName = dmsConfig.ServerName;
		serverInfo.UDN = dmsConfig.UDN;
        serverInfo.SerialNumber = "Example Sample";
        serverInfo.SortCapabilities = "dc:title, dc:creator, dc:date, dc:publisher, upnp:class, upnp:artist, upnp:album, upnp:genre, upnp:rating, res@size";
        serverInfo.SearchCapabilities = "dc:title, dc:creator, dc:date, dc:publisher, upnp:class, upnp:artist, upnp:album, upnp:genre, upnp:rating, res@size";
        serverInfo.FeatureList = "";
        String defaultSourceProto = "http-get:*:audio/mpeg:*";
        defaultSourceProto       += ",http-get:*:audio/wav:*";
        defaultSourceProto       += ",http-get:*:audio/mp4:*";
        defaultSourceProto       += ",http-get:*:image/jpeg:*";
        defaultSourceProto       += ",http-get:*:video/mpeg:*";
        defaultSourceProto       += ",http-get:*:video/avi:*";
        serverInfo.SourceProtocolInfo = defaultSourceProto;
        serverInfo.manufacturer = "Example corp";
        serverInfo.manufacturerURL = "www.vendor.example";
        serverInfo.ModelName = "Example Android DLNA 1.0";
        serverInfo.ModelDescription = "Example Android DLNA";
        serverInfo.ModelURL = "www.vendor.example";
        serverInfo.defaultCreator = "Example creator";
        serverInfo.Corporation = "Example corp";
        serverInfo.ModelNumber = "1.0";
        serverInfo.productCode = "ANDV10";
        serverInfo.defaultSortCapabilities = "upnp:class";
        
        // A null shared-folder path falls back to the default upload folder, and the temp path
        // falls back in the same way further down.
        if ( dmsConfig.DefaultSharedFolderPath != null ) {
            serverInfo.uploadPath = dmsConfig.DefaultSharedFolderPath;
        }
        else {
            serverInfo.uploadPath = "/mnt/sdcard/example/upload";
        }

        mxLogger.i("ServiceDMS", "createPath(uploadPath):%s", serverInfo.uploadPath );
        if ( !createFolder( serverInfo.uploadPath ) ) {
            mxLogger.e("ServiceDMS", "createFolder failed in initDMS" );
            return  retCode;
        }

        if ( dmsConfig.DefaultTempFolderPath != null ) {
            serverInfo.tmpUploadPath = dmsConfig.DefaultTempFolderPath;
        }
        else {
            serverInfo.tmpUploadPath = "/mnt/sdcard/example/temp";
        }

        mxLogger.i("ServiceDMS", "createPath(tmpUploadPath):%s", serverInfo.tmpUploadPath);
        if ( !createFolder( serverInfo.tmpUploadPath ) ) {
            mxLogger.e("ServiceDMS", "createFolder failed in initDMS" );
            return  retCode;
        }

        serverInfo.upnp_port        = 51001;
        serverInfo.upnp_dtcp_port   = 51003;
        serverInfo.webserver_port   = 51004;
        serverInfo.uploadserver_port= 51005;

        mxLogger.i("ServiceDMS", "upnp_port        :%d", serverInfo.upnp_port);
        mxLogger.i("ServiceDMS", "upnp_dtcp_port   :%d", serverInfo.upnp_dtcp_port);
        mxLogger.i("ServiceDMS", "webserver_port   :%d", serverInfo.webserver_port);
        mxLogger.i("ServiceDMS", "uploadserver_port:%d", serverInfo.uploadserver_port);
        
        serverInfo.malloc();
        serverInfo.set();

        mxLogger.i("ServiceDMS", "createDms" );
        // Unlike the public initDMS, a zero handle is only logged here and setup goes on with
        // dms_handle still zero.
        dms_handle = createDms( serverInfo.getRef() );
        if ( dms_handle == 0 ) {
            mxLogger.e("ServiceDMS", "createDms failed" );
        }
        serverInfo.get();

        
        int serverDb;
        DB_INFO         serverDbInfo = new DB_INFO();

        serverDbInfo.type = 1;

        if ( dmsConfig.DefaultDbFolderPath != null ) {
            // For example, a DefaultDbFolderPath of "/data/db" gives the db_path
            // "/data/db/dms_cds.db".
            serverDbInfo.db_path = String.format("%s/dms_cds.db", dmsConfig.DefaultDbFolderPath);
        }
        else {
            serverDbInfo.db_path = "/mnt/sdcard/example/dms_cds.db";
        }
        mxLogger.i("ServiceDMS", "createFoler(db_path):%s", serverDbInfo.db_path);
        
        if ( !createFolder( serverDbInfo.db_path ) ) {
            mxLogger.e("ServiceDMS", "createFolder failed in initDMS" );
            return  retCode;
        }

        
        if ( dmsConfig.DefaultTempFolderPath != null ) {
            serverDbInfo.db_tempPath = dmsConfig.DefaultTempFolderPath;
        }
        else {
            serverDbInfo.db_tempPath = "/mnt/sdcard/example/temp";
        }
        mxLogger.i("ServiceDMS", "createFoler(db_tempPath):%s", serverDbInfo.db_tempPath );
        if ( !createFolder( serverDbInfo.db_tempPath ) ) {
            mxLogger.e("ServiceDMS", "createFolder failed in initDMS" );
            return  retCode;
        }
        
        serverDbInfo.db_name = "dms_cds.db";
        serverDbInfo.id      = null;
        serverDbInfo.passwd  = null;
        // The database file is deleted only when the config asks for cleanup, and a failed delete
        // only logs a warning.
        if ( dmsConfig.isDbCleanUp ) {
            if ( !DeleteDB( serverDbInfo.db_path ) ) {
                mxLogger.w("ServiceDMS", "cannot delete db(%s)", serverDbInfo.db_path );
            }
        }
        serverDbInfo.malloc();
        serverDbInfo.set();

        mxLogger.i("ServiceDMS", "dbCreateHandle");
        serverDb = dbCreateHandle( serverDbInfo.getRef() );
        if ( serverDb == 0 ) {
            mxLogger.e("ServiceDMS","dbCreateHandle failed in initDMS" );
            return  retCode;
        }

		int         iResult       = 0;
	    FSS_SCANDATA       fsData = new FSS_SCANDATA();
	    
		fileScanner = new MXDLNA_REF();

		FSS_SCANOPTION     fsOption = new FSS_SCANOPTION();
		fsOption.rescan_interval_ms = 60*30* 1000;// milliseconds, 30 min
		fsOption.per_interval_ms    = 100;
		fsOption.malloc();
        fsOption.set();

		mxLogger.i("ServiceDMS", "fileScannerCreate" );
		iResult = fileScannerCreate(fileScanner, fsOption.getRef(), serverDb, dms_handle);
		if ( iResult != 0 ) {
		    mxLogger.e("ServiceDMS", "fileScannerCreate failed(%d)", iResult );
		    return  retCode;
		}

		fsData.malloc();
        int     nIndex;

		// Null entries inside FolderPath are skipped, so a sparse array still registers the
		// folders that are present.
		if ( dmsConfig.FolderPath != null && dmsConfig.FolderCnt > 0 ) {
		    for ( nIndex = 0 ; nIndex < dmsConfig.FolderCnt ; nIndex++ ) {
		        if ( dmsConfig.FolderPath[nIndex] != null ) {
	                fsData.path = dmsConfig.FolderPath[nIndex];
	                fsData.filter = "*";
	                
	                createFolder(fsData.path);
	                fsData.set();

	                mxLogger.i("ServiceDMS", "fileScannerAddDirectory(ref:%d, path:%s, filter:%s) : idx=%d",  fileScanner.ref_int, fsData.path, fsData.filter, nIndex );
	                iResult = fileScannerAddDirectory(fileScanner.ref_int, fsData.getRef(), 0);
	                if ( iResult != 0 ) {
	                    mxLogger.e("ServiceDMS", "fileScannerCreate failed(%d) : (idx=%d)", iResult, nIndex );
	                }
		        }
		    }
		}
        // System folder configuration
		systemFolderConfig();
        
		retCode = true;
		return  retCode;
	}

	/**
	 * Reports whether a server handle is live. Any non-zero dms_handle counts as started.
	 */
	private boolean isStart() {
		return (dms_handle != 0);
	}
	
	
	/**@brief   service generate server udn
	 * */
   	private String makeServerUDN(Context ctx) {
		
   		// Builds a UDN by joining a fixed prefix to the Wi-Fi MAC address with its colons removed.
   		// For example, "00:11:22:33:44:55" gives the prefix followed by "001122334455". It returns
   		// null when the Wi-Fi service or its connection info is unavailable, and a fixed full UDN
   		// when the MAC address is null.
   		String returnVlaue	= null;
        String udn_prefix	= "0E96FF2A-6771-2010-AD13-";
        String macAddr		= null;
        
        WifiManager wifiMan = ((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE));
        
        if ( wifiMan == null ) {
            Log.w("ServiceDMS", "getSystemService(Context.WIFI_SERVICE) is null in makeServerUDN");
            return  returnVlaue;
        }
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        if ( wifiInf == null ) {
            Log.w("ServiceDMS", "wifiMan.getConnectionInfo is null in makeServerUDN");
            return  returnVlaue;
        }
        String Addr	= wifiInf.getMacAddress();
        if ( Addr != null ) {
            macAddr	= Addr.replace(":", "");
            returnVlaue		= udn_prefix+macAddr;
        }
        else {
            returnVlaue = "0E96FF2A-6771-2010-AD13-001e6570d9fb";
        }
        
        return returnVlaue;
	}
	
	/**
	 * Ensures that a directory exists at path, creating any missing ancestors. It returns false
	 * when an ancestor path is an existing file, or when the walk up reaches the root without any
	 * mkdir succeeding, for example because of missing permissions.
	 */
	private boolean createFolder( String path ) {
		
		boolean make_flag = false;
		
		String sTemp	= path;
		File file = new File(path);
		File fTemp = file;
		
		mxLogger.i("ServiceDMS", "createFolder(%s)", path );
		// an existing folder or file counts as success
		if(file.isDirectory()){
			mxLogger.w("ServiceDMS ", " already exist dir");
			return true;
		}else if(file.isFile()){
			mxLogger.w("ServiceDMS ", " already exist file");
	        return true;
		}
		
		// Each outer pass tries the target first. On failure, the inner loop walks up the parents
		// until one mkdir succeeds, which creates the highest missing level, and then the outer
		// loop retries the target. For example, with only /a present, creating /a/b/c fails, then
		// /a/b is created, then the retry creates /a/b/c.
		while(true){
			make_flag = file.mkdir();
			if( make_flag == false ){   //상위폴더부터 만들다가 하위폴더부터 처리 위해서 아래의 동작 수행
				fTemp = file;
				while(true){             
					make_flag = fTemp.mkdir();       //각각의 상위폴더 생성 시도
					
					if((make_flag == false)){            //폴더 생성 안되면
						if(fTemp.isFile()){             //같은 이름의 파일이 존재할때
							return false;
						}
						sTemp = fTemp.getParent();
						if( sTemp == null ) {
                            Log.w("ServiceDMS", "fTemp.getParent return null in createFolder");
                            return false;
						}
						Log.d("[FILE PATH] Parent : ", sTemp.toString() );

						fTemp = new File(sTemp);
					}else
						break;          //폴더 생성 성공
				}          //상위폴더부터 생성한 내부 while문 
			}else
				break;      //폴더 생성 성공인 경우
		}               //전체 while문
		
		return make_flag;
	}
	
	
	/**
	 * Builds the browse tree under the root system folder: Video, Music and Photo groups with
	 * category subfolders, plus a plain Folder view. It then starts the one-shot scan that fills
	 * the tree. It returns false only if fileScannerStartScan fails. It reads fileScanner, so it
	 * must run after fileScannerCreate.
	 */
	private boolean systemFolderConfig(){
        mxLogger.i("ServiceDMS", "Start" );
		
	    int     root  	= sfmGetRootSystemFolder(dms_handle, 1, 1);
        
        // Ten property structs are allocated up front and reused across all sections. Each is
        // freed only after the scan has started.
        SYSTEMFOLDER_PROPERTY  playListPty= new SYSTEMFOLDER_PROPERTY();
        playListPty.malloc();

        SYSTEMFOLDER_PROPERTY  folderPty= new SYSTEMFOLDER_PROPERTY();
        folderPty.malloc();
        SYSTEMFOLDER_PROPERTY  artistPty= new SYSTEMFOLDER_PROPERTY();
        artistPty.malloc();
        SYSTEMFOLDER_PROPERTY  datePty  = new SYSTEMFOLDER_PROPERTY();
        datePty.malloc();
        SYSTEMFOLDER_PROPERTY  dateYearPty= new SYSTEMFOLDER_PROPERTY();
        dateYearPty.malloc();
        SYSTEMFOLDER_PROPERTY  ratingPty= new SYSTEMFOLDER_PROPERTY();
        ratingPty.malloc();
        SYSTEMFOLDER_PROPERTY  genrePty= new SYSTEMFOLDER_PROPERTY();
        genrePty.malloc();
        SYSTEMFOLDER_PROPERTY  readFolderPty= new SYSTEMFOLDER_PROPERTY();
        readFolderPty.malloc();
        SYSTEMFOLDER_PROPERTY  composorPty= new SYSTEMFOLDER_PROPERTY();
        composorPty.malloc();
        
        
        SYSTEMFOLDER_PROPERTY  albumPty = new SYSTEMFOLDER_PROPERTY();
        albumPty.malloc();
        
        /** video folder properties **/
        sfmSetFolderProperty(folderPty.getRef(), 0, 8, 1, 1);
        sfmSetFolderProperty(playListPty.getRef(), 11, 8, 1, 1);
        sfmSetFolderProperty(artistPty.getRef(), 6, 8, 1, 1);
        sfmSetFolderProperty(dateYearPty.getRef(), 2, 8, 1, 1);
        sfmSetFolderProperty(ratingPty.getRef(), 3, 8, 1, 1);
        sfmSetFolderProperty(genrePty.getRef(), 7, 8, 1, 1);
        sfmSetFolderProperty(readFolderPty.getRef(), 12, 8, 1, 1);

        /** Video **/
    	int     group_video = sfmMakeSystemFolder(dms_handle, root, "Video", folderPty.getRef());                    
	    sfmMakeSystemFolder(dms_handle, group_video, "All video", folderPty.getRef());
	    
	    int     group_actor = sfmMakeSystemFolder(dms_handle, group_video, "Actor", folderPty.getRef());
    	sfmAddSubSystemFolder(group_actor, artistPty.getRef());
    	
    	int     group_year  = sfmMakeSystemFolder(dms_handle, group_video, "Year", folderPty.getRef());
		sfmAddSubSystemFolder(group_year, dateYearPty.getRef());
		
    	int     group_starR = sfmMakeSystemFolder(dms_handle, group_video, "Grade", folderPty.getRef());
		sfmAddSubSystemFolder(group_starR, ratingPty.getRef());
		
		int     group_genre = sfmMakeSystemFolder(dms_handle, group_video, "Genre", folderPty.getRef());
    	sfmAddSubSystemFolder(group_genre, genrePty.getRef());
		
		sfmMakeSystemFolder(dms_handle, group_video, "Folder", readFolderPty.getRef());
		
		/** music **/
        sfmSetFolderProperty(folderPty.getRef(), 0, 4, 1, 1);
    	sfmSetFolderProperty(artistPty.getRef(), 6, 4, 1, 1);
    	sfmSetFolderProperty(albumPty.getRef(), 5, 4, 1, 1);
	    sfmSetFolderProperty(dateYearPty.getRef(), 2, 4, 1, 1);
    	sfmSetFolderProperty(genrePty.getRef(), 7, 4, 1, 1);
	    sfmSetFolderProperty(composorPty.getRef(), 8, 4, 1, 1);
		sfmSetFolderProperty(readFolderPty.getRef(), 12, 4, 1, 1);
		int     group_music     = sfmMakeSystemFolder(dms_handle, root, "Music", folderPty.getRef());
        sfmMakeSystemFolder(dms_handle, group_music, "All music", folderPty.getRef());
	    // The group_ handle variables are reused from the video section. They are reassigned here
	    // before use, so each music subfolder attaches to the new music folder.
	    group_actor     = sfmMakeSystemFolder(dms_handle, group_music, "Actor", folderPty.getRef());
        sfmAddSubSystemFolder(group_actor, artistPty.getRef());
	    
	    
	    int group_album = sfmMakeSystemFolder(dms_handle, group_music, "Album", folderPty.getRef());
        sfmAddSubSystemFolder(group_album, albumPty.getRef());
        
        group_year		= sfmMakeSystemFolder(dms_handle, group_music, "Year", folderPty.getRef());
        sfmAddSubSystemFolder(group_year, dateYearPty.getRef());
        
        group_genre     = sfmMakeSystemFolder(dms_handle, group_music, "Genre", folderPty.getRef());
        sfmAddSubSystemFolder(group_genre, genrePty.getRef());

        group_actor     = sfmMakeSystemFolder(dms_handle, group_music, "Composer", folderPty.getRef());
        sfmAddSubSystemFolder(group_actor, composorPty.getRef());
	    
        sfmMakeSystemFolder(dms_handle, group_music, "Folder", readFolderPty.getRef());
	    
	    
        /** photo root **/
        sfmSetFolderProperty(folderPty.getRef(), 0, 2, 1, 1);
        sfmSetFolderProperty(datePty.getRef(), 1, 2, 1, 1);
        sfmSetFolderProperty(dateYearPty.getRef(), 2, 2, 1, 1);
        sfmSetFolderProperty(readFolderPty.getRef(), 12, 2, 1, 1);

        int group_photo = sfmMakeSystemFolder(dms_handle, root, "Photo", folderPty.getRef());
        sfmMakeSystemFolder(dms_handle, group_photo, "All photo", folderPty.getRef());
        // The "Date" folder reuses the group_year variable but attaches datePty, which differs
        // from dateYearPty used for the "Year" folder just below it.
        group_year      = sfmMakeSystemFolder(dms_handle, group_photo, "Date", folderPty.getRef());
        sfmAddSubSystemFolder(group_year, datePty.getRef());
        
        group_year      = sfmMakeSystemFolder(dms_handle, group_photo, "Year", folderPty.getRef());
        sfmAddSubSystemFolder(group_year, dateYearPty.getRef());
                
        sfmMakeSystemFolder(dms_handle, group_photo, "Folder", readFolderPty.getRef());

        /** plain folder view under root **/
        sfmSetFolderProperty(readFolderPty.getRef(), 13, 0, 0, 1);
        sfmMakeSystemFolder(dms_handle, root, "Folder", readFolderPty.getRef());		

        sfmSetAllFolder(0, null);
        
        /********** file scan and add system folder **********/
        
        mxLogger.i("ServiceDMS", "fileScannerStartScan(hndl:%d, OneShot:%d)", fileScanner.ref_int, 1  );
        // The second argument, 1, requests a single pass, the same value updateFile uses. A
        // non-zero result means the scan did not start.
        int iResult = fileScannerStartScan(fileScanner.ref_int, 1);// OneShot
        if ( iResult != 0 ) {
            mxLogger.e("ServiceDMS", "fileScannerStartScan failed(%d) in systemFolderConfig", iResult );
            return  false;
        }
        
        
        folderPty.free();
        playListPty.free();
        artistPty.free();
        datePty.free();
        dateYearPty.free();
        ratingPty.free();
        genrePty.free();
        readFolderPty.free();
        composorPty.free();
        albumPty.free();
                
        Log.i("mxdlnaJNI", "[DMS SERVICE Init] - ");
        
        return true;
    }
    
	/**
	 * Fills the tree info of an item from its metadata sections. It walks the SectionInfo list
	 * from section_ref through pNext_ref until a zero ref. Each section's bytes are decoded, and
	 * its TitleCmd is mapped to a dbSetTreeInfo slot according to media_format. When no section
	 * sets a date, "0000-00-00" is stored. Finally the path relative to shareLocation is stored in
	 * slot 1. It always returns 0.
	 */
	private int ex_makeCategory(ADDITEM_PROP pAddData, MEDIA_INFO pMediaInfo,
            META_INFO pMetaInfo, String shareLocation, String location) {
        SectionInfo sec;
        int ref = 0;
        String pContentData = null;
        String pTemp = null;
        boolean DATE_FLAG = true;

        Log.i("mxdlnaJNI", "[EngCommon ex_makeCategory] +");

        // Search category
        dbAddCreator(pAddData.getRef(), "Sample Creator");
        pAddData.get();
        ref = pMetaInfo.section_ref;
        while (ref != 0) {
            sec = new SectionInfo(ref);
            // sections of type 100 are skipped
            if (sec.TitleCmd == 100) {
                ref = sec.pNext_ref;
                continue;
            }

            if (sec.Content_ref == 0) {
                ref = sec.pNext_ref;
                continue;
            }

            // EncondingType 100 is decoded as EUC-KR and 200 as UTF-16LE. Any other type uses the
            // platform default charset. The encode string only labels the log line and does not
            // affect decoding.
            byte[] bt = Common.getRefByteArray(sec.Content_ref,	sec.nContentSize);
            String encode = "";
            if (100 == sec.EncondingType) {
                try {
                    encode = "ISO-8859-1";
                    pContentData = EncodingUtils.getString(bt, 0, bt.length,
                            "EUC-KR");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (200 == sec.EncondingType) {
                try {
                    encode = "UNICODE";
                    pContentData = new String(bt, "UTF-16LE");
                    Log.w("[UNICODE] : ", String.valueOf(pContentData));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (bt != null) {
                encode = "UNKNOWN";
                pContentData = new String(bt);
            } else
                pContentData = null;

            Log.w("[encode : " + encode + "] : ", String.valueOf(pContentData));

            // For format 784, only TitleCmd 3 is used, as a date, and only when the content is 6
            // to 24 bytes long and its first four characters parse to a year above 1000. For
            // example, "2012-12-31" gives 2012, which passes, and is stored as "2012-12-31".
            if (pMediaInfo.media_format == 784) {
                switch (sec.TitleCmd) {
                case 3:
                    // 2012-12-31, 2013
                    if ((sec.nContentSize < 25) && (sec.nContentSize > 5)) {
                        if (pContentData != null) {
                            int iYesr = Integer.parseInt(pContentData
                                    .substring(0, 4));
                            if (iYesr > 1000) {
                                pTemp = ex_dateConvert(pContentData);
                                dbSetTreeInfo(pAddData.getRef(), 5, pTemp);
                                pAddData.get();
                                DATE_FLAG = false;
                            }
                        } else
                            Log.w("ServiceDMS",
                                    "pContentData is null in ex_makeCategory");
                    }
                    break;
                default:
                    break;
                }
            } else if (pMediaInfo.media_format == 544) {
                // The same slot can be reached from different commands in different formats. For
                // example, slot 2 comes from TitleCmd 2 under format 544 but from TitleCmd 11
                // under format 528.
                switch (sec.TitleCmd) {
                case 1:
                    dbChangeTitle(pAddData.getRef(), pContentData);
                    break;
                case 2:
                    dbSetTreeInfo(pAddData.getRef(), 2, pContentData);
                    dbAddCreator(pAddData.getRef(), pContentData);
                    break;
                case 3:
                    dbSetTreeInfo(pAddData.getRef(), 3, pContentData);
                    break;
                case 4:
                    dbSetTreeInfo(pAddData.getRef(), 4, pContentData);
                    break;
                case 5:
                    dbSetTreeInfo(pAddData.getRef(), 12, pContentData);
                    dbAddCreator(pAddData.getRef(), pContentData);
                    break;
                case 6:
                    dbSetTreeInfo(pAddData.getRef(), 10, pContentData);
                    dbAddCreator(pAddData.getRef(), pContentData);
                    break;
                case 7:
                    dbSetTreeInfo(pAddData.getRef(), 11, pContentData);
                    break;
                case 8:
                    pTemp = ex_dateConvert(pContentData);
                    dbSetTreeInfo(pAddData.getRef(), 5, pTemp);
                    DATE_FLAG = false;
                    break;
                default:
                    break;
                }
                // Each native db call may change pAddData, so get() runs after every section to
                // keep the Java fields current for the next pass.
                pAddData.get();

            } else if (pMediaInfo.media_format == 528) {
                switch (sec.TitleCmd) {
                case 1:
                    dbChangeTitle(pAddData.getRef(), pContentData);
                    break;
                case 5:
                case 12:
                    dbSetTreeInfo(pAddData.getRef(), 7, pContentData);
                    break;
                case 6:
                    pTemp = ex_dateConvert(pContentData);
                    dbSetTreeInfo(pAddData.getRef(), 5, pTemp);
                    DATE_FLAG = false;
                    break;
                case 7:
                    dbSetTreeInfo(pAddData.getRef(), 4, pContentData);
                    break;
                case 8:
                    dbSetTreeInfo(pAddData.getRef(), 12, pContentData);
                    dbAddCreator(pAddData.getRef(), pContentData);
                    break;
                case 9:
                    dbSetTreeInfo(pAddData.getRef(), 10, pContentData);
                    dbAddCreator(pAddData.getRef(), pContentData);
                    break;
                case 10:
                    dbSetTreeInfo(pAddData.getRef(), 3, pContentData);
                    break;
                case 11:
                    dbSetTreeInfo(pAddData.getRef(), 2, pContentData);
                    dbAddCreator(pAddData.getRef(), pContentData);
                    break;
                default:
                    break;
                }
                pAddData.get();
            }

            ref = sec.pNext_ref;
        }

        // The flag is cleared only when a date section was converted. Otherwise every item still
        // gets a placeholder date, so the date-based folders always have a value.
        if (DATE_FLAG) {
            dbSetTreeInfo(pAddData.getRef(), 5,
                    "0000-00-00");
            pAddData.get();
        }

        // store the path relative to the share root
        MXDLNA_REF rel_path_ref = new MXDLNA_REF();
        // makeRelPath returns 0 on success and fills rel_path_ref.ref_string. The flag 1 asks for
        // the folder name to be included. Any other result leaves slot 1 unset.
        int isIncludeFoldername = 1;
        if (makeRelPath(shareLocation, location, rel_path_ref,
                isIncludeFoldername) == 0) {
            dbSetTreeInfo(pAddData.getRef(), 1,
                    rel_path_ref.ref_string);
            pAddData.get();
        }
        Log.i("mxdlnaJNI", "[EngCommon ex_makeCategory] -");
        return 0;
    }
	
	/**
	 * Corrects the MIME type and media type using the stream counts in the codec info. Format 320
	 * gets "video/mp4". Format 736 that has a video stream is moved to 320, and format 320 with no
	 * video stream is moved to 736 as "audio/mp4". Both structs are pushed back with set(). It
	 * returns 1 whether or not anything changed.
	 */
	private int ex_mimeTypeEnhanceProcess(ADDITEM_PROP pAddData, MEDIA_INFO mediaDetect, CODEC_INFO pCodecInfo) {
        mxLogger.i("ServiceDMS", "Start" );
        
		if ( (pCodecInfo != null) && (pCodecInfo.media != 0) ) {
		 	// set correct mimetype based on file info.
			AVInfo	avinfo = new AVInfo( pCodecInfo.media );

			// Format 320 is set to "video/mp4" first. The else-if below can then overwrite this
			// with "audio/mp4" when there is no video stream, so the order of these two blocks
			// decides the final type.
			if (mediaDetect.media_format == 320) {
				pAddData.mimeType = "video/mp4";
				pAddData.set();
			}

			if (mediaDetect.media_format == 736 &&
					avinfo.videoCnt > 0) {
				pAddData.mimeType = "video/mp4";
				mediaDetect.media_format = 320;
				// mediaType is recomputed from the new format so that it stays consistent with
				// media_format after the swap.
				pAddData.mediaType = Common.MASK_MEDIATYPE( mediaDetect.media_format );
				pAddData.set(); mediaDetect.set();
			}
			else if (mediaDetect.media_format == 320 &&
					avinfo.videoCnt <= 0) {
				pAddData.mimeType = "audio/mp4";
				mediaDetect.media_format = 736;
				pAddData.mediaType = Common.MASK_MEDIATYPE( mediaDetect.media_format );
				pAddData.set();	mediaDetect.set();	
			}
		}
		Log.i("mxdlnaJNI", "[EngCommon ex_mimeTypeEnhanceProcess] -");
		return 1;
	}
	
    /**
     * Finds sibling files in the same folder that share the item's base name, and links them as
     * extra resources. A format 1312 item registers its own resource against each sibling through
     * dbAddResource. A mediaType 256 item looks for the first sibling whose extension-detected
     * format is 1312, records it as subTitleUri, and adds it to pAddData. It returns 1 when
     * something was linked and 0 otherwise.
     */
    private int ex_subtitleCheckNAdd(int handle, int h_db, ADDITEM_PROP pAddData, int mediaFormat, String location) {
		int retCode = 0;
		Log.i("mxdlnaJNI", "[EngCommon ex_subtitleCheckNAdd] +");

		File SrcFile = new File( location );
		int fileListCount = 0;
		String Name = SrcFile.getName();

		// Only the last extension is stripped, and only when the dot is not the first character.
		// For example, "movie.avi" gives "movie", while ".hidden" is kept whole.
		int idx = Name.lastIndexOf('.');
		if(idx > 0){
			Name = Name.substring(0, idx);
		}

		File SrcDir = new File(SrcFile.getParent());

		SameNameFilter filter = new SameNameFilter(Name);
		// The list always includes the file itself. For example, "movie.avi" and "movie.txt" both
		// match the base name "movie", but "movie.avi.bak" does not, because its base name is
		// "movie.avi".
		String pfileListX[] = SrcDir.list(filter);
		if (pfileListX != null) {
			fileListCount= pfileListX.length;
		}

		if(fileListCount <=0 )
			return 0;	

		if(mediaFormat == 1312){

			retCode = 1;

			String mime = Common.mediaGetMimetypeByExtension(pAddData.localUrl);

			RESOURCE localRes = new RESOURCE();
        	localRes.malloc();

        	localRes.contentURI = pAddData.localUrl;

        	// fill localRes
    		localRes.mimeType		= mime;
    		localRes.protocol       = "http-get:*:application/smil:*";
    		localRes.size			= SrcFile.length();

    		localRes.resAddType = 1;
    		localRes.set();

			for(int k=0;k<fileListCount;k++){
				// The file itself is skipped only when location is spelled exactly as parent + "/"
				// + name. A location with a doubled or trailing slash would not match and would be
				// linked to itself.
				String fullpath = SrcDir + "/" + pfileListX[k];

				if(fullpath !=null){
					if(location.compareTo(fullpath) ==0)
						continue;
					
					dbAddResource(handle, h_db, localRes.getRef(), fullpath);
				}		
			}
		}
		else if(pAddData.mediaType == 256){

			MEDIA_INFO mediaInfo = new MEDIA_INFO();
			mediaInfo.malloc();

			boolean find_subTitle = false;

			for(int k=0;k<fileListCount;k++){

				Common.mediaGetInfoByExtension(pfileListX[k], mediaInfo.getRef());	
				mediaInfo.get();

				if(mediaInfo.media_format != 1312)
					continue;

				find_subTitle = true;
				pAddData.subTitleUri = SrcDir + "/" + pfileListX[k];
				pAddData.set();

				// location is reassigned to the matched sibling, so the MIME type below is derived
				// from that sibling's extension and not from the main file.
				location = pAddData.subTitleUri;

				break;
			}

			mediaInfo.free();

			if(find_subTitle){

				retCode = 1;

				String mime = Common.mediaGetMimetypeByExtension(location);

				RESOURCE localRes = new RESOURCE();
	        	localRes.malloc();

	        	// fill localRes
	    		localRes.size			= SrcFile.length();
	    		localRes.contentURI		= location;
	    		localRes.mimeType		= mime;
	    		localRes.protocol       = "http-get:*:application/smil:*";
	    		localRes.resAddType 	= 1;
	    		localRes.set();

	    		dbAddResProp( pAddData.getRef(), localRes.getRef());
				pAddData.get();
			}
			else
				retCode = 0;

		}

		Log.i("mxdlnaJNI", "[EngCommon ex_subtitleCheckNAdd] -");
		return retCode;

    }
	
	/**
	 * Builds the single main resource of an item and attaches it with dbAddResProp. It derives the
	 * DLNA profile name, DTCP marking, protocol flags, audio and video properties, duration and
	 * size. The protocol info is serialized into localRes.protocol. Any property that cannot be
	 * found is set to -1. It always returns 0.
	 */
	private int ex_makeResource(ADDITEM_PROP pAddData, MEDIA_INFO pMediaInfo, META_INFO pMetaInfo, CODEC_INFO pCodecInfo, String location) {
        String  pnStr   = null;
        int iResult;

        int             audioCnt = -1;
        int             videoCnt = -1;        
        AVInfo          av = null;
        AudioInfo       audio;
        VideoInfo       video;

        
        Log.i("mxdlnaJNI", "[EngCommon ex_makeResource] +");

        RESOURCE localRes = new RESOURCE();
        PROTOCOLINFO protocolInfo = new PROTOCOLINFO();

        localRes.malloc();
        protocolInfo.malloc();

        // fill localRes
        localRes.resAddType = 0;
        // fill protocolinfo
        String mime = pAddData.mimeType;
        // An unknown octet-stream type is sent as the wildcard "*" in both the protocol info and
        // the resource MIME type.
        if ( mime.compareTo("application/octet-stream") == 0 ) {
            mime = "*";
        }

        MXDLNA_REF pnValue_ref = new MXDLNA_REF();

        // When codec info is missing, a zero reference is passed in its place. The profile lookup
        // then has only the media info and MIME type to work from.
        if ( pCodecInfo != null ) {
            iResult = Common.mediaGetPNInfo(pMediaInfo.getRef(),
                    pCodecInfo.getRef(), mime, 0xa1, pnValue_ref);
        }
        else {
            iResult = Common.mediaGetPNInfo(pMediaInfo.getRef(),
                    0, mime, 0xa1, pnValue_ref);
        }
        // Lookup failure, "MP_UNKNOWN" and "ERROR" all leave pnStr null, so Profile is left empty
        // and never gets a placeholder name.
        if (iResult == 0) {

            pnStr = Common.mediaGetPNStr(pMediaInfo.media_format, pnValue_ref.ref_long);

            if ( pnStr != null ) {
                if ((pnStr.compareTo("MP_UNKNOWN") == 0)
                        || (pnStr.compareTo("ERROR") == 0)) {
                    pnStr = null;
                }
            }
        }


        // a readable "<file>.dtcp" marks the content as DTCP protected
        String findFilename = String.format("%s.dtcp", location);
        File fdtcp = new File(findFilename);
        if (fdtcp.canRead()) {
            protocolInfo.LinkProtection = 1;
            protocolInfo.ClearText = 1;
            localRes.protection = "DTCP";
            localRes.dtcp_emi = "@";
            // 100 * 1024 * 1024 is 104,857,600 bytes.
            localRes.dtcp_pcplength = 100 * 1024 * 1024;
        }

        // Version 1.5 with byte-based seek only. Time-based seek stays off, so these are the seek
        // modes advertised for every resource built here.
        protocolInfo.DLNA_Major_Version = 1;
        protocolInfo.DLNA_Minor_Version = 5;
        protocolInfo.MimeType = mime;
        protocolInfo.Protocol = 1;
        protocolInfo.Profile = pnStr;
        protocolInfo.SupportsTimeBasedSeek = 0;
        protocolInfo.SupportsByteBasedSeek = 1;
        protocolInfo.RTSP_Pause = 1;
        protocolInfo.HTTP_Stalling = 1;
        protocolInfo.TM_B = 1;
        
        int mediaType = Common.MASK_MEDIATYPE(pMediaInfo.media_format);
        // Media type 768 gets TM_I, while 512 and 256 get TM_S plus the stream details. Other
        // types get neither.
        if (mediaType == 768) {
            protocolInfo.TM_I = 1;
        }

        if ((mediaType == 512)
                || (mediaType == 256)) {
            protocolInfo.TM_S = 1;
            // fill localRes
            int audioDuration = 0;
            int videoDuration = 0;

            if (pCodecInfo != null) {
                av = new AVInfo(pCodecInfo.media);
                audioCnt = av.audioCnt;
                videoCnt = av.videoCnt;
            }

            // Each audio field is copied only when it is positive. Otherwise it is set to -1,
            // except duration, which leaves audioDuration at 0.
            if (audioCnt > 0) {
                audio = new AudioInfo(av.audio);
                if (audio.bitrate <= 0) {
                    localRes.bitrate = -1;
                } else {
                    localRes.bitrate = audio.bitrate;
                }
                if (audio.bitPerSample <= 0) {
                    localRes.bitPerSample = -1;
                } else {
                    localRes.bitPerSample = audio.bitPerSample;
                }
                if (audio.duration <= 0) {
                    audio.duration = -1;
                } else {
                    audioDuration = audio.duration;
                }
                if (audio.channel <= 0) {
                    localRes.nrAudioChannels = -1;
                } else {
                    localRes.nrAudioChannels = audio.channel;
                }
                if (audio.frequency <= 0) {
                    localRes.sampleFrequency = -1;
                } else {
                    localRes.sampleFrequency = audio.frequency;
                }
            }

            if (videoCnt > 0) {
                video = new VideoInfo(av.audio);
                if (video.duration <= 0) {
                    videoDuration = -1;
                } else {
                    videoDuration = video.duration;
                }
                if ((video.width <= 0) || (video.height <= 0)) {
                    localRes.resolutionX = -1;
                    localRes.resolutionY = -1;
                } else {
                    localRes.resolutionX = video.width;
                    localRes.resolutionY = video.height;
                }
            }

            // The longer of the two durations wins. For example, audio 180000 and video 179500
            // give 180000. Without codec info the duration stays -1.
            int duration = -1;
            if (pCodecInfo != null && pCodecInfo.getRef() != 0) {
                if (audioDuration > videoDuration)
                    duration = audioDuration;
                else
                    duration = videoDuration;
                localRes.size = pCodecInfo.filesize;
            }
            localRes.duration = duration;
        } 
        else if (mediaType == 768) {
            if (pCodecInfo != null) {
                ImageInfo image = new ImageInfo(pCodecInfo.media);
                if ((image.width <= 0) || (image.height <= 0)) {
                    localRes.resolutionX = -1;
                    localRes.resolutionY = -1;
                } else {
                    localRes.resolutionX = image.width;
                    localRes.resolutionY = image.height;
                    localRes.size = pCodecInfo.filesize;
                }
            }
        }
        // Without codec info, audioCnt stays -1, so this block always runs. Every audio field
        // becomes -1, and a zero size becomes -1 before the file-length fallback below.
        if (pCodecInfo != null || audioCnt < 0) {
            if (audioCnt < 0) {
                localRes.bitrate = -1;
                localRes.bitPerSample = -1;
                localRes.nrAudioChannels = -1;
                localRes.sampleFrequency = -1;
            }
            if (localRes.size == 0) {
                localRes.size = -1;
            }
        }

        // The file length is the last source for size. For example, an image with no codec info
        // ends up with its length from disk, such as 2048, and a missing file gives length 0,
        // which becomes -1.
        if (localRes.size <= 0) {
            localRes.size = new File(location).length();

            if (localRes.size <= 0) {
                localRes.size = -1;
            }
        }

        localRes.contentURI = location;
        localRes.mimeType = mime;
        localRes.userData = null;

        // set protocolinfo field
        protocolInfo.set();
        // set() must run first so that protocolinfoSerialize reads the fields just assigned and
        // not the freshly allocated struct.
        localRes.protocol = Common.protocolinfoSerialize(protocolInfo.getRef());	
        localRes.colorDepth = -1;

        localRes.set();

        dbAddResProp(pAddData.getRef(), localRes.getRef());				
        pAddData.get();

        protocolInfo.free();
        Log.i("mxdlnaJNI", "[EngCommon ex_makeResource] -");
        return 0;
    }
	
	/**
	 * Rewrites any date text as the 10 characters "YYYY-MM-DD". It keeps only the digits, in
	 * order, and fills missing ones with "0", except for the last month and day positions, which
	 * get "1". For example, "2013" gives "2013-01-01", "2012.12.31" gives "2012-12-31", and
	 * "20121231 1200" gives "2012-12-31". Null input returns null.
	 */
	private String ex_dateConvert(String srcDate) {
        String tempDigit = null;
        String s = "";
        int i = 0, len = 10;

        if ( srcDate != null ) {
        	tempDigit = extract_numeral(srcDate);
        	
        	int digCnt = tempDigit.length();
        	
        	// len is 10, so j ranges from 0 to 9. Positions 4 and 7 become dashes, and the other
        	// eight take the digits in order.
        	for (int j = 0; j < len; j++) {
        		if( (j==4) || (j==7) )
        			s += "-";
        		else if( j==10 )
        			s += " ";
        		else if( j==13 || j==16 )
        			s += "-";
        		else {
        			if ( i < digCnt )	s += tempDigit.charAt(i++);
        			else {
        				if ( j==6 || j==9 )
        					s += "1";
        				else
        					s += "0";
        			}
        		}
        	}
        	return s;
        }
        
        return null;
	}
	
	
	/**
	 * Keeps every character for which Character.isDigit is true, in order. For example, "Dec 31,
	 * 2012" gives "312012". Digits from other scripts also pass the test and are copied unchanged.
	 */
	private String extract_numeral(String str) {
		String numeral = "";
		
		if( str == null )
			return null;
		
		int len = str.length();
		for (int i = 0; i < len; i++) {
			String temp = str.substring(i, i+1);
			if ( Character.isDigit(str.charAt(i))) {
				numeral += temp;
			}
		}
		return numeral;
	}
	
	/**
	 * Returns 0. The add and remove scan callbacks pass this value as the playlist handle.
	 */
	private int     sfmGetMusicPlaylistHandle() {
	    int     hndl = 0;
	    
	    return  hndl;
	}


	
    /**
     * Native callback for each scanned path. It returns -10 when location or filename is null,
     * when the file cannot be read, or when dbNewAddItemProp returns 0. Otherwise it returns the
     * result of dbAddCdsItem. For files, it detects the format, reads metadata and codec info,
     * sets MIME and categories, builds the resource and sibling links, and adds the item. Folders
     * become containers with no resource. All native structs are freed before returning.
     */
    @Override
    protected int scanFilterAddEvent(int userHandle, int hDb,
            String location, String filename, String absolPath
            ) throws UnsatisfiedLinkError {
        Log.v("scanFilter_Add", "userHandle=" + userHandle + " hDb=" + hDb
                + " location=" + location + " filename=" + filename
                + " absolPath=" + absolPath
                );

        File SrcFile = new File(location);
        int addedMediaID;
        int ref;

        Log.i("mxdlnaJNI", "[DmsService scanFilter_Add] +");

        if (location == null || filename == null || SrcFile.canRead() == false) {
            Log.i("mxdlnaJNI", "[DmsService scanFilter_Add] MXDLNA_SCANFILTER_INIT-");
            addedMediaID = -10;
        }
        else {
            Log.i("Path : ", location);
            Log.i("File Name : ", filename);

            boolean isFolder = false;

            MEDIA_INFO          mediaDetect;
            META_INFO           MetaInfo;
            DESC                desc;
            long                size = 0;

            int                 mediaFormat = 0;
            int                 mediaType = 0;

            MetaInfo = new META_INFO();
            MetaInfo.malloc();

            mediaDetect     = new MEDIA_INFO();
            mediaDetect.malloc();

            desc     = new DESC();
            desc.malloc();
            desc.url         = location;
            desc.linear_access  = 0;
            desc.cancel_op_ref = 0;
            desc.set();

            // Directories keep format 0 and size -1. They still pass through ex_makeCategory,
            // where no format branch matches, so they get the default creator, the placeholder
            // date and the relative path.
            if ( SrcFile.isDirectory() ) {
                isFolder = true;
                size = -1;
            }
            else {
                // A location whose second character is 'H' is probed with mediaGetInfoByHttp.
                // Every other location is detected from its extension.
                if ( location.indexOf('H') == 1 ) {
                    Common.mediaGetInfoByHttp(desc.getRef(), mediaDetect.getRef());
                    desc.get();
                }
                else {
                    Common.mediaGetInfoByExtension(location, mediaDetect.getRef());
                }
                mediaDetect.get();
                mediaFormat = mediaDetect.media_format;
                mediaType = Common.MASK_MEDIATYPE( mediaFormat );

                int                 media_format = mediaDetect.media_format;
                Common.mediaGetMetaInfo(desc.getRef(), mediaDetect.getRef(), 0, 0, MetaInfo.getRef());
                desc.get();
                MetaInfo.get();

                // The title is the filename without its last extension. For example, "clip.mp4"
                // gives "clip". A name with its only dot at the start, such as ".hidden", stays
                // whole.
                int end = filename.lastIndexOf('.');
                if(end > 0)
                    filename = filename.substring(0, end);

                size = SrcFile.length();
            }

            mxLogger.i("ServiceDMS", "dbNewAddItemProp(location:%s, filename:%s, size:%d)", location, filename, size );
            ref = dbNewAddItemProp(location, filename, size);
            if ( ref == 0 ) {
                mxLogger.e("ServiceDMS", "dbNewAddItemProp failed : DMS.MXDMS_SCANFILTER_UNKNOWNFILE" );
                addedMediaID = -10;
                desc.free();
                mediaDetect.free();
                MetaInfo.free();
            }
            else {
                ADDITEM_PROP        pAddData = new ADDITEM_PROP(ref);

                if(isFolder==true){
                    pAddData.mimeType = "application/octet-stream";
                    pAddData.classType = "object.container";
                }
                else {
                    if (mediaDetect.media_format == 288) {
                        pAddData.protection = 0;
                    }
                }
                pAddData.mediaType = mediaType;
                pAddData.searchRootPath = absolPath;

                pAddData.set();

                boolean         isCodecInfo = false;
                CODEC_INFO          CodecInfo;
                CodecInfo = new CODEC_INFO();
                CodecInfo.malloc();

                // Codec info is queried only for these eight formats. For any other format,
                // isCodecInfo stays false, and the resource is built without codec details.
                switch (mediaDetect.media_format) {
                  case 272:
                  case 288:
                  case 320:
                  case 528:
                  case 544:
                  case 736:
                  case 784:
                  case 816:
                    if(Common.mediaGetCodecInfo(desc.getRef(), mediaDetect.getRef(), null, 0xa2, CodecInfo.getRef()) >= 0) {
                        desc.get();
                        CodecInfo.get();
                        isCodecInfo = true;
                    }
                    break;
                  default:
                    break;
                }

                if(isCodecInfo==true)
                    ex_mimeTypeEnhanceProcess(pAddData, mediaDetect, CodecInfo);
                else {
                    // Applies only when there is no codec info. The comparison is case-sensitive,
                    // so "clip.3GP" keeps its detected type. A location with no dot compares its
                    // whole text.
                    String extension = location.substring(location.lastIndexOf(".") + 1);
                    if(extension.equals("3gp") == true) {
                        pAddData.mimeType = "video/3gpp";
                        pAddData.set();
                    }
                }
                ex_makeCategory(pAddData, mediaDetect, MetaInfo, absolPath, location);

                if(isFolder==false){
                    if(isCodecInfo==true)
                    {
                        ex_makeResource(pAddData, mediaDetect, MetaInfo, CodecInfo, location);
                    }
                    else {
                        ex_makeResource(pAddData, mediaDetect, MetaInfo, null, location);
                    }

                    // Format 1312 items are linked to their siblings only after dbAddCdsItem,
                    // further below. Every other non-zero format is linked before the item is
                    // added, so the extra resource goes in together with it.
                    if(mediaFormat != 1312 && mediaFormat != 0){
                        ex_subtitleCheckNAdd(userHandle, hDb, pAddData, mediaFormat, location);
                    }
                }

                pAddData.set();

                addedMediaID = dbAddCdsItem(userHandle, hDb, pAddData.getRef(), null, 0);

                if(isFolder==false) {
                    pAddData.get();

                    // Format 1360 items are also added to a playlist, using the ref read back from
                    // pAddData after the add.
                    if(mediaFormat == 1360){
                        int handle = sfmGetMusicPlaylistHandle();
                        sfmAddPlaylistItem(userHandle, hDb, pAddData.getRef(), handle);
                        pAddData.get();
                    }	

                    if(mediaFormat == 1312)
                        ex_subtitleCheckNAdd(userHandle, hDb, pAddData, mediaFormat, location);

                }

                // The metadata is released natively first, then the item property, and only then
                // are the Java-side struct wrappers freed.
                if ( MetaInfo.getRef() != 0 ) {
                    Common.mediaFreeMetaInfo( MetaInfo.getRef() );
                }
                if ( pAddData.getRef() != 0 ) {
                    dbFreeAddItemProp(pAddData.getRef());
                }
                desc.free();
                mediaDetect.free();
                CodecInfo.free();
                MetaInfo.free();
                Log.i("mxdlnaJNI", "[EngCommon scanFilter_Add] -");
            }
        }
        return  addedMediaID;
    }

    /**
     * Native callback for a path that has gone. It returns 0 when location is null or
     * dbNewRemoveProp returns 0. Otherwise it returns the id from dbRemoveCdsItem, which is also
     * used to drop the thumbnail of media types 512 and 768. For directories no format is
     * detected, so only the item itself is removed.
     */
    @Override
    protected int scanFilterRemoveEvent(int userHandle, int hDb, String location)
    throws UnsatisfiedLinkError {
        Log.v("scanFilter_remove", "userHandle=" + userHandle + "hDb=" + hDb
                + "location=" + location );

        int removedMediaID = 0;
        int ref = 0;
        int mediaType = 0;

        if(location==null) {
            Log.i("mxdlnaJNI", "[EngCommon scanFilter_remove] -");
            return removedMediaID;
        }

        Log.i("Path : ", location);

        File SrcFile = new File(location);
        MEDIA_INFO          mediaDetect = new MEDIA_INFO();
        mediaDetect.malloc();
        if(SrcFile.isDirectory() == false )	{
            if(location.indexOf('H') ==1) {
                DESC desc = new DESC();
                desc.malloc();
                desc.url         = location;
                desc.linear_access  = 0;
                desc.cancel_op_ref = 0;
                desc.set();
                Common.mediaGetInfoByHttp(desc.getRef(), mediaDetect.getRef());
                desc.free();
            }
            else {
                Common.mediaGetInfoByExtension(location, mediaDetect.getRef());
            }
            mediaDetect.get();
            mediaType = Common.MASK_MEDIATYPE(mediaDetect.media_format);
        }

        ref = dbNewRemoveProp(location);
        if(ref!=0) {
            REMOVE_PROP pRemoveData = new REMOVE_PROP(ref);
            if(mediaDetect.media_format == 1360){
                // The playlist title runs from the last '/' up to the last '.', keeping the slash.
                // For example, "/a/b/name.ext" gives "/name". Both indexes must be positive for
                // the removal to happen.
                int start = location.lastIndexOf('/');
                int end = location.lastIndexOf('.');
                if(start>0 && end>0){
                    int handle = sfmGetMusicPlaylistHandle();
                    String title = location.substring(start, end);
                    sfmRemovePlaylistItem(userHandle, hDb, pRemoveData.getRef(), title, handle);
                }
            }

            // A format 1312 file is also removed as an extra resource, which reverses the
            // dbAddResource links made when it was added.
            if(mediaDetect.media_format == 1312)
                dbRemoveResource(userHandle, hDb, location);

            removedMediaID = dbRemoveCdsItem(userHandle, hDb, pRemoveData.getRef(), null, 0);

            if( (mediaType == 512) || (mediaType == 768) )
                dbRemoveThumbnail(userHandle, removedMediaID);
            dbFreeRemoveProp(pRemoveData.getRef());
        }
        mediaDetect.free();
        Log.i("mxdlnaJNI", "[EngCommon scanFilter_remove] -");

        return  removedMediaID;
    }

    /**
     * Deletes parentPhyLocationAPP, as a file when destroyType is 1 or as a directory when
     * destroyType is 2. It returns 1 only when the delete succeeds. File.delete removes only empty
     * directories, so a non-empty one gives 0. The other arguments are used only for logging.
     */
    @Override
    protected int userProcessUploadDoneEvent(int destroyType,
            String tmpFilenameAPP, String titlePathAPP,
            String parentPhyLocationAPP, int object, int refCount)
            throws UnsatisfiedLinkError {

        int     retCode = 0;

        mxLogger.i("ServiceDMS", "userProcessUploadDoneEvent(destroyType:%d, tmpFileApp:%s, titlePathAPP:%s, parentPhyLocationAPP:%s, object:%d, refCount:%d"
                , destroyType, tmpFilenameAPP, titlePathAPP, parentPhyLocationAPP, object, refCount );

        if ( parentPhyLocationAPP == null ) {
            mxLogger.e("ServiceDMS", "parentPhyLocationAPP is null" );
            return retCode;
        }
        
        if ( destroyType == 1 ) {
            File SrcFile = new File( parentPhyLocationAPP );
            if ( SrcFile.isFile() ) {
                if ( SrcFile.delete() ) {
                    retCode = 1;
                }
                else {
                    mxLogger.w("ServiceDMS", "canot delete file:%s", parentPhyLocationAPP );
                }
            }
        }
        else if ( destroyType == 2 ) {
            File SrcFile = new File( parentPhyLocationAPP );
            if ( SrcFile.isDirectory() ) {
                if ( SrcFile.delete() ) {
                    retCode = 1;
                }
                else {
                    mxLogger.w("ServiceDMS", "canot delete dir:%s", parentPhyLocationAPP );
                }
            }
        }
        else {
            mxLogger.w("ServiceDMS", "unknown destroyType:%d", destroyType);
        }
        
        return retCode;
    }
    

    /**
     * Moves a file into a new parent folder on disk. The new name is the CDS title path up to its
     * last '/'. For example, "Video/clip" under "/s/new" gives "/s/new/Video". It returns 1 only
     * when the target stays inside the new parent, does not already exist, and renameTo succeeds.
     * ppNewRealLocationUTF8 is never written.
     */
    @Override
    protected int userProcessMoveObjectEvent(int pCurrObject,
            int pNewParentObject, int isFolder, String currentCdsTitlePathUTF8,
            String currentRealLocationUTF8, String newParentCdsTitlePathUTF8,
            String newParentRealLocationUTF8, int ppNewRealLocationUTF8)
            throws UnsatisfiedLinkError {
        Log.v("userProcessMoveObject", "pCurrObject=" + pCurrObject
                + "pNewParentObject=" + pNewParentObject + "isFolder="+ isFolder + "currentCdsTitlePathUTF8="
                + currentCdsTitlePathUTF8 + "currentRealLocationUTF8="
                + currentRealLocationUTF8 + "newParentCdsTitlePathUTF8="
                + newParentCdsTitlePathUTF8 + "newParentRealLocationUTF8="
                + newParentRealLocationUTF8 + "ppNewRealLocationUTF8="
                + ppNewRealLocationUTF8);

        String newFilePath = null;
        int ret = 0;
        int idx = 0;
        String fileName;
        Log.i("mxdlnaJNI", "[EngCommon userProcessMoveObject] +");
        if ((newParentRealLocationUTF8 != null)
                && (currentCdsTitlePathUTF8 != null)) {
            idx = currentCdsTitlePathUTF8.lastIndexOf('/');
            if (idx > 0) {
                fileName = currentCdsTitlePathUTF8.substring(0, idx);
                newFilePath = String.format("%s/%s", newParentRealLocationUTF8,
                        fileName);
                File SrcFile = new File(currentRealLocationUTF8);
                File DestFile = new File(newFilePath);
                if (!isInsideFolder(newParentRealLocationUTF8, newFilePath)
                        || DestFile.isDirectory() || DestFile.isFile()) {
                    ret = 0;
                } else {
                    if (SrcFile.renameTo(DestFile)) {
                        ret = 1;
                    } else {
                        ret = 0;
                    }
                }
            }
        }
        Log.i("mxdlnaJNI", "[EngCommon userProcessMoveObject] -");
        return ret;
    }

    /**
     * Renames a file within its own folder to newTitleAPP. It returns 1 on success, -1 if renameTo
     * fails, and 0 if the target escapes the folder or already exists. For example, "/s/a.mp4"
     * renamed to "b.mp4" gives "/s/b.mp4", while "../x" resolves outside "/s" and is refused. The
     * computed path is written back whatever the outcome.
     */
    @Override
    protected int userProcessUpdateObjectEvent(int pObject, int isFolder,
            String currentCdsTitlePathAPP, String currentRealLocationAPP,
            String currTitleAPP, String newTitleAPP,
            int ppNewRealLocationUTF8)
            throws UnsatisfiedLinkError {
        Log.v("userProcessUpdateObject", "pObject="+ pObject + "isFolder=" + isFolder
                + "currentCdsTitlePathAPP=" + currentCdsTitlePathAPP
                + "currentRealLocationAPP=" + currentRealLocationAPP
                + "currTitleAPP=" + currTitleAPP + "newTitleAPP=" + newTitleAPP 
                + "ppNewRealLocationUTF8=" + ppNewRealLocationUTF8);

        String destinationX = null;
        String path = null;
        int ret = 0;
        int idx = 0;
        Log.i("mxdlnaJNI", "[EngCommon userProcessUpdateObject] +");
        if (currentRealLocationAPP != null) {
            idx = currentRealLocationAPP.lastIndexOf('/');
            if (idx > 0) {
                path = currentRealLocationAPP.substring(0, idx);
                destinationX = String.format("%s/%s", path, newTitleAPP);
                File SrcFile = new File(currentRealLocationAPP);
                File DestFile = new File(destinationX);
                if (!isInsideFolder(path, destinationX)
                        || DestFile.isDirectory() || DestFile.isFile() == true) {
                    ret = 0;
                } else {
                    if (SrcFile.renameTo(DestFile)) {
                        ret = 1;
                    } else {
                        ret = -1;
                    }
                }
                Common.assignStringValueInRef(ppNewRealLocationUTF8,destinationX);
            }
        }
        Log.i("mxdlnaJNI", "[EngCommon userProcessUpdateObject] -");
        return ret;
    }

    /**
     * Finishes an object creation. uploadType 3 makes a directory named after the object's Title.
     * Types 1 and 2 move the uploaded temp file to a name built from the Title and the resource's
     * MIME type. On success the new path is written to savedFilenameUTF8 and 1 is returned. It
     * returns 0 on any refusal, and -1 for type 3 with no object.
     */
    @Override
    protected int userProcessDestroyDoneEvent(int uploadType,
            String tmpFilename, String titlePath, String titlePathLocation,
            int object, int savedFilenameUTF8) throws UnsatisfiedLinkError {
        Log.v("userProcessUpdateObject", "uploadType=" + uploadType
                + "tmpFilename=" + tmpFilename + "titlePath=" + titlePath
                + "titlePathLocation=" + titlePathLocation + "object="+ object + "savedFilenameUTF8=" + savedFilenameUTF8);

        String newFilePath = null;
        CDSOBJECT iObject = null;
        int ret = 0;
        Log.i("mxdlnaJNI", "[EngCommon userProcessUploadDone] +");
        if (titlePathLocation != null) {
            if (uploadType == 3) {
                if (object != 0) {
                    iObject = new CDSOBJECT(object);
                }

                ret = -1;
                if (iObject != null) {
                    newFilePath = String.format("%s/%s", titlePathLocation,
                            iObject.Title);
                    if (newFilePath != null) {
                        File DestFile = new File(newFilePath);
                        if (!isInsideFolder(titlePathLocation, newFilePath)
                                || DestFile.isFile() || DestFile.isDirectory()
                                || DestFile.mkdir() == false) {
                            ret = 0;
                        } else {
                            ret = 1;
                            Common.assignStringValueInRef(savedFilenameUTF8,
                                    newFilePath);
                        }
                    }
                } else {
                    Log.w("ServiceDMS","iObject is null in userProcessDestroyDoneEvent");
                }
            } else if ((uploadType == 2)
                    || (uploadType == 1)) {
                int ref = 0;
                if (object != 0) {
                    CDSOBJECT cdsObject = new CDSOBJECT(object);
                    if (cdsObject.res_ref != 0) {
                        CDSRESOURCE iCdsResource = new CDSRESOURCE(cdsObject.res_ref);
                        if (iCdsResource.ProtocolInfo != null) {
                            ref = Common.protocolinfoParser(
                                            iCdsResource.ProtocolInfo,
                                            (int) iCdsResource.ProtocolInfo.length());
                            if (ref != 0) {
                                PROTOCOLINFO iProtocolInfo = new PROTOCOLINFO(ref);
                                String ext = Common.mediaGetExtensionByMimetype(iProtocolInfo.MimeType);
                                if (cdsObject.Title != null) {
                                    String appExt = null;
                                    // The Title's own extension is kept only when it has 1 to 4
                                    // characters. A longer one, as in "a.longext", is treated as
                                    // part of the name.
                                    int idx = cdsObject.Title.lastIndexOf('.');
                                    if (idx > 0) {
                                        appExt = cdsObject.Title.substring(idx + 1,cdsObject.Title.length());
                                        if (appExt.length() > 4) {
                                            appExt = null;
                                        }
                                    }
                                    // The Title is used unchanged when its extension contains the
                                    // MIME-derived one, ignoring case, or when there is no derived
                                    // extension. For example, "song.MP3" with "mp3" stays
                                    // "song.MP3", while "photo" with "jpg" becomes "photo.jpg".
                                    // ext is placed into the pattern as regex text.
                                    if ((appExt != null) && ((ext == null) || (appExt.matches("(?i).*" + ext + ".*")==true)||(uploadType == 3))) {
                                        newFilePath = String.format("%s/%s",titlePathLocation,cdsObject.Title);
                                    } else if (ext != null) {
                                        newFilePath = String.format("%s/%s.%s",titlePathLocation,cdsObject.Title,ext);
                                    } else {
                                        newFilePath = String.format("%s/%s",titlePathLocation,cdsObject.Title);
                                    }
                                    ret = 1;
                                }
                            }
                        }
                    }
                }
                if (ret == 1) {
                    File SrcFile = new File(tmpFilename);
                    File DestFile = new File(newFilePath);
                    // If the move is refused or fails, the temp file is deleted and 0 is returned,
                    // so the upload is discarded and not left in the temp folder.
                    if (isInsideFolder(titlePathLocation, newFilePath)
                            && !DestFile.isFile() && !DestFile.isDirectory() && SrcFile.renameTo(DestFile)) {
                        Common.assignStringValueInRef(savedFilenameUTF8,newFilePath);
                    } else {
                        ret = 0;
                        SrcFile.delete();
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the prefix
     * check. A separator is appended to the base: with base "/data/up", "/data/upload2/x" fails,
     * and so does "/data/up" itself. Any IOException counts as outside.
     */
    private boolean isInsideFolder(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            return target.startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**@brief   delete db file
     * @param   String  db file path
     * @return  boolean true:success, false:failed
     * */
    protected boolean    DeleteDB(String pathDB) {
        // Only a regular file is deleted. A missing path or a directory returns false without
        // deleting anything, and initDB treats that as a warning.
        boolean retCode = false;

        File file = new File( pathDB );
        if ( file.isFile() ) {
            retCode = file.delete();
        }
        else {
            mxLogger.w("ServiceDMS", "this(%s) is not file.", pathDB );
            retCode = false;
        }

        return  retCode;
    }
    
    
    /**
     * Accepts names whose base, without the last extension, equals findName exactly,
     * case-sensitive. The caller must pass a name that is already stripped in the same way for the
     * comparison to line up.
     */
    class SameNameFilter implements FilenameFilter {
        String findName;

        public SameNameFilter(String name) {
            findName = name;
        }

        @Override
        public boolean accept(File dir, String filename) {
            boolean retCode = false;
            String Name = (String) filename;

            int idx = Name.lastIndexOf('.');
            if (idx > 0) {
                Name = Name.substring(0, idx);
            }

            if (findName.compareTo(Name) == 0)
                retCode = true;
            else
                retCode = false;

            return retCode;
        }
    }


}
