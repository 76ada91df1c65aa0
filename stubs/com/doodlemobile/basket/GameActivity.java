/* Stand-in for the maker's 2D engine (com.doodlemobile.basket), which cannot be had. */
package com.doodlemobile.basket;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.a1.game.act.ActScene;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.interfaces.Loading;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.ui.trailer.Trailer;
import com.doodlemobile.basket.util.MotionHelper;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * The game's activity. While resumed it runs a frame about every FRAME_MS on the main looper:
 * the first frame after the surface has a size calls onSurfaceChanged and onLogicThreadReady
 * (the loading screen shows until then); each later frame delivers posted messages, calls
 * update and onLogicFrame, and redraws. The scene keeps running behind whatever UI is shown.
 */
public class GameActivity extends Activity {
	public static final long FRAME_MS = 16;
	protected IContext context;
	protected boolean bSingleThreadMode;
	protected UIView mView;
	protected InputManager input_manager = new InputManager();
	protected Trailer currentTrailer;
	protected RenderTimer render_timer = new RenderTimer();

	private ActScene scene;
	private Loading loading;
	private View surface;
	private final GLCommon gl = new GLCommon();
	private final Handler frames = new Handler(Looper.getMainLooper());
	private final ArrayList<Object[]> messages = new ArrayList<Object[]>();
	private boolean resumed, ready;
	private int surfaceWidth, surfaceHeight;
	private long lastFrame;
	private UIView touchTarget;

	private final Runnable frame = new Runnable() {
		public void run() {
			if (!resumed)
				return;
			runFrame();
			frames.postDelayed(this, FRAME_MS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = new IContext() {
			public XmlPullParser getXmlResource(int resId) {
				return getResources().getXml(resId);
			}

			public void postMessage(UIView target, int what, int arg1, Object obj) {
				messages.add(new Object[] { target, what, arg1, obj });
			}

			public Resources getResources() {
				return GameActivity.this.getResources();
			}
		};
	}

	protected void setDebugMode(boolean debug) {
	}

	/**
	 * A plain view stands in for the GL surface and becomes the content view.
	 */
	protected void createGLSurfaceView(boolean translucent) {
		surface = new View(this) {
			@Override
			protected void onDraw(Canvas canvas) {
				drawFrame(canvas);
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				return touch(event);
			}
		};
		surface.setWillNotDraw(false);
		setContentView(surface);
	}

	protected void setLoading(Loading loading) {
		this.loading = loading;
		loading.activeResources();
		loading.load(gl);
	}

	/**
	 * A touch the UI did not take goes to the scene.
	 */
	public void onTouchEvent(MotionHelper event) {
		if (scene != null)
			scene.onTouchEvent(event);
	}

	public void onSurfaceChanged(GLCommon gl, int width, int height) {
		if (loading != null)
			loading.onSurfaceChanged(width, height);
	}

	protected void onLogicThreadReady() {
	}

	protected void update(long timeSpan) {
		if (mView != null)
			mView.update(timeSpan);
		if (scene != null)
			scene.update(timeSpan);
		Trailer t = currentTrailer;
		if (t != null && t.update(timeSpan)) {
			currentTrailer = null;
			onTrailerEnd(t);
		}
	}

	protected void onLogicFrame() {
	}

	protected void onTrailerEnd(Trailer trailer) {
	}

	/**
	 * Shows the UI over the scene; a null scene keeps the current one. A new scene's textures
	 * are made ready.
	 */
	public void switchCurrentUI(UIView view, ActScene scene) {
		mView = view;
		if (scene != null && scene != this.scene) {
			this.scene = scene;
			scene.activeResources();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		lastFrame = SystemClock.uptimeMillis();
		frames.removeCallbacks(frame);
		frames.postDelayed(frame, FRAME_MS);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		frames.removeCallbacks(frame);
	}

	/**
	 * Keys go to the game's handler once it is ready; Back is left to it entirely.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (ready && input_manager.handler != null) {
			input_manager.handler.onKeyEvent(event);
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				return true;
		}
		return super.dispatchKeyEvent(event);
	}

	void runFrame() {
		long now = SystemClock.uptimeMillis();
		long elapsed = now - lastFrame;
		lastFrame = now;
		render_timer.lastFrameMs = elapsed;
		int w = surface.getWidth(), h = surface.getHeight();
		if (w > 0 && h > 0 && (w != surfaceWidth || h != surfaceHeight)) {
			surfaceWidth = w;
			surfaceHeight = h;
			gl.setSurface(w, h);
			onSurfaceChanged(gl, w, h);
			if (!ready) {
				onLogicThreadReady();
				ready = true;
			}
		} else if (ready) {
			update(elapsed);
			onLogicFrame();
		} else if (loading != null) {
			loading.update(elapsed);
		}
		deliverMessages();
		surface.invalidate();
	}

	private void deliverMessages() {
		ArrayList<Object[]> due = new ArrayList<Object[]>(messages);
		messages.clear();
		for (Object[] m : due)
			((UIView) m[0]).handleRenderMessage((Integer) m[1], (Integer) m[2], m[3]);
	}

	void drawFrame(Canvas canvas) {
		RenderQueue queue = new RenderQueue();
		if (!ready) {
			gl.setSurface(surface.getWidth(), surface.getHeight());
			if (loading != null)
				loading.commit(queue);
		} else {
			if (scene != null)
				scene.commit(queue);
			if (mView != null)
				mView.commit(queue);
		}
		canvas.save();
		gl.begin(canvas);
		queue.render(gl, new MatrixStack(canvas));
		canvas.restore();
	}

	/**
	 * The shown UI gets the touch first; a button keeps the rest of a touch it took. What the UI
	 * does not take goes to onTouchEvent(MotionHelper).
	 */
	boolean touch(MotionEvent event) {
		if (!ready)
			return true;
		MotionHelper helper = new MotionHelper(event);
		int i = helper.getActionPointer();
		int action = helper.getAction();
		UIView target = touchTarget;
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
			target = mView == null ? null : mView.dispatchTouch(helper, helper.getX(i), helper.getY(i));
			if (action == MotionEvent.ACTION_DOWN || target != null)
				touchTarget = target;
		} else if (target != null) {
			target.onTouchEvent(helper);
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			touchTarget = null;
		if (target == null)
			onTouchEvent(helper);
		return true;
	}

	/**
	 * The UI shown now, for the host that drives the game.
	 */
	public UIView getCurrentUI() {
		return mView;
	}
}
