/* Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had. */
package com.doodlemobile.basket.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.util.MotionHelper;

import java.util.ArrayList;

/**
 * A view of a screen file. Attributes (no namespace): id; x, y (centre, in scene units from the
 * screen centre), w, h; visible; texture or animation and action; text.
 */
public class UIView {
	protected boolean mVisible = true;
	protected IContext mContext;
	final ArrayList<UIView> children = new ArrayList<UIView>();
	final Animation.Cursor cursor = new Animation.Cursor();
	int id;
	float x, y, w, h, scale = 1;
	Texture texture;
	Animation animation;
	CharSequence text;
	boolean enabled = true;

	public UIView(IContext context, AttributeSet attrs) {
		mContext = context;
		id = attrs.getIdAttributeResourceValue(0);
		x = number(attrs, "x");
		y = number(attrs, "y");
		w = number(attrs, "w");
		h = number(attrs, "h");
		mVisible = !"false".equals(attrs.getAttributeValue(null, "visible"));
		texture = Texture.loadResource(context, attrs.getAttributeResourceValue(null, "texture", 0));
		int anim = attrs.getAttributeResourceValue(null, "animation", 0);
		if (anim != 0)
			animation = Animation.loadResource(context, anim);
		cursor.change(attrs.getAttributeResourceValue(null, "action", 0));
		text = attrs.getAttributeValue(null, "text");
	}

	private static float number(AttributeSet attrs, String name) {
		String v = attrs.getAttributeValue(null, name);
		return v == null ? 0 : Float.parseFloat(v);
	}

	public UIView findViewById(int id) {
		if (this.id == id)
			return this;
		for (UIView child : children) {
			UIView found = child.findViewById(id);
			if (found != null)
				return found;
		}
		return null;
	}

	public int getId() {
		return id;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void activeResources() {
	}

	public void loadNeededResource(GLCommon gl) {
	}

	public void onSurfaceChanged(int width, int height) {
	}

	public void update(long timeSpan) {
		cursor.advance(animation, timeSpan);
		for (UIView child : children)
			child.update(timeSpan);
	}

	public boolean onTouchEvent(MotionHelper event) {
		return false;
	}

	protected void onLayout(boolean changed, float l, float t, float r, float b) {
	}

	public void handleRenderMessage(int what, int arg1, Object obj) {
	}

	/**
	 * Queues this view, then its children, while visible.
	 */
	public void commit(RenderQueue queue) {
		if (!mVisible)
			return;
		queue.add(new Snapshot() {
			public void render(GLCommon gl, MatrixStack ms) {
				draw(ms);
			}

			public void release() {
			}
		});
		for (UIView child : children)
			child.commit(queue);
	}

	void layout() {
		onLayout(true, x - w / 2, y - h / 2, x + w / 2, y + h / 2);
	}

	boolean contains(float px, float py) {
		return Math.abs(px - x) <= w / 2 && Math.abs(py - y) <= h / 2;
	}

	/**
	 * The topmost visible view at the pointer that takes the touch: children before their parent,
	 * later children first.
	 */
	public UIView dispatchTouch(MotionHelper event, float px, float py) {
		if (!mVisible)
			return null;
		for (int i = children.size() - 1; i >= 0; i--) {
			UIView v = children.get(i).dispatchTouch(event, px, py);
			if (v != null)
				return v;
		}
		return enabled && contains(px, py) && onTouchEvent(event) ? this : null;
	}

	private static final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	void draw(MatrixStack ms) {
		float hw = w * scale / 2, hh = h * scale / 2;
		if (animation != null && cursor.action > 0)
			animation.draw(ms, cursor.action, x - hw, y - hh, x + hw, y + hh, 1);
		else if (texture != null)
			texture.draw(ms, x - hw, y - hh, x + hw, y + hh, 1, 1);
		if (text != null && text.length() > 0) {
			Canvas c = ms.getNativeObj();
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTextSize(Math.min(h * 0.7f, 30));
			float base = y + textPaint.getTextSize() / 3;
			textPaint.setStyle(Paint.Style.STROKE);
			textPaint.setStrokeWidth(4);
			textPaint.setColor(Color.BLACK);
			c.drawText(text.toString(), x, base, textPaint);
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setColor(Color.WHITE);
			c.drawText(text.toString(), x, base, textPaint);
		}
	}
}
