/*
 * Holds a content URL and its metadata text as two strings in an MxBase subclass with four native
 * overrides.
 */
package com.pelvezo.mxlib.dlna.data.dmc;

import com.pelvezo.mxlib.common.data.MxBase;

public class USER_SETURI_DATA extends MxBase
{
    public String contentURL;	
    public String metaData;	

    public USER_SETURI_DATA()
    {
      }
      /**
       * Hands ref to MxBase, while the no-arg constructor leaves both strings null.
       */
      public USER_SETURI_DATA(int ref)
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
