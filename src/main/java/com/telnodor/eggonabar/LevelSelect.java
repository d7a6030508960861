/*
 * Shows the level-select screen. After the engine and textures load, onLoadScene adds a back
 * button and a title, then reads one database row per level and lays out level buttons in pages of
 * five columns by three rows. Each page is a LevelPage placed one camera width further right than
 * the one before. The arrow sprites step through pages by telling every LevelPage to move, and
 * they block presses until levelpageAnimationCompleted lifts the lock. A level button opens the
 * game activity with its level id, back returns to the splash screen, and resume and pause stop or
 * restart the engine and the shared music service.
 */
package com.telnodor.eggonabar;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;

import com.telnodor.eggonabar.constant.Constant;
import com.telnodor.eggonabar.sprite.LevelPage;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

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
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class LevelSelect extends BaseGameActivity implements 
							IOnAreaTouchListener {
	
	//Game Objects
	private Camera mCamera;
	private Scene mScene;
	private Font mFont;
	private Font mTimeFont;

	//Boolean Values
	private boolean isEngine = true;
	/**
	 * Set before leaving for another screen of the game, so onPause leaves the music service
	 * running across the switch.
	 */
	private boolean inOtherActivity = false;
	
	/**
	 * 1-based index of the page in view, kept between 1 and page by the two move methods.
	 */
	private int camaraMove = 1;
	/**
	 * Counts levels while createLevel runs, then holds the number of pages once it ends.
	 */
	private int page = 0;
	/**
	 * Same 1-based page index as camaraMove, used by setPageMoveButton to choose which arrow
	 * shows.
	 */
	private int countPage = 1;
	/**
	 * Cleared when a page move starts and set again by levelpageAnimationCompleted; while it is
	 * false, touch-down events are not taken.
	 */
	private boolean isSceneTouch = true;
	private boolean isMove = true;

	//Texture Region
	private TextureRegion mBackgroundTextureRegion;
	private TextureRegion mLevelButtonTextureRegion;
	private TextureRegion mLevelLockedButtonTextureRegion;
	private TextureRegion mLevelSelectTextureRegion;
	private TextureRegion mBackTextureRegion;
	private TextureRegion dArrowRegion;
	
	//Sprites
	private Sprite leftSprite;
	private Sprite rightSprite;
	
	//ArrayList
	private ArrayList<LevelPage> entities;
	
	public LevelSelect(){}
	
	public Engine onLoadEngine() {
		mCamera = new Camera(0, 0, Constant.CAMERA_WIDTH, Constant.CAMERA_HEIGHT);
		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(Constant.CAMERA_WIDTH, Constant.CAMERA_HEIGHT), mCamera).setNeedsSound(true).setNeedsMusic(true);
		// Touch events are handled on the engine's update thread, so the handlers below can change
		// the scene without racing the update loop.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		return new Engine(engineOptions);
	}
	
	public void onLoadResources() {
		this.mBackgroundTextureRegion = loadTexture(1024, 1024, "bg/levelbg.png");
		this.mLevelSelectTextureRegion = loadTexture(512, 128, "label/selectlevel.png");
		this.mLevelButtonTextureRegion = loadTexture(128, 256, "button/eggbg.png");
		this.mLevelLockedButtonTextureRegion = loadTexture(128, 256, "button/egglockedbg.png");
		this.mBackTextureRegion = loadTexture(128, 64, "button/back.png");
		this.dArrowRegion = loadTexture(128, 128, "button/arrow.png");
		this.mFont = loadFont(35);
		this.mTimeFont = loadFont(20);
		
		this.mEngine.getFontManager().loadFonts(mFont,mTimeFont);
	}
	
	/**
	 * Each image gets its own atlas of the given size, registered with the texture manager, and
	 * the region is cut from the asset at the atlas's top-left corner.
	 */
	private TextureRegion loadTexture(int width,int height,String fileName){
		BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(width, height,
				TextureOptions.BILINEAR);
		this.mEngine.getTextureManager().loadTexture(bitmapTextureAtlas);
		return BitmapTextureAtlasTextureRegionFactory
		   .createFromAsset(bitmapTextureAtlas, this, fileName, 0, 0);
	}
	
	/**
	 * Each font gets its own 256x256 atlas, the default bold typeface, antialiasing and one fixed
	 * colour; it still has to go through the font manager, as onLoadResources does.
	 */
	private Font loadFont(int fontSize) {
		BitmapTextureAtlas mFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR);
		this.mEngine.getTextureManager().loadTexture(mFontTexture);
		return new Font(mFontTexture, Typeface.DEFAULT_BOLD, fontSize, true, Color.argb(255, 102, 51, 51));
	}
	
	public Scene onLoadScene(){
		this.mScene = new Scene();
		this.mScene.setBackground(new SpriteBackground(
				new Sprite(0, 0, mBackgroundTextureRegion.deepCopy())));
		entities = new ArrayList<LevelPage>();
		setButton();
		
		// Pages are attached after the header and are drawn over it, and createLevel attaches the
		// arrows last, so they are drawn over the pages.
		createLevel();
		this.mScene.setOnAreaTouchListener(this);
		
		return this.mScene;
	}
	
	private void createLevel() {
		
		//Const
		final float HEIGHT = 550;
		final float WIDTH = Constant.CAMERA_WIDTH-60;
		final int column = 5;
		final int row = 3;
		float sprX = 30;
		final float sprY = 120;
		final float sprWidth = mLevelButtonTextureRegion.getWidth()*0.8f;
		final float sprHeight = mLevelButtonTextureRegion.getHeight()*0.8f;
		
		//Temp Const
		float sX = 0;
		float sY = 0;
		
		//Variable
		int slotOnPage = 0;
		
		// The first page sits at the origin and is attached before the loop fills it.
		LevelPage entity = new LevelPage(sX,sY,this);
		mScene.attachChild(entity);
		
		//Open Database Connection
		EggOnABarDatabase qDatabase = new EggOnABarDatabase(this);
		qDatabase.open();
		
		Cursor cursor = qDatabase.getAllRecord();
		cursor.moveToFirst();
		
		// The width left over after five buttons is split into six equal gaps, one on each side
		// and one between each pair; sY likewise splits the height left by three rows into four
		// gaps below the 120 px header offset.
		sX = (WIDTH - (column*sprWidth))/6;
		sY = sprY + (HEIGHT - (row*sprHeight))/4;
		
		float sX1 = sX;
		float sY1 = sY;
		// Moving one column costs a button width plus one gap, and moving one row costs a button
		// height plus 20 px.
		float gapX = sprWidth+sX;
		float gapY = sprHeight+20;
		
		// first column starts after the side margin
		sX += sprX;
		
		//Matrix Level Creation
		for(int i = 1 ; i <= Constant.TOTAL_LEVEL ; i++){
			// A row whose second column reads "false" gets a touchable button tagged with the
			// level number, showing that number and the third column's text; any other value gets
			// a locked image with no touch area.
			if(cursor.getString(1).equals("false")){
				
				Sprite sprite = new Sprite(sX, sY, sprWidth, sprHeight, mLevelButtonTextureRegion.deepCopy());
				// The Integer tag comes back in onAreaTouched through toString and parseInt as the
				// level id.
				sprite.setUserData(i);
				entity.attachChild(sprite);
				mScene.registerTouchArea(sprite);
				
				float sprIntX = sX;
				// Two-digit labels start 10 px further left than one-digit ones, so the wider text
				// stays near the button's centre.
				if(i>9)sprIntX+=20;
				else sprIntX+=30;
				
				Text mLevelText = new Text(sprIntX, 30+sY, mFont, ""+i);
				entity.attachChild(mLevelText);
				Text mTimeText = new Text(sX+15, 75+sY, mTimeFont, cursor.getString(2));
				entity.attachChild(mTimeText);
			}else{
				Sprite lockedSprite = new Sprite(sX, sY, sprWidth, sprHeight, mLevelLockedButtonTextureRegion.deepCopy());
				entity.attachChild(lockedSprite);
			}
			
			sX += gapX;
			// The cursor advances once per level, in step with i.
			cursor.moveToNext();
			
			slotOnPage+=1;
			// After every fifth button the next one goes back to the left margin, and the row is
			// worked out again from slotOnPage.
			if(slotOnPage% column == 0){
				sX = sX1+sprX;
			}
			// For example, slotOnPage 7 gives 7/5 = 1, the second row at sY1 + gapY; slot 10 gives
			// the third row.
			sY=sY1+(slotOnPage/column)*gapY;
			
			page++;
			// Here page still counts levels, so every 15th level closes a page; after 15 levels
			// the new page goes at (15/15)*CAMERA_WIDTH, one screen to the right, and after 30 at
			// two screens.
			if(page%(row*column)==0){
				entities.add(entity);
				slotOnPage = 0;
				sX = sX1;
				sY = sY1;
				sX+=sprX;
				entity = new LevelPage((page/(row*column))*Constant.CAMERA_WIDTH,0,this);
				mScene.attachChild(entity);
			}
			
		}
		// Adds a last, partly filled page; a full page was already added inside the loop.
		if(page%(row*column)!=0) entities.add(entity);
		
		cursor.close();
		qDatabase.close();
		// From here on page is the page count, which the move methods and setPageMoveButton
		// compare against.
		page= entities.size();
		
		setSpriteButton();
	}
	
	private void setButton() {
		Sprite mBackSprite = new Sprite(20, 10, mBackTextureRegion.deepCopy());
		mBackSprite.setUserData("back");
		mScene.attachChild(mBackSprite);
		mScene.registerTouchArea(mBackSprite);
		
		// Centres the title about x = 512.
		Sprite mLevelSelect = new Sprite(512-mLevelSelectTextureRegion.getWidth()/2,40, mLevelSelectTextureRegion.deepCopy());
		mScene.attachChild(mLevelSelect);
	}
	
	private void setSpriteButton() {
		
		float size = 90;
		float y = 300 - size/3;
		
		// The left arrow is the same arrow image, mirrored, at the left edge; the right arrow sits
		// flush with the right edge.
		leftSprite = new Sprite(-5,y,size,size,dArrowRegion.deepCopy());
		leftSprite.setFlippedHorizontal(true);
		leftSprite.setUserData("left");
		// Alpha blending lets setAlpha(0) in setPageMoveButton hide an arrow completely.
		leftSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mScene.registerTouchArea(leftSprite);
		mScene.attachChild(leftSprite);
		
		rightSprite = new Sprite(Constant.CAMERA_WIDTH - size,y,size,size,dArrowRegion.deepCopy());
		rightSprite.setUserData("right");
		rightSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mScene.registerTouchArea(rightSprite);
		mScene.attachChild(rightSprite);
		
		setPageMoveButton();
	}
	
	/**
	 * This method set the visibility of side button
	 */
	private void setPageMoveButton() {
		
		// The arrows exist only after setSpriteButton, so earlier calls do nothing.
		if (leftSprite != null && rightSprite != null) {
			// Middle pages show both arrows; the first page shows only the left one and the last
			// page only the right one. A hidden arrow is also unregistered, so it takes no
			// touches.
			if(countPage > 1 && countPage < page) {
				leftSprite.setAlpha(1);
				rightSprite.setAlpha(1);
				
				mScene.registerTouchArea(leftSprite);
				mScene.registerTouchArea(rightSprite);
			} else if(countPage == 1) {
				leftSprite.setAlpha(1);
				rightSprite.setAlpha(0);
				
				mScene.registerTouchArea(leftSprite);
				mScene.unregisterTouchArea(rightSprite);
			} else if(countPage == page) {
				leftSprite.setAlpha(0);
				rightSprite.setAlpha(1);
				
				mScene.unregisterTouchArea(leftSprite);
				mScene.registerTouchArea(rightSprite);
			}
		}
		
	}
	
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		// Every registered touch area here is a Sprite with user data set, which the cast and
		// toString rely on.
		Sprite mSprite = (Sprite)pTouchArea;
		String strData = mSprite.getUserData().toString().trim();
		float rgb = 0.7058824f;
		
		// A press dims any button except the arrows, and is ignored while a page move is running.
		if(pSceneTouchEvent.isActionDown() && isMove && isSceneTouch){
			if(!strData.equals("left") && !strData.equals("right")){
				mSprite.setColor(rgb,rgb,rgb);
			}
			return true;
		}else if(pSceneTouchEvent.isActionUp() && isMove){
			// The "left" arrow advances to the next page (countPage goes up), and "right" goes
			// back one page.
			if(strData.equals("left")){
				pageMoveRightToLeft();
			}else if(strData.equals("right")){
				pageMoveLeftToRight();
			}else if(strData.equals("back")){
				inOtherActivity = true;
				clickBackButton();
				
			}else{
				this.inOtherActivity = true;
				
				// Any other tag is a level number set in createLevel, passed on as LEVELID.
				int level = Integer.parseInt(strData);
				Intent intent = new Intent(this, JarOnABarActivity.class);
				intent.putExtra("LEVELID", level);
				startActivity(intent);
				finish();
			}
			return true;
		}
		return false;
	}
	
	private void pageMoveLeftToRight() {
		// Does nothing on the first page; otherwise every page is told to move with true.
		if(camaraMove>1){
			countPage--;
			setPageMoveButton();
			isSceneTouch = false;
			camaraMove--;
			for(int i = 0 ; i < entities.size() ; i++){
				entities.get(i).setMoveModifier(true);
			}
		}
	}

	private void pageMoveRightToLeft() {
		// Does nothing on the last page; otherwise every page is told to move with false.
		if(camaraMove < page){
			countPage++;
			setPageMoveButton();
			for(int i = 0 ; i < entities.size() ; i++){
				entities.get(i).setMoveModifier(false);
			}
			camaraMove++;
			isSceneTouch = false;
		}	
	}
	
	@Override
	protected void onResume() {
		
		// isEngine is false only after onPause has stopped the engine, so the engine is restarted
		// only when this screen stopped it.
		if(!this.isEngine){
			this.isEngine = true;
			this.getEngine().start();
		}
		
		// The half-second wait runs off the UI thread, then music starts only if this screen is still in
		// front, sound is on and nothing is already playing.
		new Thread(new Runnable() {
			public void run(){
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				if(isEngine && !SoundService.isMediaPlaying() && Constant.flagSound){
					startService(new Intent(LevelSelect.this, SoundService.class));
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
		
		// Music stops only when the app is left, not when another game screen takes over.
		if(!this.inOtherActivity){
			if(Constant.flagSound){
				stopService(new Intent(LevelSelect.this, SoundService.class));
			}
		}
		
		super.onPause();
	}
	
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		
		if (pKeyCode == KeyEvent.KEYCODE_BACK	&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			// Back acts only while the engine runs, but the key is consumed either way.
			if(mEngine.isRunning()){
				clickBackButton();
				this.getEngine().stop();
			}
			return true;
			
		} else {
			return false;
		}
	}

	
	private void clickBackButton(){
		this.inOtherActivity = true;
		
		Intent i = new Intent(LevelSelect.this, SplashScreenActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	public void onLoadComplete() {}

	/**
	 * Re-enables the touch-downs that the move methods blocked.
	 */
	public void levelpageAnimationCompleted() {
		isSceneTouch =true;
	}
}
