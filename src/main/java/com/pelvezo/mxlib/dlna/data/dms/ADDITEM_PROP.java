/*
 * Holds the properties of an item to add as public fields. Alongside the two constructors, it
 * supplies four native overrides of the base class's malloc, free, get and set hooks, each taking
 * or returning an int, and these do the work in native code.
 */
package com.pelvezo.mxlib.dlna.data.dms;

import com.pelvezo.mxlib.common.data.MxBase;

public class ADDITEM_PROP  extends MxBase
{
        public int      		mediaType;
        public String			title;
        public String			creator;
        public int				bCreateFolderContainer;
        public int				protection;
        public String			classType;

        public String			mimeType;

        public String			localUrl;
        public String			subTitleUri;
        public String			albumarturi;

        public String			searchRootPath;

        /**
         * Stored as a raw int. Nothing in this class turns it into a Java object.
         */
        public int				pRes_ref;

        public long				size;
        public int				objectNotCreate;

        public int				treeInfo_ref;

  public ADDITEM_PROP()
  {
    super();
  }

  /**
   * Hands the int reference straight to the superclass constructor. This class itself does nothing
   * with it.
   */
  public ADDITEM_PROP(int _ref)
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
