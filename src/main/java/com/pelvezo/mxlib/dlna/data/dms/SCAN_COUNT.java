/*
 * Holds ten int counters for a scan: totals plus separate counts for removed, inserted, newly
 * scanned and deleted files and folders. Its fields are filled or read by native code through the
 * four native overrides.
 */
package com.pelvezo.mxlib.dlna.data.dms;

import com.pelvezo.mxlib.common.data.MxBase;

public class SCAN_COUNT extends MxBase
{
        public int totalCount;
        public int remove_file;
        public int remove_folder;
        public int insert_file;
        public int insert_folder;
        public int scan_new_file;
        public int scan_new_folder;
        public int scan_del_file;
        public int scan_del_folder;
        /**
         * A separate total kept next to totalCount. This class does not derive either one from the
         * other.
         */
        public int filteredTotalCount;

  public SCAN_COUNT()
  {
    super();
  }

  public SCAN_COUNT(int _ref)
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
