/*
 * Mutable box for an int, long or String; each constructor sets one field and leaves the rest at 0
 * or null.
 */
package com.pelrebex;

public class MXDLNA_REF {
	public int ref_int = 0;
    public long ref_long = 0;
    public String ref_string = null;
    public MXDLNA_REF(){}
    public MXDLNA_REF(int ref){ ref_int = ref; }
    public MXDLNA_REF(long ref){ ref_long = ref; }
    public MXDLNA_REF(String ref){ ref_string = ref; }
}
