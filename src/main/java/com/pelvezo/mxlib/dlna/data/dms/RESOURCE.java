/*
 * Holds the properties of one media resource as public fields: URIs, mime type, size, duration,
 * bitrate, resolution and audio details. pNext_ref links it to a following entry as a raw int. The
 * four native overrides, keyed by int references, move these fields between Java and native code.
 */
package com.pelvezo.mxlib.dlna.data.dms;

import com.pelvezo.mxlib.common.data.MxBase;

public class RESOURCE  extends MxBase
{
        public String 		protocol;
        public String 		mimeType;
        public String 		contentURI;
        public String 		importURI;
        public String 		ifoFileUri;
        public String 		importIfoFileUri;
        public String 		protection;
        /**
         * A long, so sizes beyond the int range fit. duration and bitrate below are plain ints.
         */
        public long 		size;
        public int 			duration;
        public int			bitrate;
        public int			resolutionX;
        public int			resolutionY;
        public int			dtcp_pcplength;
        public int			sampleFrequency;
        public int			bitPerSample;
        public int			nrAudioChannels;
        public int			colorDepth;
        public String 		dtcp_emi;
        /**
         * Kept as an int. Nothing in this class follows it, so walking the chain means building a
         * new RESOURCE from each value.
         */
        public int 			pNext_ref;					// point to next link
  		public int			resAddType;
  		public String 		userData;
  
  public RESOURCE()
  {
    super();
  }

  public RESOURCE(int _ref)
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
