// Stand-in for AndEngine (GLES1): touch settings; touches always reach the scene on the main thread, which also runs the frames.
package org.anddev.andengine.engine.options;

public class TouchOptions {

	public TouchOptions setRunOnUpdateThread(final boolean pRunOnUpdateThread) {
		return this;
	}
}
