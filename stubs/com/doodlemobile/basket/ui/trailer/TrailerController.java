/*
 * Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had: a plain
 * replacement that lets the game's own code run, not the engine itself.
 */
package com.doodlemobile.basket.ui.trailer;

/**
 * A trailer's controller; the stand-in's trailers need none.
 */
public class TrailerController {
}
