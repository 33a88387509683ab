/*
 * Robolectric tests that play real levels through the game's views. Each test opens a level with
 * Play, taps past its help, then drives swipes, taps, drawn frames and ball steps, and checks game
 * state, scores, saved records and sounds. Play.level holds the game's own ball thread. Tests that
 * need moving balls therefore either start their own MoveThread and stop and join it afterwards,
 * or call BallMove step by step. Helpers put props straight into the held list, so a test can have
 * lightning, flame or general without earning them.
 */
package com.evralin.sushislashhd;

import static com.evralin.sushislashhd.Play.back;
import static com.evralin.sushislashhd.Play.frames;
import static com.evralin.sushislashhd.Play.launch;
import static com.evralin.sushislashhd.Play.swipe;
import static com.evralin.sushislashhd.Play.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A fixed 800 by 1200 mdpi screen makes the pixel coordinates of the swipes below land on the same
 * spots of the picture on every run. Native graphics mode makes drawing onto real bitmaps work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1200dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

	/**
	 * Every gameplay test starts here: the level is open, any help pages are passed, and the game
	 * is waiting for the first cut.
	 */
	private static GameView play(Sushi_Slash_Activity activity, int set, int level) {
		GameView game = Play.level(activity, set, level);
		Play.passHelp(game);
		assertEquals(GameView.Wait, game.State);
		return game;
	}

	/**
	 * Puts a prop straight into the held list. State 3 is the state a taken prop reaches once its
	 * fall ends, as propsDropAreTakenAndDoTheirWork shows. The count is raised after the store, so
	 * props must still have a free slot.
	 */
	private static Props hold(GameView game, int type) {
		Props prop = new Props(game);
		prop.Type = type;
		prop.initBitmaps(game.getResources());
		prop.State = 3;
		game.props[game.Current_Props_num++] = prop;
		return prop;
	}

	/**
	 * Shifts the tap 10 pixels right and down from the given point so it lands inside the button
	 * whose corner is passed.
	 */
	private static void menuTap(GameView game, float x, float y) {
		Play.tap(game, x + 10, y + 10);
	}

	/**
	 * Draws one frame per try and pumps the main looper between tries until the menu reports it is
	 * fully shown. waitFor fails after 300 tries.
	 */
	private static void openMenu(GameView game) {
		waitFor(() -> {
			frames(game, 1);
			return game.menu.isShowAll();
		});
	}

	@Test
	public void swipeCutsTheSushiAndTheHalfWithoutBallFalls() {
		GameView game = play(launch(), 1, 2);
		// A near-vertical stroke at x about 300 crosses the picture from top to bottom, clear of
		// ball 0. The piece without the ball is the one that falls.
		swipe(game, 295, 250, 305, 950);

		assertTrue(game.scale < 1);
		assertEquals(1, game.slashes_num);
		assertTrue(game.main_polygon.CheckInPolygon(new Point(game.ball[0].x, game.ball[0].y, 0)));
		Falling_Polygon falling = game.falling_polygon[0];
		assertEquals(Falling_Polygon.Fall, falling.state);
		assertFalse(falling.polygon.CheckInPolygon(new Point(game.ball[0].x, game.ball[0].y, 0)));
		assertTrue(game.chopsticks1X > 57);
		// The cut sound is picked from two resources, so either one passes.
		assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.cut) || shadowOf(game.soundPool).wasResourcePlayed(R.raw.cut1));
	}

	@Test
	public void cutThroughABallLosesThenTheLevelResets() {
		Sushi_Slash_Activity activity = launch();
		GameView game = play(activity, 1, 2);
		// The same stroke moved to x about 400 crosses ball 0, which is a loss.
		swipe(game, 390, 250, 410, 950);
		assertEquals(GameView.defeated, game.State);
		assertNotNull(game.Fail_Cut_Point[1]);
		assertTrue(game.ball[0].Stop);

		// After the loss the game resets itself over later frames. Back in Wait, the picture is
		// whole again: scale is 1 and Area equals TotalArea.
		waitFor(() -> {
			frames(game, 1);
			return game.State == GameView.Wait;
		});
		assertEquals(1, game.scale, 0);
		assertEquals(game.Area, game.TotalArea, 0.001);
	}

	@Test
	public void strokeBeingDrawnOverABallLoses() {
		Sushi_Slash_Activity activity = launch();
		GameView game = play(activity, 1, 2);
		// Fakes a stroke still being drawn by setting the activity's first and third stroke points
		// across y 580 and raising is_move. Ball 0 is then stepped three times by hand so it meets
		// that line, and the next frame reports the loss.
		activity.point[0].SetX(300);
		activity.point[0].SetY(580);
		activity.point[2].SetX(500);
		activity.point[2].SetY(580);
		activity.is_move = true;
		frames(game, 1);
		for (int i = 0; i < 3; i++) {
			game.moveThread.BallMove(0);
		}
		frames(game, 1);
		assertEquals(GameView.defeated, game.State);
	}

	@Test
	public void ballsGrowSpeedUpFadeAndMove() throws Exception {
		GameView game = play(launch(), 1, 40);
		double[] start = new double[2 * game.Ball_Num];
		for (int i = 0; i < game.Ball_Num; i++) {
			start[2 * i] = game.ball[i].x;
			start[2 * i + 1] = game.ball[i].y;
		}
		// Moving the level timer 9 seconds back makes the timed changes of this level's balls due
		// at once. The thread then only has to run briefly before ball 0 speeds up, ball 1 fades
		// and ball 5 grows.
		Play.age(game.timer, 9000);
		MoveThread balls = new MoveThread(game);
		balls.start();
		try {
			waitFor(() -> game.ball[0].velocity > game.ball[0].minVelocity && game.ball[1].up_alpha < 255
					&& game.ball[5].ballSize > 52);
			// The extra 200 ms lets balls 2 to 4 leave their start points before the thread is
			// stopped.
			Thread.sleep(200);
		} finally {
			balls.setFlag(false);
			balls.join();
		}
		assertEquals(5, game.ball[0].BallType);
		assertEquals(7, game.ball[1].BallType);
		assertEquals(3, game.ball[5].BallType);
		for (int i = 2; i < 5; i++) {
			assertTrue(game.ball[i].x != start[2 * i] || game.ball[i].y != start[2 * i + 1]);
		}
	}

	@Test
	public void splittingBallBecomesThreeAndShooterFiresThreeBulletsThatDieAtTheFirstWall() throws Exception {
		Sushi_Slash_Activity activity = launch();
		GameView game = play(activity, 2, 5);
		assertEquals(4, game.ball[0].BallType);
		// Ageing past splitDelay plus one second makes the split due. The splitting ball dies and
		// new balls of type 6 are appended until Ball_Num reaches 4.
		Play.age(game.timer, game.ball[0].splitDelay * 1000L + 1000);
		MoveThread balls = new MoveThread(game);
		balls.start();
		waitFor(() -> game.Ball_Num == 4);
		balls.setFlag(false);
		balls.join();
		assertTrue(game.ball[0].Die);
		assertEquals(6, game.ball[1].BallType);

		GameView shooter = play(activity, 3, 1);
		assertEquals(8, shooter.ball[0].BallType);
		// The shooter fires three type 9 bullets into slots 1 to 3. With 1500 tries of 10 ms, they
		// get about 15 seconds to reach a wall and die.
		Play.age(shooter.timer, shooter.ball[0].shootDelay * 1000L + 500);
		MoveThread shots = new MoveThread(shooter);
		shots.start();
		try {
			waitFor(() -> shooter.Ball_Num == 4);
			assertEquals(9, shooter.ball[1].BallType);
			Play.waitFor(() -> shooter.ball[1].Die && shooter.ball[2].Die && shooter.ball[3].Die, 1500);
		} finally {
			shots.setFlag(false);
			shots.join();
		}

		// A bullet sent straight up ends at the first wall too.
		Ball bullet = shooter.ball[1];
		// Puts the first bullet back on the shooter's centre, with all three position copies in
		// agreement and its stored crossing line cleared, so this move starts afresh.
		bullet.Die = false;
		bullet.x = bullet.mx = bullet.drawx = shooter.ball[0].x;
		bullet.y = bullet.my = bullet.drawy = shooter.ball[0].y;
		bullet.direction = 0;
		bullet.qian_Intersecting_lines = null;
		bullet.BallState = 8;
		// The loop is capped at 1000 steps. The bullet must die above the shooter, because
		// direction 0 sends it up.
		for (int i = 0; i < 1000 && !bullet.Die; i++) {
			shooter.moveThread.BallMove(1);
		}
		assertTrue(bullet.Die);
		assertTrue(bullet.y < shooter.ball[0].y);
	}

	@Test
	public void reusedBulletsFlyAgainInsteadOfDyingWhereTheyStart() throws Exception {
		GameView shooter = play(launch(), 3, 1);
		MoveThread shots = new MoveThread(shooter);
		shots.start();
		// Counts bullets that die within 5 pixels of where the volley's first bullet was seen
		// alive, meaning they died without flying. Across five volleys, at most one such case is
		// allowed.
		int stillborn = 0;
		try {
			for (int volley = 0; volley < 5; volley++) {
				// Each volley ages the timer by one shootDelay so the next shot is due.
				Play.age(shooter.timer, shooter.ball[0].shootDelay * 1000L);
				Play.waitFor(() -> shooter.Ball_Num == 4 && !shooter.ball[1].Die, 1500);
				double x = shooter.ball[1].x;
				double y = shooter.ball[1].y;
				Play.waitFor(() -> shooter.ball[1].Die && shooter.ball[2].Die && shooter.ball[3].Die, 1500);
				for (int i = 1; i <= 3; i++) {
					if (Math.hypot(shooter.ball[i].x - x, shooter.ball[i].y - y) < 5) {
						stillborn++;
					}
				}
			}
		} finally {
			shots.setFlag(false);
			shots.join();
		}
		assertTrue(stillborn <= 1);
	}

	@Test
	public void metalEdgeBlocksACutUnlessALightningIsHeldWhichThatCutUsesUp() {
		GameView game = play(launch(), 1, 22);
		// A nearly flat stroke at y about 760 runs over this level's metal edge. With no lightning
		// held, nothing is cut, scale stays 1 and the no2 sound plays.
		swipe(game, 750, 755, 50, 765);
		assertEquals(1, game.scale, 0);
		assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.no2));

		// Two lightnings are held and the cut uses one, so one is left.
		hold(game, Props.LIGHTNING);
		hold(game, Props.LIGHTNING);
		swipe(game, 750, 755, 50, 765);
		assertTrue(game.scale < 1);
		assertEquals(1, game.have_lightning());
	}

	@Test
	public void propsDropAreTakenAndDoTheirWork() throws Exception {
		GameView game = play(launch(), 2, 2);
		swipe(game, 295, 250, 305, 950);
		// Create_Props is called up to 50 times, because a single call may drop nothing. pre_Area
		// is set to cut_Area beforehand.
		game.pre_Area = game.cut_Area;
		for (int i = 0; i < 50 && game.Current_Props_num == 0; i++) {
			game.Create_Props();
		}
		Props prop = game.props[0];
		// The dropped prop becomes a time delay whatever type it had, and its bitmaps are reloaded
		// for that type.
		prop.Type = Props.TIME_DELAY;
		prop.initBitmaps(game.getResources());
		frames(game, 1);
		// A touch on its drawn position takes it (State 2). fallingProps then moves it on until it
		// is held (State 3) and the delay is on.
		game.onTouchEvent(Play.event(MotionEvent.ACTION_DOWN, prop.drawx, prop.drawy));
		assertEquals(2, prop.State);
		for (int i = 0; i < 30 && prop.State == 2; i++) {
			game.moveThread.fallingProps(0);
		}
		assertEquals(3, prop.State);
		assertTrue(game.fDelay);
		// Moving its own delay timer 11.5 seconds back ends the delay at the next frame.
		Play.age(prop.delay_timer, 11500);
		frames(game, 1);
		assertFalse(game.fDelay);

		// With a flame held, the stroke through ball 0, which loses in another test, kills the
		// ball and still cuts. The game stays in Wait and the flame is spent.
		hold(game, Props.FLAME);
		double scale = game.scale;
		swipe(game, 390, 250, 410, 950);
		assertTrue(game.ball[0].Die);
		assertTrue(game.scale < scale);
		assertEquals(GameView.Wait, game.State);
		assertFalse(game.have_flame());

		// 1000 calls fill props, yet Current_Props_num never passes its length.
		for (int i = 0; i < 1000; i++) {
			game.Create_Props();
		}
		assertEquals(game.props.length, game.Current_Props_num);
	}

	@Test
	public void generalForgivesOneFailedCut() {
		GameView game = play(launch(), 1, 2);
		hold(game, Props.GENERAL);
		// The general absorbs the failed cut: the game keeps waiting, a text animation starts,
		// nothing is cut and the general is used up. The same stroke a second time then loses.
		swipe(game, 390, 250, 410, 950);
		assertEquals(GameView.Wait, game.State);
		assertFalse(game.fontAni.isAnimiationDone);
		assertEquals(0, game.have_general());
		assertEquals(1, game.scale, 0);
		swipe(game, 390, 250, 410, 950);
		assertEquals(GameView.defeated, game.State);
	}

	@Test
	public void helpPagesOpenTheirLevelsAndTapsPageThrough() {
		Sushi_Slash_Activity activity = launch();
		GameView game = Play.level(activity, 1, 1);
		assertEquals(GameView.Help, game.State);
		assertEquals(3, game.menu.bmp_helpbkg.length);
		// Each help page gets 30 frames and then a finger lift. After three pages the level waits
		// for the first cut.
		for (int page = 0; page < 3; page++) {
			assertEquals(GameView.Help, game.State);
			frames(game, 30);
			game.onTouchEvent(Play.event(MotionEvent.ACTION_UP, 400, 600));
		}
		frames(game, 1);
		assertEquals(GameView.Wait, game.State);

		// Level 11 of set 3 opens with help, while level 12 goes straight to loading.
		assertEquals(GameView.Help, Play.level(activity, 3, 11).State);
		assertEquals(GameView.Load, Play.level(activity, 3, 12).State);
	}

	@Test
	public void stopButtonAndBackPauseAndTheMenuResumesRestartsOrLeaves() throws Exception {
		Sushi_Slash_Activity activity = launch();
		GameView game = play(activity, 1, 2);
		// The stop button pauses the game and freezes its timer, so the elapsed time is unchanged
		// after 50 ms of sleep. Back then resumes.
		menuTap(game, (float) game.Stop_x, (float) game.Stop_y);
		assertEquals(GameView.Pause, game.State);
		long paused = game.timer.getElapsedMs();
		Thread.sleep(50);
		assertEquals(paused, game.timer.getElapsedMs());
		back(activity);
		assertEquals(GameView.Wait, game.State);

		// Back during play sets fPause and brings up the menu. bt3x resumes, and bt2x resets,
		// moving from Reset to Resetok after one frame.
		back(activity);
		assertTrue(game.fPause);
		openMenu(game);
		menuTap(game, game.menu.bt3x, game.menu.bty);
		assertEquals(GameView.Wait, game.State);

		back(activity);
		openMenu(game);
		menuTap(game, game.menu.bt2x, game.menu.bty);
		assertEquals(GameView.Reset, game.State);
		frames(game, 1);
		assertEquals(GameView.Resetok, game.State);

		// With the activity marked paused, losing the surface pauses the game and its timer. A new
		// surface and Back resume play without losing the elapsed time.
		activity.isOnPaused = true;
		game.surfaceDestroyed(game.getHolder());
		assertEquals(GameView.Pause, game.State);
		paused = game.timer.getElapsedMs();
		Thread.sleep(50);
		assertEquals(paused, game.timer.getElapsedMs());
		activity.isOnPaused = false;
		game.surfaceCreated(game.getHolder());
		back(activity);
		assertEquals(GameView.Wait, game.State);
		assertTrue(game.timer.getElapsedMs() >= paused);

		back(activity);
		openMenu(game);
		menuTap(game, game.menu.bt1x, game.menu.bty);
		// bt1x leaves for level select. idleFor runs the main looper messages due within 300 ms,
		// which carry out the switch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertSame(activity.m_selectview, activity.current);
	}

	/**
	 * Four lightnings are held so that every stroke of cutToTheMiddle can cut, even over metal
	 * edges. This leaves the level won (ok) with its menu fully shown.
	 */
	private static void complete(GameView game) {
		for (int i = 0; i < 4; i++) {
			hold(game, Props.LIGHTNING);
		}
		Play.cutToTheMiddle(game);
		assertEquals(GameView.ok, game.State);
		openMenu(game);
	}

	@Test
	public void completingALevelScoresSavesOpensTheNextAndTheFinalMenuGoesOn() {
		Sushi_Slash_Activity activity = launch();
		GameView game = play(activity, 1, 2);
		// The level clock counts the frames played; a start stamp ten minutes old adds nothing.
		game.start_time -= 600000;
		complete(game);
		assertTrue(game.use_time < 600000);

		// Score is 10000, minus 63 per full 10 seconds, minus 123 per slash, plus a bonus of up to
		// 1000 for ending under success_factor. For example, with factor 0.3, scale 0.15, 4
		// slashes and 25 s, the bonus is 500 and the time cost is 126, so the score is 10000 - 126
		// - 492 + 500 = 9882. That is above 9000, so it earns 3 slashes.
		int bonus = (int) ((game.success_factor - game.scale) * 1000 / game.success_factor);
		int time = (int) (game.use_time / 1000 / 10) * 63;
		assertEquals(10000 - time - game.slashes_num * 123 + bonus, game.m_Totalscore);
		assertEquals(game.m_Totalscore > 9000 ? 3 : game.m_Totalscore > 7500 ? 2 : 1, game.Slashes);
		// Level 2's score goes into score index 1, and passLevel 3 opens the next level.
		assertEquals(game.m_Totalscore, activity.rec[0].score[1]);
		assertEquals(3, activity.rec[0].passLevel);

		// bt3x on the win menu goes to loading for the next level, with currentLevel at 3.
		menuTap(game, game.menu.bt3x, game.menu.bty);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertSame(activity.m_processView, activity.current);
		assertEquals(3, activity.rec[0].currentLevel);

		// Level 40 is the last of set 1. Winning it opens set 2 (passLevel 1) and sets that set's
		// box state to 1.
		GameView last = play(activity, 1, 40);
		complete(last);
		assertEquals(1, activity.rec[1].passLevel);
		assertEquals(1, WelcomeView.boxState[1]);
	}

	@Test
	public void theLastLevelShowsTheClosingMessageAndNextReturnsToTheSetBoxes() {
		Sushi_Slash_Activity activity = launch();
		// Winning level 20 of set 3 builds fontAnimation3. Next then returns to the welcome view
		// in set selection rather than to another level.
		GameView game = play(activity, 3, 20);
		complete(game);
		assertNotNull(game.fontAnimation3);
		menuTap(game, game.menu.bt3x, game.menu.bty);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertSame(activity.m_welcome, activity.current);
		assertEquals(WelcomeView.STATE_SET_SELECTION, activity.m_welcome.state);
	}

	@Test
	public void openedLevelsAndBestScoresSurviveARestart() {
		Sushi_Slash_Activity activity = launch();
		complete(play(activity, 1, 1));
		int best = activity.rec[0].score[0];
		// save writes the records, and a fresh launch reads them back: level 2 open and the same
		// best score. rec[3] stays null, as only three sets have records.
		activity.save();

		Sushi_Slash_Activity again = launch();
		assertEquals(2, again.rec[0].passLevel);
		assertEquals(best, again.rec[0].score[0]);
		assertNull(again.rec[3]);
	}
}
