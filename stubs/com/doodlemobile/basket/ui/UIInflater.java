/* Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had. */
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;
import android.util.Xml;

import com.doodlemobile.basket.interfaces.IContext;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayDeque;

/**
 * Builds a view tree from a screen file, asking the factory first for each element.
 */
public class UIInflater {
	public interface Factory {
		UIView onCreateView(String name, IContext context, AttributeSet attrs);
	}

	final IContext context;
	final Factory factory;

	public UIInflater(IContext context, Factory factory) {
		this.context = context;
		this.factory = factory;
	}

	public UIView inflate(XmlPullParser parser) {
		ArrayDeque<UIView> open = new ArrayDeque<UIView>();
		UIView root = null;
		try {
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e == XmlPullParser.END_TAG) {
					open.pop();
				} else if (e == XmlPullParser.START_TAG) {
					AttributeSet attrs = Xml.asAttributeSet(parser);
					UIView v = factory == null ? null : factory.onCreateView(parser.getName(), context, attrs);
					if (v == null)
						v = createView(context, parser.getName(), attrs);
					if (open.isEmpty())
						root = v;
					else
						open.peek().children.add(v);
					open.push(v);
					v.layout();
				}
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		return root;
	}

	/**
	 * The default views by element name; any other name is a Panel.
	 */
	public static UIView createView(IContext context, String name, AttributeSet attrs) {
		if (name.equals("Button"))
			return new Button(context, attrs);
		if (name.equals("TextView"))
			return new TextView(context, attrs);
		if (name.equals("ImageView"))
			return new ImageView(context, attrs);
		if (name.equals("AnimationView"))
			return new AnimationView(context, attrs);
		return new Panel(context, attrs);
	}
}
