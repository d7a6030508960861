// Stand-in for AndEngine (GLES1): loads sound assets into the sound manager's SoundPool.
package org.anddev.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

public class SoundFactory {

	/** Throws IOException when the asset is missing or stored compressed. */
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext,
			final String pAssetPath) throws IOException {
		final AssetFileDescriptor fd = pContext.getAssets().openFd(pAssetPath);
		try {
			return new Sound(pSoundManager, pSoundManager.getSoundPool().load(fd, 1));
		} finally {
			fd.close();
		}
	}
}
