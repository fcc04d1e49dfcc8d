/*
 * Holds connection details, an int type plus protocol info and connection IDs as strings, in an
 * MxBase subclass with four native overrides.
 */
package com.pelvezo.mxlib.dlna.data.dmc;

import com.pelvezo.mxlib.common.data.MxBase;

public class USER_CONNECTION_DATA extends MxBase
{
    /**
     * USER_RENDERER_INFO declares the same three fields with the same types under its connection
     * section.
     */
    public int type;
    
    public String   ProtocolInfo;
    public String   ConnectionIDs;
    
    public USER_CONNECTION_DATA()
    {
      }
      public USER_CONNECTION_DATA(int ref)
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
