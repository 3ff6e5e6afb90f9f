/*
 * Sorts event Datum items by ascending getStart, using that value's own compareTo, so a null start
 * throws.
 */
package com.torvino.util;

import com.torvino.Response.event.Datum;

import java.util.Comparator;

public class EventsComparable implements Comparator<Datum> {

    @Override
    public int compare(Datum lhs, Datum rhs) {
        return lhs.getStart().compareTo(rhs.getStart());
    }

}
