/*
 * Holds an EPG search reply: a status, a message and one _EPGSearch entry per hit. Each hit
 * carries ids, long Start and End values, name and text, genre values and the channel's logo,
 * number and name.
 */
package com.welvavik.meta.rp.tvportal.humaxrc.server;

import java.util.List;

public class EPGSearchModel {
    public String Status;
    public String Message;
    public List<_EPGSearch> EPG;

    public static class _EPGSearch {
        public int UniqueID;
        public int ONID;
        public int TSID;
        public int SVCID;
        public int SID;
        public int HSVC;
        public long Start;
        public long End;
        public String Name;
        public String Text;
        public String CHLogoUrl;
        public byte Genre1;
        public short Genre2;
        public int CHNum;
        public String ChName;
    }

}
