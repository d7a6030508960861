/*
 * Runs one level of a bar-and-egg game on AndEngine. The level's data arrives as the intent extra
 * LEVELID, and the engine callbacks (onLoadEngine, onLoadResources, onLoadScene) build the
 * textures, sounds, physics world, walls, level layout, timer text and pause button. Touches on
 * bars apply horizontal forces to their physics bodies, and ice bars break instead. Drag state
 * (mTouchX, bar, animatedBar and the two flags) is shared between the area and scene touch
 * listeners. Message 0 on dHandler stops the game and shows the pause menu. Message 1 opens the
 * completion screen and, on a win, saves the best time and unlocks the next level.
 */
package com.telnodor.eggonabar;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.badlogic.gdx.math.Vector2;
import com.telnodor.eggonabar.constant.Constant;
import com.telnodor.eggonabar.sprite.AnimatedBar;
import com.telnodor.eggonabar.sprite.Bar;
import com.telnodor.eggonabar.sprite.Egg;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.xml.sax.SAXException;

public class JarOnABarActivity extends BaseGameActivity implements Scene.IOnAreaTouchListener, Scene.IOnSceneTouchListener {

	private Camera mCamera;

	// variable For Texture
	private TextureRegion mBackgroundTextureRegion;
	private TextureRegion mPauseTextureRegion;
	/**
	 * Created and loaded in onLoadResources so that loadTimer, called later from onLoadScene, can
	 * build its Font on it.
	 */
	private BitmapTextureAtlas mFontTextureAtlas;

	private EggPhysicsWorld mPhysicsWorld;

	public Egg egg;

	private Scene mScene;

	private SpriteBackground background;
	/**
	 * Read from the LEVELID extra. onLoadScene clamps it to Constant.TOTAL_LEVEL, and the clamped
	 * value is what callNextLevel, storeLevelDetail and clickRetryButton pass on.
	 */
	private int levelId = 0;
	public ArrayList<Vector2> positionBarList;
	/**
	 * Only index 0 is read here: dragging a sprite tagged "barbody" pushes that entry's body, so
	 * the list needs at least one Bar before such a drag.
	 */
	public ArrayList<Bar> positionBodyList;
	/**
	 * Collects every ice-break sprite. Each break's one-shot timer detaches all the sprites in the
	 * list, not only its own.
	 */
	private ArrayList<AnimatedSprite> animatedArrayList;

	public Sound mEggHitSound;
	public Sound mEggHighHitSound;
	public Sound mSwipeOutSound;
	public Sound mIceBreakSound;

	/**
	 * X of the previous touch event in a drag. Each move pushes with the distance since that event
	 * and then stores the new x, so the force follows finger speed rather than total drag length.
	 */
	private float mTouchX;
	private Bar bar;
	private AnimatedBar animatedBar;
	private AnimatedSprite animatedSprite;
	/**
	 * Seconds within the current minute, 0 to 59. It is reset when it reaches 60 and minCount goes
	 * up, so elapsed seconds are minCount * 60 + count.
	 */
	private int count = 0;
	private int minCount = 0;
	public boolean flagGameOver = true;
	public boolean flagTimer = true;
	/**
	 * The mm:ss text of the elapsed time, stored as levelTime when a win beats the saved record.
	 */
	private String time = "00:00";
	/**
	 * True while the engine runs in the foreground. onPause clears it and onResume sets it, and
	 * the delayed music start in onResume checks it.
	 */
	private boolean isEngine = true;
	/**
	 * True from the moment the pause dialog is shown until Resume is pressed, so onResume can stop
	 * the engine again.
	 */
	private boolean isPauseMenu = false;
	/**
	 * Set before leaving for another screen of the game, so onPause leaves the music service
	 * running.
	 */
	private boolean inOtherActivity = false;
	private float offsetX;
	/**
	 * Set when a press lands on a "simple" bar. Moves are applied only while it is set, including
	 * moves that slide off the bar and reach onSceneTouchEvent.
	 */
	private boolean flagBar = false;
	private boolean flagAnimatedBar = false;
	/**
	 * Either "win" or "loss". It is passed to LevelComplete, and only "win" makes callNextLevel
	 * save results.
	 */
	private String detail = "";

	public void setDetail(String detail) {
		this.detail = detail;
	}

	// for callback other activity
	public Handler dHandler = new Handler() {

		// The handler is built while the activity is constructed, so it runs on the UI thread.
		// Touch code runs on the engine's update thread and posts message 0 here, because the
		// dialog must be created on the UI thread.
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				mEngine.stop();
				loadPauaseMenuDialog();
			} else if (msg.what == 1) {

				callNextLevel();

			}

		};
	};

	// -----------------------------------------------------------------
	// onLoadEngine
	// -----------------------------------------------------------------
	@Override
	public Engine onLoadEngine() {

		// Set up camera
		mCamera = new Camera(0, 0, Constant.CAMERA_WIDTH, Constant.CAMERA_HEIGHT);

		// Set screen mode and resolution
		final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(Constant.CAMERA_WIDTH, Constant.CAMERA_HEIGHT), mCamera).setNeedsSound(true).setNeedsMusic(true);
		// Touch events are delivered on the update thread, the same thread that steps the physics
		// world, so forces from touches are never applied during a physics step.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		return new Engine(engineOptions);
	}

	@Override
	public void onLoadComplete() {

	}

	// -----------------------------------------------------------------
	// onLoadResources
	// -----------------------------------------------------------------
	@Override
	public void onLoadResources() {

		// getting Current LevelNo.
		Bundle bundel = getIntent().getExtras();
		// The launching intent must carry extras. When the LEVELID key is absent, getInt returns
		// 0.
		levelId = bundel.getInt("LEVELID");

		// Load Background
		if (levelId % 3 == 0) {
			mBackgroundTextureRegion = loadTexture(1024, 1024, "bg/gamebg.png");
		} else if (levelId % 3 == 1) {
			mBackgroundTextureRegion = loadTexture(1024, 1024, "bg/gamebg2.png");
		} else if (levelId % 3 == 2) {
			mBackgroundTextureRegion = loadTexture(1024, 1024, "bg/gamebg3.png");
		}
		mPauseTextureRegion = loadTexture(128, 128, "button/pause.png");

		this.mFontTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// A sound that fails to load is only logged, and resource loading continues with the
		// remaining sounds.
		try {
			mEggHitSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "sound/egghit.ogg");
			mEggHighHitSound = SoundFactory
					.createSoundFromAsset(mEngine.getSoundManager(), this, "sound/egghighhit.ogg");
			mIceBreakSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "sound/icebreak.ogg");
			mSwipeOutSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "sound/swipeout.ogg");
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Loads the font atlas created above into the texture manager. The font glyphs are added
		// to it later in loadTimer.
		getEngine().getTextureManager().loadTextures(mFontTextureAtlas);

	}

	// -----------------------------------------------------------------
	// onLoadScene
	// -----------------------------------------------------------------
	@Override
	public Scene onLoadScene() {

		// Background, level content, timer text and pause sprite are attached in that order. Later
		// children draw on top, so the timer and pause button sit above the bars.
		background = new SpriteBackground(new Sprite(0, 0, mBackgroundTextureRegion));
		mScene = new Scene();
		mScene.setBackground(background);

		// Gravity points along +y, which is downward in screen coordinates.
		mPhysicsWorld = new EggPhysicsWorld(30, new Vector2(0, SensorManager.GRAVITY_EARTH), false, this, mScene);
		positionBarList = new ArrayList<Vector2>();
		positionBodyList = new ArrayList<Bar>();
		animatedArrayList = new ArrayList<AnimatedSprite>();
		// Forces are cleared after each step, so a push from one touch event acts only once.
		// Holding a finger still therefore adds no force.
		mPhysicsWorld.setAutoClearForces(true);

		new Wall(mPhysicsWorld, mScene);

		// Loading the Level map according to given id
		try {
			// Ids above the last level are clamped to it before the level is parsed.
			if (levelId > Constant.TOTAL_LEVEL)
				levelId = Constant.TOTAL_LEVEL;
			// If parsing throws, the error is only logged and the scene is still returned, with
			// the walls, timer and pause button but none of the level content.
			LevelController levelcontroller = new LevelController(this, mScene, mPhysicsWorld);
			levelcontroller.loadLevel(levelId);

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		loadTimer();

		// The user data string is how onAreaTouched recognises this sprite as the pause button on
		// release.
		Sprite pauseSprite = new Sprite(20, 520, mPauseTextureRegion.deepCopy());
		pauseSprite.setUserData("PAUSE_USER_DATA");
		mScene.attachChild(pauseSprite);
		mScene.registerTouchArea(pauseSprite);
		// Registering the world as an update handler makes it step once per engine update, so it
		// also halts whenever the engine is stopped.
		mScene.registerUpdateHandler(mPhysicsWorld);
		mScene.setOnAreaTouchListener(this);
		mScene.setOnSceneTouchListener(this);
		return mScene;
	}

	/**
	 * inOtherActivity is set before the activity goes to the background, so onPause keeps the
	 * music playing. The results are saved after finish() because finish() only schedules
	 * teardown.
	 */
	private void callNextLevel() {
		Intent secondActivity = new Intent(this, LevelComplete.class);
		inOtherActivity = true;
		secondActivity.putExtra("LEVELID", levelId);
		secondActivity.putExtra("detail", detail);
		startActivity(secondActivity);
		finish();

		if (detail.equals("win")) {
			storeLevelDetail();
		}
	}

	/**
	 * Saves the time only when it beats the stored one, then unlocks the next level.
	 */
	private void storeLevelDetail() {

		EggOnABarDatabase qDatabase = new EggOnABarDatabase(this);
		qDatabase.open();

		Cursor c = qDatabase.getRecord(levelId);
		boolean flag = false;
		ContentValues args = new ContentValues();
		// if your get Lesser Counter it Store

		int seconds = minCount * 60 + count;
		if (seconds < c.getInt(3) || c.getInt(3) == 0) {
			flag = true;
			args.put("levelTime", time);
			args.put("levelCounter", seconds);

		}
		if (flag) {
			qDatabase.setCurrentLevelCompleteData(levelId, args);
		}

		// open next level when current level completed
		if (levelId != Constant.TOTAL_LEVEL) {
			// Clearing args keeps the time and counter of this level from also being written onto
			// the next level's record.
			args.clear();
			args.put("levelLocked", "false");
			qDatabase.setNextLevelCompleteData(levelId + 1, args);
		}
		c.close();
		qDatabase.close();
	}

	// -----------------------------------------------------------------
	// onAreaTouched
	// -----------------------------------------------------------------
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

		// The branches are tested in order, so a touch area that matches an earlier instanceof
		// test never reaches the later ones.
		if (pTouchArea instanceof Bar) {

			// The egg's current animation is stopped on every bar event, and each event type then
			// starts its own: a press plays frames 1 to 2, a release plays frames 0 to 1.
			egg.stopAnimation();
			if (pSceneTouchEvent.isActionDown()) {
				mTouchX = pSceneTouchEvent.getX();
				bar = (Bar) pTouchArea;

				// call bar simple bar Animation And set SOUND
				if (bar.getUserData().equals("simple")) {
					if (Constant.flagSound)
						mSwipeOutSound.play();
					flagBar = true;

				}
				// call bar ice bar Animation And set SOUND
				if (bar.getUserData().equals("ice")) {

					if (Constant.flagSound)
						mIceBreakSound.play();
					startIceAnimation();
					bar.removeBarBody();
				}

				egg.animate(new long[] { 0, 1000 }, 1, 2, true);
				return true;

			} else if (pSceneTouchEvent.isActionMove() && flagBar) {
				// Example: a move from x = 100 to x = 105 gives an offset of 5 and a force of
				// (100, 0). Moving left gives a negative x force.
				offsetX = pSceneTouchEvent.getX() - mTouchX;
				final Vector2 velocity = new Vector2(20 * offsetX, 0);
				bar.getBarBody().applyForce(velocity, bar.getBarBody().getWorldCenter(), true);

				mTouchX = pSceneTouchEvent.getX();
				return true;
			} else if (pSceneTouchEvent.isActionUp()) {
				mTouchX = 0;
				flagBar = false;
				egg.animate(new long[] { 1000, 500 }, 0, 1, true);
				return true;
			}
			return true;

			// for move barBody
		} else if (pTouchArea instanceof Sprite) {
			Sprite sprite = (Sprite) pTouchArea;

			if (pSceneTouchEvent.isActionDown()) {

				// Pressing a "barbody" sprite only records x. Any other sprite, such as the pause
				// button, is dimmed to about 71% as press feedback until release.
				if (sprite.getUserData().equals("barbody")) {

					mTouchX = pSceneTouchEvent.getX();
				} else {
					sprite.setColor(0.7058824f, 0.7058824f, 0.7058824f);
				}
				return true;
			} else if (pSceneTouchEvent.isActionUp()) {
				mTouchX = 0;
				sprite.setColor(1f, 1f, 1f);

				// Releasing the pause sprite marks the level as lost and opens the pause menu
				// through message 0.
				if (sprite.getUserData().equals("PAUSE_USER_DATA")) {
					detail = "loss";
					dHandler.sendEmptyMessage(0);
				}
				return true;
			} else if (pSceneTouchEvent.isActionMove()) {
				offsetX = pSceneTouchEvent.getX() - mTouchX;

				// Moves on sprites not tagged "barbody" fall through to the final return false.
				if (sprite.getUserData().equals("barbody")) {
					// This path uses a factor of 30, and it always pushes the first body in
					// positionBodyList, not the body of the touched sprite.
					final Vector2 velocity = new Vector2(offsetX * 30, 0);
					positionBodyList.get(0).getBarBody()
							.applyForce(velocity, positionBodyList.get(0).getBarBody().getWorldCenter(), true);

					mTouchX = pSceneTouchEvent.getX();
					return true;
				}

			}

		} else if (pTouchArea instanceof AnimatedBar) {

			egg.stopAnimation();
			animatedBar = (AnimatedBar) pTouchArea;

			if (pSceneTouchEvent.isActionDown()) {
				mTouchX = pSceneTouchEvent.getX();

				if (Constant.flagSound)
					mSwipeOutSound.play();
				flagAnimatedBar = true;

				egg.animate(new long[] { 0, 1000 }, 1, 2, true);
				return true;

			} else if (pSceneTouchEvent.isActionMove() && flagAnimatedBar) {
				offsetX = pSceneTouchEvent.getX() - mTouchX;
				// Animated bars get a factor of 10 here, but 20 in onSceneTouchEvent once the
				// finger leaves the bar.
				final Vector2 velocity = new Vector2(10 * offsetX, 0);
				animatedBar.getBarBody().applyForce(velocity, animatedBar.getBarBody().getWorldCenter(), true);

				mTouchX = pSceneTouchEvent.getX();
				return true;
			} else if (pSceneTouchEvent.isActionUp()) {
				mTouchX = 0;
				flagAnimatedBar = false;
				egg.animate(new long[] { 1000, 500 }, 0, 1, true);
				return true;
			}
			return true;

		}

		return false;
	}

	// -----------------------------------------------------------------
	// loadIceBreakTexture
	// -----------------------------------------------------------------
	public TiledTextureRegion loadIceBreakTexture() {
		TiledTextureRegion mEggTextureRegion;
		BitmapTextureAtlas mEggTextureAtlas;

		mEggTextureAtlas = new BitmapTextureAtlas(256, 512, TextureOptions.BILINEAR);
		mEggTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mEggTextureAtlas, this,
				"egg/eggsprite.png", 0, 0, 4, 3);
		getEngine().getTextureManager().loadTexture(mEggTextureAtlas);
		return mEggTextureRegion;
	}

	// -----------------------------------------------------------------
	// ice bar breaks when it is touched
	// -----------------------------------------------------------------
	private void startIceAnimation() {

		// The id picks a sprite sheet. The extra-large sheet is laid out as 1 column by 6 rows in
		// a 512x1024 atlas, and the others as 2 by 3, so every variant has six frames.
		if (bar.getId().equals("bar")) {
			animatedSprite = loadAnimatedSprite(512, 512, 2, 3, "barbreak/baricebreak.png");
		} else if (bar.getId().equals("bigbar")) {
			animatedSprite = loadAnimatedSprite(512, 512, 2, 3, "barbreak/bigicebreak.png");
		} else if (bar.getId().equals("extralargebar")) {
			animatedSprite = loadAnimatedSprite(512, 1024, 1, 6, "barbreak/extralargeicebreak.png");
		} else if (bar.getId().equals("longbar")) {
			animatedSprite = loadAnimatedSprite(1024, 512, 2, 3, "barbreak/longicebreak.png");
		} else if (bar.getId().equals("shortbar")) {
			animatedSprite = loadAnimatedSprite(512, 512, 2, 3, "barbreak/shorticebreak.png");
		}

		animatedArrayList.add(animatedSprite);

		// Copying the bar's rotation lines the breaking sprite up with tilted bars.
		animatedSprite.setRotation(bar.getRotation());

		// Frames advance every 100 ms and do not loop. The one-shot timer below removes them after
		// 0.6 s, when all six frames have shown.
		animatedSprite.animate(100, false);

		mScene.attachChild(animatedSprite);

		// Without a repeat flag this TimerHandler fires only once.
		mScene.registerUpdateHandler(new TimerHandler(0.6f, new ITimerCallback() {

			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {

				for (int i = 0; i < animatedArrayList.size(); i++) {
					mScene.detachChild(animatedArrayList.get(i));
				}

			}
		}));
	}

	// -----------------------------------------------------------------
	// loadAnimatedSprite
	// -----------------------------------------------------------------
	public AnimatedSprite loadAnimatedSprite(int width, int height, int col, int row, String string) {
		BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(width, height, TextureOptions.BILINEAR);
		TiledTextureRegion tiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				bitmapTextureAtlas, this, string, 0, 0, col, row);
		mEngine.getTextureManager().loadTexture(bitmapTextureAtlas);
		return new AnimatedSprite(bar.getX() - 20, bar.getY() - 25, tiledTextureRegion);

	}

	// -----------------------------------------------------------------
	// loadTimer(Display elapsed time)
	// -----------------------------------------------------------------
	public void loadTimer() {
		// The font is bold, white, size 48 and antialiased. It draws its glyphs onto
		// mFontTextureAtlas.
		final Font mFont = new Font(this.mFontTextureAtlas, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 48, true,
				Color.argb(255, 255, 255, 255)); // by default the Color is
													// WHITE.
		getEngine().getFontManager().loadFont(mFont);

		// The text is capped at five characters, which is exactly the mm:ss form.
		final ChangeableText timerText = new ChangeableText(10, 10, mFont, "00:00", "00:00".length());

		mScene.attachChild(timerText);

		// Zeroes the time fields so the Date below starts at 00:00.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.HOUR, 0);

		// create a date for time tools
		@SuppressWarnings("deprecation")
		final Date date = new Date(0, 0, 0, calendar.get(Calendar.HOUR), calendar.get(Calendar.MINUTE),
				calendar.get(Calendar.SECOND));

		final SimpleDateFormat format = new SimpleDateFormat("mm:ss");
		// Repeats every second of engine time. It is an update handler, so the clock halts
		// whenever the engine is stopped, such as during pause.
		mScene.registerUpdateHandler(new TimerHandler(1, true, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// Trace: at count 59 the text shows 00:59. The next tick makes count 60, so
				// seconds become 0, minCount becomes 1 and count resets to 0, giving 01:00.
				date.setSeconds(++count % 60);
				if (count >= 60) {
					date.setMinutes(++minCount);
					count = 0;
				}
				time = format.format(date);
				timerText.setText(time);
			}
		}));

	}

	// -----------------------------------------------------------------
	// loadPauaseMenuDialog
	// -----------------------------------------------------------------
	public void loadPauaseMenuDialog() {
		// A fullscreen translucent dialog, so the frozen game stays visible behind the buttons.
		final Dialog dialog = new Dialog(JarOnABarActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.pausemenudialog);

		Button btnRetry = dialog.findViewById(R.id.btnRetryPauseMenuDialog);
		btnRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				clickRetryButton();
				dialog.dismiss();

			}
		});
		Button btnResume = dialog.findViewById(R.id.btnResumePauseMenuDialog);
		btnResume.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Resume is the only button that restarts the engine. Retry and Exit leave the
				// activity instead.
				isPauseMenu = false;
				getEngine().start();
				dialog.dismiss();
			}
		});
		Button btnExit = dialog.findViewById(R.id.btnExitPauseMenuDialog);
		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				clickExitButton();
				dialog.dismiss();

			}
		});
		// Set before show() so that an onResume arriving while the dialog is open stops the engine
		// again.
		isPauseMenu = true;
		dialog.show();
	}

	// -----------------------------------------------------------------
	// clickRetryButton
	// -----------------------------------------------------------------
	private void clickRetryButton() {
		// Restarts this same activity with the current level id, which gives a fresh scene and
		// timer.
		Intent secondActivity = new Intent(this, JarOnABarActivity.class);
		secondActivity.putExtra("LEVELID", levelId);
		startActivity(secondActivity);
		finish();
		// Set after finish() but still in time, because onPause runs only after this click handler
		// returns.
		inOtherActivity = true;
	}

	// -----------------------------------------------------------------
	// clickExitButton
	// -----------------------------------------------------------------
	private void clickExitButton() {
		// Returns to level selection. The flag below keeps the music running across the switch.
		Intent backActivity = new Intent(this, LevelSelect.class);
		startActivity(backActivity);
		finish();
		inOtherActivity = true;
	}

	// -----------------------------------------------------------------
	// onSceneTouchEvent
	// -----------------------------------------------------------------
	@Override
	public boolean onSceneTouchEvent(final Scene mScene, final TouchEvent pSceneTouchEvent) {
		// Handles events no touch area took, so a drag that started on a bar keeps pushing after
		// the finger slides off it.
		if (pSceneTouchEvent.isActionMove()) {

			if (flagBar) {
				offsetX = pSceneTouchEvent.getX() - mTouchX;

				final Vector2 velocity = new Vector2(20 * offsetX, 0);
				bar.getBarBody().applyForce(velocity, bar.getBarBody().getWorldCenter(), true);
				mTouchX = pSceneTouchEvent.getX();

			} else if (flagAnimatedBar) {
				offsetX = pSceneTouchEvent.getX() - mTouchX;
				final Vector2 velocity = new Vector2(20 * offsetX, 0);
				animatedBar.getBarBody().applyForce(velocity, animatedBar.getBarBody().getWorldCenter(), true);
				mTouchX = pSceneTouchEvent.getX();

			}
			return true;
		} else if (pSceneTouchEvent.isActionUp()) {

			// A release anywhere ends both kinds of drag, even when it happens off the bar.
			flagBar = false;
			flagAnimatedBar = false;
			return true;
		} else

			return false;
	}

	// -----------------------------------------------------------------
	// loadTexture
	// -----------------------------------------------------------------
	public TextureRegion loadTexture(int width, int height, String path) {
		TextureRegion textureRegion;
		BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(width, height, TextureOptions.BILINEAR);
		textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmapTextureAtlas, this, path, 0, 0);
		getEngine().getTextureManager().loadTexture(bitmapTextureAtlas);
		return textureRegion;
	}

	// -----------------------------------------------------------------
	// LoadEggTexture
	// -----------------------------------------------------------------
	public TiledTextureRegion loadEggTexture() {
		TiledTextureRegion mEggTextureRegion;
		BitmapTextureAtlas mEggTextureAtlas;

		mEggTextureAtlas = new BitmapTextureAtlas(256, 512, TextureOptions.BILINEAR);
		mEggTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mEggTextureAtlas, this,
				"egg/eggsprite.png", 0, 0, 4, 3);
		getEngine().getTextureManager().loadTexture(mEggTextureAtlas);
		return mEggTextureRegion;
	}

	// -----------------------------------------------------------------
	// onResume
	// -----------------------------------------------------------------
	@Override
	protected void onResume() {
		// Restarts the engine only if onPause stopped it.
		if (!this.isEngine) {
			this.isEngine = true;
			this.getEngine().start();
		}

		// The wait happens off the UI thread. The isEngine check after it skips starting the music
		// if the screen left the foreground during the 500 ms.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pause for 0.5 seconds
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// start the music service if this screen is still in front and it is not already playing
				if (isEngine && !SoundService.isMediaPlaying() && Constant.flagSound) {
					startService(new Intent(JarOnABarActivity.this, SoundService.class));
				}
			}
		}).start();

		super.onResume();
		// The game stays stopped behind an open pause menu until its Resume button is pressed.
		if (this.isPauseMenu) {
			this.getEngine().stop();
		}
	}

	// -----------------------------------------------------------------
	// onPause
	// -----------------------------------------------------------------
	@Override
	protected void onPause() {
		// Stops the engine so physics and the clock do not advance while the screen is hidden.
		if (this.isEngine) {
			this.isEngine = false;
			this.getEngine().stop();
		}

		// The music stops only when the game is really going to the background, not when it
		// switches to one of its own screens.
		if (!inOtherActivity)
			if (Constant.flagSound)
				stopService(new Intent(JarOnABarActivity.this, SoundService.class));
		super.onPause();
	}

	// -----------------------------------------------------------------
	// onKeyDown
	// -----------------------------------------------------------------
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// The back key is always consumed. While the game runs it counts as a loss and opens the
		// pause menu, and while the engine is stopped it does nothing.
		if (pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN) {

			if (this.mEngine.isRunning()) {
				detail = "loss";

				dHandler.sendEmptyMessage(0);
				// Stops the engine at once, before the UI thread handles message 0, which stops it
				// again and shows the dialog.
				getEngine().stop();
			}
			return true;
		} else {
			return false;
		}
	}

}
