/*
 * Turns a map XML resource into an ActMap by walking its start tags in document order. A layer of
 * type background becomes a BackgroundLayer and is remembered, so each texture tag adds to the
 * most recent background layer; any other layer becomes a PhysicsLayer. Actor class tags go to the
 * factory, which the scene supplies.
 */
package com.a1.game.act;

import android.util.AttributeSet;
import android.util.Xml;

import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a map file: each layer element becomes a layer of the map, and each actorclass element is
 * handed to the factory.
 */
public class ActGameInflater {
	public interface Factory {
		ActorClass createActorClass(XmlPullParser parser, AttributeSet attrs);
	}

	IContext context;
	Factory factory;

	ActGameInflater(IContext context, Factory factory) {
		this.context = context;
		this.factory = factory;
	}

	ActMap inflate(XmlPullParser parser) {
		ActMap map = new ActMap();
		BackgroundLayer background = null;
		try {
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e != XmlPullParser.START_TAG)
					continue;
				AttributeSet attrs = Xml.asAttributeSet(parser);
				String name = parser.getName();
				if (name.equals("actorclass")) {
					factory.createActorClass(parser, attrs);
				} else if (name.equals("texture")) {
					background.textures.add(Texture.loadResource(context, attrs.getAttributeResourceValue(null, "src", 0)));
				} else if (name.equals("layer")) {
					Layer layer = "background".equals(attrs.getAttributeValue(null, "type"))
							? (background = new BackgroundLayer()) : new PhysicsLayer();
					// The id attribute picks which named ActMap field gets the layer, and the
					// order of layer tags becomes the drawing order.
					map.add(attrs.getIdAttributeResourceValue(0), layer);
				}
			}
		} catch (Exception ex) {
			// Any parse or load failure is rethrown unchecked, so a bad map stops loading rather
			// than yielding a partial map.
			throw new RuntimeException(ex);
		}
		return map;
	}
}
