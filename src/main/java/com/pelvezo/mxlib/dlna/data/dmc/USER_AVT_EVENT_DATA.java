/*
 * Carries the state reported in a transport event, such as play state, track, media and position,
 * as public fields, with no Java logic beyond the MxBase ref constructor and four native
 * overrides.
 */
package com.pelvezo.mxlib.dlna.data.dmc;

import com.pelvezo.mxlib.common.data.MxBase;

public class USER_AVT_EVENT_DATA extends MxBase
{

    public int     PlayState;          
    public String  TransportStatus;
    public int     TrackObject;                 
    public String  TrackUri;
    public String  MediaTitle;  
    public String  MediaUri;        
    public int     Duration; 
    /**
     * Held as a String, unlike the int Duration, so comparing the two needs parsing first.
     */
    public String  TrackPosition;             
    public int     PlayMode;       
    public int     TrackNumber; 
    public int     TotalTracks; 
    public String  x_event_value;

    public USER_AVT_EVENT_DATA()
    {
      }
      public USER_AVT_EVENT_DATA(int ref)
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
