// Stand-in for AndEngine (GLES1): changes an entity over a duration, then reports it finished once.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public abstract class EntityModifier {

	private final float mDuration;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;
	private boolean mFinished;

	/** A null ease function means linear. */
	protected EntityModifier(final float pDuration, final IEaseFunction pEaseFunction) {
		this.mDuration = pDuration;
		this.mEaseFunction = pEaseFunction;
	}

	public boolean isFinished() {
		return this.mFinished;
	}

	public void onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (this.mFinished) {
			return;
		}
		// Time beyond the duration is dropped here; AndEngine's onUpdate returns the seconds it
		// used, so a sequence passes the rest on.
		this.mSecondsElapsed = Math.min(this.mSecondsElapsed + pSecondsElapsed, this.mDuration);
		float percentage = 1;
		if (this.mDuration > 0) {
			percentage = this.mEaseFunction == null ? this.mSecondsElapsed / this.mDuration
					: this.mEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration);
		}
		onSetValue(pEntity, percentage);
		if (this.mSecondsElapsed >= this.mDuration) {
			this.mFinished = true;
			onModifierFinished(pEntity);
		}
	}

	protected abstract void onSetValue(IEntity pEntity, float pPercentage);

	protected void onModifierFinished(final IEntity pEntity) {
	}
}
