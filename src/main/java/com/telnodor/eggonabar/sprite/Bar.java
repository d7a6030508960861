/*
 * Sprite for a static or dynamic bar, created from a level's bar settings. The constructor stores
 * the settings, attaches the sprite to the scene, builds a box body and tags that body with a
 * string chosen by id. Dynamic bars get a physics connector that moves the sprite with its body;
 * static bars get none. Each frame, a bar that has left the screen posts its own removal.
 */
package com.telnodor.eggonabar.sprite;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.telnodor.eggonabar.JarOnABarActivity;
import com.telnodor.eggonabar.constant.Constant;

import org.anddev.andengine.engine.handler.runnable.RunnableHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Bar extends Sprite 
{	
	private Body barBody;
	private FixtureDef barFixtureDef;
	private PhysicsWorld mPhysicsWorld;
	private Scene mScene;
	private String bodyType = "";
	private String id = "";
	private String barType = "";
	
	private RunnableHandler dRunnableHandler;
	private JarOnABarActivity gameObject;
	/**
	 * Constructor of a bar body
	 * @param pX of Bar
	 * @param pY of Bar
	 * @param id
	 * @param barType used as the sprite's user data
	 * @param bodyType = static for a static body, otherwise dynamic
	 * @param barTextureRegion of Bar Image
	 * @param mScene for - attach, register
	 * @param mPhysicsWorld for creating bar's body
	 * @param flagRotation to create a vertical object
	 */
	public Bar(final float pX, final float pY, final String id, 
			final String barType, final String bodyType, final TextureRegion barTextureRegion, final Scene mScene,
			final PhysicsWorld mPhysicsWorld, final boolean flagRotation, final JarOnABarActivity gameObject) 
	{
		
		super(pX, pY, barTextureRegion.deepCopy());		
		// Rotation is set before the body is created, so createBarBody sees the turned sprite.
		if(flagRotation)
		{
			this.setRotation(90);
		}
		this.gameObject = gameObject;
		this.mScene = mScene;
		this.mPhysicsWorld = mPhysicsWorld;
		this.id = id;
		this.bodyType = bodyType ;
		this.barType = barType;
		
		// The sprite is tagged with barType, while its body gets an id-based tag below.
		this.setUserData(barType);
		mScene.attachChild(this);
		// createBarBody reads bodyType and id, so both are assigned above first.
		createBarBody();
		
		// For example, id anglebar tags the body anglebar, and any other id gets the plain bar
		// tag.
		if(id.equals(Constant.BAR_ANGLE))
		{
			this.barBody.setUserData(Constant.BAR_ANGLE);
		}
		else if(id.equals(Constant.BAR_STAND))
		{
			this.barBody.setUserData(Constant.BAR_STAND);
		}
		else if( id.equals(Constant.BAR_POSITION))
		{
			this.barBody.setUserData(Constant.BAR_POSITION);
		}
		else
		{
			this.barBody.setUserData(Constant.BAR_USER_DATA);
		}
		
		this.dRunnableHandler = new RunnableHandler();
		mScene.registerUpdateHandler(this.dRunnableHandler);
	}
	
	public String getBarType() {
		return barType;
	}

	public String getBodyType() {
		return this.bodyType;
	}

	public String getId() {
		return this.id;
	}

	public Body getBarBody() {
		return barBody;
	}

	public void createBarBody() 
	{
		this.barFixtureDef = PhysicsFactory.createFixtureDef(1, 0, 0.1f);
			
		// Static bodies get no connector, so the sprite stays where it was drawn. Dynamic ones
		// follow their body's position and rotation.
		if(this.bodyType.equals(Constant.BAR_STATIC))
		{
			this.barBody = PhysicsFactory.createBoxBody(this.mPhysicsWorld, this, BodyDef.BodyType.StaticBody, barFixtureDef);
		}
		else
		{
			this.barBody = PhysicsFactory.createBoxBody(this.mPhysicsWorld, this, BodyDef.BodyType.DynamicBody, barFixtureDef);
			mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, barBody, true, true));
		}
		
		if(this.id.equals(Constant.BAR_POSITION))
		{
			// Records the body's position in physics-world units, taken right after creation.
			this.gameObject.positionBarList.add(new Vector2(this.barBody.getPosition().x, this.barBody.getPosition().y));
		}
	}
	
	/**
	 * Converts pixels to meters at 32 pixels per meter, so 64 gives 2.
	 */
	private float pixelToMeter(final float position) 
	{
		return position/32;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) 
	{
		super.onManagedUpdate(pSecondsElapsed);
		// Removes the bar once it lies wholly beyond the left or right edge of the camera width.
		if(this.getX() > Constant.CAMERA_WIDTH || this.getX() + this.getWidthScaled() < 0 )
		{
			removeBarBody();
		}
	}
	
	public void removeBarBody() 
	{
		// The work is posted to the runnable handler, so the body is destroyed when that handler
		// updates, outside this sprite's update.
		this.dRunnableHandler.postRunnable(new Runnable() 
		{
				@Override
				public void run() 
				{
					// Looks up the connector registered for this sprite and destroys the body it
					// links.
					final PhysicsConnector facePhysicsConnector = mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(Bar.this);
					mPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
					mPhysicsWorld.destroyBody(facePhysicsConnector.getBody());
					mScene.unregisterTouchArea(Bar.this);
					mScene.detachChild(Bar.this);
				}
		});
	}
	
	
}
