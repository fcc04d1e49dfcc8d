/*
 * Gathers a renderer's state into one MxBase record. It combines the connection fields of
 * USER_CONNECTION_DATA, most transport fields of USER_AVT_EVENT_DATA, the counters of
 * USER_POSITION, the control fields of USER_RCS_EVENT_DATA, a media server string, and three media
 * lists. Each list is held as an int ref paired with a length rather than as a Java collection, so
 * reading one needs both fields.
 */
package com.pelvezo.mxlib.dlna.data.dmc;

import com.pelvezo.mxlib.common.data.MxBase;

public class USER_RENDERER_INFO extends MxBase
{
    //Connection Manager Info..
    public int      type;
    public String   ConnectionIDs;
    public String   ProtocolInfo;   

    //AV TRANS PORT info..
    public int      PlayState; 
    public int      TotalTracks;           
    public String   TransportStatus;       
    /**
     * An int ref here, where USER_AVT_EVENT_DATA instead declares a plain int named TrackObject.
     */
    public int      TrackObject_ref;               
    public String   TrackUri;         
    public String   MediaTitle;
    public String   MediaUri;
    /**
     * Declared long here but int in USER_AVT_EVENT_DATA, so copying this value into that class
     * needs an explicit narrowing cast.
     */
    public long      Duration;              
    public String   TrackPosition;     
    public int      PlayMode;              
    public int      AbsoluteCounter;       
    public int      AbsoluteSeconds;       
    public int      RelativeCounter;       
    public int      RelativeSeconds;       
    public int      TrackDurationTime;     
    public int      TrackNumber;

    // renderer control info..
    public int      Channel_ref;              
    public int      ChannelCount; 
    public int      Loudness_ref;             
    public int      Mute_ref;   
    public int      VolumeDB_ref;   
    public int      Volume_ref;     
    public int      Brightness;        
    public int      Contrast;  
    
    //media server info..
    public String   MediaServer;               
    
    /**
     * Each list ref comes with its own length field; a length of 0 leaves nothing to read,
     * whatever the ref holds.
     */
    public int      SupportedRecordQualityModes_ref;     
    public int      SupportedRecordQualityModesLength;   

    public int      RecordMedia_ref;  
    public int      RecordMediaLength;    
    public int      PlayMedia_ref;                         
    public int      PlayMediaLength;   

    public USER_RENDERER_INFO()
    {
      }
      public USER_RENDERER_INFO(int ref)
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
