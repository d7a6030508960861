/*
 * An animated sprite that attaches itself to the scene, builds a dynamic Box2D body from parsed
 * polygon data, and lets a physics connector move the sprite with that body. Each frame,
 * onManagedUpdate reports a loss through the game activity once the egg leaves the screen
 * sideways; otherwise it picks an animation tile range from the rotation and the vertical
 * velocity. Four private flags make sure each animation starts only once until another state
 * re-arms it. Setting flagTransform moves the egg onto a stored bar position and swaps the bars on
 * the next update. Body removal and bar changes are posted to a RunnableHandler registered on the
 * scene, so they run during a later scene update.
 */
package com.telnodor.eggonabar.sprite;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.telnodor.eggonabar.JarOnABarActivity;
import com.telnodor.eggonabar.bodyparsing.Fixture;
import com.telnodor.eggonabar.bodyparsing.Polygon;
import com.telnodor.eggonabar.bodyparsing.Vertex;
import com.telnodor.eggonabar.constant.Constant;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.runnable.RunnableHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Egg extends AnimatedSprite {
	private ArrayList<Vertex> vertexList;
	private ArrayList<Polygon> polygonList;
	private ArrayList<Fixture> fixtureArrayList;
	private ArrayList<Vector2> vectorArrayList;
	private BodyDef bodyDef;
	private PolygonShape polygonShape;
	private FixtureDef fixtureDef;
	/**
	 * Set from outside; on the next update newEggPosition runs once and the flag is cleared.
	 */
	public boolean flagTransform;

	/**
	 * Each animation branch below clears its own flag, so the same animation is not restarted on
	 * every frame while the velocity stays in its range.
	 */
	private boolean flagInitialEgg = true, flagFallEgg = true,
			flagJumpEgg = true, flagPositionEgg = true;
	/**
	 * While true, the body's angle is forced to zero on every update unless tile 8 is showing.
	 */
	public boolean flagWallTouch = false;

	/**
	 * Cleared once the tilt passes 60 degrees; after that there is no velocity tracking and no
	 * animation switching.
	 */
	public boolean flagLive = true;

	/**
	 * Largest vertical body velocity seen while live, in meters per second, since positions are
	 * divided by 32 pixels per meter.
	 */
	private float maxVelocity = 0f;
	private JarOnABarActivity gameObject;
	private Scene mScene;
	private PhysicsWorld mPhysicsWorld;
	private Body eggBody;
	private RunnableHandler dRunnableHandler;

	// Initialized Egg Batch and Physics
	public Egg(final float pX, final float pY,
			final TiledTextureRegion tiledTextureRegion,
			JarOnABarActivity gameObject,
			ArrayList<com.telnodor.eggonabar.bodyparsing.Body> bodyList, Scene aScene, PhysicsWorld aWorld) {
		// The region is deep-copied so that this sprite's current tile does not change other
		// sprites that share the same region.
		super(pX, pY, tiledTextureRegion.deepCopy());

		this.gameObject = gameObject;
		this.mScene = aScene;
		this.mPhysicsWorld = aWorld;

		this.mScene.attachChild(this);

		// The body is centred on the sprite, so this relies on the position and size already set
		// by the super constructor.
		eggBody = this.createManualBody(bodyList, this);
		// This replaces the Egg reference that createManualBody stored, so the body keeps only
		// this string tag.
		eggBody.setUserData("egg");

		dRunnableHandler = new RunnableHandler();
		// Without this registration, runnables posted by removeEggBody and newEggPosition would
		// never execute.
		this.mScene.registerUpdateHandler(dRunnableHandler);
	}

	public void setMaxVelocity(float velocity) {
		this.maxVelocity = velocity;
	}

	public float getMaxVelocity() {
		return this.maxVelocity;
	}

	public Body getEggBody() {
		return this.eggBody;
	}

	/**
	 * Centres one dynamic body on the sprite and walks bodies, then fixtures, then polygons,
	 * turning each polygon's pixel vertices into meters relative to the body. Example: a 64x64
	 * sprite at (64, 32) gives a centre of (96, 64) px, which is (3, 2) m. An empty list still
	 * yields a connected body with no fixtures.
	 */
	public Body createManualBody(
			ArrayList<com.telnodor.eggonabar.bodyparsing.Body> bodyArrayList, Egg egg) {

		bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(pixelToMeter(egg.getX() + egg.getWidthScaled() / 2), pixelToMeter(egg.getY() + egg.getHeightScaled() / 2));
		final Body body = mPhysicsWorld.createBody(bodyDef);
		body.setUserData(egg);

		for (int m = 0; m < bodyArrayList.size(); m++) {

			fixtureArrayList = bodyArrayList.get(m).getFixtures();

			for (int i = 0; i < fixtureArrayList.size(); i++) {
				polygonList = fixtureArrayList.get(i).getPolygons();
				for (int j = 0; j < polygonList.size(); j++) {

					vectorArrayList = new ArrayList<Vector2>();

					vertexList = polygonList.get(j).getVertex();
					for (int k = 0; k < vertexList.size(); k++) {
						final Vertex vertex = vertexList.get(k);
						final float vertexX = vertex.getX();
						final float vertexY = vertex.getY();

						vectorArrayList.add(new Vector2(
								pixelToMeter(vertexX), pixelToMeter(vertexY)));
					}

					// PolygonShape.set takes an array, so the list is copied into one.
					Vector2[] aVector = new Vector2[vectorArrayList.size()];

					for (int l = 0; l < aVector.length; l++) {
						aVector[l] = vectorArrayList.get(l);
					}

					polygonShape = new PolygonShape();
					polygonShape.set(aVector);

					fixtureDef = new FixtureDef();
					fixtureDef.shape = polygonShape;
					fixtureDef.density = 1.0f;
					fixtureDef.restitution = 0.0f;
					fixtureDef.friction = 0.3f;

					// Each polygon becomes one fixture with the fixtureDef's density, friction and
					// restitution; the fixture keeps its own copy of the shape.
					body.createFixture(fixtureDef);
					// The fixture has already copied the shape, so its native memory can be freed
					// here.
					polygonShape.dispose();

				}
			}
		}
		// One connector drives the sprite from the body, whatever the number of polygons.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				egg, body, true, true));

		return body;

	}

	// Picks the egg animation from its rotation and vertical velocity.
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// Runs the sprite's own animation and modifiers before the state checks below.
		super.onManagedUpdate(pSecondsElapsed);

		// The scene width is the right edge; the egg counts as lost once it has fully left the
		// screen to either side.
		if (this.getX() > Constant.CAMERA_WIDTH
				|| this.getX() + this.getWidthScaled() < 0) {
			gameObject.setDetail("loss");
			gameObject.dHandler.sendEmptyMessage(1);
			this.removeEggBody();
		} else {
			if (flagLive) {
				// Tracks the peak y velocity, which later decides whether a tipped egg counts as a
				// loss.
				if (maxVelocity < eggBody.getLinearVelocity().y) {
					maxVelocity = eggBody.getLinearVelocity().y;
				}

				// Past 60 degrees of tilt, tiles 7 to 8 play, and the four animation flags plus
				// flagLive are cleared, so this branch runs only once.
				if (Math.abs(this.getRotation()) > 60) {
					this.stopAnimation();
					this.animate(new long[] { 0, 1000 }, 7, 8, true);
					flagInitialEgg = false;

					flagFallEgg = false;
					flagJumpEgg = false;
					flagPositionEgg = false;

					flagLive = false;

					if (Math.abs(this.getRotation()) > 60) {
						// With a peak under 4, flagGameOver is cleared and a single 3-second timer
						// is started, guarded by flagTimer. The timer checks maxVelocity again,
						// which setMaxVelocity may have changed in the meantime.
						if (maxVelocity < 4f) {
							gameObject.flagGameOver = false;

							if (gameObject.flagTimer) {
								mScene.registerUpdateHandler(new TimerHandler(
										3f, new ITimerCallback() {
											@Override
											public void onTimePassed(
													TimerHandler pTimerHandler) {
												if (maxVelocity < 4f) {
													gameObject.setDetail("loss");
													gameObject.dHandler
															.sendEmptyMessage(1);
												}
											}
										}));
								gameObject.flagTimer = false;
							}
						}
					}
				} else {
					// The checks run in order: fall (floor of vy equals 4), rest (below 1), jump
					// (above 5), landing (below 1). Example: vy 4.7 gives 4 and tiles 2 to 3,
					// while vy 5.3 gives 5 and matches none of them.
					if (gameObject.flagGameOver) {
						if (Math.floor(eggBody.getLinearVelocity().y) > 3
								&& Math.floor(eggBody.getLinearVelocity().y) < 5
								&& flagFallEgg) {

							this.stopAnimation();

							this.animate(new long[] { 0, 1000 }, 2, 3, true);
							flagPositionEgg = true;
							flagFallEgg = false;

						} else {
							if (Math.floor(eggBody.getLinearVelocity().y) < 1
									&& flagInitialEgg) {

								this.stopAnimation();

								this.animate(new long[] { 1000, 500 }, 0, 1,
										true);
								flagInitialEgg = false;

								flagPositionEgg = false;
								flagFallEgg = true;
							}

							else {
								if (Math.floor(eggBody.getLinearVelocity().y) > 5
										&& flagJumpEgg) {

									this.stopAnimation();

									this.animate(new long[] { 0, 1000 }, 3, 4,
											true);
									flagJumpEgg = false;

									flagPositionEgg = true;

								} else {
									if (Math.floor(eggBody.getLinearVelocity().y) < 1
											&& flagPositionEgg) {

										this.stopAnimation();

										this.animate(
												new long[] { 500, 500 }, 5, 6,
												true);
										flagPositionEgg = false;
										// One second after the landing animation, flagInitialEgg
										// is re-armed so that the rest animation can play again.
										TimerHandler initialEggTimer = new TimerHandler(
												1, new ITimerCallback() {
													@Override
													public void onTimePassed(
															TimerHandler pTimerHandler) {
														flagInitialEgg = true;
													}
												});
										mScene.registerUpdateHandler(initialEggTimer);

									}
								}
							}
						}
					}
				}
			}
		}

		// Tile 8 is the last frame of the tipped animation; in every other case a wall touch
		// resets the rotation and keeps the position.
		if (flagWallTouch && this.getCurrentTileIndex() != 8) {
			eggBody.setTransform(eggBody.getPosition().x, eggBody.getPosition().y, 0);
		}

		if (flagTransform) {
			newEggPosition();
			flagTransform = false;
		}
	}

	/**
	 * Takes the first stored position whose x differs from the second bar body's x, or the last
	 * one if none differs. It lifts it by 2 m (64 px) in place and moves the egg there. The
	 * deferred runnable then destroys the second bar and makes the first bar dynamic with a fresh
	 * sprite. This needs at least two entries in positionBodyList.
	 */
	private void newEggPosition() {
		Vector2 cVector = null;
		if (gameObject.positionBarList.size() > 0) {
			final Body barb = gameObject.positionBodyList.get(1).getBarBody();

			for (int i = 0; i < gameObject.positionBarList.size(); i++) {
				cVector = gameObject.positionBarList.get(i);
				if(cVector.x != barb.getPosition().x){
					break;
				}
			}

			cVector.y -= 2;

			gameObject.egg.getEggBody().setTransform(cVector,
					gameObject.egg.getEggBody().getAngle());

			gameObject.positionBarList.clear();

			dRunnableHandler.postRunnable(new Runnable() {
				@Override
				public void run() {
					mPhysicsWorld
							.destroyBody(gameObject.positionBodyList.get(1)
									.getBarBody());
					mScene.detachChild(gameObject.positionBodyList.get(1));
					gameObject.positionBodyList.get(0).getBarBody()
							.setType(BodyDef.BodyType.DynamicBody);
					mScene.detachChild(gameObject.positionBodyList.get(0));
					mPhysicsWorld
							.registerPhysicsConnector(new PhysicsConnector(
									loadSprite(), gameObject.positionBodyList
											.get(0).getBarBody()));
				}
			});
		}
	}

	/**
	 * Loads the bar image into a new 256x64 atlas and places the sprite at the first bar's
	 * position. It is tagged "barbody" and registered for touches.
	 */
	private Sprite loadSprite() {
		final BitmapTextureAtlas mBarTextureAtlas = new BitmapTextureAtlas(256,
				64, TextureOptions.BILINEAR);
		final TextureRegion mBarTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBarTextureAtlas, gameObject,
						"bar/newbar.png", 0, 0);
		gameObject.getEngine().getTextureManager()
				.loadTexture(mBarTextureAtlas);
		final Sprite barSprite = new Sprite(gameObject.positionBodyList
				.get(0).getX(), gameObject.positionBodyList.get(0).getY(),
				mBarTextureRegion.deepCopy());
		barSprite.setUserData("barbody");

		mScene.attachChild(barSprite);
		mScene.registerTouchArea(barSprite);
		return barSprite;
	}

	/**
	 * 32 pixels make one meter; for example, 96 px becomes 3 m.
	 */
	private float pixelToMeter(float pixelValue) {
		return (pixelValue / 32);
	}

	/**
	 * Finds this sprite's connector, unregisters it, destroys its body and detaches the sprite.
	 * All of this is deferred to the runnable handler rather than done inside this call.
	 */
	public void removeEggBody() {
		dRunnableHandler.postRunnable(new Runnable() {
			@Override
			public void run() {
				final PhysicsConnector physicsConnector = mPhysicsWorld
						.getPhysicsConnectorManager()
						.findPhysicsConnectorByShape(Egg.this);
				mPhysicsWorld.unregisterPhysicsConnector(physicsConnector);
				mPhysicsWorld.destroyBody(physicsConnector.getBody());
				mScene.detachChild(Egg.this);
			}
		});
	}
}
