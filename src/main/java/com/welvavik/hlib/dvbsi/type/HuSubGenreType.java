/*
 * Maps numeric sub-genre codes to constant-style label strings, using one private static switch
 * table per main genre category and a further set of tables for extended categories. Each table
 * accepts any int. Named slots return a label, and every value a table does not list falls back to
 * "MAX". In every main-category table except _getDetailGenre_Others, code 15 gives an "others"
 * label and 31 gives an "all" label. The class holds no state and cannot be instantiated, so each
 * lookup depends only on its argument. The public getSubGenreString forwards a main genre type and
 * code to a private resolver and returns that resolver's result unchanged.
 */
package com.welvavik.hlib.dvbsi.type;

public class HuSubGenreType {
    /**
     * Private and empty so the class cannot be instantiated from outside; every member is static
     * and reached through the class name.
     */
    private HuSubGenreType() {

    }

    /**
     * Resolves a news sub-genre code: 0 to 10 give distinct NEWS_ labels, 15 gives NEWS_OTHERS and
     * 31 gives NEWS_ALL. Any other int, including negatives and 16 to 30, returns "MAX"; for
     * example 3 yields "NEWS_POLITICS" and 20 yields "MAX".
     */
    private static String _getDetailGenre_News(int nDetailGenre){
        // This starting value is overwritten on every path because the switch below has a default
        // branch, so these tables never return "Unknown".
        String strRet = "Unknown";

        // The int is compared as-is with no masking, so a value such as 47 gets "MAX" rather than
        // the label of its low bits.
        switch (nDetailGenre) {
            case 0: strRet = "NEWS_REGULAR"; break;
            case 1: strRet = "NEWS_WEATHER"; break;
            case 2: strRet = "NEWS_SPECIAL"; break;
            case 3: strRet = "NEWS_POLITICS"; break;
            case 4: strRet = "NEWS_ECONOMICS"; break;
            case 5: strRet = "NEWS_OVERSEAS"; break;
            case 6: strRet = "NEWS_COMMENTARY"; break;
            case 7: strRet = "NEWS_DISCUSSION"; break;
            case 8: strRet = "NEWS_SPECIAL_REPORTS"; break;
            case 9: strRet = "NEWS_LOCAL"; break;
            case 10: strRet = "NEWS_TRAFFIC"; break;
            // Codes 11 to 14 are spelled out with the same "MAX" the default branch gives, so the
            // full slot layout from 0 to 15 stays visible; giving one of them a label affects only
            // that code.
            case 11: strRet = "MAX"; break;
            case 12: strRet = "MAX"; break;
            case 13: strRet = "MAX"; break;
            case 14: strRet = "MAX"; break;
            case 15: strRet = "NEWS_OTHERS"; break;
            // 31 is the one code above 15 with a label in this table, returning the category-wide
            // NEWS_ALL.
            case 31: strRet = "NEWS_ALL"; break;
            default: strRet = "MAX"; break;
        }
        return strRet;		
    }
    /**
     * Resolves sports codes like the news table for 0 to 15 and 31, but also labels 16 to 21.
     * Those six labels match codes 0 to 5 of _getDetailGenre_ExtSport shifted by 16: 17 here and 1
     * there both give "SPORTS_BASKETBALL". Codes 22 to 30 return "MAX".
     */
    private static String _getDetailGenre_Sports(int nDetailGenre){
        String strRet = "Unknown";

        switch (nDetailGenre) {
            case 0 : strRet = "SPORTS_NESW"; break;
            case 1 : strRet = "SPORTS_BASEBALL"; break;
            case 2 : strRet = "SPORTS_SOCCER"; break;
            case 3 : strRet = "SPORTS_GOLF"; break;
            case 4 : strRet = "SPORTS_OTHER"; break;
            case 5 : strRet = "SPORTS_SUMO"; break;
            case 6 : strRet = "SPORTS_OLYMPIC"; break;
            case 7 : strRet = "SPORTS_MARATHON"; break;
            case 8 : strRet = "SPORTS_MOTOR"; break;
            case 9 : strRet = "SPORTS_MARINE"; break;
            case 10 : strRet = "SPORTS_HORSE"; break;
            case 11 : strRet = "MAX"; break;
            case 12 : strRet = "MAX"; break;
            case 13 : strRet = "MAX"; break;
            case 14 : strRet = "MAX"; break;
            case 15: strRet = "SPORTS_OTHERS"; break;
            case 16: strRet = "SPORTS_TENNIS"; break;
            case 17: strRet = "SPORTS_BASKETBALL"; break;
            case 18: strRet = "SPORTS_RUGBY"; break;
            case 19: strRet = "SPORTS_FOOTBALL"; break;
            case 20: strRet = "SPORTS_BOXING"; break;
            case 21: strRet = "SPORTS_WRESTLING"; break;
            case 31: strRet = "SPORTS_ALL"; break;
            default: strRet = "MAX"; break;
        }
        return strRet;	
    }
    /**
     * Information codes 0 to 7 have labels; 8 to 14 and all values outside the listed ones return
     * "MAX", e.g. 5 gives "INFORMATION_GOURMET" and 9 gives "MAX".
     */
    private static String _getDetailGenre_Information(int nDetailGenre){
        String strRet = "Unknown";

        switch (nDetailGenre) {
            case 0: strRet = "INFORMATION_GOSSIP"; break;
            case 1: strRet = "INFORMATION_FASHION"; break;
            case 2: strRet = "INFORMATION_LIVING"; break;
            case 3: strRet = "INFORMATION_HEALTH"; break;
            case 4: strRet = "INFORMATION_SHOPPING"; break;
            case 5: strRet = "INFORMATION_GOURMET"; break;
            case 6: strRet = "INFORMATION_EVENTS"; break;
            case 7: strRet = "INFORMATION_PROGRAM"; break;
            case 8: strRet = "MAX"; break;
            case 9: strRet = "MAX"; break;
            case 10: strRet = "MAX"; break;
            case 11: strRet = "MAX"; break;
            case 12: strRet = "MAX"; break;
            case 13: strRet = "MAX"; break;
            case 14: strRet = "MAX"; break;
            case 15: strRet = "INFORMATION_OTHERS"; break;
            case 31: strRet = "INFORMATION_ALL"; break;
            default: strRet = "MAX"; break;
        }
        return strRet;	
    }

    /**
     * Drama has only three named codes, 0 to 2, plus the shared 15 (DRAMA_OTHERS) and 31
     * (DRAMA_ALL) slots; 3 to 14 return "MAX".
     */
    private static String _getDetailGenre_Drama(int nDetailGenre){
        String strRet = "Unknown";

        switch (nDetailGenre) {
            case 0 : strRet = "DRAMA_JAPANESE"; break;
            case 1 : strRet = "DRAMA_OVERSEAS"; break;
            case 2 : strRet = "DRAMA_PERIOD"; break;
            case 3 : strRet = "MAX"; break;
            case 4 : strRet = "MAX"; break;
            case 5 : strRet = "MAX"; break;
            case 6 : strRet = "MAX"; break;
            case 7 : strRet = "MAX"; break;
            case 8 : strRet = "MAX"; break;
            case 9 : strRet = "MAX"; break;
            case 10 : strRet = "MAX"; break;
            case 11 : strRet = "MAX"; break;
            case 12 : strRet = "MAX"; break;
            case 13 : strRet = "MAX"; break;
            case 14 : strRet = "MAX"; break;
            case 15: strRet = "DRAMA_OTHERS"; break;
            case 31: strRet = "DRAMA_ALL"; break;
            default: strRet = "MAX"; break;
        }
        return strRet;		
    }

    /**
     * Music labels cover 0 to 10, with 15 and 31 as the others and all slots; 11 to 14 return
     * "MAX".
     */
    private static String _getDetailGenre_Music(int nDetailGenre){
        String strRet = "Unknown";

        switch (nDetailGenre) {
            case 0 : strRet = "MUSIC_JAPANESE"; break;
            case 1 : strRet = "MUSIC_OVERSEAS"; break;
            case 2 : strRet = "MUSIC_CLASSIC"; break;
            case 3 : strRet = "MUSIC_JAZZ"; break;
            case 4 : strRet = "MUSIC_POPULAR"; break;
            case 5 : strRet = "MUSIC_LIVE"; break;
            case 6 : strRet = "MUSIC_RANKING"; break;
            case 7 : strRet = "MUSIC_KARAOKE"; break;
            case 8 : strRet = "MUSIC_BANGGAKU"; break;
            case 9 : strRet = "MUSIC_CHILDRENS"; break;
            case 10 : strRet = "MUSIC_FOLK"; break;
            case 11 : strRet = "MAX"; break;
            case 12 : strRet = "MAX"; break;
            case 13 : strRet = "MAX"; break;
            case 14 : strRet = "MAX"; break;
            case 15: strRet = "MUSIC_OTHERS"; break;
            case 31: strRet = "MUSIC_ALL"; break;
            default: strRet = "MAX"; break;
        }
        return strRet;		
    }
    /**
     * Variety labels cover 0 to 6; the label for code 6 is returned exactly as spelled, so callers
     * comparing strings must use that spelling.
     */
    private static String _getDetailGenre_Variety(int nDetailGenre){
        String strRet = "Unknown";

        switch (nDetailGenre) {
            case 0 : strRet = "VARIETY_QUIZ"; break;
            case 1 : strRet = "VARIETY_GAME"; break;
            case 2 : strRet = "VARIETY_TALK"; break;
            case 3 : strRet = "VARIETY_COMEDY"; break;
            case 4 : strRet = "VARIETY_MUSIC"; break;
            case 5 : strRet = "VARIETY_TOUR"; break;
            case 6 : strRet = "VARIETY_COCKING"; break;
            case 7 : strRet = "MAX"; break;
            case 8 : strRet = "MAX"; break;
            case 9 : strRet = "MAX"; break;
            case 10 : strRet = "MAX"; break;
            case 11 : strRet = "MAX"; break;
            case 12 : strRet = "MAX"; break;
            case 13 : strRet = "MAX"; break;
            case 14 : strRet = "MAX"; break;
            case 15: strRet = "VARIETY_OTHERS"; break;
            case 31: strRet = "VARIETY_ALL"; break;
            default: strRet = "MAX"; break;
        }
        return strRet;		
    }
    /**
     * Movie codes 0 to 2 have labels; 0 is MOVIES_OVERSEAS and 1 is MOVIES_JAPANESE, the reverse
     * of the drama and music tables, so the same code means a different label depending on the
     * table chosen.
     */
    private static String _getDetailGenre_Movies(int nDetailGenre){
        String strRet = "Unknown";

        switch (nDetailGenre) {
            case 0 : strRet = "MOVIES_OVERSEAS"; break;
            case 1 : strRet = "MOVIES_JAPANESE"; break;
            case 2 : strRet = "MOVIES_ANIMATION"; break;
            case 3 : strRet = "MAX"; break;
            case 4 : strRet = "MAX"; break;
            case 5 : strRet = "MAX"; break;
            case 6 : strRet = "MAX"; break;
            case 7 : strRet = "MAX"; break;
            case 8 : strRet = "MAX"; break;
            case 9 : strRet = "MAX"; break;
            case 10 : strRet = "MAX"; break;
            case 11 : strRet = "MAX"; break;
            case 12 : strRet = "MAX"; break;
            case 13 : strRet = "MAX"; break;
            case 14 : strRet = "MAX"; break;
            case 15: strRet = "MOVIES_OTHERS"; break;
            case 31: strRet = "MOVIES_ALL"; break;
            default: strRet = "MAX"; break;
        }
        return strRet;		
    }
    /**
     * Animation codes 0 to 2 are labelled; 3 to 14 return "MAX", and 15 and 31 give
     * ANIMATION_OTHERS and ANIMATION_ALL.
     */
    private static String _getDetailGenre_Animation(int nDetailGenre){
        String strRet = "Unknown";

        switch (nDetailGenre) {
            case 0 : strRet = "ANIMATION_JAPANESE"; break;
            case 1 : strRet = "ANIMATION_OVERSEAS"; break;
            case 2 : strRet = "ANIMATION_SPECIAL"; break;
            case 3 : strRet = "MAX"; break;
            case 4 : strRet = "MAX"; break;
            case 5 : strRet = "MAX"; break;
            case 6 : strRet = "MAX"; break;
            case 7 : strRet = "MAX"; break;
            case 8 : strRet = "MAX"; break;
            case 9 : strRet = "MAX"; break;
            case 10 : strRet = "MAX"; break;
            case 11 : strRet = "MAX"; break;
            case 12 : strRet = "MAX"; break;
            case 13 : strRet = "MAX"; break;
            case 14 : strRet = "MAX"; break;
            case 15: strRet = "ANIMATION_OTHERS"; break;
            case 31: strRet = "ANIMATION_ALL"; break;
            default: strRet = "MAX"; break;
        }
        return strRet;		
    }
    /**
     * Documentary codes 0 to 8 are labelled, leaving 9 to 14 as "MAX"; e.g. 8 gives
     * "DOCUMENTARY_INTERVIEWS".
     */
    private static String _getDetailGenre_Documentary(int nDetailGenre){
        String strRet = "Unknown";

        switch (nDetailGenre) {
            case 0 : strRet = "DOCUMENTARY_SOCIAL"; break;
            case 1 : strRet = "DOCUMENTARY_HISTORY"; break;
            case 2 : strRet = "DOCUMENTARY_NATURE"; break;
            case 3 : strRet = "DOCUMENTARY_SPACE"; break;
            case 4 : strRet = "DOCUMENTARY_CULTURE"; break;
            case 5 : strRet = "DOCUMENTARY_LITERATURE"; break;
            case 6 : strRet = "DOCUMENTARY_SPORTS"; break;
            case 7 : strRet = "DOCUMENTARY_TOTAL"; break;
            case 8 : strRet = "DOCUMENTARY_INTERVIEWS"; break;
            case 9 : strRet = "MAX"; break;
            case 10 : strRet = "MAX"; break;
            case 11 : strRet = "MAX"; break;
            case 12 : strRet = "MAX"; break;
            case 13 : strRet = "MAX"; break;
            case 14 : strRet = "MAX"; break;
            case 15: strRet = "DOCUMENTARY_OTHERS"; break;
            case 31: strRet = "DOCUMENTARY_ALL"; break;
            default: strRet = "MAX"; break;
        }
        return strRet;		
    }
    /**
     * Theatre codes 0 to 4 are labelled; 5 to 14 return "MAX".
     */
    private static String _getDetailGenre_Theatre(int nDetailGenre){
        String strRet = "Unknown";

        switch (nDetailGenre) {
            case 0 : strRet = "THEATRE_MODERN"; break;
            case 1 : strRet = "THEATRE_MUSICAL"; break;
            case 2 : strRet = "THEATRE_DANCE"; break;
            case 3 : strRet = "THEATRE_COMIC"; break;
            case 4 : strRet = "THEATRE_KABUKI"; break;
            case 5 : strRet = "MAX"; break;
            case 6 : strRet = "MAX"; break;
            case 7 : strRet = "MAX"; break;
            case 8 : strRet = "MAX"; break;
            case 9 : strRet = "MAX"; break;
            case 10 : strRet = "MAX"; break;
            case 11 : strRet = "MAX"; break;
            case 12 : strRet = "MAX"; break;
            case 13 : strRet = "MAX"; break;
            case 14 : strRet = "MAX"; break;
            case 15: strRet = "THEATRE_OTHERS"; break;
            case 31: strRet = "THEATRE_ALL"; break;
            default: strRet = "MAX"; break;
        }
        return strRet;		
    }
    /**
     * Hobby has the densest table, labelling 0 to 12 so only 13 and 14 fall back to "MAX" below
     * the others slot at 15.
     */
    private static String _getDetailGenre_Hobby(int nDetailGenre){
        String strRet = "Unknown";

        switch (nDetailGenre) {
            case 0 : strRet = "HOBBY_TRIP"; break;
            case 1 : strRet = "HOBBY_GARDENING"; break;
            case 2 : strRet = "HOBBY_MUSIC"; break;
            case 3 : strRet = "HOBBY_JAPANESE"; break;
            case 4 : strRet = "HOBBY_MAHJONG"; break;
            case 5 : strRet = "HOBBY_CARS"; break;
            case 6 : strRet = "HOBBY_COMPUTER"; break;
            case 7 : strRet = "HOBBY_CONVERSATION"; break;
            case 8 : strRet = "HOBBY_LITTLE"; break;
            case 9 : strRet = "HOBBY_JUNIOR"; break;
            case 10 : strRet = "HOBBY_UNIVERSITY"; break;
            case 11 : strRet = "HOBBY_LIFELONG"; break;
            case 12 : strRet = "HOBBY_EDUCATIONAL"; break;
            case 13 : strRet = "MAX"; break;
            case 14 : strRet = "MAX"; break;
            case 15: strRet = "HOBBY_OTHERS"; break;
            case 31: strRet = "HOBBY_ALL"; break;
            default: strRet = "MAX"; break;
        }
        return strRet;		
    }
    /**
     * Welfare codes 0 to 6 are labelled; 7 to 14 return "MAX".
     */
    private static String _getDetailGenre_Welfare(int nDetailGenre){
        String strRet = "Unknown";

        switch (nDetailGenre) {
            case 0 : strRet = "WELFARE_OLD"; break;
            case 1 : strRet = "WELFARE_HANDICAPPED"; break;
            case 2 : strRet = "WELFARE_SOCIAL"; break;
            case 3 : strRet = "WELFARE_VOLUNTEERS"; break;
            case 4 : strRet = "WELFARE_SIGN"; break;
            case 5 : strRet = "WELFARE_TEXT"; break;
            case 6 : strRet = "WELFARE_EXPLANATION"; break;
            case 7 : strRet = "MAX"; break;
            case 8 : strRet = "MAX"; break;
            case 9 : strRet = "MAX"; break;
            case 10 : strRet = "MAX"; break;
            case 11 : strRet = "MAX"; break;
            case 12 : strRet = "MAX"; break;
            case 13 : strRet = "MAX"; break;
            case 14 : strRet = "MAX"; break;
            case 15: strRet = "WELFARE_OTHERS"; break;
            case 31: strRet = "WELFARE_ALL"; break;
            default: strRet = "MAX"; break;
        }
        return strRet;		
    }

    /**
     * The switch holds only a default branch, so every code, 15 and 31 included, returns "MAX" for
     * this category.
     */
    private static String _getDetailGenre_Others(int nDetailGenre){
        String strRet = "Unknown";

        switch (nDetailGenre) {
            default: strRet = "MAX"; break;
        }
        return strRet;	
    }

    // sub genre for extend
    private static String _getDetailGenre_ExtSport(int nDetailGenre){
        // Unlike the main-category tables, 15 yields the generic "GENRE_OTHER" and 31 is mapped
        // explicitly to "MAX", so no ALL label exists here; 0 to 5 give the same six sports labels
        // the sports table gives for 16 to 21.
        String strRet = "Unknown";

        switch (nDetailGenre) {
            case 0: strRet = "SPORTS_TENNIS"; break;
            case 1: strRet = "SPORTS_BASKETBALL"; break;
            case 2: strRet = "SPORTS_RUGBY"; break;
            case 3: strRet = "SPORTS_FOOTBALL"; break;
            case 4: strRet = "SPORTS_BOXING"; break;
            case 5: strRet = "SPORTS_WRESTLING"; break;
            case 6: strRet = "MAX"; break;
            case 7: strRet = "MAX"; break;
            case 8: strRet = "MAX"; break;	
            case 9: strRet = "MAX"; break;	
            case 10: strRet = "MAX"; break;
            case 11: strRet = "MAX"; break;
            case 12: strRet = "MAX"; break;	
            case 13: strRet = "MAX"; break;	
            case 14: strRet = "MAX"; break;
            case 15: strRet = "GENRE_OTHER"; break;
            case 31: strRet = "MAX"; break;	
            default: strRet = "MAX"; break;
        }
        return strRet;	
    }
    /**
     * International movie codes 0 to 12 map to unprefixed genre labels such as "ACTION" or
     * "HOME_DRAMA"; 13 and 14 return "MAX", 15 gives "GENRE_OTHER" and 31 returns "MAX".
     */
    private static String _getDetailGenre_ExtInternationalMovie(int nDetailGenre){
        String strRet = "Unknown";

        switch (nDetailGenre) {
            case 0: strRet = "ACTION"; break;
            case 1: strRet = "SF_FANTASY"; break;
            case 2: strRet = "COMEDY"; break;
            case 3: strRet = "MYSTERY"; break;
            case 4: strRet = "ROMANCE"; break;
            case 5: strRet = "HORROR"; break;
            case 6: strRet = "WESTERN"; break;	
            case 7: strRet = "DRAMA_SOCIAL"; break;
            case 8: strRet = "ANIMATION"; break;
            case 9: strRet = "DOCUMENTARY"; break;
            case 10: strRet = "ADVENTURE"; break;	
            case 11: strRet = "MUSICAL"; break;	
            case 12: strRet = "HOME_DRAMA"; break;
            case 13: strRet = "MAX"; break;
            case 14: strRet = "MAX"; break;
            case 15: strRet = "GENRE_OTHER"; break;
            case 31: strRet = "MAX"; break;	
            default: strRet = "MAX"; break;
        }
        return strRet;	
    }
    /**
     * Identical to the international movie table except codes 6 and 7: 6 gives "WESTERN" there but
     * a different label here, and 7 gives "HEROISM_HISTORY" instead of "DRAMA_SOCIAL".
     */
    private static String _getDetailGenre_ExtDomesticMovie(int nDetailGenre){
        String strRet = "Unknown";

        switch (nDetailGenre) {
            case 0: strRet = "ACTION"; break;
            case 1: strRet = "SF_FANTASY"; break;
            case 2: strRet = "COMEDY"; break;
            case 3: strRet = "MYSTERY"; break;
            case 4: strRet = "ROMANCE"; break;
            case 5: strRet = "HORROR"; break;
            case 6: strRet = "GENRE_SUBGENREOL"; break;	
            case 7: strRet = "HEROISM_HISTORY"; break;
            case 8: strRet = "ANIMATION"; break;
            case 9: strRet = "DOCUMENTARY"; break;
            case 10: strRet = "ADVENTURE"; break;	
            case 11: strRet = "MUSICAL"; break;	
            case 12: strRet = "HOME_DRAMA"; break;
            case 13: strRet = "MAX"; break;
            case 14: strRet = "MAX"; break;
            case 15: strRet = "GENRE_OTHER"; break;
            case 31: strRet = "MAX"; break;	
            default: strRet = "MAX"; break;
        }
        return strRet;	
    }
    /**
     * Codes 0 to 5 are labelled and 15 gives "GENRE_OTHER"; there is no case for 31, but it
     * reaches the default and returns "MAX", the same result the other extended tables give for
     * 31.
     */
    private static String _getDetailGenre_ExtFloationgInfo(int nDetailGenre){
        String strRet = "Unknown";

        switch (nDetailGenre) {
            case 0: strRet = "DISCOUNTINUEANCE"; break;
            case 1: strRet = "EXTENDABLE"; break;
            case 2: strRet = "INTERRUPTABLE"; break;
            case 3: strRet = "REPLACEABLE"; break;
            case 4: strRet = "UNCERTAIN"; break;	
            case 5: strRet = "CHANGEABLE"; break;
            case 6: strRet = "MAX"; break;
            case 7: strRet = "MAX"; break;
            case 8: strRet = "MAX"; break;
            case 9: strRet = "MAX"; break;
            case 10: strRet = "MAX"; break;	
            case 11: strRet = "MAX"; break;	
            case 12: strRet = "MAX"; break;
            case 13: strRet = "MAX"; break;
            case 14: strRet = "MAX"; break;
            case 15: strRet = "GENRE_OTHER"; break;
            default: strRet = "MAX"; break;
        }
        return strRet;	
    }
    /**
     * Only codes 0 and 1 carry labels ("BREAKING_NEWS", "TEMPORARY_SERVICE"); 2 to 14 and every
     * unlisted code return "MAX", while 15 gives "GENRE_OTHER".
     */
    private static String _getDetailGenre_ExtAttributeInfo(int nDetailGenre){
        String strRet = "Unknown";

        switch (nDetailGenre) {
            case 0: strRet = "BREAKING_NEWS"; break;
            case 1: strRet = "TEMPORARY_SERVICE"; break;
            case 2: strRet = "MAX"; break;
            case 3: strRet = "MAX"; break;
            case 4: strRet = "MAX"; break;
            case 5: strRet = "MAX"; break;	
            case 6: strRet = "MAX"; break;
            case 7: strRet = "MAX"; break;
            case 8: strRet = "MAX"; break;
            case 9: strRet = "MAX"; break;
            case 10: strRet = "MAX"; break;	
            case 11: strRet = "MAX"; break;	
            case 12: strRet = "MAX"; break;
            case 13: strRet = "MAX"; break;
            case 14: strRet = "MAX"; break;
            case 15: strRet = "GENRE_OTHER"; break;
            default: strRet = "MAX"; break;
        }
        return strRet;	
    }

    /**
     * Reads neither argument and returns the fixed string "Unknown", so a null main type or any
     * sub-genre value gives the same result.
     */
    private static String _getDetailGenreLocIdbyArebRef(HuMainGenreType primaryType, int subGenre) {
        return "Unknown";
    }

	/**
	 * Forwards both arguments unchanged to the resolver above and returns its string, so callers
	 * get "Unknown" for every main type and sub-genre code, null included.
	 */
	public static String getSubGenreString(HuMainGenreType mainType, int subGenre) {
        return _getDetailGenreLocIdbyArebRef(mainType, subGenre);
    }
}
