/*
 * Pairs a count with an int ref for a channel list, inside an MxBase subclass that has four native
 * overrides.
 */
package com.pelvezo.mxlib.dlna.data.dmc;

import com.pelvezo.mxlib.common.data.MxBase;

public class USER_CHANNEL_LIST extends MxBase
{   
    public int	cnt;		        
    /**
     * Kept as a bare int; nothing in this class turns it into channel objects.
     */
    public int  channel_ref; 
    
    public USER_CHANNEL_LIST()
    {
      }
      public USER_CHANNEL_LIST(int ref)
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
