/*
 * Plays looping background music as a started service: each start creates and starts a looping
 * player, a static reference lets activities ask whether music is playing, and destroy stops and
 * releases it.
 */
package com.telnodor.eggonabar;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

public class SoundService extends Service {

	private static MediaPlayer bgMusic;

	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		bgMusic = MediaPlayer.create(SoundService.this, R.raw.backmusics);
		bgMusic.setLooping(true);
		bgMusic.start();
	}

	public static boolean isMediaPlaying() {
		if(bgMusic != null)
			return bgMusic.isPlaying();
		
		return false;
	}

	@Override
	public void onDestroy() {
		bgMusic.stop();
		bgMusic.release();
		bgMusic = null;
		
		super.onDestroy();
	}

}
