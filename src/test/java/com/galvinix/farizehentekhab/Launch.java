/*
 * Runs a single end-to-end start with no assertions and prints the first screen's rows to standard
 * output. It resolves both activities by class name from the intents rather than naming ActSplash
 * or ActMain.
 */
package com.galvinix.farizehentekhab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The app's start: Robolectric is its host, and this class plays the device and the launcher.
 * It gives the device free internal storage, starts the launcher activity that the manifest
 * names, waits for the splash to finish, starts the screen the splash started and prints its
 * rows. Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	@Test
	public void start() throws Exception
	{
		// 1024 blocks of 4 KB: 4 MB free.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 2048, 1024, 1024);
		// The intent comes from the manifest's launcher entry. With no such entry it is null, and
		// the next line throws.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
			.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(
			Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Unlike ActSplashTest.runSplash there is no deadline, so a splash that never finishes
		// keeps this loop running.
		while (!splash.isFinishing())
		{
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// If the splash started nothing, next is null and the build below throws.
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(
			Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// This assumes the screen the splash started holds lstTopic, as ActMain does.
		ListView list = (ListView) screen.findViewById(R.id.lstTopic);
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++)
			System.out.println(rows.getItem(i));
	}
}
