/*
 * Builds the level's ground: a zero-height rectangle 485 px down and spanning the camera width,
 * attached to the scene and backed by a static Box2D box body tagged "wall", which getGroundBody
 * exposes.
 */
package com.telnodor.eggonabar;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.telnodor.eggonabar.constant.Constant;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class Wall {
	
	/**
	 * Density 1, elasticity 0 so nothing bounces off the ground, and friction 0.3.
	 */
	final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(1, 0, 0.3f);
	final Shape ground = new Rectangle(0, 485, Constant.CAMERA_WIDTH, 0);
	private Body groundBody;
	
	Wall(PhysicsWorld mPhysicsWorld, Scene mScene){
		ground.setColor(0, 0, 0);
		groundBody = PhysicsFactory.createBoxBody(mPhysicsWorld, ground, BodyDef.BodyType.StaticBody, wallFixtureDef);
		groundBody.setUserData("wall");
		mScene.attachChild(ground);
		
	}
	
	public Body getGroundBody(){
		return groundBody;
	}
	
}
