// Stand-in for AndEngine (GLES1): a physics world stepped in fixed steps out of the elapsed time.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class FixedStepPhysicsWorld extends PhysicsWorld {

	/** At most this many steps an update, so a long pause does not stall the frame. */
	private static final int MAXIMUM_STEPS_PER_UPDATE = 5;

	private final float mStepSeconds;
	private float mSecondsElapsedAccumulator;

	public FixedStepPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep) {
		super(pGravity, pAllowSleep);
		this.mStepSeconds = 1f / pStepsPerSecond;
	}

	@Override
	protected void step(final float pSecondsElapsed) {
		this.mSecondsElapsedAccumulator += pSecondsElapsed;
		int steps = 0;
		while (this.mSecondsElapsedAccumulator >= this.mStepSeconds && steps < MAXIMUM_STEPS_PER_UPDATE) {
			this.mWorld.step(this.mStepSeconds, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
			this.mSecondsElapsedAccumulator -= this.mStepSeconds;
			steps++;
		}
		if (steps == MAXIMUM_STEPS_PER_UPDATE) {
			// Time beyond the cap is dropped rather than carried into later updates.
			this.mSecondsElapsedAccumulator = Math.min(this.mSecondsElapsedAccumulator, this.mStepSeconds);
		}
	}
}
