/*
 * Builds the splash screen, checks the version text it shows, and then waits until it finishes.
 * The intent it starts must name the KAL component, which the manifest resolves to
 * MonthActivity_January.
 */
package com.talnotra.kalnirnay.phonemar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartPageTest {

	@Test
	public void splashShowsVersionThenOpensJanuaryThroughKal() throws Exception {
		Start_Page page = Robolectric.buildActivity(Start_Page.class).setup().get();
		assertEquals("Version 1.0", ((TextView) page.findViewById(R.id.version)).getText().toString());

		Intent next = TestScreens.waitOutSplash(page);

		// The intent names the KAL alias; the next check finds the real activity through
		// targetActivity.
		assertEquals(page.getPackageName() + ".KAL", next.getComponent().getClassName());
		assertEquals(MonthActivity_January.class.getName(), page.getPackageManager()
				.resolveActivity(next, 0).activityInfo.targetActivity);
	}
}
