/*
 * Holds a url, a user data string and access settings on an MxBase subclass; its constructors
 * forward to MxBase and its four native overrides have no Java body.
 */
package com.pelvezo.mxlib.common.data.file;

import com.pelvezo.mxlib.common.data.MxBase;

public class DESC extends MxBase {
    public DESC(){
        super();
    }
    public DESC(int ref) {
        super(ref);
    }

    public String url;
    public String user_data;
    public int linear_access;
    public int cancel_op_ref;
    public int access_type;
    /**
     * Unlike the int fields above, option is a long, so it can carry 64-bit values.
     */
    public long option;

    @Override
    protected native int nativeMalloc();

    @Override
    protected native int nativeGet(int pReference);

    @Override
    protected native int nativeSet(int pReference);

    @Override
    protected native int nativeFree(int pReference);
}
