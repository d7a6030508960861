// Stand-in for AndEngine (GLES1): owns the SoundPool that sounds are loaded into and played from.
package org.anddev.andengine.audio.sound;

import android.media.SoundPool;

public class SoundManager {

	private final SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(5).build();

	public SoundPool getSoundPool() {
		return this.mSoundPool;
	}
}
