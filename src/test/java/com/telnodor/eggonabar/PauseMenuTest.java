/*
 * Robolectric tests of the in-game pause menu on level 2. The menu is opened either by a tap at
 * the pause button's point or by the back key. Either way the engine must stop and a dialog must
 * show. click then presses one of the dialog's buttons and checks that the dialog closed.
 */
package com.telnodor.eggonabar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PauseMenuTest {

	private static Dialog pauseWithButton(JarOnABarActivity game) {
		Player.tap(game, 65, 550);
		assertFalse(game.getEngine().isRunning());
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		return menu;
	}

	private static Dialog pauseWithBackKey(JarOnABarActivity game) {
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(game.getEngine().isRunning());
		Player.idle(0.1);
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		return menu;
	}

	private static void click(Dialog menu, int button) {
		menu.findViewById(button).performClick();
		Player.idle(0.1);
		assertFalse(menu.isShowing());
	}

	@Test
	public void resumeStartsTheEngineAgain() {
		ActivityController<JarOnABarActivity> controller = Player.open(JarOnABarActivity.class, Player.level(2));
		JarOnABarActivity game = controller.get();
		Dialog menu = pauseWithButton(game);
		// A pause and resume of the activity while the menu is up must not restart the engine;
		// only the menu's resume button does.
		controller.pause().resume();
		assertFalse("the game stays paused behind the menu", game.getEngine().isRunning());
		click(menu, R.id.btnResumePauseMenuDialog);
		assertTrue(game.getEngine().isRunning());
		assertFalse(game.isFinishing());
	}

	@Test
	public void retryRestartsTheLevel() {
		ActivityController<JarOnABarActivity> game = Player.open(JarOnABarActivity.class, Player.level(2));
		click(pauseWithBackKey(game.get()), R.id.btnRetryPauseMenuDialog);
		// Retry starts a new JarOnABarActivity with the same level id, 2.
		assertEquals(2, Player.next(game, JarOnABarActivity.class).get().getIntent().getIntExtra("LEVELID", 0));
	}

	@Test
	public void exitReturnsToThePicker() {
		ActivityController<JarOnABarActivity> game = Player.open(JarOnABarActivity.class, Player.level(2));
		click(pauseWithButton(game.get()), R.id.btnExitPauseMenuDialog);
		// Exit must start LevelSelect, or Player.next fails the test.
		Player.next(game, LevelSelect.class);
	}
}
