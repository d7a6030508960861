/*
 * Robolectric tests of the title screen. Play opens the picker, and pausing stops the music
 * service. The sound toggle at (972, 542) turns the music off and on and swaps its two sprites,
 * and the back key asks before exiting. Constant.flagSound is static and shared between tests, so
 * it is set on before each one.
 */
package com.telnodor.eggonabar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.telnodor.eggonabar.constant.Constant;

import org.anddev.andengine.entity.IEntity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TitleScreenTest {

	@Before
	public void soundOn() {
		Constant.flagSound = true;
	}

	@Test
	public void playOpensTheLevelPickerAndKeepsTheMusic() {
		ActivityController<SplashScreenActivity> title = Player.open(SplashScreenActivity.class, null);
		Player.tap(title.get(), 500, 530);
		// The title finishes itself on play, yet must not stop the music: no stopped service may
		// be recorded.
		assertTrue(title.get().isFinishing());
		Player.next(title, LevelSelect.class);
		assertNull(shadowOf(title.get()).getNextStoppedService());
	}

	@Test
	public void goingToTheBackgroundStopsTheMusic() {
		ActivityController<SplashScreenActivity> title = Player.open(SplashScreenActivity.class, null);
		// Pausing alone, without the play tap, stops SoundService.
		title.pause();
		assertEquals(SoundService.class.getName(), shadowOf(title.get()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void soundToggleStopsAndStartsTheMusicAndSwapsItsSprites() throws Exception {
		SplashScreenActivity title = Player.open(SplashScreenActivity.class, null).get();
		Intent music = null; // onResume starts the music after half a second
		// Polls up to 50 times, 100 ms of real time apart (about 5 s), until a started service is
		// recorded. If it is still null at the end, the next line fails.
		for (int i = 0; i < 50 && music == null; i++) {
			Thread.sleep(100);
			music = shadowOf(title).getNextStartedService();
		}
		assertEquals(SoundService.class.getName(), music.getComponent().getClassName());
		IEntity on = Player.find(Player.scene(title), "soundon");
		IEntity off = Player.find(Player.scene(title), "soundoff");

		// The first tap turns sound off: the flag is cleared, the service is stopped and the
		// "soundoff" sprite replaces "soundon". The second tap reverses each of these.
		Player.tap(title, 972, 542);
		assertFalse(Constant.flagSound);
		assertEquals(SoundService.class.getName(), shadowOf(title).getNextStoppedService().getComponent().getClassName());
		assertTrue(off.isVisible());
		assertFalse(on.isVisible());

		Player.tap(title, 972, 542);
		assertTrue(Constant.flagSound);
		assertEquals(SoundService.class.getName(), shadowOf(title).getNextStartedService().getComponent().getClassName());
		assertTrue(on.isVisible());
		assertFalse(off.isVisible());
	}

	@Test
	public void backKeyAsksBeforeExiting() {
		SplashScreenActivity title = Player.open(SplashScreenActivity.class, null).get();
		title.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// While the exit dialog is up the engine is stopped. The negative button restarts it and
		// keeps the activity open.
		assertFalse(title.getEngine().isRunning());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());

		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Player.idle(0.1);
		assertTrue(title.getEngine().isRunning());
		assertFalse(title.isFinishing());

		title.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The positive button finishes the activity and stops the music.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Player.idle(0.1);
		assertTrue(title.isFinishing());
		assertEquals(SoundService.class.getName(), shadowOf(title).getNextStoppedService().getComponent().getClassName());
	}
}
