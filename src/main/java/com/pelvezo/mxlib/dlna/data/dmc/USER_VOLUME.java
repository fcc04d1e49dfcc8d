/*
 * Holds the maximum and minimum volume as two ints in an MxBase subclass with four native
 * overrides.
 */
package com.pelvezo.mxlib.dlna.data.dmc;

import com.pelvezo.mxlib.common.data.MxBase;

public class USER_VOLUME extends MxBase
{

    /**
     * A volume v lies in range when MinValue <= v <= MaxValue; with 0 and 100, a value of 50 fits.
     */
    public int MaxValue;      
    public int MinValue;         
    
    public USER_VOLUME()
    {
      }
      public USER_VOLUME(int ref)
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
