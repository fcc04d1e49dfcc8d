/*
 * Describes one resource of a media object and also serves as one link of a chain. Next_ref gives
 * the ref of the following resource, and CDS_DATA walks the chain by building one instance per ref
 * until Next_ref is 0. The Java object itself holds no list.
 */
package com.pelvezo.mxlib.dlna.data.dmc;

import com.pelvezo.mxlib.common.data.MxBase;

public class CDS_RESOURCE_DATA extends MxBase
{

    public long     Size;		         
    public String   Value;	
    public String   ProtocolInfo;   
    public String   ImportUri;   
    public String   IfoFileUri; 
    public String   ImportIfoFileUri;
    public String   UserProperty;
    public String   Protection;
    public int      ResolutionX;
    public int      ResolutionY;
    public int      ColorDepth;
    public int      Duration;
    public int      ResumeUpload;
    public int      TrackTotal;
    public int      Bitrate;
    public long     UploadedSize;
    public int      BitsPerSample;
    public int      NrAudioChannels;
    public int      SampleFrequency;

    /**
     * Package-private, and CDS_DATA's walk never sets it, because the walk reads Next_ref instead.
     */
    CDS_RESOURCE_DATA Next;
    public int        Next_ref;

    public CDS_RESOURCE_DATA()
    {
      }
      public CDS_RESOURCE_DATA(int ref)
      {
        super(ref);
      }

      @Override
      protected native int nativeMalloc();

      @Override
      protected native int nativeFree(int ref);

      @Override
      protected native int nativeGet(int ref);

      @Override
      protected native int nativeSet(int ref);
}
