/*
 * Shows the end-of-level screen as an AndEngine activity. The "detail" extra chooses the layout:
 * "win" adds a complete label and a next-level button, and any other value adds a failed label.
 * Retry and back buttons are always shown. Each button is tagged with a user-data string, and
 * onAreaTouched routes presses by that string to handlers that start another activity and finish
 * this one. The isEngine flag keeps engine stop and restart paired across onPause and onResume.
 * The inOtherActivity flag keeps the background music running when the player moves to another of
 * the game's screens.
 */
package com.telnodor.eggonabar;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.telnodor.eggonabar.constant.Constant;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class LevelComplete extends BaseGameActivity implements Scene.IOnAreaTouchListener {
	private Camera mCamera;
	private TextureRegion mBackgroundTextureRegion;
	private TextureRegion mBackTextureRegion;
	private TextureRegion mRetryTextureRegion;
	private Scene mScene;
	/**
	 * True while the engine runs: onPause clears it and stops the engine, onResume sets it and
	 * restarts the engine, and the delayed music check in onResume reads it to see if the screen
	 * is still in front.
	 */
	private boolean isEngine = true;
	/**
	 * Each click handler sets this before startActivity and finish, so the onPause that follows
	 * leaves SoundService running.
	 */
	private boolean inOtherActivity = false;

	@Override
	public Engine onLoadEngine() {
		mCamera = new Camera(0, 0, Constant.CAMERA_WIDTH, Constant.CAMERA_HEIGHT);
		// Landscape only; the ratio policy keeps the camera's aspect ratio on any screen size, and
		// sound and music support are both turned on.
		final EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(Constant.CAMERA_WIDTH,
						Constant.CAMERA_HEIGHT), mCamera).setNeedsSound(true).setNeedsMusic(true);
		// Touch callbacks run on the engine's update thread, so onAreaTouched changes the scene on
		// the same thread that updates it.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
		
		// Each call builds its own atlas; the width and height are atlas sizes that must be large
		// enough to hold the whole image.
		mBackgroundTextureRegion = loadTexture(1024, 1024, "bg/levelbg.png");
		mBackTextureRegion = loadTexture(512, 128, "button/exit.png");
		mRetryTextureRegion = loadTexture(512, 128, "button/retry.png");
	}

	@Override
	public Scene onLoadScene() {
		mScene = new Scene();
		mScene.setBackground(new SpriteBackground(new Sprite(0, 0,
				mBackgroundTextureRegion.deepCopy())));
		setButton();
		// The starting intent must carry extras with a "detail" string; without it the equals call
		// below throws a NullPointerException.
		Bundle extras = getIntent().getExtras();
		String detail = extras.getString("detail");
		// Only the exact string "win" counts as a win; any other value shows the failed screen.
		if (detail.equals("win")) {
			levelCompleteLabel();
			setNextLevelButton();
		} else {
			levelFaledLabel();
		}
		// Every sprite registered as a touch area routes its events to onAreaTouched on this
		// activity.
		mScene.setOnAreaTouchListener(this);
		return mScene;
	}

	@Override
	public void onLoadComplete() {
	}

	/**
	 * The buttons are stacked at x 350, with retry at y 200 and back at y 320, leaving y 440 for
	 * the next-level button; the user-data strings must match those checked in onAreaTouched.
	 */
	private void setButton() {
		Sprite mRetrySprite = new Sprite(350, 200, mRetryTextureRegion);
		mRetrySprite.setUserData("retry");
		mScene.attachChild(mRetrySprite);
		mScene.registerTouchArea(mRetrySprite);

		Sprite mBackSprite = new Sprite(350, 320, mBackTextureRegion);
		mBackSprite.setUserData("back");
		mScene.attachChild(mBackSprite);
		mScene.registerTouchArea(mBackSprite);
	}

	/**
	 * The texture is loaded only when the button is needed, so a lost level never loads it.
	 */
	public void setNextLevelButton() {
		Sprite mNextLevelSprite = new Sprite(350, 440, loadTexture(512, 128,
				"button/nextlevel.png").deepCopy());
		mNextLevelSprite.setUserData("nextlevel");
		mScene.registerTouchArea(mNextLevelSprite);
		mScene.attachChild(mNextLevelSprite);
	}

	public void levelCompleteLabel() {
		Sprite mLevelCompleteSprite = new Sprite(200, 40, loadTexture(1024,
				128, "label/levelcomplete.png").deepCopy());
		mScene.attachChild(mLevelCompleteSprite);
	}

	public void levelFaledLabel() {
		Sprite mLevelFailedSprite = new Sprite(250, 40, loadTexture(512, 128,
				"label/levelfailed.png").deepCopy());
		mScene.attachChild(mLevelFailedSprite);
	}

	/**
	 * Creates a new atlas for each image and places the region at 0,0 so it covers the image. The
	 * atlas is loaded through getEngine(), so this must run after onLoadEngine has created the
	 * engine.
	 */
	public TextureRegion loadTexture(int width, int height, String path) {
		final BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(
				width, height, TextureOptions.BILINEAR);
		TextureRegion mTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBitmapTextureAtlas, this, path, 0, 0);
		getEngine().getTextureManager().loadTextures(mBitmapTextureAtlas);
		return mTextureRegion;
	}

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent,
			Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Down and up events are consumed; any other action, such as a move, returns false.
		boolean touch = true;
		Sprite touchSprite = (Sprite) touchArea;
		// Every sprite registered here has its user data set, so toString never sees null.
		String id = touchSprite.getUserData().toString();
		if (touchEvent.isActionDown()) {
			// Darkens the button to about 0.71 of full brightness in each channel while it is
			// pressed.
			touchSprite.setColor(.7058823529f, .7058823529f, .7058823529f);
			// The action runs on press, not on release; the activity then finishes, so the
			// matching up event may never reach this listener.
			if (id.equals("back")) {
				clickBackButton();
			}
			else if (id.equals("retry")) {
				clickRetryButton();
			}
			else if (id.equals("nextlevel")) {
				clickNextLevelButton();
			}
		} else if (touchEvent.isActionUp()) {
			// Restores full colour when the finger lifts.
			touchSprite.setColor(1f, 1f, 1f);
		} else {
			touch = false;
		}
		return touch;
	}

	private void clickNextLevelButton() {
		Intent intent = new Intent(this,JarOnABarActivity.class);
		inOtherActivity = true;
		// Moves to the next level, for example LEVELID 3 becomes 4; if LEVELID is absent, getInt
		// returns 0 and level 1 starts.
		int levelid=getIntent().getExtras().getInt("LEVELID")+1;
		intent.putExtra("LEVELID",levelid);
		startActivity(intent);
		finish();		
	}

	private void clickRetryButton() {
		inOtherActivity = true;
		Intent intent = new Intent(this,JarOnABarActivity.class);
		// Replays the same level by passing the current LEVELID back unchanged.
		intent.putExtra("LEVELID", getIntent().getExtras().getInt("LEVELID"));
		startActivity(intent);
		finish();
	}

	private void clickBackButton() {
		inOtherActivity = true;
		// Returns to level selection without extras.
		Intent intentBack = new Intent(this, LevelSelect.class);
		startActivity(intentBack);
		finish();
	}

	@Override
	protected void onResume() {
		// On the first resume isEngine is already true, so only an engine that onPause stopped is
		// restarted.
		if (!isEngine) {
			isEngine = true;
			getEngine().start();
		}
		// Waits 500 ms on a background thread before checking the music, then starts SoundService
		// only if this screen is still in front, sound is enabled and nothing is playing.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (isEngine && !SoundService.isMediaPlaying() && Constant.flagSound) {
					startService(new Intent(LevelComplete.this,
							SoundService.class));
				}
			}
		}).start();
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (isEngine) {
			isEngine = false;
			getEngine().stop();
		}
		// Music is stopped only when the screen is left without a button press and sound is
		// enabled.
		if (!inOtherActivity && Constant.flagSound) {
			stopService(new Intent(LevelComplete.this, SoundService.class));
		}
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		if (pKeyCode == KeyEvent.KEYCODE_BACK
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {

			// Acts only while the engine runs, so a second back press during the transition does
			// nothing; the key is still consumed, so the default back behaviour never runs.
			if (this.mEngine.isRunning()) {
				clickBackButton();
				getEngine().stop();
			}
			return true;

		}
		// Other keys are not consumed here.
		return false;
	}
}
