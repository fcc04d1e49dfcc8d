/*
 * Static logging front end over Android Log that stamps messages with the caller's class, method,
 * file and line, read from the stack. Process-wide flags switch trace, info, warn and error
 * output. A single shared buffered writer mirrors the one-letter level methods into a dated file
 * once setLogFileOpen succeeds. Trace methods write only to Log.v. The level methods build one
 * string, send it to Log, and pass it to writeLogToFile while appLogToFile is set.
 */
package com.pelvezo.mxlib.common;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Class for Log
 */
public final class mxLogger
{
	/**
	 * Caller location filled by getCodePositionInternal; className holds only the part after the
	 * last dot.
	 */
	public static class CodePosition {
		public String className;
		public String methodName;
		public String fileName;
		public int lineNumber;
	}
	/**
	 * Read on every logging call, so a change applies from the next message on.
	 */
	private static boolean useTraceLog = true;
	private static boolean useInfoLog = true;
	private static boolean useWarnLog = true;
	private static boolean useErrorLog = true;
	/**
	 * Set true only by a successful setLogFileOpen; cleared by setLogFileClose or by a failed
	 * directory or file creation.
	 */
	private static boolean appLogToFile = false;
	/**
	 * The one open log file writer, replaced by each successful setLogFileOpen and shared by all
	 * level methods.
	 */
	private static BufferedWriter logBuffer = null;



    public static void setUseTraceLog(boolean enable)
	{
		useTraceLog = enable;
	}

    public static void setUseInfoLog(boolean enable)
    {
        useInfoLog = enable;
    }

    public static void setUseWarnLog(boolean enable)
	{
		useWarnLog = enable;
	}

    public static void setUseErrorLog(boolean enable)
	{
		useErrorLog = enable;
	}
    public static boolean getAppLogToFile()
    {
        return appLogToFile;
    }
    /**
     * Returns true only when the file was opened; its name is the yyyy-MM-dd date, a dash, logName
     * and .log, so each day gets a new file and reopening on the same day continues it.
     */
    public static boolean setLogFileOpen(String logName) throws Exception
    {
		// set log file
    	boolean isWriteMode = false;
		Date todaysDate = new java.util.Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		String fileName = formatter.format(todaysDate)+"-"+logName+".log";
		String filePath = Environment.getExternalStorageDirectory().getAbsoluteFile()+File.separator+"icube"+File.separator+"LogFiles";
		// When external storage is not mounted, appLogToFile and any open writer are left as they
		// were.
		if(Environment.getExternalStorageState().compareTo(Environment.MEDIA_MOUNTED)!=0){
			Log.w("mxLogger", "SD CARD is not mounted");
			isWriteMode = false;
		}

		else{
			File dir = new File(filePath);
			// mkdir creates only the last path component, so the parent folder must already exist.
			if (!dir.exists() && !dir.mkdir()){
				appLogToFile = false;
				Log.e("mxLogger", String.format("cannot make dir(%s) in setLogFileOpen",filePath));
				isWriteMode = false;
			}
			else{
				File logFile = new File(filePath+"/"+fileName);
				if (!logFile.exists() && !logFile.createNewFile())
				{
					appLogToFile = false;
					Log.e("mxLogger", String.format("cannot make file in setLogFileOpen :%s",filePath+"/"+fileName));
					isWriteMode = false;
				}
				else{
					// A previous writer is closed first so only one file handle stays open; close
					// errors are ignored.
					if (logBuffer != null) {
						try { logBuffer.close(); } catch (Exception e) {}
					}
					// Append mode keeps earlier lines already in the file.
					logBuffer = new BufferedWriter(new FileWriter(logFile, true));
					isWriteMode = true;
					appLogToFile = true;
				}
			}
		}
		return isWriteMode;

    }

	/**
	 * Clearing the flag first stops level methods from writing while the writer closes; needs a
	 * prior successful open, since logBuffer is otherwise null and close throws.
	 */
	public static void setLogFileClose() throws Exception
    {
		appLogToFile = false;
		logBuffer.close();
    }
	
	/**
	 * Decimal hashCode of obj, or the text null for a null reference.
	 */
	public static String getHashStr(Object obj)
	{
		if(obj == null)
		{
			return "null";
		}

		return Integer.toString( obj.hashCode() );
	}

	/**
	 * With the fixed depth of 2, this returns the caller of getCodePosition itself.
	 */
	public static CodePosition getCodePosition()
	{
		return getCodePositionInternal();
	}

	/**
	 * The fixed depth means it must be called directly from the public method whose caller is
	 * wanted; one extra wrapper in between shifts the result by a frame.
	 */
	private static CodePosition getCodePositionInternal()
	{
		// index [0] : this function
		// index [1] : the logging method
		// index [2] : caller of the logging method
		StackTraceElement traceInfo = new Throwable().getStackTrace()[2];
		
		CodePosition res = new CodePosition();
		
		res.className = traceInfo.getClassName();
		// pkg.Outer$Inner becomes Outer$Inner; with no dot, lastIndexOf gives -1 and substring(0)
		// keeps the whole name.
		int idx = res.className.lastIndexOf('.');
		res.className = res.className.substring(idx+1);
		res.methodName = traceInfo.getMethodName();
		// File name and line come from debug info and may be null or negative when it is absent.
		res.fileName = traceInfo.getFileName();
		res.lineNumber = traceInfo.getLineNumber();
		
		return res;
	}
	
	/**
	 * Arguments (a, null, 3) give [a], [null], [3]; the separator goes before every item except
	 * the first.
	 */
	private static String combineArgumentString(Object... args)
	{
		StringBuilder sb = new StringBuilder(100);

		for(Object obj : args)
		{
			if(sb.length() > 0)
			{
				sb.append(", ");
			}
			if(obj == null)
			{
				sb.append("[null]");
			}
			else
			{
				sb.append( "[" + obj.toString() + "]" );
			}
		}
		return sb.toString();
	}
	
	/**
	 * Trace lines go only to Log.v, never to the file; a null or empty argument array picks the
	 * shorter format without the bracketed list.
	 */
	public static void FUNCTION_CALL(String tag, Object... args)
	{
		if( useTraceLog )
		{
			CodePosition callerPos = getCodePositionInternal();
			if(args != null && args.length > 0)
			{
				Log.v(tag, String.format("\t>> FUNC CALL   << - %s.%s (%s, %d) [%s]", callerPos.className, callerPos.methodName, callerPos.fileName, callerPos.lineNumber, combineArgumentString(args)));
			}
			else
			{
				Log.v(tag, String.format("\t>> FUNC CALL   << - %s.%s (%s, %d)", callerPos.className, callerPos.methodName, callerPos.fileName, callerPos.lineNumber));
			}
		}
	}
	
	/**
	 * Same layout as FUNCTION_CALL with a START marker; the two branches differ only in spacing
	 * and the list.
	 */
	public static void FUNCTION_START(String tag, Object... args)
	{
		if( useTraceLog )
		{
			CodePosition callerPos = getCodePositionInternal();
			if(args != null && args.length > 0)
			{
				Log.v(tag, String.format("\t FUNC START  >> - %s.%s (%s, %d) [%s]", callerPos.className, callerPos.methodName, callerPos.fileName, callerPos.lineNumber, combineArgumentString(args)));
			}
			else
			{
				Log.v(tag, String.format("\tFUNC START >> - %s.%s (%s, %d)", callerPos.className, callerPos.methodName, callerPos.fileName, callerPos.lineNumber));
			}
		}
	}
	
	/**
	 * Same pattern as FUNCTION_CALL with a RETURN marker.
	 */
	public static void FUNCTION_RETURN(String tag, Object... args)
	{
		if( useTraceLog )
		{
			CodePosition callerPos = getCodePositionInternal();
			
			if(args != null && args.length > 0)
			{
				Log.v(tag, String.format("\t__ FUNC RETURN << - %s.%s (%s, %d) [%s]", callerPos.className, callerPos.methodName, callerPos.fileName, callerPos.lineNumber, combineArgumentString(args)));
			}
			else
			{
				Log.v(tag, String.format("\t__ FUNC RETURN << - %s.%s (%s, %d)", callerPos.className, callerPos.methodName, callerPos.fileName, callerPos.lineNumber));
			}
		}
	}
	/**
	 * Takes no arguments and always uses the short format.
	 */
	public static void FUNCTION_RETURN_NEXT(String tag)
	{
		if( useTraceLog )
		{
			CodePosition callerPos = getCodePositionInternal();
			Log.v(tag, String.format("\t__ FUNC RETURN NEXT << - %s.%s (%s, %d)", callerPos.className, callerPos.methodName, callerPos.fileName, callerPos.lineNumber));
		}
	}
	
	public static void tracei(String tag, Object... args)
	{
		if( useTraceLog )
		{
			CodePosition ret = getCodePositionInternal();
			
			if(args != null && args.length > 0)
			{
				Log.v(tag, String.format("[FUNCTION START] %s.%s (%s, %d)",
									ret.className, ret.methodName, ret.fileName, ret.lineNumber));
			}
			else
			{
				Log.v(tag, String.format("[FUNCTION START] %s.%s (%s, %d)",
								    ret.className, ret.methodName, ret.fileName, ret.lineNumber));
			}
		}
	}
	public static void i(String tag)
    {
		if(useInfoLog)
		{
			CodePosition ret = getCodePositionInternal();
			String strLog =String.format("[%s] (%s, %d)", ret.methodName, ret.fileName, ret.lineNumber);
			Log.i(tag, strLog);
			if(appLogToFile){
				writeLogToFile("I:["+tag+"] "+strLog);
			}
			
		}
    }
	/**
	 * Same as i(tag) at verbose level, with a V prefix in the file.
	 */
	public static void v(String tag)
	{
		if(useInfoLog)
		{
			CodePosition ret = getCodePositionInternal();
			String strLog =String.format("[%s] (%s, %d)", ret.methodName, ret.fileName, ret.lineNumber);
			Log.v(tag, strLog);
			if(appLogToFile){
				writeLogToFile("V:["+tag+"] "+strLog);
			}
			
		}
	}
	
	
	public static void w(String tag) 
	{
		if(useInfoLog)
		{
			CodePosition ret = getCodePositionInternal();
			String strLog =String.format("[%s] (%s, %d)", ret.methodName, ret.fileName, ret.lineNumber);
			Log.w(tag, strLog);
			if(appLogToFile){
				writeLogToFile("W:["+tag+"] "+strLog);
			}
			
		}
	}
	
	public static void e(String tag)
	{
		if(useInfoLog)
		{
			CodePosition ret = getCodePositionInternal();
			String strLog =String.format("[%s] (%s, %d)", ret.methodName, ret.fileName, ret.lineNumber);
			Log.e(tag, strLog);
			if(appLogToFile){
				writeLogToFile("E:["+tag+"] "+strLog);
			}
			
		}
	}
	/**
	 * Puts the caller's method in brackets directly before the formatted message with no space,
	 * such as [run]Started 3; msgFormat follows String.format rules, so a mismatched specifier
	 * throws.
	 */
	public static void i(String tag, String msgFormat, Object... args)
	{
		if(useInfoLog)
		{
			CodePosition callerPos = getCodePositionInternal();
			String strLog = String.format("[%s]", callerPos.methodName) + String.format(msgFormat, args);
			Log.i(tag, strLog);
			if(appLogToFile){
				writeLogToFile("I:["+tag+"] "+strLog);
			}
		}
	}	
	
	/**
	 * Does not look up the caller, so the line carries only the formatted message.
	 */
	public static void v(String tag, String msgFormat, Object... args)
	{
		if(useInfoLog)
		{
			String strLog = String.format(msgFormat, args);
			Log.v(tag, strLog);
			if(appLogToFile){
				writeLogToFile("V:["+tag+"] "+strLog);
			}
			

		}
	}	
	/**
	 * Appends the caller after the message, such as Timeout [Worker.run - Worker.java, 88].
	 */
	public static void w(String tag, String msgFormat, Object... args)
	{
		if(useWarnLog)
		{
			CodePosition callerPos = getCodePositionInternal();
			String strLog = String.format("%s [%s.%s - %s, %d]",
					String.format(msgFormat, args),
					callerPos.className, callerPos.methodName, callerPos.fileName, callerPos.lineNumber);
			Log.w(tag, strLog);
			if(appLogToFile){
				writeLogToFile("W:["+tag+"] "+strLog);
			}
			
		}
	}
	/**
	 * Same layout as the formatted w, switched by useErrorLog.
	 */
	public static void e(String tag, String msgFormat, Object... args)
	{
		if(useErrorLog)
		{
			CodePosition callerPos = getCodePositionInternal();
			String strLog = String.format("%s [%s.%s - %s, %d]",
					String.format(msgFormat, args),
					callerPos.className, callerPos.methodName, callerPos.fileName, callerPos.lineNumber);
			Log.e(tag, strLog);
			if(appLogToFile){
				writeLogToFile("E:["+tag+"] "+strLog);
			}
			
		}
	}
	/**
	 * Prefixes HH:mm:ss and a dash and flushes after every line, so each entry reaches the file at
	 * once; any failure, such as a writer never opened, is dropped silently.
	 */
	public static void writeLogToFile(String log){

		try {
       
			Date todaysDate = new java.util.Date();
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
			String logWriteTime = formatter.format(todaysDate);
				                

			logBuffer.append(logWriteTime+" - "+log);
			logBuffer.newLine();
			logBuffer.flush();
		 }
		catch(Exception e){}

	}

}
