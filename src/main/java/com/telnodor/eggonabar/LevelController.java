/*
 * Builds a game level from XML assets into the scene and physics world given to the constructor.
 * loadLevel parses "level/level<id>.xml" with LevelHandler into a list of CompleteShape entries.
 * It walks the list in order and, for each entry's id, creates a Bar, an AnimatedBar or the egg.
 * Textures are loaded on first use and shared by later shapes of the same kind. When an egg entry
 * appears, the egg texture is loaded first, then loadEgg parses "xml/egg.xml" with the bodyparsing
 * Handler and stores the new Egg in the game activity. Position bars are also added to the
 * activity's positionBodyList.
 */
package com.telnodor.eggonabar;

import com.badlogic.gdx.physics.box2d.Body;
import com.telnodor.eggonabar.bodyparsing.Handler;
import com.telnodor.eggonabar.parsing.CompleteShape;
import com.telnodor.eggonabar.parsing.LevelHandler;
import com.telnodor.eggonabar.sprite.AnimatedBar;
import com.telnodor.eggonabar.sprite.Bar;
import com.telnodor.eggonabar.sprite.Egg;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class LevelController {
	/**
	 * Holds the body definitions parsed from the egg XML; loadEgg replaces it with the handler's
	 * list before building the egg.
	 */
	private ArrayList<com.telnodor.eggonabar.bodyparsing.Body> bodyList;
	private SAXParserFactory spf;
	private SAXParser sp;
	private XMLReader xr;
	private InputStream inputStream;
	private CompleteShape completeShape;
	/**
	 * Loaded once and kept in a field, unlike the bar textures, so later egg entries reuse it.
	 */
	private TiledTextureRegion eggTiledTextureRegion;
	private String Id;
	private LevelHandler levelHandler;
	private Handler handler;
	private Scene mScene;
	private EggPhysicsWorld mPhysicsWorld;
	private JarOnABarActivity gameObject;
	public Body animatedBarBody;

	public LevelController(JarOnABarActivity game, Scene mScene,
			EggPhysicsWorld mPhysicsWorld) {
		this.mScene = mScene;
		this.mPhysicsWorld = mPhysicsWorld;
		levelHandler = new LevelHandler();
		handler = new Handler();
		bodyList = new ArrayList<com.telnodor.eggonabar.bodyparsing.Body>();
		this.gameObject = game;
	}

	/**
	 * Builds a new namespace-aware SAX reader on every call and points it at the body handler used
	 * for the egg file.
	 */
	private void loadParser() throws ParserConfigurationException, SAXException {
		spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		sp = spf.newSAXParser();
		xr = sp.getXMLReader();
		xr.setContentHandler(handler);
	}

	public void loadEgg(float x, float y) throws ParserConfigurationException,
			SAXException, IOException {
		loadParser();
		// The stream is closed in the finally block even when parsing throws, and the exception
		// still propagates to the caller.
		inputStream = gameObject.getAssets().open("xml/egg.xml");
		try {
			xr.parse(new InputSource(new BufferedInputStream(inputStream)));
		} finally {
			inputStream.close();
		}
		bodyList = handler.getBodyList();
		// Depends on eggTiledTextureRegion already being set; loadLevel loads it just before
		// calling this method.
		gameObject.egg = new Egg(x, y, eggTiledTextureRegion, gameObject, bodyList, mScene, mPhysicsWorld);
	}

	/**
	 * The texture-region locals start as null for each call, so each bar image is loaded at most
	 * once per level and shared by every bar that uses it.
	 */
	public void loadLevel(int levelid) throws ParserConfigurationException,
			SAXException, IOException {
		TextureRegion mSimpleBarTextureRegion = null;
		TextureRegion mLongBarTextureRegion = null;
		TextureRegion mShortBarTextureRegion = null;
		TextureRegion mBigBarTextureRegion = null;
		TextureRegion mExtraLargeBarTextureRegion = null;
		TextureRegion mAngleBarTextureRegion = null;
		TextureRegion mStandBarTextureRegion = null;
		TextureRegion mSimpleIceBarTextureRegion = null;
		TextureRegion mLongIceBarTextureRegion = null;
		TextureRegion mShortIceBarTextureRegion = null;
		TextureRegion mBigIceBarTextureRegion = null;
		TextureRegion mExtraLargeIceBarTextureRegion = null;
		TextureRegion mPostionBarTextureRegion = null;
		Bar bar = null;
		// Same parser setup as loadParser, but the reader feeds the level handler instead of the
		// body handler.
		spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		sp = spf.newSAXParser();
		xr = sp.getXMLReader();
		xr.setContentHandler(levelHandler);

		// For example, levelid 3 opens "level/level3.xml"; if the asset is missing, open throws an
		// IOException to the caller.
		String str = "level/level" + levelid + ".xml";
		inputStream = gameObject.getAssets().open(str);
		try {
			xr.parse(new InputSource(new BufferedInputStream(inputStream)));
		} finally {
			inputStream.close();
		}

		ArrayList<CompleteShape> completeShapeList = levelHandler
				.getCompleteShapeArrayList();

		// Shapes are built in the order the XML lists them, and ids are trimmed before each
		// comparison, so surrounding whitespace in the file is ignored.
		for (int i = 0; i < completeShapeList.size(); ++i) {

			completeShape = completeShapeList.get(i);
			// The shape's id chooses the branch below; an id matching no branch adds nothing to
			// the level.
			Id = completeShape.getID();
			
			if (Id.trim().equals("bar")) {
				// The first "simple" or "ice" bar of this size loads the matching texture; the
				// else-if keeps a shape from loading both.
				if (mSimpleBarTextureRegion == null
						&& completeShape.getBartype().trim().equals("simple")) {
					mSimpleBarTextureRegion = gameObject.loadTexture(256, 64, "bar/newbar.png");
				} else if (mSimpleIceBarTextureRegion == null
						&& completeShape.getBartype().trim().equals("ice")) {
					mSimpleIceBarTextureRegion = gameObject.loadTexture(256, 64, "bar/newicebar.png");

				}
				// The bar type chooses which of the two textures the new bar is drawn with.
				if (completeShape.getBartype().trim().equals("simple")) {
					bar = new Bar(stringToFloat(completeShape.getXprop()),
							stringToFloat(completeShape.getYprop()),
							Id.trim(), completeShape.getBartype().trim(),
							completeShape.getBodytype().trim(),
							mSimpleBarTextureRegion, mScene, mPhysicsWorld, false,gameObject);
				}
				else if (completeShape.getBartype().trim().equals("ice")) {
					bar = new Bar(stringToFloat(completeShape.getXprop()),
							stringToFloat(completeShape.getYprop()),
							Id.trim(), completeShape.getBartype().trim(),
							completeShape.getBodytype().trim(),
							mSimpleIceBarTextureRegion, mScene, mPhysicsWorld, false,gameObject);
				}
				// Only the five sized bar kinds, plain or ice, are registered as touch areas here;
				// the other kinds are not.
				mScene.registerTouchArea(bar);

			} else if (Id.trim().equals("egg")) {
				if (eggTiledTextureRegion == null) {
					// The egg texture comes from the activity, so it is loaded before loadEgg
					// builds the egg from it.
					eggTiledTextureRegion = gameObject.loadEggTexture();
				}
				loadEgg(stringToFloat(completeShape.getXprop()),
						stringToFloat(completeShape.getYprop()));
			} else if (Id.trim().equals("longbar")) {
				if (mLongBarTextureRegion == null
						&& completeShape.getBartype().trim().equals("simple")) {
					mLongBarTextureRegion = gameObject.loadTexture(512, 64, "bar/longbar.png");
				} else if (mLongIceBarTextureRegion == null
						&& completeShape.getBartype().trim().equals("ice")) {
					mLongIceBarTextureRegion = gameObject.loadTexture(512, 64, "bar/longicebar.png");
				}
				if (completeShape.getBartype().trim().equals("simple")) {
					bar = new Bar(stringToFloat(completeShape.getXprop()),
							stringToFloat(completeShape.getYprop()),
							Id.trim(), completeShape.getBartype().trim(),
							completeShape.getBodytype().trim(),
							mLongBarTextureRegion, mScene, mPhysicsWorld, false,gameObject);
				}
				else if (completeShape.getBartype().trim().equals("ice")) {
					bar = new Bar(stringToFloat(completeShape.getXprop()),
							stringToFloat(completeShape.getYprop()),
							Id.trim(), completeShape.getBartype().trim(),
							completeShape.getBodytype().trim(),
							mLongIceBarTextureRegion, mScene, mPhysicsWorld, false,gameObject);
				}
				mScene.registerTouchArea(bar);

			} else if (Id.trim().equals("shortbar")) {
				if (mShortBarTextureRegion == null
						&& completeShape.getBartype().trim().equals("simple")) {
					mShortBarTextureRegion = gameObject.loadTexture(128, 64, "bar/shortbar.png");
				} else if (mShortIceBarTextureRegion == null
						&& completeShape.getBartype().trim().equals("ice")) {
					mShortIceBarTextureRegion = gameObject.loadTexture(128, 64, "bar/shorticebar.png");
				}
				if (completeShape.getBartype().trim().equals("simple")) {
					bar = new Bar(stringToFloat(completeShape.getXprop()),
							stringToFloat(completeShape.getYprop()),
							Id.trim(), completeShape.getBartype().trim(),
							completeShape.getBodytype().trim(),
							mShortBarTextureRegion, mScene, mPhysicsWorld, false,gameObject);
				}
				else if (completeShape.getBartype().trim().equals("ice")) {
					bar = new Bar(stringToFloat(completeShape.getXprop()),
							stringToFloat(completeShape.getYprop()),
							Id.trim(), completeShape.getBartype().trim(),
							completeShape.getBodytype().trim(),
							mShortIceBarTextureRegion, mScene, mPhysicsWorld, false,gameObject);
				}
				mScene.registerTouchArea(bar);

			} else if (Id.trim().equals("bigbar")) {
				if (mBigBarTextureRegion == null
						&& completeShape.getBartype().trim().equals("simple")) {
					mBigBarTextureRegion = gameObject.loadTexture(256, 128, "bar/bigbar.png");
				} else if (mBigIceBarTextureRegion == null
						&& completeShape.getBartype().trim().equals("ice")) {
					mBigIceBarTextureRegion = gameObject.loadTexture(256, 128, "bar/bigicebar.png");
				}
				if (completeShape.getBartype().trim().equals("simple")) {
					bar = new Bar(stringToFloat(completeShape.getXprop()),
							stringToFloat(completeShape.getYprop()),
							Id.trim(), completeShape.getBartype().trim(),
							completeShape.getBodytype().trim(),
							mBigBarTextureRegion, mScene, mPhysicsWorld, false,gameObject);
				}
				else if (completeShape.getBartype().trim().equals("ice")) {
					bar = new Bar(stringToFloat(completeShape.getXprop()),
							stringToFloat(completeShape.getYprop()),
							Id.trim(), completeShape.getBartype().trim(),
							completeShape.getBodytype().trim(),
							mBigIceBarTextureRegion, mScene, mPhysicsWorld, false,gameObject);
				}
				mScene.registerTouchArea(bar);

			} else if (Id.trim().equals("extralargebar")) {
				if (mExtraLargeBarTextureRegion == null
						&& completeShape.getBartype().trim().equals("simple")) {
					mExtraLargeBarTextureRegion = gameObject.loadTexture(512, 64, "bar/extralargebar.png");
				} else if (mExtraLargeIceBarTextureRegion == null
						&& completeShape.getBartype().trim().equals("ice")) {
					mExtraLargeIceBarTextureRegion = gameObject.loadTexture(512, 64, "bar/extralargeicebar.png");

				}
				if (completeShape.getBartype().trim().equals("simple")) {
					bar = new Bar(stringToFloat(completeShape.getXprop()),
							stringToFloat(completeShape.getYprop()),
							Id.trim(), completeShape.getBartype().trim(),
							completeShape.getBodytype().trim(),
							mExtraLargeBarTextureRegion, mScene, mPhysicsWorld, false,gameObject);
				}
				else if (completeShape.getBartype().trim().equals("ice")) {
					bar = new Bar(stringToFloat(completeShape.getXprop()),
							stringToFloat(completeShape.getYprop()),
							Id.trim(), completeShape.getBartype().trim(),
							completeShape.getBodytype().trim(),
							mExtraLargeIceBarTextureRegion, mScene, mPhysicsWorld, false,gameObject);
				}
				mScene.registerTouchArea(bar);

			} else if (Id.trim().equals("anglebar")) {
				// Angle bars use one texture whatever the bar type; the type string is still
				// passed on to Bar.
				if (mAngleBarTextureRegion == null) {
					mAngleBarTextureRegion = gameObject.loadTexture(256, 64, "bar/anglebar.png");
				}
				bar = new Bar(stringToFloat(completeShape.getXprop()),
						stringToFloat(completeShape.getYprop()), Id.trim(),
						completeShape.getBartype().trim(), completeShape
								.getBodytype().trim(), mAngleBarTextureRegion,
						mScene, mPhysicsWorld, false,gameObject);
			}

			else if (Id.trim().equals("changebar")) {
				// Each change bar gets its own new atlas and texture, with no sharing between
				// entries.
				BitmapTextureAtlas texture = new BitmapTextureAtlas(256, 128,TextureOptions.BILINEAR);
				// The last two arguments split the image into 1 column and 2 rows, giving two
				// stacked frames.
				TiledTextureRegion changebarTextureRegion=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(texture,gameObject,"bar/changebar.png",0,0,1,2);
				gameObject.getEngine().getTextureManager().loadTexture(texture);
				new AnimatedBar(stringToFloat(completeShape.getXprop()),stringToFloat(completeShape.getYprop()), changebarTextureRegion, mPhysicsWorld, mScene,gameObject);
			}
			
			else if (Id.trim().equals("standbar")) {
				if (mStandBarTextureRegion == null) {
					mStandBarTextureRegion = gameObject.loadTexture(256, 64, "bar/standbar.png");
				}
				bar = new Bar(stringToFloat(completeShape.getXprop()),
						stringToFloat(completeShape.getYprop()), Id.trim(),
						completeShape.getBartype().trim(), completeShape
								.getBodytype().trim(), mStandBarTextureRegion,
						mScene, mPhysicsWorld, false,gameObject);
			}

			else if (Id.trim().equals("rotateanglebar")) {
				// Shares the angle-bar texture with "anglebar" and "fliprotateanglebar"; unlike
				// "anglebar", it passes true as the boolean argument to Bar.
				if (mAngleBarTextureRegion == null) {
					mAngleBarTextureRegion = gameObject.loadTexture(256, 64, "bar/anglebar.png");
				}
				bar = new Bar(stringToFloat(completeShape.getXprop()),
						stringToFloat(completeShape.getYprop()), Id.trim(),
						completeShape.getBartype().trim(), completeShape
								.getBodytype().trim(), mAngleBarTextureRegion,
						mScene, mPhysicsWorld, true,gameObject);

			}

			else if (Id.trim().equals("fliprotateanglebar")) {
				
				if (mAngleBarTextureRegion == null) {
					mAngleBarTextureRegion = gameObject.loadTexture(256, 64, "bar/anglebar.png");
				}
				bar = new Bar(stringToFloat(completeShape.getXprop()),
						stringToFloat(completeShape.getYprop()), Id.trim(),
						completeShape.getBartype().trim(), completeShape
								.getBodytype().trim(), mAngleBarTextureRegion,
						mScene, mPhysicsWorld, true,gameObject);
				// Same as "rotateanglebar", but the sprite is mirrored vertically after it is
				// built.
				bar.setFlippedVertical(true);
			} 
			else if (Id.trim().equals("positionbar")) {
				if (mPostionBarTextureRegion == null) {
					mPostionBarTextureRegion = gameObject.loadTexture(256, 64, "bar/positionbar.png");
				}
				bar = new Bar(stringToFloat(completeShape.getXprop()),
						stringToFloat(completeShape.getYprop()), Id.trim(), 
						completeShape.getBartype().trim(), completeShape.getBodytype().trim(), 
						mPostionBarTextureRegion,
						mScene, mPhysicsWorld, false,gameObject);
				// Position bars are collected on the game activity instead of being registered as
				// touch areas.
				gameObject.positionBodyList.add(bar);
			}
		}
	}

	/**
	 * Float.parseFloat ignores surrounding whitespace, so " 120.5 " gives 120.5f; a non-numeric
	 * string throws NumberFormatException and null throws NullPointerException.
	 */
	public float stringToFloat(String input) {
		return Float.parseFloat(input);
	}

}
