/*
 * Holds a channel-list reply: a status string and a list of _Channel entries with ids, a name, a
 * logo URL and a channel number.
 */
package com.welvavik.meta.rp.tvportal.humaxrc.server;

import java.util.List;

public class ChannellistVO {
    public String Status;
    public List<_Channel> Channel;

    public static class _Channel {
        public int ONID;
        public int TSID;
        public int SVCID;
        public int SID;
        public int HSVC;
        public String Name;
        public String LogoUrl;
        public int CHNum;
    }
}
