/*
 * Plain holder of media-server settings with public fields and no logic; nothing here keeps
 * FolderCnt equal to FolderPath's length.
 */
package com.pelvezo.mxlib.dlna.data.dms.event;

public class DmsConfiguration {
	public String ServerName;
	public String UDN;
	public String DefaultDbFolderPath;
	public String DefaultTempFolderPath;
	public String DefaultFolderPath;
	public String DefaultSharedFolderPath;
	public String DefaultSharedFolderPath2;
	public boolean isServer;
	public boolean isDbCleanUp;
	public int FolderCnt;
	public String[] FolderPath;
}
