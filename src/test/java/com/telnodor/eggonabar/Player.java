package com.telnodor.eggonabar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Does a player's and the system's part in the tests: touches, time, and moving between screens. */
class Player {

	static void idle(double seconds) {
		// Advances the main looper's clock and runs what falls due, engine frames included; part
		// milliseconds are dropped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** One touch on the screen's content view, as the device would deliver it. */
	static void touch(Activity activity, int action, float x, float y) {
		// Touches go to the first child of the content frame.
		View view = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with meta state 0.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// Returned to the pool that obtain took it from.
		event.recycle();
	}

	static void tap(Activity activity, float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		// Idles between down and up so that frames run in between.
		idle(0.05);
		touch(activity, MotionEvent.ACTION_UP, x, y);
		idle(0.05);
	}

	/** A swipe from (x, y) by dx in steps of 20 px, one frame apart. */
	static void swipe(Activity activity, float x, float y, float dx) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		idle(0.02);
		// Only whole 20 px steps: a dx of 210 gives 10 moves, then the up at +210.
		int steps = (int) Math.abs(dx / 20);
		for (int i = 1; i <= steps; i++) {
			touch(activity, MotionEvent.ACTION_MOVE, x + Math.signum(dx) * 20 * i, y);
			idle(0.02);
		}
		// No idle after the up; callers idle themselves.
		touch(activity, MotionEvent.ACTION_UP, x + dx, y);
	}

	static Scene scene(BaseGameActivity activity) {
		return activity.getEngine().getScene();
	}

	/** The first entity of the scene, or of its children, with this user data. */
	static IEntity find(Entity parent, Object userData) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			IEntity child = parent.getChild(i);
			// Called on the wanted value so a child's null user data compares false; a null
			// userData throws.
			if (userData.equals(child.getUserData())) {
				return child;
			}
			// Depth first: a child's descendants are searched before its next sibling.
			IEntity found = child instanceof Entity ? find((Entity) child, userData) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** The screen that the last one started, built from its intent after the last one is paused and gone. */
	static <T extends Activity> ActivityController<T> next(ActivityController<?> from, Class<T> screen) {
		Intent intent = shadowOf(from.get()).getNextStartedActivity();
		// getNextStartedActivity removes the intent, so a second call gets the one after it, or
		// null.
		if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
			throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + intent);
		}
		// The old screen is destroyed before the new one opens.
		from.pause().stop().destroy();
		return open(screen, intent);
	}

	static Intent level(int levelId) {
		return new Intent().putExtra(com.telnodor.eggonabar.constant.Constant.LEVEL_ID, levelId);
	}
}
