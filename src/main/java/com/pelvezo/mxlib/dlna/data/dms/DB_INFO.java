/*
 * Holds database settings as public fields. The DB_TYPE constants give the values used for type,
 * and the four native overrides carry the fields between Java and native code through int
 * references.
 */
package com.pelvezo.mxlib.dlna.data.dms;

import com.pelvezo.mxlib.common.data.MxBase;

public class DB_INFO extends MxBase
{
	/**
	 * The constants run from 1 to 4, so a type of 0 matches none of them.
	 */
	public static final int DB_TYPE_SQLITE = 1;
	public static final int DB_TYPE_MYSQL = 2;
	public static final int DB_TYPE_ORACLE = 3;
	public static final int DB_TYPE_MSSQL = 4;
	
	public int			type;

	public String 		id;
	public String 		passwd;
	public String		db_name;
	public String		db_path;
	public String		db_basePath;
	public String		db_tempPath;

	/**
	 * A real boolean, unlike the int flags in the sibling classes.
	 */
	public boolean	 	db_clear;		

	public DB_INFO()
	{
		super();
	}

	public DB_INFO(int _ref)
	{
		super(_ref);
	}

	@Override
	protected native int nativeMalloc();

	@Override
	protected native int nativeFree( int _ref );

	@Override
	protected native int nativeGet( int _ref );

	@Override
	protected native int nativeSet( int _ref );
};
