/*
 * Robolectric tests that start the game's main activity and check its first screen, music, level
 * records and stored launch count, then follow a touch on the welcome screen into the More
 * activity. The second test drives the web page's progress callback by hand and checks the layout
 * of the page above the banner. Both tests get their activity and touch events from the Play
 * helpers.
 */
package com.evralin.sushislashhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1200dp-mdpi")
public class StartTest {

	@Test
	public void launchShowsWelcomeScreenPlaysMusicAndCountsTheLaunch() {
		Sushi_Slash_Activity activity = Play.launch();

		assertTrue(activity.current instanceof WelcomeView);
		assertSame(activity.m_welcome, activity.current);
		assertTrue(activity.mMediaPlayer.isPlaying());
		assertEquals(40, activity.rec[0].totalLevel);
		assertEquals(20, activity.rec[2].totalLevel);

		InternalDBAdapter db = new InternalDBAdapter(activity);
		db.open();
		// A single launch must leave exactly one row in the store.
		assertEquals(1, db.getCount());
		db.close();
	}

	@Test
	public void moreButtonOpensTheMoreScreenWithPageProgressAndBanner() {
		Sushi_Slash_Activity activity = Play.launch();
		activity.m_welcome.onTouchEvent(Play.event(MotionEvent.ACTION_DOWN, 100, 1100));

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(More.class.getName(), intent.getComponent().getClassName());
		More more = Robolectric.buildActivity(More.class, intent).setup().get();

		WebView webView = more.findViewById(R.id.More_webView);
		assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://"));
		ProgressBar pb = more.findViewById(R.id.More_pb);
		// Calling the chrome client's callback directly drives the bar without loading a page; 40
		// keeps the bar shown and 100 hides it.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
		assertEquals(40, pb.getProgress());
		assertEquals(View.VISIBLE, pb.getVisibility());
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		assertEquals(View.GONE, pb.getVisibility());

		ViewGroup ad = more.findViewById(R.id.ad);
		assertTrue(ad.getChildAt(0) instanceof AdView);
		// WebView leaves its frame to its provider, absent here, so its measured height is checked.
		Play.idle();
		assertTrue(webView.getMeasuredHeight() > 0);
		// The page's height must reach exactly the banner's top, leaving no gap or overlap between
		// them.
		assertEquals(ad.getTop(), webView.getMeasuredHeight());
	}
}
