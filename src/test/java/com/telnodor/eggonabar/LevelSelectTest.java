/*
 * Robolectric tests of the level picker. The first test writes a time for level 2 and a lock for
 * level 40 into the database before opening the picker. It then counts the LevelPage children of
 * the scene, with their slot sprites and text labels. The other tests tap the page arrows, a level
 * button and the back controls, and check which screen starts.
 */
package com.telnodor.eggonabar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.view.KeyEvent;

import com.telnodor.eggonabar.sprite.LevelPage;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {

	/**
	 * Keeps the scene children that are LevelPage, in child order, which the tests take as page
	 * order.
	 */
	private static List<LevelPage> pages(Scene scene) {
		List<LevelPage> pages = new ArrayList<LevelPage>();
		for (int i = 0; i < scene.getChildCount(); i++) {
			if (scene.getChild(i) instanceof LevelPage) {
				pages.add((LevelPage) scene.getChild(i));
			}
		}
		return pages;
	}

	@Test
	public void fortySlotsOverThreePagesWithNumbersAndStoredTimes() {
		EggOnABarDatabase database = new EggOnABarDatabase(org.robolectric.RuntimeEnvironment.getApplication());
		database.open();
		ContentValues values = new ContentValues();
		values.put("levelTime", "01:07");
		database.setCurrentLevelCompleteData(2, values);
		values.clear();
		values.put("levelLocked", "true");
		database.setCurrentLevelCompleteData(40, values);
		database.close();

		LevelSelect picker = Player.open(LevelSelect.class, null).get();
		List<LevelPage> pages = pages(Player.scene(picker));
		assertEquals(3, pages.size());
		int[] slots = new int[3];
		List<String> texts = new ArrayList<String>();
		for (int p = 0; p < 3; p++) {
			// Pages sit side by side, a screen width of 1024 apart: at 0, 1024 and 2048.
			assertEquals(1024f * p, pages.get(p).getX(), 0);
			for (int i = 0; i < pages.get(p).getChildCount(); i++) {
				IEntity child = pages.get(p).getChild(i);
				// Sprite children count as slots. Every other child is cast to Text, so a child of
				// any other type fails the test.
				if (child instanceof Sprite) {
					slots[p]++;
				} else {
					texts.add(((Text) child).getText());
				}
			}
		}
		assertEquals("15 15 10", slots[0] + " " + slots[1] + " " + slots[2]);
		// Two labels, a number and a time, for each of the 39 unlocked levels, which makes 78.
		assertEquals(2 * 39, texts.size());
		// The labels start with level 1 at the default 00:00, then level 2 with its stored 01:07,
		// which shows that the written time reaches the picker.
		assertEquals("[1, 00:00, 2, 01:07, 3]", texts.subList(0, 5).toString());
		// the locked slot is drawn without number, time or touch area
		assertNull(Player.find(pages.get(2), 40));
	}

	@Test
	public void arrowsSlideThePagesWithinTheirLimits() {
		LevelSelect picker = Player.open(LevelSelect.class, null).get();
		List<LevelPage> pages = pages(Player.scene(picker));
		Player.idle(0.5);
		Sprite forward = (Sprite) Player.find(Player.scene(picker), "left");
		Sprite back = (Sprite) Player.find(Player.scene(picker), "right");
		// On the first page the back arrow ("right") is hidden at alpha 0 and the forward arrow
		// ("left") is shown. After the last page is reached, the two swap.
		assertEquals("1.0 0.0", forward.getAlpha() + " " + back.getAlpha());
		Player.tap(picker, 979, 315); // back a page: none before the first
		Player.idle(1.2);
		assertEquals(0, pages.get(0).getX(), 0);
		// Three forward taps from page 1 must stop at page 3. Each tap moves the pages by -1024,
		// so page 1 ends at -2048 and page 3 at 0, and the third tap moves nothing.
		for (int i = 0; i < 3; i++) {
			Player.tap(picker, 40, 315); // on a page: none after the last
			Player.idle(1.2);
		}
		assertEquals(-2048, pages.get(0).getX(), 0.5);
		assertEquals(0, pages.get(2).getX(), 0.5);
		assertEquals("0.0 1.0", forward.getAlpha() + " " + back.getAlpha());
		Player.tap(picker, 979, 315);
		Player.idle(1.2);
		assertEquals(-1024, pages.get(0).getX(), 0.5);
	}

	@Test
	public void levelButtonOpensThatLevel() {
		ActivityController<LevelSelect> picker = Player.open(LevelSelect.class, null);
		// User data 5 finds the button of level 5. The tap lands 10 px inside its top-left corner,
		// which relies on scene and screen coordinates being the same.
		Sprite five = (Sprite) Player.find(Player.scene(picker.get()), 5);
		Player.tap(picker.get(), five.getX() + 10, five.getY() + 10);
		assertEquals(5, Player.next(picker, JarOnABarActivity.class).get().getIntent().getIntExtra("LEVELID", 0));
	}

	@Test
	public void backButtonAndBackKeyReturnToTheTitle() {
		ActivityController<LevelSelect> picker = Player.open(LevelSelect.class, null);
		Player.tap(picker.get(), 70, 35);
		Player.next(picker, SplashScreenActivity.class);

		picker = Player.open(LevelSelect.class, null);
		assertTrue(picker.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Player.next(picker, SplashScreenActivity.class);
	}
}
