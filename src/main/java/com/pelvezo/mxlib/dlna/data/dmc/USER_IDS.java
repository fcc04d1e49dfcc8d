/*
 * Groups a connection ID, a transport ID, RcsID and a next ref in one MxBase subclass with four
 * native overrides.
 */
package com.pelvezo.mxlib.dlna.data.dmc;

import com.pelvezo.mxlib.common.data.MxBase;

public class USER_IDS extends MxBase 
{
    /**
     * These fields are package-private, unlike the fields of the other data classes here, so only
     * Java code in this package can read them.
     */
    int     ConnectionID;
    int     AVTransPortID; 
    int     pNext_ref;
    int     RcsID;      

    public USER_IDS()
    {
      }
      public USER_IDS(int ref)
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
