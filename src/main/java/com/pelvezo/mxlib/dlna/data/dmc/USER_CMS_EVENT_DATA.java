/*
 * Carries an event as one String field, dump, together with the usual ref constructor and four
 * native overrides.
 */
package com.pelvezo.mxlib.dlna.data.dmc;

import com.pelvezo.mxlib.common.data.MxBase;

public class USER_CMS_EVENT_DATA extends MxBase
{
    public String   dump;

    public USER_CMS_EVENT_DATA()
    {
      }
      /**
       * Hands ref to MxBase, while the no-arg constructor leaves dump null.
       */
      public USER_CMS_EVENT_DATA(int ref)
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
