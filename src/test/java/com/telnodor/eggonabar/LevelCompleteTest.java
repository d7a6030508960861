/*
 * Robolectric tests of the end-of-level screen, opened for level 7 with a detail extra. With the
 * detail "win", the screen shows a next-level sprite, and taps at fixed points choose the next
 * level, a retry or a return to the picker. Any other detail hides the next-level sprite and
 * leaves that point dead.
 */
package com.telnodor.eggonabar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LevelCompleteTest {

	private static ActivityController<LevelComplete> complete(String detail) {
		return Player.open(LevelComplete.class, Player.level(7).putExtra("detail", detail));
	}

	/**
	 * Taps at (x, y), then requires that a JarOnABarActivity was started and returns the level id
	 * it was given, or 0 if none. Player.next also destroys this screen.
	 */
	private static int levelStarted(ActivityController<LevelComplete> screen, float x, float y) {
		Player.tap(screen.get(), x, y);
		return Player.next(screen, JarOnABarActivity.class).get().getIntent().getIntExtra("LEVELID", 0);
	}

	@Test
	public void winOffersTheNextLevelAndRetry() {
		ActivityController<LevelComplete> screen = complete("win");
		assertNotNull(Player.find(Player.scene(screen.get()), "nextlevel"));
		// A tap at y 485 starts level 8, one past the level 7 shown, and a tap at y 245 restarts
		// level 7.
		assertEquals(8, levelStarted(screen, 500, 485));
		assertEquals(7, levelStarted(complete("win"), 500, 245));
	}

	@Test
	public void anyOtherDetailShowsTheFailedScreenWithoutNextLevel() {
		ActivityController<LevelComplete> screen = complete("loss");
		assertNull(Player.find(Player.scene(screen.get()), "nextlevel"));
		Player.tap(screen.get(), 500, 485);
		assertNull(shadowOf(screen.get()).getNextStartedActivity());
	}

	@Test
	public void backButtonAndBackKeyReturnToThePicker() {
		ActivityController<LevelComplete> screen = complete("win");
		Player.tap(screen.get(), 500, 365);
		Player.next(screen, LevelSelect.class);

		screen = complete("loss");
		assertTrue(screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Player.next(screen, LevelSelect.class);
	}
}
