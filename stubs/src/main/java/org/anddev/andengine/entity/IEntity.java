// Stand-in for AndEngine (GLES1): what modifiers, parents and the scene need of an entity.
package org.anddev.andengine.entity;

public interface IEntity {

	float getX();

	float getY();

	void setPosition(float pX, float pY);

	float getScale();

	void setScale(float pScale);

	boolean isVisible();

	Object getUserData();

	IEntity getParent();

	void setParent(IEntity pParent);

	void onUpdate(float pSecondsElapsed);
}
