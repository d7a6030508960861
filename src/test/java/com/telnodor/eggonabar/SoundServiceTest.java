/*
 * Robolectric test that the music service starts playing when it is started and stops when it is
 * destroyed.
 */
package com.telnodor.eggonabar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SoundServiceTest {

	@Test
	public void loopsTheBackgroundMusicUntilStopped() {
		// Robolectric's player has no decoder: it is told what a device's would find in backmusics.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.telnodor.eggonabar/" + R.raw.backmusics),
				new ShadowMediaPlayer.MediaInfo(4000, 0));
		// The registered info gives the track 4000 ms and no preparation delay, so preparing
		// finishes at once. create followed by startCommand (flags 0, start id 1) runs the service
		// as a startService call would.
		ServiceController<SoundService> service = Robolectric.buildService(SoundService.class).create().startCommand(0, 1);
		assertTrue(SoundService.isMediaPlaying());
		service.destroy();
		assertFalse(SoundService.isMediaPlaying());
	}
}
