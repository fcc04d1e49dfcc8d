/*
 * Main programme genres with display labels from getTypeValue. The trailing 4-bit codes equal each
 * constant's ordinal, so ordinal() gives the code; for example, SPORTS is ordinal 4, or 0100.
 * Reordering or inserting constants would break that match.
 */
package com.welvavik.hlib.dvbsi.type;

public enum HuMainGenreType {
    eMainGenreType_UNKNOWN("Unknown"),            // 0000
    eMainGenreType_MOVIE_DRAMA("Movie"),          // 0001
    eMainGenreType_NEWS("News"),                  // 0010
    eMainGenreType_SHOW("Show"),                  // 0011
    eMainGenreType_SPORTS("Sports"),              // 0100
    eMainGenreType_CHILDREN("Children"),          // 0101
    eMainGenreType_MUSIC("Music"),                // 0110
    eMainGenreType_ART("Art"),                    // 0111
    eMainGenreType_SOCIAL("Social"),              // 1000
    eMainGenreType_EDUCATION("Education"),        // 1001
    eMainGenreType_HOBBIES("Leisure");             // 1010

    private String mType = null;
    
    HuMainGenreType(String _type) {
        this.mType = _type;
    }
    
    public String getTypeValue() {
        return mType;
    }

    /**
     * Returns the same fixed slash-separated string for every constant; the string is not built
     * from the enum's labels.
     */
    public String getAllType() {
        String allType = "";
        allType = "News/Sports/Infomation/Drama/Music/Variety/Movies/Animation/Documentary/The Atre/Education/Welfare/Reserved1/Reserved2/For extension";
        
        return allType;
    }
}
