/* Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had. */
package com.doodlemobile.basket.util;

/**
 * Digits kept for drawing a number.
 */
public class IntegerCharSequence {
	final StringBuilder digits;

	public IntegerCharSequence(String initial, int capacity, boolean padded) {
		digits = new StringBuilder(capacity).append(initial);
	}
}
