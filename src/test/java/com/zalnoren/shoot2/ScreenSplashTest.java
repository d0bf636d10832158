/*
 * Checks that the launcher activity is the splash screen showing the splash drawable, and that it
 * starts the game activity and finishes 3000 ms after launch, not one millisecond earlier.
 */
package com.zalnoren.shoot2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenSplashTest {

	@Test
	public void launcherShowsSplashThenStartsGameAfterThreeSeconds() throws Exception {
		long launched = SystemClock.uptimeMillis();
		Activity splash = Play.launcher();
		assertTrue(splash instanceof ScreenSplash);
		ImageView picture = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.splash, shadowOf(picture.getDrawable()).getCreatedFromResId());

		// Measured from before launch, so time spent in setup counts toward the delay; if setup
		// took 40 ms, this idles 2959 ms to reach 2999 ms after launch.
		Play.pass(launched + 2999 - SystemClock.uptimeMillis());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		// The one remaining millisecond reaches 3000 ms, when the start and finish are due.
		Play.pass(1);
		assertEquals(H7N9.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
