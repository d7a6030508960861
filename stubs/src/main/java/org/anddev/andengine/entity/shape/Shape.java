// Stand-in for AndEngine (GLES1): an entity with a size that can be touched and tested for overlap.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;

public abstract class Shape extends Entity implements Scene.ITouchArea {

	private final float mWidth;
	private final float mHeight;
	private int mSourceBlendFunction;
	private int mDestinationBlendFunction;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public float getWidthScaled() {
		return this.mWidth * getScale();
	}

	public float getHeightScaled() {
		return this.mHeight * getScale();
	}

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
		this.mSourceBlendFunction = pSourceBlendFunction;
		this.mDestinationBlendFunction = pDestinationBlendFunction;
	}

	/** Scene x of the centre: the parents' positions are added. */
	private float getSceneCenterX() {
		float x = getX() + this.mWidth / 2;
		// Parents' rotation and scale are not applied, unlike AndEngine's full scene transform.
		for (IEntity parent = getParent(); parent != null; parent = parent.getParent()) {
			x += parent.getX();
		}
		return x;
	}

	private float getSceneCenterY() {
		float y = getY() + this.mHeight / 2;
		for (IEntity parent = getParent(); parent != null; parent = parent.getParent()) {
			y += parent.getY();
		}
		return y;
	}

	/** Undoes the rotation and scale about the centre; {0, 0} is the top left corner. */
	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final double radians = Math.toRadians(-getRotation());
		final float dx = pX - getSceneCenterX();
		final float dy = pY - getSceneCenterY();
		final float cos = (float) Math.cos(radians);
		final float sin = (float) Math.sin(radians);
		return new float[] {
				(dx * cos - dy * sin) / getScale() + this.mWidth / 2,
				(dx * sin + dy * cos) / getScale() + this.mHeight / 2 };
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
	}

	/** Axis-aligned overlap of the two scaled boxes in scene coordinates; rotation is ignored. */
	public boolean collidesWith(final Shape pOtherShape) {
		// AndEngine instead tests the rotated, scaled corners of both shapes.
		return Math.abs(getSceneCenterX() - pOtherShape.getSceneCenterX()) < (getWidthScaled() + pOtherShape.getWidthScaled()) / 2
				&& Math.abs(getSceneCenterY() - pOtherShape.getSceneCenterY()) < (getHeightScaled() + pOtherShape.getHeightScaled()) / 2;
	}
}
