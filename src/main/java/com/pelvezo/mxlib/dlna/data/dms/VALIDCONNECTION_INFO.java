/*
 * Holds a connection's address as a long, a mac string, an initTag int and a port int. The
 * constructors defer to the base class, and the four native overrides move these fields through
 * int references.
 */
package com.pelvezo.mxlib.dlna.data.dms;

import com.pelvezo.mxlib.common.data.MxBase;

public class VALIDCONNECTION_INFO extends MxBase
{
        /**
         * A long rather than an int, like ipaddr in DEVICE_INFO_ETH.
         */
        public long	ipaddr;
        public String mac;
        public int		 initTag;
        public int		 port;
    

        public VALIDCONNECTION_INFO()
        {
                super();
        }

        public VALIDCONNECTION_INFO(int _ref)
    	{
    		super(_ref);
    	}

    	@Override
    	protected native int nativeMalloc();

    	@Override
    	protected native int nativeFree( int _ref );

    	@Override
    	protected native int nativeGet( int _ref );

    	@Override
    	protected native int nativeSet( int _ref );
};
