/*
 * Holds what JsonParser.programdetail reads: the Status and one _Program with its times, genres
 * and text fields. A series program also gets its series id, number, count and episode list. For
 * other programs SeriesID and SeriesCount stay 0, SeriesNumber stays null and SeriesList is empty.
 */
package com.welvavik.meta.rp.tvportal.humaxrc.server;

import java.util.List;

public class ProgramdetailVO {
    public String Status;
    public String hsvc;
    public _Program Program ;

    public static class _Program {
        public int SID;
        public int UniqueID;
        public long Start;
        public long End;
        public String Title ;
        public byte Genre1;
        public short Genre2;
        public String Director;
        public String Actor;
        public String ShortText;
        public String LongText;
        public String Thumbnail;
        public String Rating;
        public int Relay;
        public List<_SeriesList> SeriesList;
        public int SeriesCount;
        public int SeriesID;
        public String SeriesNumber;
    }

    public static class _SeriesList {
        public int UniqueID;
        public String EpisodeName;
        public String SeriesNumber;
        public long Start;
        public long End;
    }
}
