/*
 * Stores a service's type, id, URLs and subscription id as Strings with one int version, on an
 * MxBase subclass with two forwarding constructors and four native overrides.
 */
package com.pelvezo.mxlib.common.data.core;

import com.pelvezo.mxlib.common.data.MxBase;

public class SERVICE extends MxBase {
    public SERVICE(){
        super();
    }
    public SERVICE(int ref) {
        super(ref);
    }

    public String ServiceType ;
    public String ServiceId ;
    public String ControlURL ;
    public String SCPDURL ;
    public String SubscriptionURL ;
    public String SubscriptionID ;
    /**
     * MaxVersion is the only numeric field and starts at 0 until assigned.
     */
    public int MaxVersion ;

    @Override
    protected native int nativeMalloc();

    @Override
    protected native int nativeGet(int pReference);

    @Override
    protected native int nativeSet(int pReference);

    @Override
    protected native int nativeFree(int pReference);
}
