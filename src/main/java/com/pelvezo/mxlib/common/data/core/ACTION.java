/*
 * Declares one String field, two constructors that pass straight to MxBase, and four native
 * overrides whose bodies live outside Java.
 */
package com.pelvezo.mxlib.common.data.core;

import com.pelvezo.mxlib.common.data.MxBase;

public class ACTION extends MxBase {
    public ACTION(){
        super();
    }
    public ACTION(int ref) {
        super(ref);
    }
    /**
     * Name has no access modifier, so unlike the public fields in the sibling classes only code in
     * this package can reach it directly.
     */
    String Name;


    @Override
    protected native int nativeMalloc();

    @Override
    protected native int nativeGet(int pReference);

    @Override
    protected native int nativeSet(int pReference);

    @Override
    protected native int nativeFree(int pReference);
}
