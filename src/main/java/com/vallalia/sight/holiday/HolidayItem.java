/*
 * Holiday record ordered by title, ignoring case, whose equality and hash depend on duration
 * alone. Two items with the same duration are therefore equal and collapse into one in a HashSet.
 */
package com.vallalia.sight.holiday;

public class HolidayItem implements Comparable<HolidayItem>{
    public String region;
    public String title;
    public String date;
    public String main;
    public int duration;
    public String remark;
    public String version;
    public String subtitle;
    public String extra;
    public boolean selected = true;

    @Override
    public int compareTo(HolidayItem another) {
        // title must be non-null on both items.
        return this.title.compareToIgnoreCase(another.title);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        HolidayItem other = (HolidayItem) o;
        if (duration != other.duration) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return 31 + duration;
    }

}
