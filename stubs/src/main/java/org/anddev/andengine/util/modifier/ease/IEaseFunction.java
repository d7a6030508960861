// Stand-in for AndEngine (GLES1): maps elapsed time to a fraction of a modifier's change.
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {

	float getPercentage(float pSecondsElapsed, float pDuration);
}
