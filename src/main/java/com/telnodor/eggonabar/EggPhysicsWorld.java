/*
 * Steps the Box2D world at a fixed rate and decides each round's outcome from contacts between the
 * egg and bodies tagged with user-data strings. The constructor schedules a one-second timer that
 * registers this object as its own contact listener. The first wall-to-egg contact clears
 * flagBottomTouch, which blocks all later handling. That contact plays a sound, then either spawns
 * an omelet sprite or switches the egg animation. It then schedules a three-second timer that
 * stores "win" or "loss" through setDetail and sends message 1 to dHandler. Bar contacts change
 * egg state or run the shared loss path.
 */
package com.telnodor.eggonabar;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.telnodor.eggonabar.constant.Constant;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class EggPhysicsWorld  extends FixedStepPhysicsWorld implements ContactListener  {

	/**
	 * Stays true until the egg first touches the wall; once false, beginContact ignores every
	 * contact.
	 */
	private boolean flagBottomTouch=true;
	private JarOnABarActivity gameObject;
	private Scene mScene;

	/**
	 * gameObject supplies the egg, sounds, flags and handler that contact handling reads and
	 * changes; pscene receives the timers and the omelet sprite.
	 */
	public EggPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep,final JarOnABarActivity gameObject,final Scene pscene) {
		super(pStepsPerSecond, pGravity, pAllowSleep);

		this.gameObject= gameObject;
		this.mScene=pscene;

		/* Register the contact listener after a one second delay. */
		this.mScene.registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback(){

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				 // Because the listener is installed only after the delay, contacts during the
				 // first second are never reported.
				 EggPhysicsWorld.this.setContactListener(EggPhysicsWorld.this);
			}
		}));
	}

	@Override
	public void beginContact(Contact pContact) {

		// Nothing is handled while there is no egg.
		if(gameObject.egg!=null && flagBottomTouch){

			final Body aBody = pContact.getFixtureA().getBody();
			final Body bBody = pContact.getFixtureB().getBody();

			// Only the order wall as fixture A and egg as fixture B matches; with the order
			// reversed, every branch fails and the contact is ignored.
			if( ( aBody.getUserData().equals("wall" ) && bBody.getUserData().equals("egg") ) ){
				// Set egg and wall touch flags
				flagBottomTouch=false;
				gameObject.egg.flagWallTouch = true;

				// A max velocity above 7.0 counts as a hard landing: 8.2 turns the egg into an
				// omelet, while 6.5 takes the soft branch below.
				if(gameObject.egg.getMaxVelocity()>7.0f){
					if(Constant.flagSound){
						gameObject.mEggHighHitSound.play();
					}
					// The omelet is placed 40 pixels left of the egg and 10 pixels further down in
					// y, read before the egg body is removed.
					final AnimatedSprite omletSprite = new AnimatedSprite(gameObject.egg.getX()
								- 40,gameObject.egg.getY() + 10,
								loadOmletTexture().deepCopy());
					// Durations 0 and 1000 ms with no loop: the first frame passes at once and the
					// animation ends on the second.
					omletSprite.animate(new long[]{0, 1000},false);
					mScene.attachChild(omletSprite);

					gameObject.flagGameOver=false;
					gameObject.egg.flagLive=false;
					gameObject.egg.flagWallTouch = true;
					// Grows the omelet from half to one and a half times its size over two
					// seconds.
					ScaleModifier scaleModifier= new ScaleModifier(2.0f, 0.5f, 1.5f);
					omletSprite.registerEntityModifier(scaleModifier);

					gameObject.egg.removeEggBody();
					if(gameObject.flagTimer){
						this.mScene.registerUpdateHandler(new TimerHandler(3.0f, new ITimerCallback(){
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								// flagLive was set false just above, so this yields "loss" unless
								// flagLive becomes true again before the timer fires.
								if(gameObject.egg.flagLive){
									gameObject.setDetail("win");
								}
								else{
									gameObject.setDetail("loss");
								}
								// setDetail runs first so the result is stored before the message
								// is sent.
								gameObject.dHandler.sendEmptyMessage(1);
							}
						}));
						// Cleared so no later contact can queue a second result timer.
						gameObject.flagTimer=false;
					}
				}
				else{
					// A soft landing counts as a win only while the egg is live and flagGameOver
					// is still true; frames 6 to 7 then loop.
					if(gameObject.egg.flagLive && gameObject.flagGameOver){
						gameObject.egg.stopAnimation();
						gameObject.egg.animate(new long[]{0, 1000},6,7,true);
						gameObject.egg.flagLive=false;
						if(gameObject.flagTimer){
							this.mScene.registerUpdateHandler(new TimerHandler(3.0f, new ITimerCallback(){
								@Override
								public void onTimePassed(TimerHandler pTimerHandler) {
									gameObject.setDetail("win");
									gameObject.dHandler.sendEmptyMessage(1);
								}
							}));
							gameObject.flagTimer=false;
						}
					}
					else{
						// Otherwise frames 7 to 8 loop and the round is scored as a loss;
						// flagGameOver is cleared only when this path schedules the timer.
						gameObject.egg.stopAnimation();
						gameObject.egg.animate(new long[]{0, 1000},7,8,true);
						gameObject.egg.flagLive=false;
						if(gameObject.flagTimer){
							gameObject.flagGameOver=false;
							this.mScene.registerUpdateHandler(new TimerHandler(3.0f, new ITimerCallback(){
								@Override
								public void onTimePassed(TimerHandler pTimerHandler) {
								gameObject.setDetail("loss");
								gameObject.dHandler.sendEmptyMessage(1);
								}
							}));
							gameObject.flagTimer=false;
						}

					}
					// This sound plays on both soft-landing outcomes.
					if(Constant.flagSound){
					gameObject.mEggHitSound.play();
					}
				}
			}
			else if(aBody.getUserData().equals("bar") && bBody.getUserData().equals("egg")){
				// Resetting max velocity to 0 means the hard-landing test against 7.0 starts from
				// zero after the bar.
				if(Constant.flagSound){
					gameObject.mEggHitSound.play();
				}
				// Set egg max speed to zero, when collide on bar
				gameObject.egg.setMaxVelocity(0);
			}
			else if(aBody.getUserData().equals("anglebar") && bBody.getUserData().equals("egg")){
				gameOverAnimation();
			}
			else if(aBody.getUserData().equals("standbar") && bBody.getUserData().equals("egg")){
				gameOverAnimation();
			}
			else if(aBody.getUserData().equals("positionbar") && bBody.getUserData().equals("egg")){
				// Only raises flagTransform; this listener never clears it.
				gameObject.egg.flagTransform= true;
			}
		}
	}

	private float pixelToMeter(final float pixelValue) {
		return pixelValue / 32.0f;
	}

	/**
	 * Only the start of a contact affects the game, so the other callbacks do nothing.
	 */
	@Override
	public void endContact(Contact pContact) {

	}

	@Override
	public void postSolve(Contact pContact, ContactImpulse pImpulse) {

	}

	@Override
	public void preSolve(Contact pContact, Manifold pOldManifold) {

	}

	//Load Omlet Texture from file
	private TiledTextureRegion  loadOmletTexture(){

		// A new 512 by 128 atlas is built and loaded on every call.
		BitmapTextureAtlas mOmletTextureAtlas = new BitmapTextureAtlas(512, 128, TextureOptions.BILINEAR);
		gameObject.getEngine().getTextureManager().loadTexture(mOmletTextureAtlas);
		// The asset is cut into 2 columns by 1 row, giving the two frames the omelet animation
		// steps through.
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mOmletTextureAtlas, gameObject, "egg/omlet_sprite.png", 0, 0,2,1);
	}
	/**
	 * Shared loss path for angled and standing bars: loops frames 7 to 8 and marks the egg as
	 * wall-touched and not live.
	 */
	private void gameOverAnimation(){
		gameObject.egg.stopAnimation();
		gameObject.egg.animate(new long[]{0, 1000},7,8,true);
		gameObject.egg.flagWallTouch = true;
		gameObject.egg.flagLive=false;
		// flagBottomTouch stays true here, so later contacts are still processed, but the cleared
		// flagTimer stops a second result timer.
		if(gameObject.flagTimer){
			gameObject.flagGameOver=false;
			mScene.registerUpdateHandler(new TimerHandler(3.0f, new ITimerCallback(){
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					gameObject.setDetail("loss");
					gameObject.dHandler.sendEmptyMessage(1);
				}
			}));
			gameObject.flagTimer=false;
		}
	}
}
