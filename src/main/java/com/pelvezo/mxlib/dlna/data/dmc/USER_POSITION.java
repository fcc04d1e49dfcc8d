/*
 * Holds playback counters and seconds, absolute and relative, plus the track duration, as int
 * fields of an MxBase subclass with four native overrides.
 */
package com.pelvezo.mxlib.dlna.data.dmc;

import com.pelvezo.mxlib.common.data.MxBase;

public class USER_POSITION extends MxBase
{
    /**
     * All five are int, and USER_RENDERER_INFO declares the same five names with the same types,
     * so values copy across without casts.
     */
    public int  AbsoluteCounter;                   
    public int  AbsoluteSeconds;                              
    public int  RelativeCounter;               
    public int  RelativeSeconds;    
    public int  TrackDurationTime;        

    public USER_POSITION()
    {
      }
      public USER_POSITION(int ref)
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
