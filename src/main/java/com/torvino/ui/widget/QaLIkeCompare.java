/*
 * Sorts Qa Datum items by like count, highest first, by parsing each getLikes string as an int.
 */
package com.torvino.ui.widget;

import com.torvino.Response.event.Qa.Datum;

import java.util.Comparator;

public class QaLIkeCompare implements Comparator<Datum> {

    @Override
    public int compare(Datum o1, Datum o2) {
        return Integer.parseInt(o2.getLikes()) - Integer.parseInt(o1.getLikes());
    }

}
