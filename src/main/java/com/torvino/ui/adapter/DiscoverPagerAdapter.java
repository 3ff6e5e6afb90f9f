/*
 * Declares an empty class with no fields or methods.
 */
package com.torvino.ui.adapter;

public class DiscoverPagerAdapter {
}
