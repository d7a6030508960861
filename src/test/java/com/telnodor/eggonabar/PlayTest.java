/*
 * Robolectric tests that play levels through touches and looper time and check the outcome. Level
 * 1 is won by swiping its bar and its record is stored, and level 13 is lost. An egg built from
 * two polygons is removed cleanly once it is off screen. Level 3's ice bar and timer are checked,
 * and so are level 17's position bars. winLevelOne and row serve the first test.
 */
package com.telnodor.eggonabar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.telnodor.eggonabar.bodyparsing.Handler;
import com.telnodor.eggonabar.sprite.Bar;
import com.telnodor.eggonabar.sprite.Egg;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	/** Plays level 1 as a player would: waits, then swipes its bar away from under the egg. */
	private static Intent winLevelOne(double waitSeconds) {
		ActivityController<JarOnABarActivity> game = Player.open(JarOnABarActivity.class, Player.level(1));
		Player.idle(waitSeconds);
		// A 200 px swipe to the right from (512, 470). The five seconds after it let the egg fall
		// and the level end.
		Player.swipe(game.get(), 512, 470, 200);
		Player.idle(5);
		Intent complete = Player.next(game, LevelComplete.class).get().getIntent();
		assertEquals(1, complete.getIntExtra("LEVELID", 0));
		return complete;
	}

	private static String[] row(EggOnABarDatabase database, int levelId) {
		Cursor cursor = database.getRecord(levelId);
		// Columns 1 to 3 are the locked flag, the time text mm:ss and a seconds count. The cursor
		// is read without moveToFirst, so this relies on getRecord returning a cursor already on
		// its row.
		String[] row = { cursor.getString(1), cursor.getString(2), cursor.getString(3) };
		cursor.close();
		return row;
	}

	@Test
	public void winningStoresTheBestTimeAndUnlocksTheNextLevel() {
		EggOnABarDatabase database = new EggOnABarDatabase(RuntimeEnvironment.getApplication());
		database.open();
		ContentValues locked = new ContentValues();
		locked.put("levelLocked", "true");
		// Level 2 is locked first, so the test can see the win unlock it.
		database.setNextLevelCompleteData(2, locked);

		assertEquals("win", winLevelOne(8).getStringExtra("detail"));
		String[] first = row(database, 1);
		// After an 8 s wait the stored time must read 00: followed by the seconds count in two
		// digits, and the count must be at least 9. For example, 9 seconds is stored as 00:09.
		assertEquals(String.format("00:%02d", Integer.parseInt(first[2])), first[1]);
		assertTrue(Integer.parseInt(first[2]) >= 9);
		assertEquals("false", row(database, 2)[0]);

		// a run past a minute is slower, though its seconds within the minute are fewer
		assertEquals("win", winLevelOne(61).getStringExtra("detail"));
		// After the slower run the row must equal the first run's exactly: locked flag, time text
		// and count are all kept.
		assertEquals(String.join(",", first), String.join(",", row(database, 1)));
		database.close();
	}

	@Test
	public void changeBarTurnedRedUnderTheEggLoses() {
		ActivityController<JarOnABarActivity> game = Player.open(JarOnABarActivity.class, Player.level(13));
		// Seven seconds without a touch let level 13 end with the detail "loss".
		Player.idle(7);
		assertEquals("loss", Player.next(game, LevelComplete.class).get().getIntent().getStringExtra("detail"));
		// After the first LevelComplete intent is taken, no other may follow.
		assertNull("the loss is reported once", shadowOf(game.get()).getNextStartedActivity());
	}

	@Test
	public void eggOfTwoPolygonsLeavingTheScreenLeavesNoConnectorBehind() throws Exception {
		JarOnABarActivity game = Player.open(JarOnABarActivity.class, Player.level(1)).get();
		// mPhysicsWorld is private, so reflection is used to reach the world that the egg must
		// join.
		Field field = JarOnABarActivity.class.getDeclaredField("mPhysicsWorld");
		field.setAccessible(true);
		EggPhysicsWorld world = (EggPhysicsWorld) field.get(game);
		String twoSquares = "<bodies><body name='egg'><fixture>"
				+ "<polygon><vertex x='-20' y='-20'/><vertex x='20' y='-20'/><vertex x='20' y='0'/><vertex x='-20' y='0'/></polygon>"
				+ "<polygon><vertex x='-20' y='0'/><vertex x='20' y='0'/><vertex x='20' y='20'/><vertex x='-20' y='20'/></polygon>"
				+ "</fixture></body></bodies>";
		Handler handler = DataTest.parse(new ByteArrayInputStream(twoSquares.getBytes()));
		// The two squares meet at y 0 and are parsed in memory. The Egg is built in the level's
		// own scene and physics world.
		Egg egg = new Egg(300, 100, game.loadEggTexture(), game, handler.getBodyList(), Player.scene(game), world);
		// Moving the body to 40 world units across puts the egg off screen. One frame later both
		// the sprite and its physics connector must be gone.
		egg.getEggBody().setTransform(40, 5, 0);
		Player.idle(0.1);
		assertNull(egg.getParent());
		assertNull(world.getPhysicsConnectorManager().findPhysicsConnectorByShape(egg));
	}

	@Test
	public void iceBarBreaksOnTouchAndTheTimerCounts() {
		JarOnABarActivity game = Player.open(JarOnABarActivity.class, Player.level(3)).get();
		Player.idle(1.5);
		IEntity ice = Player.find(Player.scene(game), "ice");
		// A tap where the bar lies breaks the ice: the bar leaves the scene, and no entity with
		// user data "ice" remains.
		Player.tap(game, 512, 470);
		Player.idle(0.1);
		assertNull(((Bar) ice).getParent());
		assertNull(Player.find(Player.scene(game), "ice"));
		Player.idle(1);
		ChangeableText timer = null;
		// The timer is taken to be the last ChangeableText child of the scene.
		for (int i = 0; i < Player.scene(game).getChildCount(); i++) {
			if (Player.scene(game).getChild(i) instanceof ChangeableText) {
				timer = (ChangeableText) Player.scene(game).getChild(i);
			}
		}
		// About 2.7 s of looper time have passed since the level opened: the 1.5 s wait, the tap's
		// 0.1 s, then 0.1 s and 1 s more. Both 00:02 here and 01:01 after 59 s more (about 61.7 s)
		// fit whole seconds rounded down, with minutes carried at 60.
		assertEquals("00:02", timer.getText());
		Player.idle(59);
		assertEquals("01:01", timer.getText());
		assertTrue(game.egg.getY() > 400); // on the floor
	}

	@Test
	public void eggOnAPositionBarMovesAboveTheOtherWhichBecomesDraggable() {
		JarOnABarActivity game = Player.open(JarOnABarActivity.class, Player.level(17)).get();
		Player.idle(1.5);
		// The swipe at (700, 440) sets play going. After 1.5 s the egg must sit over the first
		// position bar.
		Player.swipe(game, 700, 440, 200);
		Player.idle(1.5);
		// the first position bar lies at x 100 to 300 on the floor
		assertEquals(200, game.egg.getX() + 32, 40);
		// The check above treats getX() + 32 as the egg's centre, which must lie within 40 px of
		// 200, the middle of the bar. The egg's bottom, y + 80, must now be above 460, that is,
		// off the floor.
		assertTrue(game.egg.getY() + 80 < 460);
		IEntity barbody = Player.find(Player.scene(game), "barbody");
		assertNotNull(barbody);
		float x = barbody.getX();
		// The bar with user data "barbody" is dragged from a touch 100 px into it, in five 20 px
		// steps. It must follow by more than 50 px.
		Player.touch(game, android.view.MotionEvent.ACTION_DOWN, x + 100, 470);
		for (int i = 1; i <= 5; i++) {
			Player.touch(game, android.view.MotionEvent.ACTION_MOVE, x + 100 + 20 * i, 470);
			Player.idle(0.02);
		}
		Player.idle(0.5);
		assertTrue(barbody.getX() > x + 50);
		Player.touch(game, android.view.MotionEvent.ACTION_UP, barbody.getX() + 100, 470);
		Player.idle(0.1);
		assertTrue("releasing the bar does not pause", game.getEngine().isRunning());
		assertFalse(game.isFinishing());
	}
}
