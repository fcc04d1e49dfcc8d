/*
 * Holds an object ID and an int ref to the object's data, with no Java logic beyond the MxBase ref
 * constructor and four native overrides.
 */
package com.pelvezo.mxlib.dlna.data.dmc;

import com.pelvezo.mxlib.common.data.MxBase;

public class USER_CREATEOBJECT extends MxBase
{

	public String ObjectID;               
	public int	   ObjectData_ref;  

    public USER_CREATEOBJECT()
    {
      }
      public USER_CREATEOBJECT(int ref)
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
