package com.talnotra.kalnirnay.phonemar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/*
 * Starts the app in Robolectric as Android would: the launcher activity from the manifest, then the
 * screen that it opens after the splash, with a screenshot of each under target/screens/.
 * Kept out of the normal test run; README.md gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppExample {

	@Test
	public void startFromLauncher() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0);
		Start_Page splash = (Start_Page) Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class)).setup().get();
		System.out.println("screen: " + TestScreens.screenshot(splash, "1-splash"));

		Intent next = TestScreens.waitOutSplash(splash);
		ActivityInfo target = splash.getPackageManager().resolveActivity(next, 0).activityInfo;
		String name = target.targetActivity != null ? target.targetActivity : target.name;
		System.out.println(next.getComponent().getClassName() + " resolves to " + name);
		Activity month = Robolectric.buildActivity(
				Class.forName(name).asSubclass(Activity.class), next).setup().get();
		System.out.println("screen: " + TestScreens.screenshot(month, "2-" + target.name.substring(target.name.lastIndexOf('.') + 1)));
	}
}
