/*
 * Shows the title screen with a play button and a sound toggle. The toggle is two sprites in the
 * same spot, and only the visible one is a touch area; pressing it swaps them, starts or stops
 * SoundService and sets Constant.flagSound, which other screens read before starting music.
 * Releasing play opens LevelSelect. Back stops the engine and asks whether to exit, and resume and
 * pause restart or stop the engine and the music the same way LevelSelect does.
 */
package com.telnodor.eggonabar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.telnodor.eggonabar.constant.Constant;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnAreaTouchListener;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class SplashScreenActivity extends BaseGameActivity implements
							IOnAreaTouchListener {

	//Game objects
	private Camera mCamera;
	private Scene mScene;
	
	//Buttons
	private Sprite mSoundOnSprite;
	private Sprite mSoundOffSprite;
	
	//TextureRegions
	private TextureRegion mBackgroundTextureRegion;
	private TextureRegion mPlayTextureRegion;
	private TextureRegion mSoundOnTextureRegion;
	private TextureRegion mSoundOffTextureRegion;
	
	//Boolean values
	private boolean isEngine = true;
	/**
	 * Set before opening LevelSelect, so onPause does not stop the music during the switch.
	 */
	private boolean inOtherActivity = false;
	
	public SplashScreenActivity() {}
	
	public Engine onLoadEngine() {
		mCamera = new Camera(0, 0, Constant.CAMERA_WIDTH, Constant.CAMERA_HEIGHT);
		EngineOptions engineOptions = new EngineOptions(true,ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(Constant.CAMERA_WIDTH, Constant.CAMERA_HEIGHT),mCamera).setNeedsSound(true).setNeedsMusic(true);
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		return new Engine(engineOptions);
	}
	
	@Override
	public void onLoadResources() {
		
		this.mBackgroundTextureRegion = loadTexture(1024, 1024, "bg/splashbg.png");
		this.mPlayTextureRegion = loadTexture(256, 256, "button/play.png");
		this.mSoundOnTextureRegion = loadTexture(128, 128, "button/soundon.png");
		this.mSoundOffTextureRegion = loadTexture(128, 128, "button/soundoff.png");
	}
	
	private TextureRegion loadTexture(int width,int height,String filename){
		BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(width, height,
				TextureOptions.BILINEAR);
		this.mEngine.getTextureManager().loadTexture(bitmapTextureAtlas);
		return BitmapTextureAtlasTextureRegionFactory
		   .createFromAsset(bitmapTextureAtlas, this, filename, 0, 0);
	}
	
	@Override
	public void onLoadComplete() {}

	@Override
	public Scene onLoadScene() {
		
		this.mScene = new Scene();
		this.mScene.setBackground(new SpriteBackground(
				new Sprite(0, 0, mBackgroundTextureRegion.deepCopy())));
		setButton();
		this.mScene.setOnAreaTouchListener(this);
		
		return this.mScene;
	}
	
	private void setButton() {
		
		//Play Button
		Sprite mPlaySprite = new Sprite(400, 480, mPlayTextureRegion.deepCopy());
		mPlaySprite.setUserData("play");
		mScene.attachChild(mPlaySprite);
		mScene.registerTouchArea(mPlaySprite);
		
		//Sound Buttons
		mSoundOnSprite  = new Sprite(940, 510, mSoundOnTextureRegion.deepCopy());
		mSoundOnSprite.setUserData("soundon");
		mScene.attachChild(mSoundOnSprite);
		
		mSoundOffSprite   = new Sprite(940, 510, mSoundOffTextureRegion.deepCopy());
		mSoundOffSprite.setUserData("soundoff");
		mScene.attachChild(mSoundOffSprite);
		
		// Only the visible toggle sprite is registered, so a touch always lands on the sprite that
		// matches the current flag.
		if(Constant.flagSound){
			mSoundOnSprite.setVisible(true);
			mSoundOffSprite.setVisible(false);
			mScene.registerTouchArea(mSoundOnSprite);
		}else{
			mSoundOnSprite.setVisible(false);
			mSoundOffSprite.setVisible(true);
			mScene.registerTouchArea(mSoundOffSprite);
		}
		
	}

	public boolean onAreaTouched(TouchEvent touchEvent,
			ITouchArea touchArea, float pTouchAreaLocalX,float pTouchAreaLocalY) {
		
		
		Sprite mSprite = (Sprite)touchArea;
		// The tag is compared as is, with no trimming, against the three names set in setButton.
		String strData = mSprite.getUserData().toString();
		float rgb = 0.7058824f;
		
		// The sound toggle acts on the press itself, while play only dims on press and acts on
		// release.
		if(touchEvent.isActionDown()){
			if(strData.equals("play")){
				mSprite.setColor(rgb,rgb,rgb);
			}else if(strData.equals("soundon")){
				
				mScene.unregisterTouchArea(mSoundOnSprite);
				mScene.registerTouchArea(mSoundOffSprite);
				
				mSoundOffSprite.setVisible(true);
				mSoundOnSprite.setVisible(false);
				
				// Stopping the service ends the music at once; the flag is then cleared so no
				// screen's onResume restarts it.
				stopService(new Intent(SplashScreenActivity.this, SoundService.class));
				Constant.flagSound = false;
			}else if(strData.equals("soundoff")){
				
				// The service starts here directly, because onResume checks the flag only when the
				// screen comes back to the front.
				startService(new Intent(SplashScreenActivity.this, SoundService.class));
				
				mScene.unregisterTouchArea(mSoundOffSprite);
				mScene.registerTouchArea(mSoundOnSprite);
					
				mSoundOnSprite.setVisible(true);
				mSoundOffSprite.setVisible(false);
				 
				Constant.flagSound = true;
			}
			// Every press is reported as handled, while releases return false even after play has
			// been acted on.
			return true;
		}else if(touchEvent.isActionUp()){
			
			if(strData.equals("play")){
				// Restores the colour dimmed on press before leaving for LevelSelect.
				mSprite.setColor(1, 1, 1);
				
				this.inOtherActivity = true;
				
				startActivity(new Intent(this,LevelSelect.class));
				finish();
			}
		}
		return false;
	}

	
	@Override
	protected void onResume() {
		
		if(!this.isEngine){
			this.isEngine = true;
			this.getEngine().start();
		}
		
		// After a half-second wait off the UI thread, music starts only if this screen is still in
		// front, sound is on and nothing is already playing.
		new Thread(new Runnable() {
			public void run(){
				try {Thread.sleep(500);} catch (InterruptedException e) {e.printStackTrace();}
				if(isEngine && !SoundService.isMediaPlaying() && Constant.flagSound){
					startService(new Intent(SplashScreenActivity.this, SoundService.class));
				}
			}
		}).start();
		
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		
		if(this.isEngine){
			this.isEngine = false;
			this.getEngine().stop();
		}
		
		// Music stops only when the app is left, not when moving to LevelSelect.
		if(!this.inOtherActivity){
			if(Constant.flagSound){
				stopService(new Intent(SplashScreenActivity.this, SoundService.class));
			}
		}
		
		super.onPause();
	}
	
	public void loadExitMenuDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreenActivity.this);
		builder.setMessage("Are you sure you want to exit?");
		builder.setTitle("Exit");
		// The dialog cannot be dismissed without choosing, so one of the two handlers always runs.
		builder.setCancelable(false);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(Constant.flagSound){
					// Yes stops the music when it is on and closes the screen.
					stopService(new Intent(SplashScreenActivity.this, SoundService.class));
				}
				finish();
			}
		});
		
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// No restarts the engine that onKeyDown stopped after showing the dialog.
				getEngine().start();
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		
		if (pKeyCode == KeyEvent.KEYCODE_BACK	&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			// The dialog opens only while the engine runs, and the engine is stopped right after,
			// so the scene stays frozen behind the dialog.
			if(mEngine.isRunning()){
				loadExitMenuDialog();
				this.getEngine().stop();
			}
			return true;
			
		} else {
			return false;
		}
	}

}
