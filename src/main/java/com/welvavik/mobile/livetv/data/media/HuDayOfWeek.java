/*
 * Gives each weekday a three-letter label and a number from Sunday 0 to Saturday 6, plus UNKWON
 * with an empty label.
 */
package com.welvavik.mobile.livetv.data.media;

public enum HuDayOfWeek {
    SUNDAY("Sun"),
    MONDAY("Mon"),
    TUESDAY("Tue"),
    WEDNESDAY("Wed"),
    THURSDAY("Thu"),
    FRIDAY("Fri"),
    SATURDAY("Sat"),
    UNKWON("");

    private String dayOfWeek;

    HuDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    /**
     * Matches this constant's label, ignoring case, against each day's label in turn. WEDNESDAY's
     * "Wed" fails the Sun, Mon and Tue checks and matches the fourth, giving 3. UNKWON's empty
     * label matches none and returns -1.
     */
    public int getDayOfWeekNum() {
        int num = -1;
        if(HuDayOfWeek.SUNDAY.getDayOfWeek().equalsIgnoreCase(dayOfWeek)) {
            num = 0;
        } else if(HuDayOfWeek.MONDAY.getDayOfWeek().equalsIgnoreCase(dayOfWeek)) {
            num = 1;
        } else if(HuDayOfWeek.TUESDAY.getDayOfWeek().equalsIgnoreCase(dayOfWeek)) {
            num = 2;
        } else if(HuDayOfWeek.WEDNESDAY.getDayOfWeek().equalsIgnoreCase(dayOfWeek)) {
            num = 3;
        } else if(HuDayOfWeek.THURSDAY.getDayOfWeek().equalsIgnoreCase(dayOfWeek)) {
            num = 4;
        } else if(HuDayOfWeek.FRIDAY.getDayOfWeek().equalsIgnoreCase(dayOfWeek)) {
            num = 5;
        } else if(HuDayOfWeek.SATURDAY.getDayOfWeek().equalsIgnoreCase(dayOfWeek)) {
            num = 6;
        }

        return num;
    }
}
