/*
 * Carries a control event in which channel count, brightness and contrast are plain values, while
 * channel, loudness, mute, volume-dB and volume are held only as int refs.
 */
package com.pelvezo.mxlib.dlna.data.dmc;

import com.pelvezo.mxlib.common.data.MxBase;

public class USER_RCS_EVENT_DATA extends MxBase
{

    /**
     * USER_RENDERER_INFO repeats these eight fields, with the same names and types, under its
     * renderer control section.
     */
    public int Channel_ref;        
    public int ChannelCount;  
    public int Loudness_ref;                
    public int Mute_ref;
    public int VolumeDB_ref;    
    public int Volume_ref;        
    public int Brightness;               
    public int Contrast;               

    public USER_RCS_EVENT_DATA()
    {
      }
      public USER_RCS_EVENT_DATA(int ref)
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
