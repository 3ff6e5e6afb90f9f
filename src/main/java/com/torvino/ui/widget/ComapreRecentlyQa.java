package com.torvino.ui.widget;

import com.torvino.Response.event.Qa.Datum;

import java.util.Comparator;

/**
 * Orders by question id, highest (most recently asked) first; every qid must parse as an int or
 * parseInt throws NumberFormatException.
 */
public class ComapreRecentlyQa implements Comparator<Datum> {

    @Override
    public int compare(Datum o1, Datum o2) {
        return Integer.parseInt(o2.getQid()) - Integer.parseInt(o1.getQid());
    }

}
