package com.evralin.sushislashhd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Drives the game as a player does: launches, taps, swipes, frames and handler messages. */
final class Play {
	static final Canvas CANVAS = new Canvas(Bitmap.createBitmap(800, 1200, Bitmap.Config.ARGB_8888));

	private Play() {
	}

	static Sushi_Slash_Activity launch() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		return Robolectric.buildActivity(Sushi_Slash_Activity.class).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, as the views' own threads move on. */
	static void waitFor(BooleanSupplier condition) {
		waitFor(condition, 300);
	}

	static void waitFor(BooleanSupplier condition, int tries) {
		for (int i = 0; i < tries && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	static MotionEvent event(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	static void tap(View view, float x, float y) {
		view.onTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
		view.onTouchEvent(event(MotionEvent.ACTION_UP, x, y));
	}

	/** The hardware Back key, then the handler messages it sends. */
	static boolean back(Sushi_Slash_Activity activity) {
		boolean handled = activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		return handled;
	}

	static void frames(GameView view, int count) {
		for (int i = 0; i < count; i++) {
			view.onDraw(CANVAS);
		}
	}

	/** A finger stroke in ten moves, each followed by a frame, as the game loop sees it. */
	static void swipe(GameView view, float x0, float y0, float x1, float y1) {
		view.onTouchEvent(event(MotionEvent.ACTION_DOWN, x0, y0));
		frames(view, 1);
		for (int k = 1; k <= 10; k++) {
			view.onTouchEvent(event(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * k / 10, y0 + (y1 - y0) * k / 10));
			frames(view, 1);
		}
		view.onTouchEvent(event(MotionEvent.ACTION_UP, x1, y1));
		frames(view, 1);
	}

	/** Level select of the given set (1 to 3), as a tap on its box opens it. */
	static SelectView levelSelect(Sushi_Slash_Activity activity, int set, int level) {
		activity.currentSet = set - 1;
		activity.rec[set - 1].currentLevel = level;
		activity.Select_pages = activity.rec[set - 1].totalLevel / 10;
		activity.myHandler.sendEmptyMessage(3);
		idle();
		SelectView select = activity.m_selectview;
		waitFor(() -> select.isBmpLoaded);
		return select;
	}

	/** Taps a level on the current page, then lets the loading screen hand over. */
	static void tapLevel(SelectView select, int level) {
		int slot = (level - 1) % 10;
		tap(select, (float) select.Level_x[slot] + 100, (float) select.Level_y[slot] + 100);
		select.onDraw(CANVAS);
		idle();
	}

	/**
	 * Opens a level through level select and loading, then starts its surface with the drawing
	 * thread running and the ball thread held, so balls stay where the level file puts them.
	 */
	static GameView level(Sushi_Slash_Activity activity, int set, int level) {
		Sushi_Slash_Activity.Record rec = activity.rec[set - 1];
		rec.passLevel = Math.max(rec.passLevel, level);
		tapLevel(levelSelect(activity, set, level), level);
		activity.m_processView.surfaceCreated(activity.m_processView.getHolder());
		waitFor(() -> activity.m_gameview != null);
		GameView game = activity.m_gameview;
		game.moveThread.setFlag(false);
		game.surfaceCreated(game.getHolder());
		return game;
	}

	/** Taps through the help pages a level opens with, then lets the level start. */
	static void passHelp(GameView game) {
		while (game.State == GameView.Help) {
			frames(game, 30);
			game.onTouchEvent(event(MotionEvent.ACTION_UP, 400, 600));
		}
		frames(game, 1);
	}

	/**
	 * Four strokes around the middle of the picture, clear of the balls that every level puts
	 * there, leave less than any level's success_factor.
	 */
	static void cutToTheMiddle(GameView game) {
		swipe(game, 295, 250, 305, 950);
		swipe(game, 505, 250, 495, 950);
		swipe(game, 50, 475, 750, 485);
		swipe(game, 50, 685, 750, 675);
	}

	/** Moves a timer's start back, as if the level had been running that much longer. */
	static void age(Timer timer, long ms) throws Exception {
		Field start = Timer.class.getDeclaredField("startMs");
		start.setAccessible(true);
		start.setLong(timer, start.getLong(timer) - ms);
	}
}
