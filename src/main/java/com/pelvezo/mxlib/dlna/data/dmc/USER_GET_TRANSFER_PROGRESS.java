/*
 * Reports a transfer's status as text, together with how much has moved so far and the total, in
 * an MxBase subclass with four native overrides.
 */
package com.pelvezo.mxlib.dlna.data.dmc;

import com.pelvezo.mxlib.common.data.MxBase;

public class USER_GET_TRANSFER_PROGRESS extends MxBase
{

    public String 	TransferStatus;
    /**
     * Both counts are int and top out at 2147483647; when turning them into a ratio, guard against
     * a TransferTotal of 0. For example, 50 of 200 gives 0.25.
     */
    public int      TransferLength;               // Length of transfer downloaded or total_transferred
    public int      TransferTotal;                // total_transfer

    public USER_GET_TRANSFER_PROGRESS()
    {
      }
      public USER_GET_TRANSFER_PROGRESS(int ref)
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
