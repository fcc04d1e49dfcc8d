/*
 * Holds string and int fields plus a list of CDSRESOURCE objects on an MxBase subclass. Its four
 * native overrides have no Java body, and its constructors forward either nothing or an int
 * reference to MxBase.
 */
package com.pelvezo.mxlib.common.data.core;

import com.pelvezo.mxlib.common.data.MxBase;

import java.util.ArrayList;

public class CDSOBJECT extends MxBase {
    public CDSOBJECT(){
        super();
    }
    public CDSOBJECT(int ref) {
        super(ref);
    }

    public String ID;
    public String ParentID;
    public int next_ref;
    public int Flags;
    public String Creator;
    public String Title;
    public int TitleLength;
    public int res_ref;

    /**
     * There is no initializer, so the list stays null until some code assigns it; check it before
     * iterating.
     */
    public ArrayList<CDSRESOURCE> res_list;
    @Override
    protected native int nativeMalloc();

    @Override
    protected native int nativeGet(int pReference);

    @Override
    protected native int nativeSet(int pReference);

    @Override
    protected native int nativeFree(int pReference);
}
