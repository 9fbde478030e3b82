/*
 * Builds MainActivity under Robolectric and checks the view tree, the ad banner's placement and
 * visibility, and that the activity installs a default uncaught-exception handler that hands the
 * exception to lastBreath.
 */
package com.obrevio.games.pirtan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The phone starts MainActivity under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void gameViewWithBannerAtBottomCentreShownOnlyWhenAsked() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The content view's first child must be the activity's RelativeLayout, holding the game's
		// SurfaceView first and the ad view after it, so the ad is drawn over the game.
		RelativeLayout layout = (RelativeLayout) content.getChildAt(0);

		assertEquals(2, layout.getChildCount());
		assertTrue(layout.getChildAt(0) instanceof SurfaceView);
		assertSame(activity.adView, layout.getChildAt(1));
		int[] rules = ((RelativeLayout.LayoutParams) activity.adView.getLayoutParams()).getRules();
		// getRules is indexed by the rule constant; TRUE there means the rule is set without an
		// anchor view.
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);

		// Visibility is read only after the main looper is idled, so any change the activity
		// posted to the main thread has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.adView.getVisibility());
		activity.setAdVisible(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
		activity.setAdVisible(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.adView.getVisibility());
	}

	/** Records what the crash reporter hands on; the game itself never started under Robolectric. */
	public static class RecordingActivity extends MainActivity {
		Exception lastException;

		@Override
		public void lastBreath(Exception exception) {
			lastException = exception;
		}
	}

	@Test
	public void uncaughtExceptionReachesLastBreath() {
		// The handler is saved and restored in finally, because creating the activity replaces the
		// process-wide default that later tests would otherwise inherit.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		try {
			RecordingActivity activity = Robolectric.buildActivity(RecordingActivity.class).create().get();
			IllegalStateException crash = new IllegalStateException("crash");
			// Calling the handler directly delivers the exception without ending the test thread.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertSame(crash, activity.lastException);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
