package com.telnodor.eggonabar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's start here: Robolectric hosts the launcher activity as Android would, its engine runs for
 * a second of the main looper's clock, and the title screen's entities are printed.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void titleScreen() {
		SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// One second on the looper clock lets about 60 engine frames run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Scene scene = activity.getEngine().getScene();
		System.out.println("Title screen, engine running: " + activity.getEngine().isRunning());
		// Only direct children of the scene are printed.
		for (int i = 0; i < scene.getChildCount(); i++) {
			IEntity entity = scene.getChild(i);
			// Hidden entities are marked, not skipped.
			System.out.println(entity.getClass().getSimpleName() + " " + entity.getUserData() + " at ("
					+ entity.getX() + ", " + entity.getY() + ")" + (entity.isVisible() ? "" : " hidden"));
		}
	}
}
