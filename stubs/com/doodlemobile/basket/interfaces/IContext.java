/* Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had. */
package com.doodlemobile.basket.interfaces;

import android.content.res.Resources;

import org.xmlpull.v1.XmlPullParser;

/**
 * The engine's view of the activity: its resources and its message queue.
 */
public interface IContext {
	XmlPullParser getXmlResource(int resId);

	/**
	 * target.handleRenderMessage(what, arg1, obj) runs before the next frame is drawn.
	 */
	void postMessage(com.doodlemobile.basket.ui.UIView target, int what, int arg1, Object obj);

	Resources getResources();
}
