/*
 * A full-area dimming layer: it draws a black rectangle at 40% alpha over its laid-out bounds and
 * consumes every touch. Layout runs on the UI side and passes the bounds to the render side as
 * posted messages. handleRenderMessage stores those bounds in the fields that render reads.
 */
package com.a1.game.dialog;

import android.util.AttributeSet;

import com.a1.game.zombie.MainGame;
import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.Panel;
import com.doodlemobile.basket.util.MotionHelper;
import com.doodlemobile.basket.util.Util;

public class MaskPanel extends Panel implements Snapshot {
	MainGame main;
	
	public MaskPanel(IContext context, AttributeSet attrs, MainGame main) {
		super(context, attrs);
		this.main = main;
	}
	
	@Override
	public boolean onTouchEvent(MotionHelper event) {
		// Returning true marks every touch as handled, so the mask keeps input from reaching what
		// lies under it.
		return true;
	}

	@Override
	public void commit(RenderQueue rqm) {
		// The panel is queued only while visible, and before super.commit, so it is added ahead of
		// whatever the Panel itself commits.
		if (mVisible)
			rqm.add(this);
		super.commit(rqm);
	}
	
	@Override
	protected void onLayout(boolean changed, float l, float t, float r, float b) {
		super.onLayout(changed, l, t, r, b);
		if (changed)
		{
			// Each float edge is sent as its raw int bits because the message carries an int;
			// codes 16 to 19 must match handleRenderMessage. Until the first changed layout all
			// four edges stay 0, giving a zero-size rectangle.
			mContext.postMessage(this, 16, Float.floatToIntBits(l), null);
			mContext.postMessage(this, 17, Float.floatToIntBits(t), null);
			mContext.postMessage(this, 18, Float.floatToIntBits(r), null);
			mContext.postMessage(this, 19, Float.floatToIntBits(b), null);
		}
	}
	
	@Override
	public void render(GLCommon gl, MatrixStack ms) {
		Util.nativeRenderRect(ms.getNativeObj(), left, top, right, bottom, 0.0f, 0.0f, 0.0f, 0.4f);
	}

	float left, top, right, bottom;
	
	@Override
	public void handleRenderMessage(int what, int arg1, Object obj) {		
		switch (what) {
		case 16:
			left = Float.intBitsToFloat(arg1);
			break;
		case 17:
			top = Float.intBitsToFloat(arg1);
			break;
		case 18:
			right = Float.intBitsToFloat(arg1);
			break;
		case 19:
			bottom = Float.intBitsToFloat(arg1);
			break;
		default: super.handleRenderMessage(what, arg1, obj);
		}			
	}

	@Override
	public void release() {
	}
}
