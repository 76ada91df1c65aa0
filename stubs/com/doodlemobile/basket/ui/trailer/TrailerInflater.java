/* Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had. */
package com.doodlemobile.basket.ui.trailer;

import android.util.AttributeSet;
import android.util.Xml;

import com.doodlemobile.basket.interfaces.IContext;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * Reads a trailer file: trailer elements (id, duration in ms, action) holding reveal elements
 * (view). The factory may supply its own set or trailers; null means the default.
 */
public class TrailerInflater {
	public interface Factory {
		Trailer onCreateTrailer(String name, IContext context, AttributeSet attrs);

		TrailerController onCreateTrailerController(String name, IContext context,
				AttributeSet attrs);

		TrailerSet onCreateTrailerSet(String name, IContext context, AttributeSet attrs);
	}

	final IContext context;
	final Factory factory;

	public TrailerInflater(IContext context, Factory factory) {
		this.context = context;
		this.factory = factory;
	}

	public TrailerSet inflate(XmlPullParser parser) {
		TrailerSet set = null;
		int id = 0, action = 0;
		long duration = 0;
		boolean building = false;
		ArrayList<Integer> views = new ArrayList<Integer>();
		try {
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				String name = parser.getName();
				AttributeSet attrs = Xml.asAttributeSet(parser);
				if (e == XmlPullParser.START_TAG && set == null) {
					set = factory.onCreateTrailerSet(name, context, attrs);
					if (set == null)
						set = new TrailerSet();
				} else if (e == XmlPullParser.START_TAG && name.equals("trailer")) {
					views.clear();
					Trailer t = factory.onCreateTrailer(name, context, attrs);
					if (t != null)
						set.trailers.put(t.getId(), t);
					building = t == null;
					id = attrs.getIdAttributeResourceValue(0);
					duration = Long.parseLong(attrs.getAttributeValue(null, "duration"));
					action = attrs.getAttributeResourceValue(null, "action", 0);
					factory.onCreateTrailerController(name, context, attrs);
				} else if (e == XmlPullParser.START_TAG && name.equals("reveal")) {
					views.add(attrs.getAttributeResourceValue(null, "view", 0));
				} else if (e == XmlPullParser.END_TAG && name.equals("trailer") && building) {
					int[] ids = new int[views.size()];
					for (int i = 0; i < ids.length; i++)
						ids[i] = views.get(i);
					set.trailers.put(id, new Trailer(id, duration, action, ids));
					building = false;
				}
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		return set;
	}
}
