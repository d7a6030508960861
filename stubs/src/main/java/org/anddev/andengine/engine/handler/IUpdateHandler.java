// Stand-in for AndEngine (GLES1): something run once per engine frame.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {

	void onUpdate(float pSecondsElapsed);
}
