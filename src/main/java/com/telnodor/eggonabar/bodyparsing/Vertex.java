package com.telnodor.eggonabar.bodyparsing;

/**
 * One point of a polygon, in pixels about the centre of the sprite.
 */
public class Vertex 
{
	/**
	 * Both default to 0 until set and are stored as given.
	 */
	private float x;
	private float y;

	public float getX() {
		return x;
	}

	public void setX(final float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(final float y) {
		this.y = y;
	}
}
