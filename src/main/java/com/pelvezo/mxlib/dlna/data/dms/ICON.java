/*
 * Holds an icon's mime type, width, height, depth and url as public fields. The two constructors
 * defer to the base class, and the four native overrides move the fields through int references.
 */
package com.pelvezo.mxlib.dlna.data.dms;

import com.pelvezo.mxlib.common.data.MxBase;

public class ICON  extends MxBase
{
        public String  mimeType;
        public int width;
        public int height;
        public int depth;
        public String  url;

  public ICON()
  {
    super();
  }

  public ICON(int _ref)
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
