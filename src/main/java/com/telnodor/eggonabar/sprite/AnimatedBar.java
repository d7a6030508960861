/*
 * Sprite whose animation frame switches a physics box between two modes. Tile 0 makes the box
 * dynamic and touchable, and any other tile makes it static and untouchable. Each frame it checks
 * whether it has left the screen, whether its tile changed and whether it touches the egg.
 * Touching the egg on tile 1 kills the egg, and while the game's flagTimer is set it schedules a
 * loss.
 */
package com.telnodor.eggonabar.sprite;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.telnodor.eggonabar.EggPhysicsWorld;
import com.telnodor.eggonabar.JarOnABarActivity;
import com.telnodor.eggonabar.constant.Constant;

import org.anddev.andengine.engine.handler.runnable.RunnableHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedBar extends AnimatedSprite
{
	private Body animatedBarBody;
	private Scene mScene;
	private EggPhysicsWorld mPhysicsWorld;
	private boolean flagChangeTile;
	private int tileIndex;
	private JarOnABarActivity gameObject;
	private RunnableHandler dRunnableHandler;

	public Body getBarBody() 
	{
		return animatedBarBody;
	}

	/** Constructor of an animated bar
	 * @param pX
	 * @param pY
	 * @param pTiledTextureRegion
	 * @param mPhysicsWorld
	 * @param mScene
	 * @param gameObject
	 */
	public AnimatedBar(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion, 
			final EggPhysicsWorld mPhysicsWorld, final Scene mScene, final JarOnABarActivity gameObject) 
		{
			// A copy of the region lets this sprite change tiles without affecting others built
			// from the same region.
			super(pX, pY, pTiledTextureRegion.deepCopy());
			this.mPhysicsWorld = mPhysicsWorld;
			// Loops through the tiles, showing each for 5000 ms.
			this.animate(5000);
			this.mScene = mScene;
			this.gameObject = gameObject;
			
			this.mScene.attachChild(this);
			this.mScene.registerTouchArea(this);
			// Needs mPhysicsWorld, assigned above, because the body is built in that world from
			// this sprite's bounds.
			createBarBody();
			dRunnableHandler = new RunnableHandler();
			mScene.registerUpdateHandler(dRunnableHandler);
	}
	 
	private void createBarBody() 
	{
		// Density 1, elasticity 0, friction 0.1.
		final FixtureDef barFixtureDef = PhysicsFactory.createFixtureDef(1, 0, 0.1f);
		animatedBarBody = PhysicsFactory.createBoxBody(mPhysicsWorld, this, BodyDef.BodyType.DynamicBody, barFixtureDef);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, animatedBarBody, true, true));
		this.animatedBarBody.setUserData(Constant.BAR_USER_DATA);
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) 
	{
		super.onManagedUpdate(pSecondsElapsed);
		// Off screen means wholly past either edge. With width 100, an x of -120 gives -20, which
		// is below 0.
		if(this.getX() > Constant.CAMERA_WIDTH || this.getX() + this.getWidthScaled() < 0 )
		{
			removeBarBody();
		}
		
		// tileIndex starts at 0, so a bar that begins on tile 0 flags no change until its first
		// switch.
		if(this.tileIndex != this.getCurrentTileIndex())
		{
			this.tileIndex = this.getCurrentTileIndex();
			this.flagChangeTile = true;
		}
		
		// Fires on every frame of overlap; flagTimer lets only the first register the loss timer.
		if(this.tileIndex == 1 && collidesWith(this.gameObject.egg)) 
		{
			// The egg loops tiles 7 to 8, showing the first for 0 ms and the second for 1000 ms.
			this.gameObject.egg.stopAnimation();
			this.gameObject.egg.animate(new long[]{0, 1000}, 7, 8, true);
			this.gameObject.egg.flagWallTouch = true;
			this.gameObject.egg.flagLive = false;
			
			/*
			 * LOSS
			 */
			if(this.gameObject.flagTimer)
			{
				// Fires once, one second later: it sets the result to loss and sends message 1 to
				// the game's handler.
				final TimerHandler timerHandler = new TimerHandler(1, new ITimerCallback() 
				{
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) 
					{
						gameObject.setDetail(Constant.LEVEL_LOSS);
						gameObject.dHandler.sendEmptyMessage(1);
					}
				});
				mScene.registerUpdateHandler(timerHandler);
				this.gameObject.flagTimer = false;
			}
		}
		if(this.flagChangeTile)
		{
			if(this.tileIndex == 0)
			{
				this.animatedBarBody.setType(BodyDef.BodyType.DynamicBody);
				// Re-registering restores touch after a static phase; the constructor did the
				// first registration.
				this.mScene.registerTouchArea(this);
			}
			else
			{
				this.mScene.unregisterTouchArea(this);
				this.animatedBarBody.setType(BodyDef.BodyType.StaticBody);
			}
			this.flagChangeTile = false;
		}
	}
	
	private void removeBarBody() 
	{
		// Removal is posted to the runnable handler and runs when that handler next updates, not
		// inside this sprite's own update.
		this.dRunnableHandler.postRunnable(new Runnable() 
		{
				@Override
				public void run() 
				{
					// The connector is looked up by this sprite, and its body is the one
					// destroyed.
					final PhysicsConnector facePhysicsConnector = mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(AnimatedBar.this);
					mPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
					mPhysicsWorld.destroyBody(facePhysicsConnector.getBody());
					mScene.unregisterTouchArea(AnimatedBar.this);
					mScene.detachChild(AnimatedBar.this);
				}
		});
	}
	
	
}
