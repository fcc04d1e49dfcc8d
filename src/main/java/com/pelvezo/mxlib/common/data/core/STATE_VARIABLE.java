/*
 * Describes a named value whose Min, Max and Step are kept as Strings rather than numbers, plus an
 * allowed-values count and an int reference, on top of MxBase with native overrides.
 */
package com.pelvezo.mxlib.common.data.core;

import com.pelvezo.mxlib.common.data.MxBase;

public class STATE_VARIABLE extends MxBase {
    public STATE_VARIABLE(){
        super();
    }
    public STATE_VARIABLE(int ref) {
        super(ref);
    }

    public String Name;
    public String Min;
    public String Max;
    public String Step;
    /**
     * NumAllowedValues is not checked against AllowedValues_ref here; a count of 0 alongside a
     * non-zero reference is accepted.
     */
    public int NumAllowedValues;
    public int AllowedValues_ref;

    @Override
    protected native int nativeMalloc();

    @Override
    protected native int nativeGet(int pReference);

    @Override
    protected native int nativeSet(int pReference);

    @Override
    protected native int nativeFree(int pReference);
}
