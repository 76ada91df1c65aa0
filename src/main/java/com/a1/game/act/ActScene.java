/*
 * Turns actor bounds into Box2D bodies and routes the world's contacts back to the actors'
 * classes. Each body carries its actor as user data and is also recorded in owners; clearing the
 * user data is the signal to destroy it. The contact listener only records each contact with the
 * sides found from both bodies' boxes; delivery happens later, from update. postSolve zeroes tiny
 * leftover y speeds so that a resting body reads exactly 0.
 */
package com.a1.game.act;

import com.a1.game.zombie.EntityType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.util.MotionHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A Box2D world with its camera and map. Positions are scene pixels, y down; a body unit is
 * BOX_RATIO pixels and gravity pulls towards +y. The subclass steps the world; update releases
 * everything when isClear is set, delivers the last step's contacts, updates every layer and
 * destroys the bodies whose user data was cleared.
 */
public class ActScene {
	/**
	 * Pixels per body unit: a pixel position of 150 becomes 15 in the world, and body sizes are
	 * divided the same way.
	 */
	public static final float BOX_RATIO = 10f;
	/** Body units per second squared: a -65 jump rises about 210 pixels. */
	static final float GRAVITY = 100f;
	/** Contact sides, as seen from the body touched there. */
	public static final int SIDE_TOP = 1, SIDE_BOTTOM = 2, SIDE_RIGHT = 4, SIDE_LEFT = 5;
	/**
	 * Category bit of the game's shots; addPlayer takes it out of the runner's mask.
	 */
	static final short SHOTS = EntityType.GUNLIGHT;
	/**
	 * Category every zombie body gets, whatever its actor's own categoryBits.
	 */
	static final short ZOMBIE = EntityType.ZOMBIE;
	/** Below this y speed a body touching another rests: Box2D's solver leaves it about 1e-8. */
	static final float RESTING = 1e-4f;
	/** Half a body unit at least, so that a bound of zero width still makes a body. */
	static final float MIN_HALF = 0.05f;

	protected IContext mContext;
	protected ActCamera camera;
	protected World world;
	protected boolean isPaused, isClear;
	float width, height;
	ActMap map = new ActMap();
	/**
	 * Contacts recorded during a step, each as begin flag, actor A, actor B, body A, body B and
	 * the sides pair; update and clear empty it.
	 */
	private final ArrayList<Object[]> contacts = new ArrayList<Object[]>();
	/**
	 * Maps each body to the actor it was made for, so destroy can unlink the actor even after the
	 * body's user data was cleared.
	 */
	private final HashMap<Body, Actor> owners = new HashMap<Body, Actor>();

	public ActScene(IContext context) {
		mContext = context;
		// The Box2D world lives in native code, so Box2D.init must run before the World is built.
		Box2D.init();
		// Gravity points along +y because scene y grows downwards; the true argument lets idle
		// bodies sleep.
		world = new World(new Vector2(0, GRAVITY), true);
		world.setContactListener(new ContactListener() {
			public void beginContact(Contact contact) {
				queue(contact, true);
			}

			public void endContact(Contact contact) {
				queue(contact, false);
			}

			public void preSolve(Contact contact, Manifold oldManifold) {
			}

			// Runs after the solver for each touching pair, so both bodies' y speeds are settled
			// before the step returns.
			public void postSolve(Contact contact, ContactImpulse impulse) {
				settle(contact.getFixtureA().getBody());
				settle(contact.getFixtureB().getBody());
			}
		});
	}

	public void setCamera(ActCamera camera) {
		this.camera = camera;
	}

	public ActCamera getCamera() {
		return camera;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void pause() {
	}

	public void resume() {
	}

	public boolean onTouchEvent(MotionHelper helper) {
		return false;
	}

	public void activeResources() {
	}

	public void loadNeededResource(GLCommon gl) {
	}

	public ActMap getMap() {
		return map;
	}

	/**
	 * The scene itself is passed as the factory, so a subclass that loads maps must implement
	 * ActGameInflater.Factory or this cast throws.
	 */
	public void loadMaps(IContext context, int xmlRes) {
		map = new ActGameInflater(context, (ActGameInflater.Factory) this)
				.inflate(context.getXmlResource(xmlRes));
	}

	/**
	 * The camera starts at the origin of the map.
	 */
	public void createScene() {
		// The camera must already be set with setCamera, or this call fails.
		camera.lookAt(0, 0);
	}

	public void update(long milliseconds) {
		// Clearing comes first, so released actors are gone before any contact or layer update of
		// this frame reaches them.
		if (isClear) {
			clear();
			isClear = false;
		}
		// The list is copied and emptied before delivery, so anything queued while the handlers
		// run waits for the next update instead of changing the list being walked.
		ArrayList<Object[]> events = new ArrayList<Object[]>(contacts);
		contacts.clear();
		for (Object[] e : events)
			deliver(e);
		// Layers update after delivery, so an actor's class sees the last step's collisions before
		// its updateActor runs.
		for (Layer layer : map.layers)
			layer.update(this, milliseconds);
		Array<Body> bodies = new Array<Body>();
		world.getBodies(bodies);
		// Bodies whose user data was cleared, by ActorClass.release or clear, are destroyed only
		// here, outside the world step, since Box2D does not allow destroying bodies during a step
		// or its callbacks.
		for (Body body : bodies) {
			if (body.getUserData() == null)
				destroy(body);
		}
	}

	/**
	 * Draws the layers in map order, actors relative to the camera.
	 */
	public void commit(RenderQueue queue) {
		for (Layer layer : map.layers)
			layer.commit(this, queue);
	}

	public void addDynamicBody(Actor actor) {
		createBody(actor, BodyDef.BodyType.DynamicBody, actor.x, actor.y, actor.categoryBits,
				actor.maskBits);
	}

	/**
	 * A zombie floats at its height and walks; shots are masked to its category.
	 */
	public void addDynamicZombie(Actor actor) {
		// isFloat zeroes the gravity scale in createBody and again on every Actor.update; the mask
		// stays the actor's own.
		actor.isFloat = true;
		createBody(actor, BodyDef.BodyType.DynamicBody, actor.x, actor.y, ZOMBIE, actor.maskBits);
	}

	/**
	 * The runner's body never sleeps and never meets the game's own shots.
	 */
	public void addPlayer(Actor actor) {
		Body body = createBody(actor, BodyDef.BodyType.DynamicBody, actor.x, actor.y,
				actor.categoryBits, (short) (actor.maskBits & ~SHOTS));
		// Made active even when the actor is not, unlike other dynamic bodies, which start as
		// bActive says.
		body.setActive(true);
		body.setSleepingAllowed(false);
	}

	/**
	 * A static box centred at (x, y) with half sizes halfWidth and halfHeight, all in pixels.
	 */
	public void addStaticBody(Actor actor, float x, float y, float halfWidth, float halfHeight) {
		Body body = world.createBody(def(BodyDef.BodyType.StaticBody, x, y));
		PolygonShape shape = new PolygonShape();
		// Example: halfWidth 1000 pixels becomes 100 units, while a halfHeight of 0 is raised to
		// MIN_HALF.
		shape.setAsBox(Math.max(MIN_HALF, halfWidth / BOX_RATIO),
				Math.max(MIN_HALF, halfHeight / BOX_RATIO));
		link(actor, body, shape, actor.categoryBits, actor.maskBits);
	}

	private BodyDef def(BodyDef.BodyType type, float x, float y) {
		BodyDef def = new BodyDef();
		def.type = type;
		def.position.set(x / BOX_RATIO, y / BOX_RATIO);
		// Fixed rotation keeps every box axis-aligned, so box and sides read the bodies' true
		// extents.
		def.fixedRotation = true;
		return def;
	}

	private Body createBody(Actor actor, BodyDef.BodyType type, float x, float y, short category,
			short mask) {
		BodyDef def = def(type, x, y);
		// An inactive actor's body stays out of the simulation until PhysicsLayer.active switches
		// it on.
		def.bullet = actor.isBullet;
		def.active = actor.bActive;
		def.gravityScale = actor.isFloat ? 0 : 1;
		Body body = world.createBody(def);
		PolygonShape shape = new PolygonShape();
		// The box follows the actor's bound as offsets from its position. Example: bound -20, 20,
		// -36, 36 gives half sizes 2 and 3.6 units, centred on the body's origin.
		shape.setAsBox(Math.max(MIN_HALF, (actor.right - actor.left) / 2 / BOX_RATIO),
				Math.max(MIN_HALF, (actor.bottom - actor.top) / 2 / BOX_RATIO),
				new Vector2((actor.left + actor.right) / 2 / BOX_RATIO,
						(actor.top + actor.bottom) / 2 / BOX_RATIO), 0);
		link(actor, body, shape, category, mask);
		return body;
	}

	private void link(Actor actor, Body body, PolygonShape shape, short category, short mask) {
		FixtureDef fixture = new FixtureDef();
		fixture.shape = shape;
		fixture.density = 1f;
		fixture.friction = 0f;
		fixture.isSensor = actor.isSensor;
		fixture.filter.categoryBits = category;
		fixture.filter.maskBits = mask;
		body.createFixture(fixture);
		// Box2D copies the shape into the fixture, so the native shape can be freed at once.
		shape.dispose();
		// The body and the actor point to each other and owners records the pair; destroy and
		// notify compare these links.
		body.setUserData(actor);
		actor.setBodyData(body);
		owners.put(body, actor);
	}

	private void destroy(Body body) {
		// The actor loses its body only if it still points to this one, so an actor already given
		// a new body keeps that body.
		Actor owner = owners.remove(body);
		if (owner != null && owner.getBodyData() == body)
			owner.setBodyData(null);
		world.destroyBody(body);
	}

	/**
	 * The game reads a body at rest on another as a y speed of exactly 0 (a run into a zombie
	 * hurts only then), so the solver's leftover is cleared after each step.
	 */
	private static void settle(Body body) {
		Vector2 v = body.getLinearVelocity();
		// Example: a y speed of 3e-9 becomes 0, while 0.5 or an exact 0 is left alone; the x speed
		// is always kept.
		if (v.y != 0 && Math.abs(v.y) < RESTING)
			body.setLinearVelocity(v.x, 0);
	}

	/**
	 * Every actor goes back to its class, whose release puts it in its pool and takes it out of its
	 * layer (an actor of no class just leaves its layer); every body goes.
	 */
	private void clear() {
		// Pending contacts are dropped, since their actors are being released.
		contacts.clear();
		for (Layer layer : map.layers) {
			// A copy is walked because release and remove take the actor out of layer.actors.
			for (Actor actor : new ArrayList<Actor>(layer.actors)) {
				if (actor.actor_class != null)
					actor.actor_class.release(actor);
				else
					actor.remove();
				actor.clearAnimation();
			}
		}
		Array<Body> bodies = new Array<Body>();
		world.getBodies(bodies);
		for (Body body : bodies) {
			// User data is cleared first, so queue ignores any contact Box2D reports while these
			// bodies are destroyed.
			body.setUserData(null);
			destroy(body);
		}
	}

	/**
	 * Contacts met during a step are kept with each body's side and delivered on the next
	 * update, outside the step, so that handlers may change the world.
	 */
	private void queue(Contact contact, boolean begin) {
		Fixture fa = contact.getFixtureA(), fb = contact.getFixtureB();
		Object a = fa.getBody().getUserData(), b = fb.getBody().getUserData();
		// A contact with a body that has no actor, or whose actor was already released, is not
		// queued.
		if (!(a instanceof Actor) || !(b instanceof Actor))
			return;
		// Sides are worked out now, from the bodies' current boxes, because by delivery time the
		// bodies may have moved or been released.
		float[] ba = box((Actor) a, fa.getBody()), bb = box((Actor) b, fb.getBody());
		int[] sides = sides(ba, bb);
		contacts.add(new Object[] { begin, a, b, fa.getBody(), fb.getBody(), sides });
	}

	private float[] box(Actor actor, Body body) {
		// Only the first fixture is read; every body made by this scene has exactly one box.
		PolygonShape shape = (PolygonShape) body.getFixtureList().get(0).getShape();
		Vector2 v = new Vector2();
		// Starts inverted so the first vertex sets all four values; the result is left, top,
		// right, bottom in body units.
		float[] r = { Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
		for (int i = 0; i < shape.getVertexCount(); i++) {
			shape.getVertex(i, v);
			v.set(body.getWorldPoint(v));
			r[0] = Math.min(r[0], v.x);
			r[1] = Math.min(r[1], v.y);
			r[2] = Math.max(r[2], v.x);
			r[3] = Math.max(r[3], v.y);
		}
		return r;
	}

	/**
	 * The sides where two boxes (left, top, right, bottom) meet: along the axis of the smaller
	 * overlap, the box above is touched at its bottom, the one to the left at its right.
	 */
	static int[] sides(float[] a, float[] b) {
		// Example: runner 100, 18, 150, 90.05 on road 0, 90, 300, 310 gives overlapX 50 and
		// overlapY 0.05, so the vertical sides win; the runner's centre sum 108.05 is under the
		// road's 400, giving bottom for the runner and top for the road.
		float overlapX = Math.min(a[2], b[2]) - Math.max(a[0], b[0]);
		float overlapY = Math.min(a[3], b[3]) - Math.max(a[1], b[1]);
		// A tie, such as equal overlaps at a corner, goes to the horizontal sides.
		if (overlapY < overlapX) {
			return a[1] + a[3] < b[1] + b[3] ? new int[] { SIDE_BOTTOM, SIDE_TOP }
					: new int[] { SIDE_TOP, SIDE_BOTTOM };
		}
		return a[0] + a[2] < b[0] + b[2] ? new int[] { SIDE_RIGHT, SIDE_LEFT }
				: new int[] { SIDE_LEFT, SIDE_RIGHT };
	}

	/**
	 * Each contact is reported twice, once from each actor's view, with the bodies and sides
	 * swapped to match.
	 */
	private void deliver(Object[] e) {
		boolean begin = (Boolean) e[0];
		Actor a = (Actor) e[1], b = (Actor) e[2];
		int[] sides = (int[]) e[5];
		notify(begin, a, b, (Body) e[3], (Body) e[4], sides[0], sides[1]);
		notify(begin, b, a, (Body) e[4], (Body) e[3], sides[1], sides[0]);
	}

	private void notify(boolean begin, Actor self, Actor other, Body selfBody, Body otherBody,
			int selfSide, int otherSide) {
		ActorClass c = self.actor_class;
		// Skipped when the actor has no class, or when either body was released or relinked since
		// recording, so a handler that releases an actor during the first report also stops the
		// second.
		if (c == null || selfBody.getUserData() != self || otherBody.getUserData() != other)
			return;
		if (begin) {
			// Both overloads are called, so a class may override either one.
			c.onActorBeginCollision(self, other);
			c.onActorBeginCollision(self, other, selfSide, otherSide);
		} else {
			c.onActorEndCollision(self, other);
			c.onActorEndCollision(self, other, selfSide, otherSide);
		}
	}
}
