package com.pelvezo.mxlib.dlna.data.dms;

import com.pelvezo.mxlib.common.data.MxBase;

public class MAKE_PROTOCOL_INFO  extends MxBase
{
        public int				protocol;
        public String			mimeType;
        public String			profile;   // "ND","LPEG_TN","LPEG_SM","LPEG_MED","LPEG_LRG"
        /**
         * isProtection and the is* flags below are ints, not booleans.
         */
        public int				isProtection;

					// support trick mode
        public int				isStream;				// set type of url
        public int				isByteSeek;				// byte base seek
        public int				isTimeSeek;			// real time seek
        public int				isImage;
        public int				isConvertedContent;	// for contents that is transcoded
        /**
         * DLNAPlayContainer is also an int. Its capitalisation differs from the other fields, so
         * keep it as written wherever the name is used.
         */
        public int				DLNAPlayContainer;
  public MAKE_PROTOCOL_INFO()
  {
    super();
  }

  public MAKE_PROTOCOL_INFO(int _ref)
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
