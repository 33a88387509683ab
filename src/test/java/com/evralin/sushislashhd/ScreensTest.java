/*
 * Robolectric tests of the screens around play: launch dialogs driven by the launch count in the
 * internal database, Back and exit, options kept across relaunch, five corner taps in options, set
 * boxes, level select pages and stars, loading, and where the ad banner shows. Each launch builds
 * a fresh activity that reads saved state, so a second launch checks what was kept. Taps on the
 * welcome and options views are scaled by Big_X_factor, and a frame plus a looper idle lets the
 * activity's handler switch screens.
 */
package com.evralin.sushislashhd;

import static com.evralin.sushislashhd.Play.back;
import static com.evralin.sushislashhd.Play.idle;
import static com.evralin.sushislashhd.Play.launch;
import static com.evralin.sushislashhd.Play.tap;
import static com.evralin.sushislashhd.Play.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1200dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

	/**
	 * Raises the stored launch count directly, so the next launch behaves as if the game had been
	 * started that many more times.
	 */
	private static void countLaunches(int launches) {
		InternalDBAdapter db = new InternalDBAdapter(RuntimeEnvironment.getApplication());
		db.open();
		for (int i = 0; i < launches; i++) {
			db.countPlus();
		}
		db.close();
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void rateDialogOnTheFifthCountedLaunchOpensTheStoreLink() {
		// Four counted launches plus this one make the fifth, which shows the rate dialog.
		countLaunches(4);
		Sushi_Slash_Activity activity = launch();
		AlertDialog dialog = latestDialog();
		assertEquals(activity.getString(R.string.dearuser_content), shadowOf(dialog).getMessage().toString());

		// The positive button opens a VIEW intent for the app's store URL. After that, a later
		// launch shows no dialog.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(activity.getString(R.string.dearuser_appurl), intent.getDataString());

		ShadowAlertDialog.reset();
		launch();
		assertNull(latestDialog());
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void shortScreenPointsToTheNormalVersionOnTheFirstThreeLaunches() {
		// On a 480 by 800 screen the first launch suggests the normal version. The negative button
		// just closes it, and on the second launch the positive button opens the normal version's
		// URL.
		Sushi_Slash_Activity activity = launch();
		AlertDialog dialog = latestDialog();
		assertEquals(activity.getString(R.string.dearuser_normalversion), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());

		activity = launch();
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(activity.getString(R.string.dearuser_normalurl), shadowOf(activity).getNextStartedActivity().getDataString());

		ShadowAlertDialog.reset();
		// One more counted launch, plus the launch itself, moves past the launches that show this
		// dialog.
		countLaunches(1);
		launch();
		assertNull(latestDialog());
	}

	@Test
	public void backClosesTheSetBoxesThenSavesAndEndsTheGame() {
		Sushi_Slash_Activity activity = launch();
		// With the welcome view set by setJump and backAniCount cleared, Back is handled and
		// returns to the welcome state.
		activity.m_welcome.setJump(true);
		activity.m_welcome.backAniCount = 0;
		assertTrue(back(activity));
		assertEquals(WelcomeView.STATE_WELCOME, activity.m_welcome.state);

		activity.rec[0].passLevel = 7;
		// A security manager turns System.exit into an exception carrying its status, so the test
		// survives the exit. Every other permission is allowed, and finally removes it again.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			back(activity);
			fail("the game did not end");
		} catch (SecurityException expected) {
			assertEquals("exit 0", expected.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// The set's passLevel is written to preferences before the game exits.
		assertEquals(7, activity.getPreferences(0).getInt("s1passlevel", -1));
	}

	private static OptionView openOptions(Sushi_Slash_Activity activity) {
		WelcomeView welcome = activity.m_welcome;
		float factor = activity.Big_X_factor;
		// The welcome view's button positions are multiplied by Big_X_factor to give touch
		// coordinates. The frame and idle then let the handler switch to options.
		tap(welcome, (welcome.Bmp_option_x + 10) * factor, (welcome.Bmp_option_y + 10) * factor);
		welcome.onDraw(Play.CANVAS);
		idle();
		assertSame(activity.m_optionView, activity.current);
		return activity.m_optionView;
	}

	@Test
	public void optionsSwitchMusicAndSoundAndKeepThemAfterARelaunch() {
		Sushi_Slash_Activity activity = launch();
		OptionView options = openOptions(activity);
		// Taps at x 600 on the rows at y 280 and 430 switch music and sound off, and the player
		// stops. Later, x 450 on the music row turns it back on.
		tap(options, 600, 280);
		tap(options, 600, 430);
		assertFalse(activity.isMusic);
		assertFalse(activity.isSound);
		assertFalse(activity.mMediaPlayer.isPlaying());

		// A relaunch keeps both switches off and the music silent.
		activity = launch();
		assertFalse(activity.isMusic);
		assertFalse(activity.isSound);
		assertFalse(activity.mMediaPlayer.isPlaying());
		options = openOptions(activity);
		tap(options, 450, 280);
		assertTrue(activity.isMusic);
		assertTrue(activity.mMediaPlayer.isPlaying());

		assertTrue(back(activity));
		assertSame(activity.m_welcome, activity.current);
	}

	@Test
	public void fiveCornerTapsThenBackOpenEveryLevel() {
		Sushi_Slash_Activity activity = launch();
		OptionView options = openOptions(activity);
		// Five taps at (40,40) and then Back open every level: 40 in sets 1 and 2, 20 in set 3,
		// and set 3's box.
		for (int i = 0; i < 5; i++) {
			tap(options, 40, 40);
		}
		tap(options, (float) options.Bmp_Back_x + 10, (float) options.Bmp_Back_y + 10);
		assertEquals(40, activity.rec[0].passLevel);
		assertEquals(40, activity.rec[1].passLevel);
		assertEquals(20, activity.rec[2].passLevel);
		assertEquals(1, WelcomeView.boxState[2]);
		options.onDraw(Play.CANVAS);
		idle();
		assertSame(activity.m_welcome, activity.current);
	}

	@Test
	public void setBoxesOpenOnlyUnlockedSetsAndBackSlidesHome() {
		Sushi_Slash_Activity activity = launch();
		WelcomeView welcome = activity.m_welcome;
		// Play starts the boxes sliding in, and four frames finish it.
		tap(welcome, welcome.Bmp_play_x + 10, welcome.Bmp_play_y + 10);
		for (int i = 0; i < 4; i++) {
			welcome.onDraw(Play.CANVAS);
		}
		assertEquals(WelcomeView.STATE_SET_SELECTION, welcome.state);

		// The third box is still locked, so its tap does nothing and Back slides home to the
		// welcome state.
		tap(welcome, welcome.BOXLOC[4], welcome.BOXLOC[5] - 50);
		tap(welcome, welcome.Bmp_Back_x + 10, welcome.Bmp_Back_y + 10);
		welcome.onDraw(Play.CANVAS);
		assertEquals(WelcomeView.STATE_WELCOME, welcome.state);
		idle();
		assertSame(welcome, activity.current);

		welcome.setJump(true);
		// The first box opens level select for set 1. Its 40 levels give 40 / 10 = 4 pages.
		tap(welcome, welcome.BOXLOC[0], welcome.BOXLOC[1] - 50);
		for (int i = 0; i < 3; i++) {
			welcome.onDraw(Play.CANVAS);
		}
		idle();
		assertSame(activity.m_selectview, activity.current);
		assertEquals(0, activity.currentSet);
		assertEquals(4, activity.Select_pages);
	}

	@Test
	public void levelSelectPagesShowsStarsAndStartsOnlyOpenLevels() {
		Sushi_Slash_Activity activity = launch();
		// Stars follow the thresholds used when a level is won: 7500 gives 1, 9000 gives 2, 9001
		// gives 3, and an unplayed level gives 0.
		activity.rec[0].passLevel = 12;
		activity.rec[0].score[0] = 7500;
		activity.rec[0].score[1] = 9000;
		activity.rec[0].score[2] = 9001;
		SelectView select = Play.levelSelect(activity, 1, 1);
		assertEquals(R.raw.music1, shadowOf(activity.mMediaPlayer).getSourceResId());
		assertEquals(1, select.Level_Star[0]);
		assertEquals(2, select.Level_Star[1]);
		assertEquals(3, select.Level_Star[2]);
		assertEquals(0, select.Level_Star[3]);

		select.surfaceCreated(select.getHolder());
		// A drag from x 600 to x 100 turns to page 2. The wait lasts until the page stops moving.
		select.onTouchEvent(Play.event(MotionEvent.ACTION_DOWN, 600, 600));
		select.onTouchEvent(Play.event(MotionEvent.ACTION_UP, 100, 600));
		waitFor(() -> select.Pages == 2 && select.move == 0);

		// Level 15 is past passLevel 12, so the tap records it as current but starts nothing.
		Play.tapLevel(select, 15);
		assertSame(select, activity.current);
		assertEquals(15, activity.rec[0].currentLevel);

		// Back from level select returns to the set boxes, not the welcome state.
		assertTrue(back(activity));
		assertSame(activity.m_welcome, activity.current);
		assertEquals(WelcomeView.STATE_SET_SELECTION, activity.m_welcome.state);

		Play.levelSelect(activity, 2, 1);
		assertEquals(R.raw.music2, shadowOf(activity.mMediaPlayer).getSourceResId());

		// While the assets are held, the page stays on its loading screen: a tap where the back
		// button will be and the surface going away must not fail.
		synchronized (activity.getAssets()) {
			activity.myHandler.sendEmptyMessage(3);
			idle();
			SelectView loading = activity.m_selectview;
			assertFalse(loading.isBmpLoaded);
			tap(loading, (float) loading.Bmp_Back_x + 10, (float) loading.Bmp_Back_y + 10);
			assertFalse(loading.isBackAction);
			loading.surfaceDestroyed(loading.getHolder());
		}
	}

	@Test
	public void tappingAnOpenLevelShowsLoadingThenTheLevel() {
		Sushi_Slash_Activity activity = launch();
		activity.rec[0].passLevel = 3;
		Play.tapLevel(Play.levelSelect(activity, 1, 1), 3);
		assertSame(activity.m_processView, activity.current);

		activity.m_processView.surfaceCreated(activity.m_processView.getHolder());
		waitFor(() -> activity.current == activity.m_gameview && activity.m_gameview != null);
		assertEquals(3, activity.m_gameview.Level);
	}

	/** The one banner shown on the screen, checked to be a 50 dp strip along the bottom that leaves the screen's own view uncovered. */
	private static boolean showsBanner(Sushi_Slash_Activity activity) {
		idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			View child = content.getChildAt(i);
			if (child instanceof AdView && child.getVisibility() == View.VISIBLE) {
				assertEquals(2, content.getChildCount());
				assertEquals(50, child.getHeight());
				assertEquals(content.getHeight(), child.getBottom());
				assertTrue(child.getTop() > activity.current.getBottom() / 2);
				return true;
			}
		}
		return false;
	}

	@Test
	public void bannerIsPutOnTheOptionsLoadingAndGameScreens() {
		// The game is launched again in the same process, and a hidden banner is shown again.
		launch();
		Sushi_Slash_Activity activity = launch();
		// The welcome view has no banner. Options, a hide followed by a show, an open level and
		// handler message 5 each leave it shown.
		assertFalse(showsBanner(activity));
		openOptions(activity);
		assertTrue(showsBanner(activity));
		Sushi_Slash_Activity.adMgr.hideAd();
		Sushi_Slash_Activity.adMgr.showAd();
		assertTrue(showsBanner(activity));
		Play.level(activity, 1, 2);
		assertTrue(showsBanner(activity));
		activity.myHandler.sendEmptyMessage(5);
		idle();
		assertTrue(showsBanner(activity));
	}

	@Test
	@Config(qualifiers = "w1080dp-h1920dp-mdpi")
	public void welcomeButtonsShowWholeOnAWiderScreen() {
		Sushi_Slash_Activity activity = launch();
		Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		// On a 1080 by 1920 screen, eight frames let the welcome view finish drawing. A pixel
		// inside the scaled More button must then have the button's color, so the button is drawn
		// whole at its scaled position.
		for (int i = 0; i < 8; i++) {
			activity.m_welcome.onDraw(new Canvas(screen));
		}
		float factor = activity.Big_X_factor;
		assertEquals(0xFFF0A030, screen.getPixel((int) ((activity.m_welcome.bmp_more_x + 20) * factor),
				(int) ((activity.m_welcome.bmp_more_y + 40) * factor)));

		OptionView options = openOptions(activity);
		// A tap at the scaled position of the music switch's second spot turns music off.
		tap(options, (float) (options.Bmp_Music_k_x2 + 20) * factor, (float) (options.Bmp_Music_k_y2 + 20) * factor);
		assertFalse(activity.isMusic);
	}
}
