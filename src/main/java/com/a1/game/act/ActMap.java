/*
 * Collects the inflater's layers in file order for updating and drawing, and keeps typed
 * references to those whose resource id matches a known name.
 */
package com.a1.game.act;

import com.a1.game.zombie.R;

import java.util.ArrayList;

/**
 * The layers of a loaded map, in drawing order, with the named ones the game reaches directly.
 */
public class ActMap {
	public PhysicsLayer physics_layer, map_layer, element_layer, animation_layer;
	public BackgroundLayer background_layer, background_layer2, background_layer3, injury_layer,
			switch_layer;
	final ArrayList<Layer> layers = new ArrayList<Layer>();

	void add(int id, Layer layer) {
		layers.add(layer);
		// An id matching no case still joins the list but gets no name. A known id on a layer of
		// the other kind throws ClassCastException, so a map's type attribute must agree with its
		// id.
		switch (id) {
		case R.id.physics_layer: physics_layer = (PhysicsLayer) layer; break;
		case R.id.map_layer: map_layer = (PhysicsLayer) layer; break;
		case R.id.element_layer: element_layer = (PhysicsLayer) layer; break;
		case R.id.animation_layer: animation_layer = (PhysicsLayer) layer; break;
		case R.id.bg_layer: background_layer = (BackgroundLayer) layer; break;
		case R.id.bg_layer2: background_layer2 = (BackgroundLayer) layer; break;
		case R.id.bg_layer3: background_layer3 = (BackgroundLayer) layer; break;
		case R.id.bg_injury_layer: injury_layer = (BackgroundLayer) layer; break;
		case R.id.bg_switch_layer: switch_layer = (BackgroundLayer) layer; break;
		}
	}
}
