// Stand-in for AndEngine (GLES1): a shape showing one tile of a tiled region at a time, stepped by elapsed time.
package org.anddev.andengine.entity.sprite;

import java.util.Arrays;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Shape {

	private final int mTileCount;
	private int mCurrentTileIndex;
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private int mFrame;
	private boolean mLoop;
	private boolean mAnimationRunning;
	private long mFrameElapsed;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight());
		this.mTileCount = pTiledTextureRegion.getTileCount();
	}

	public int getCurrentTileIndex() {
		return this.mCurrentTileIndex;
	}

	/** Every tile for pFrameDuration ms each, looping. */
	public void animate(final long pFrameDuration) {
		animate(pFrameDuration, true);
	}

	public void animate(final long pFrameDuration, final boolean pLoop) {
		final long[] durations = new long[this.mTileCount];
		Arrays.fill(durations, pFrameDuration);
		animate(durations, pLoop);
	}

	/** One duration per tile, first tile to last. */
	public void animate(final long[] pFrameDurations, final boolean pLoop) {
		animate(pFrameDurations, 0, this.mTileCount - 1, pLoop);
	}

	/** Shows pFirstTileIndex at once; pFrameDurations holds one duration (ms) per tile up to pLastTileIndex. */
	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex,
			final boolean pLoop) {
		if (pFirstTileIndex < 0 || pLastTileIndex >= this.mTileCount
				|| pFrameDurations.length != pLastTileIndex - pFirstTileIndex + 1) {
			throw new IllegalArgumentException("Tiles " + pFirstTileIndex + " to " + pLastTileIndex + " of "
					+ this.mTileCount + " do not match " + pFrameDurations.length + " durations.");
		}
		this.mFrameDurations = pFrameDurations.clone();
		this.mFirstTileIndex = pFirstTileIndex;
		this.mLoop = pLoop;
		this.mFrame = 0;
		this.mFrameElapsed = 0;
		this.mCurrentTileIndex = pFirstTileIndex;
		this.mAnimationRunning = true;
	}

	/** Stops on the current tile. */
	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (this.mAnimationRunning) {
			this.mFrameElapsed += Math.round(pSecondsElapsed * 1000);
			boolean stepped = false;
			// A frame of 0 ms passes only at the update after it was shown, so loops of such frames
			// cannot spin.
			while (this.mFrameElapsed >= this.mFrameDurations[this.mFrame]
					&& (this.mFrameDurations[this.mFrame] > 0 || !stepped)) {
				this.mFrameElapsed -= this.mFrameDurations[this.mFrame];
				stepped = true;
				if (this.mFrame < this.mFrameDurations.length - 1) {
					this.mFrame++;
				} else if (this.mLoop) {
					this.mFrame = 0;
				} else {
					this.mAnimationRunning = false;
					break;
				}
				this.mCurrentTileIndex = this.mFirstTileIndex + this.mFrame;
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
