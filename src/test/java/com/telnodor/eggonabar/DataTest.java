/*
 * Robolectric tests of the game's data. They parse the egg body file with the SAX body Handler,
 * check that each level file from 1 to 40 starts with a live egg resting nearly upright, and check
 * the records the database creates on first open. parse is shared with PlayTest, which feeds it a
 * body built in memory.
 */
package com.telnodor.eggonabar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import com.telnodor.eggonabar.bodyparsing.Body;
import com.telnodor.eggonabar.bodyparsing.Handler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

	static Handler parse(InputStream xml) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser pass local names to the handler; without it SAX may
		// pass an empty local name, and no element would match.
		factory.setNamespaceAware(true);
		Handler handler = new Handler();
		factory.newSAXParser().parse(xml, handler);
		return handler;
	}

	@Test
	public void eggFileGivesOneBodyOfOneConvexPolygon() throws Exception {
		Handler handler = parse(RuntimeEnvironment.getApplication().getAssets().open("xml/egg.xml"));
		assertEquals(1, handler.getBodyList().size());
		Body egg = handler.getBodyList().get(0);
		assertEquals(1, egg.getFixtures().size());
		assertEquals(8, egg.getFixtures().get(0).getPolygons().get(0).getVertex().size());
	}

	/**
	 * A body element without a name attribute makes parsing throw NullPointerException, and the
	 * test holds that refusal.
	 */
	@Test(expected = NullPointerException.class)
	public void bodyWithoutNameIsRefused() throws Exception {
		parse(new ByteArrayInputStream("<bodies><body><fixture/></body></bodies>".getBytes("UTF-8")));
	}

	@Test
	public void everyLevelFileBuildsARestingEgg() {
		// Each level's activity is opened in turn and given 1.5 s of looper time to settle. It is
		// then taken through pause, stop and destroy before the next level opens.
		for (int level = 1; level <= 40; level++) {
			ActivityController<JarOnABarActivity> game = Player.open(JarOnABarActivity.class, Player.level(level));
			Player.idle(1.5);
			JarOnABarActivity activity = game.get();
			// Resting means the egg is still live and tilted less than 5 degrees either way. No
			// started activity means the level did not end in that time.
			assertTrue("level " + level, activity.egg.flagLive && Math.abs(activity.egg.getRotation()) < 5);
			assertNull("level " + level, Shadows.shadowOf(activity).getNextStartedActivity());
			game.pause().stop().destroy();
		}
	}

	@Test
	public void firstOpenCreatesFortyOpenLevelsAndUnknownIdsHaveNoRecord() {
		EggOnABarDatabase database = new EggOnABarDatabase(RuntimeEnvironment.getApplication());
		database.open();
		Cursor all = database.getAllRecord();
		assertEquals(40, all.getCount());
		all.moveToLast();
		// The columns are read as level id, locked flag, time text and a count, so the last row is
		// level 40: unlocked, at 00:00 and 0.
		assertEquals("40 false 00:00 0", all.getInt(0) + " " + all.getString(1) + " " + all.getString(2) + " " + all.getInt(3));
		all.close();

		// An id past 40 gives an empty cursor, not null, and reading from it throws
		// CursorIndexOutOfBoundsException.
		Cursor none = database.getRecord(41);
		assertEquals(0, none.getCount());
		assertFalse(none.moveToFirst());
		try {
			none.getString(1);
			throw new AssertionError("read a missing row");
		} catch (CursorIndexOutOfBoundsException expected) {
		}
		none.close();
		database.close();
	}
}
