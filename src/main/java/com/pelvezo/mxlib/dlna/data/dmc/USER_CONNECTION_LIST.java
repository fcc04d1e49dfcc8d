/*
 * Holds one entry of a connection list: an int CMID and pNext_ref, an int ref to another record.
 * Nothing here follows that ref; CDS_DATA shows how ref constructors can walk such a chain until a
 * zero ref.
 */
package com.pelvezo.mxlib.dlna.data.dmc;

import com.pelvezo.mxlib.common.data.MxBase;

public class USER_CONNECTION_LIST extends MxBase
{
    public int CMID;        
    public int pNext_ref;       

    public USER_CONNECTION_LIST()
    {
      }
      public USER_CONNECTION_LIST(int ref)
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
