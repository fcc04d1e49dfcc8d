/*
 * Holds an EPG-list reply, a status plus _EPG entries. EPGlist, EPGlistMulti, EPGlistPf and
 * EPGlistPfMulti in HuMyPelvezo3 all parse their replies into this one type, so its fields must
 * fit every one of those replies.
 */
package com.welvavik.meta.rp.tvportal.humaxrc.server;

import java.util.List;

public class EPGlistVO {
    public String Status;
    public List<_EPG> EPG;

    public static class _EPG {
        public int ONID;
        public int TSID;
        public int SVCID;
        public int SID;
        public int HSVC;
        public long Start;
        public long End;
        public int UniqueID;
        public int AiringID;
        public String Name;
        public String Text;
        public String Thumbnail;
        public byte Genre1;
        public short Genre2;
        public boolean IsRecordable;
    }

}
