/*
 * Holds the arguments of a browse request as public fields; its only behaviour is a ref
 * constructor that hands an int to MxBase and four native overrides keyed by int refs.
 */
package com.pelvezo.mxlib.dlna.data.dmc;

import com.pelvezo.mxlib.common.data.MxBase;

public class BROWSEARGS extends MxBase
{

    public String ObjectID;
    public int    BrowseFlag;
    public String Filter;
    public int    StartingIndex;
    public int    RequestedCount;
    public String SearchCriteria;
    public int    SortCriteria;
    public int    UserObject_ref;

    public BROWSEARGS()
    {
      }
      /**
       * Passes ref to MxBase, while the no-arg constructor leaves every field at its Java default,
       * null or 0.
       */
      public BROWSEARGS(int ref)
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
