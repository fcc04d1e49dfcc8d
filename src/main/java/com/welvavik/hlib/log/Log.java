/*
 * Wraps android.util.Log behind five static level flags and can copy entries to a log file.
 * loadConfig sets the flags from HuConfig's debug mode and clears SAVE. init calls loadConfig
 * first; if SAVE is still set, it creates a timestamped file under external storage, opens
 * mFileOutput and writes a device header. Each level method whose flag is set prefixes the message
 * with the caller's method name and line, derives a tag from the caller's class when none is
 * given, and then lets saveLog append the tag and raw text to the shared stream. logToFile instead
 * opens a named file, appends one timestamped line and closes it on each call.
 */
package com.welvavik.hlib.log;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.welvavik.config.HuConfig;
import com.welvavik.hlib.datetime.HuDateTime;
import com.welvavik.hlib.error.HuError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Time;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public class Log {
	/**
	 * Level gates read by e, d, v, i and w. True selects the decorated path that adds caller info
	 * and the file copy. They start true until loadConfig overwrites them.
	 */
	public static boolean VERBOSE	= true;
	public static boolean DEBUG		= true;
	public static boolean INFO		= true;
	public static boolean WARN		= true;
	public static boolean ERROR		= true;
	/**
	 * Gates file output in init and saveLog; init also clears it whenever the file or its stream
	 * cannot be set up.
	 */
	public static boolean SAVE		= false;
	
	/**
	 * Opened by init and shared by printHeader and saveLog.
	 */
	private static FileOutputStream mFileOutput = null;

    // all log levels follow the HuConfig debug mode; saving to file is disabled
    public static void loadConfig(){
        boolean bDebug = HuConfig.getHuConfig().isDebugMode();

        if(bDebug == true) {
            VERBOSE = true;
            DEBUG	= true;
            INFO	= true;
            WARN	= true;
            ERROR	= true;
        }
        else{
            VERBOSE = false;
            DEBUG	= false;
            INFO	= false;
            WARN	= false;
            ERROR	= false;
        }
        SAVE = false;
    }

    private static void printHeader(Activity _act, HuDateTime _curTime) {
        DisplayMetrics dm;

        // With no open stream the header is skipped instead of failing.
        if (mFileOutput == null) {
            return;
        }

        try {
            mFileOutput.write("###################################################################\r\n".getBytes());
            mFileOutput.write("#                           Pelvezo Log System                      #\r\n".getBytes());
            mFileOutput.write(("# Current Time : " + _curTime.getDateString() + " " + _curTime.getTimeString() + "\r\n").getBytes());
            mFileOutput.write("#-----------------------------------------------------------------#\r\n".getBytes());
            mFileOutput.write("# Platform Info                                                   #\r\n".getBytes());
            mFileOutput.write("#                                                                 #\r\n".getBytes());
            mFileOutput.write(("# BOARD: " + Build.BOARD                   + "\r\n").getBytes());
            mFileOutput.write(("# BRAND: " + Build.BRAND                   + "\r\n").getBytes());
            mFileOutput.write(("# CPU_ABI: " + Build.CPU_ABI                 + "\r\n").getBytes());
            mFileOutput.write(("# DEVICE: " + Build.DEVICE                  + "\r\n").getBytes());
            mFileOutput.write(("# DISPLAY: " + Build.DISPLAY                 + "\r\n").getBytes());
            mFileOutput.write(("# FINGERPRINT: " + Build.FINGERPRINT             + "\r\n").getBytes());
            mFileOutput.write(("# HOST: " + Build.HOST                    + "\r\n").getBytes());
            mFileOutput.write(("# ID: " + Build.ID                      + "\r\n").getBytes());
            mFileOutput.write(("# MANUFACTURER: " +	Build.MANUFACTURER            + "\r\n").getBytes());
            mFileOutput.write(("# MODEL: " + Build.MODEL	               + "\r\n").getBytes());
            mFileOutput.write(("# PRODUCT: " + Build.PRODUCT                 + "\r\n").getBytes());
            mFileOutput.write(("# TAGS: " + Build.TAGS	                + "\r\n").getBytes());
            // Build.TIME is in milliseconds since the epoch; wrapping it in a Time lets
            // toGMTString print it as GMT text.
            mFileOutput.write(("# UNIX TIME: " + Build.TIME +	" GMT TIME :"	+ new Time(Build.TIME).toGMTString() + "\r\n").getBytes());
            mFileOutput.write(("# TYPE: " + Build.TYPE	                + "\r\n").getBytes());
            mFileOutput.write(("# USER: " + Build.USER	                + "\r\n").getBytes());
			mFileOutput.write("#                                                                 #\r\n".getBytes());
			mFileOutput.write("#-----------------------------------------------------------------#\r\n".getBytes());
			mFileOutput.write("# Display Info                                                    #\r\n".getBytes());
			mFileOutput.write("#                                                                 #\r\n".getBytes());
			
			dm = new DisplayMetrics();
			// Reads the metrics of the activity's default display, so _act must be non-null here.
			_act.getWindowManager().getDefaultDisplay().getMetrics(dm);

			mFileOutput.write("#                                                                 #\r\n".getBytes());
			mFileOutput.write(("# widthPixels  : " + dm.widthPixels	+ "\r\n").getBytes());
			mFileOutput.write(("# heightPixels : " + dm.heightPixels + "\r\n").getBytes());
			mFileOutput.write("#                                                                 #\r\n".getBytes());
			mFileOutput.write("#-----------------------------------------------------------------#\r\n".getBytes());
			mFileOutput.write("# System Info                                                     #\r\n".getBytes());
	        
	        // Writes every JVM system property as one "# key = value" line; the raw iterator cast
	        // reads each key as a String.
	        Properties p = System.getProperties();
	        Set<Object> pkey = p.keySet();
	        Iterator<String> iter = (Iterator<String>) (Iterator) pkey.iterator();
	        while (iter.hasNext()) {
	            String key = iter.next();
	            mFileOutput.write(("# " + key + " = " + p.getProperty(key) + "\r\n").getBytes());
	        }
	        
	        mFileOutput.write("#                                                                 #\r\n".getBytes());
			mFileOutput.write("###################################################################\r\n".getBytes());
			
			// The flush pushes the whole header to the file before the first log entry is
			// appended.
			mFileOutput.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Applies the HuConfig-driven flags and, only while SAVE holds, sets up the file stream. It
	 * reports ERR_OK in every case, so a failed file setup shows only as SAVE being false.
	 */
	public static HuError init(Activity _act) {

        // HuConfig 설정에 따라 log 설정을 결정하도록 한다.
        Log.loadConfig();

        String path;
        File mFile;
        HuDateTime curTime;

		if (SAVE == true) {
			// File name is "PelvezoLog_<date>_<time>.log", with ':' in the time replaced by '-'. For
			// example, time 12:30:05 becomes 12-30-05.
			path = Environment.getExternalStorageDirectory().getPath() + "/pelvezo/log/";

			path += "PelvezoLog_";
			curTime = new HuDateTime();
			path += curTime.getDateString();
			path += "_";
			path += curTime.getTimeString().replaceAll(":", "-");
			path += ".log";
			
			mFile = new File(path);
			
			try {
				// createNewFile returns false if the file already exists, and that clears SAVE; a
				// missing parent directory or any other IOException clears it too.
				if (mFile.createNewFile() == true) {
					
				} else {
					SAVE = false;
				}
			} catch (IOException e) {
				SAVE = false;
			}
			
			if (SAVE == true) {
				try {
					mFileOutput = new FileOutputStream(mFile);
				} catch (FileNotFoundException e) {
					mFileOutput = null;
				}
			}
			
			// Without an open stream, SAVE is cleared and the file at path is deleted.
			if (mFileOutput == null) {
				SAVE = false;
				mFile.delete();
			}
			
			if (SAVE == true) {
				printHeader(_act, curTime);
			}
		}
		
		return HuError.ERR_OK;
	}
	
	/**
	 * Writes "tag\t -|- \tcontent\r\n" and flushes it; the static lock serialises every writer. It
	 * relies on mFileOutput being open whenever SAVE is true, as init arranges.
	 */
	private synchronized static void saveLog(String _tag, String _log) {
		if (SAVE == true) {
			synchronized (mFileOutput) {
				try {
					mFileOutput.write(_tag.getBytes());
					mFileOutput.write("\t -|- \t".getBytes());
					mFileOutput.write(_log.getBytes());
					mFileOutput.write("\r\n".getBytes());
					mFileOutput.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}	
	
	public static void e(String logTag, String logContent) {
		// With ERROR false the tag and text go straight to android.util.Log.e; with it true the
		// message is decorated and also saved.
		if (ERROR == false) {
			android.util.Log.e(logTag,logContent);
		} 
		else {
			// Frame 3 is taken as the caller's frame, so calling e through another helper shifts
			// which method and line get reported.
			String MethodName = Thread.currentThread().getStackTrace()[3].getMethodName();
			int LineNumber = Thread.currentThread().getStackTrace()[3].getLineNumber();
			String tag = logTag;
			
			// A null tag is replaced by the caller's simple class name, so "a.b.Foo" becomes
			// "[Foo]"; with no dot, lastIndexOf returns -1 and the whole name is kept.
			if (tag == null) {
				tag = Thread.currentThread().getStackTrace()[3].getClassName();
				int sep = tag.lastIndexOf(".");
				tag = tag.substring(sep + 1);
				tag = "[" + tag + "]";
			}
			
			String log = "[" + MethodName + " : " + LineNumber + "] " + logContent;

			android.util.Log.e(tag, log);

			// The file copy gets the undecorated content, without the method and line prefix.
			saveLog(tag, logContent);
		}
	}

	public static void debugLog(String logTag, String logContent){}
	
	public static void d(String logTag, String logContent) {		
		// Same flow as e, gated by DEBUG and sent to android.util.Log.d.
		if (DEBUG == false) {
			android.util.Log.d(logTag,logContent);
		} else {
			String MethodName = Thread.currentThread().getStackTrace()[3].getMethodName();
			int LineNumber = Thread.currentThread().getStackTrace()[3].getLineNumber();
			String tag = logTag;
			
			if (tag == null) {
				tag = Thread.currentThread().getStackTrace()[3].getClassName();
				int sep = tag.lastIndexOf(".");
				tag = tag.substring(sep + 1);
				tag = "[" + tag + "]";
			}
			
			String log = "[" + MethodName + " : " + LineNumber + "] " + logContent;			
			
			android.util.Log.d(tag, log);

			saveLog(tag, logContent);
		}
	}
	
	public static void v(String logTag, String logContent) {
		// Same flow as e, gated by VERBOSE and sent to android.util.Log.v.
		if (VERBOSE == false) {
			android.util.Log.v(logTag,logContent);
		} else {
			String MethodName = Thread.currentThread().getStackTrace()[3].getMethodName();
			int LineNumber = Thread.currentThread().getStackTrace()[3].getLineNumber();
			String tag = logTag;
			
			if (tag == null) {
				tag = Thread.currentThread().getStackTrace()[3].getClassName();
				int sep = tag.lastIndexOf(".");
				tag = tag.substring(sep + 1);
				tag = "[" + tag + "]";
			}
			
			String log = "[" + MethodName + " : " + LineNumber + "] " + logContent;			
			
			android.util.Log.v(tag, log);

			saveLog(tag, logContent);
		}
	}
	
	public static void i(String logTag, String logContent) {
		// Same flow as e, gated by INFO and sent to android.util.Log.i.
		if (INFO == false) {
			android.util.Log.i(logTag,logContent);
		} else {
			String MethodName = Thread.currentThread().getStackTrace()[3].getMethodName();
			int LineNumber = Thread.currentThread().getStackTrace()[3].getLineNumber();
			String tag = logTag;
			
			if (tag == null) {
				tag = Thread.currentThread().getStackTrace()[3].getClassName();
				int sep = tag.lastIndexOf(".");
				tag = tag.substring(sep + 1);
				tag = "[" + tag + "]";
			}
			
			String log = "[" + MethodName + " : " + LineNumber + "] " + logContent;			
			
			android.util.Log.i(tag, log);

			saveLog(tag, logContent);
		}
	}
	
	public static void w(String logTag, String logContent) {
		// Same flow as e, gated by WARN and sent to android.util.Log.w.
		if (WARN == false) {
			android.util.Log.w(logTag,logContent);
		} else {
			String MethodName = Thread.currentThread().getStackTrace()[3].getMethodName();
			int LineNumber = Thread.currentThread().getStackTrace()[3].getLineNumber();
			String tag = logTag;
			
			if (tag == null) {
				tag = Thread.currentThread().getStackTrace()[3].getClassName();
				int sep = tag.lastIndexOf(".");
				tag = tag.substring(sep + 1);
				tag = "[" + tag + "]";
			}
			
			String log = "[" + MethodName + " : " + LineNumber + "] " + logContent;			
			
			android.util.Log.w(tag, log);

			saveLog(tag, logContent);
		}
	}
	
	
	/**
	 * Appends one line to the given file regardless of the level flags and SAVE, opening and
	 * closing the file on each call so no handle outlives it.
	 */
	public static void logToFile(String filename, String logTag, String logContent) {
		FileWriter fw 	= null;
		File logFile 	= null;
		HuDateTime curTime;
		String tag 		= "";
		String log 		= "";
		
		logFile = new File(filename);
		
		// A failure to create the file is only printed; the writer below then gets its own chance
		// to open it.
		if (logFile.exists() == false) {
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		try {
			// The true flag opens the file in append mode, which keeps earlier entries.
			fw = new FileWriter(logFile, true);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// If the writer could not be opened, the call writes nothing and returns quietly.
		if (fw != null) {
			// As in e, frame 3 is read as the caller's frame.
			String MethodName = Thread.currentThread().getStackTrace()[3].getMethodName();
			int LineNumber = Thread.currentThread().getStackTrace()[3].getLineNumber();
			tag = logTag;
			
			if (tag == null) {
				tag = Thread.currentThread().getStackTrace()[3].getClassName();
				int sep = tag.lastIndexOf(".");
				tag = tag.substring(sep + 1);
				tag = "[" + tag + "]";
			}
			
			log = "[" + MethodName + " : " + LineNumber + "] " + logContent;
			
			curTime = new HuDateTime();
			
			try {
				// A full line reads "date time\t|\ttag\t|\t[method : line] content\r\n".
				fw.write((String) (curTime.getDateString() + " " + curTime.getTimeString() + "\t|\t"));
				fw.write((String) (tag));
				fw.write((String) ("\t|\t"));
				fw.write((String) (log));
				fw.write((String) ("\r\n"));
				fw.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			try {
				fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * SAVE is left out, so a result reads "Log [VERBOSE=true, DEBUG=true, INFO=true, WARN=true,
	 * ERROR=true]".
	 */
	public static String getLogSetting() {
		return "Log [VERBOSE=" + VERBOSE + ", DEBUG=" +  DEBUG + ", INFO=" + INFO + ", WARN=" + WARN + ", ERROR=" + ERROR + "]";
	}
		
	public static String getStackTrace() {
		String strBuffer = "";		
		// The trace of a fresh Exception begins at this method, so its first line names
		// getStackTrace itself; each frame's toString text goes on its own line.
		StackTraceElement[] trackBuffer = new Exception().getStackTrace();
		
		for (StackTraceElement element : trackBuffer) {
			strBuffer += element;
			strBuffer += "\n";
		}
		
		return strBuffer;
	}
	
	public String toString() {
		return getLogSetting();
	}
}
