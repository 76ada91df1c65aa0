/* Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had. */
package com.doodlemobile.basket.ui.trailer;

/**
 * A trailer's controller; the stand-in's trailers need none.
 */
public class TrailerController {
}
