package com.pelvezo.mxlib.dlna.data.dmc;

import com.pelvezo.mxlib.common.data.MxBase;

public class USER_POSITION_BYTE extends MxBase
{
    /**
     * Byte positions are long, so a 4 GiB track of 4,294,967,296 bytes still fits, well past the
     * int limit.
     */
    public long  RelByte;             // Relative counter byte
    public long  AbsByte;             // Absolute counter byte
    public long  TrackSize;           // The file size of the current track

    public USER_POSITION_BYTE()
    {
      }
      public USER_POSITION_BYTE(int ref)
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
