/*
 * Robolectric tests that drive the splash activity through a first run, low storage, a failed copy
 * and a later run. Each test checks the toast or progress dialog, the copied database file, the
 * FIRST_TIME preference and which activity the splash started. runSplash is the shared driver.
 * splashOpensMain adds the ActMain check on top of it, firstRun adds the storage setup, and
 * BrowseTest reuses firstRun. Robolectric gives each test a fresh application, so preferences and
 * files start empty.
 */
package com.galvinix.farizehentekhab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 1 to 3: the splash screen, started as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ActSplashTest
{
	/** Starts the splash and runs the main looper until the splash has finished. */
	static ActSplash runSplash() throws InterruptedException
	{
		ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
		// Each pass sleeps 50 ms so work off the main thread can progress, then idles the looper
		// to run whatever was queued on it. The 20 second deadline ends the wait if the splash
		// never finishes, and the assert below then reports it.
		long deadline = System.currentTimeMillis() + 20000;
		while (!splash.isFinishing() && System.currentTimeMillis() < deadline)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("the splash finishes", splash.isFinishing());
		return splash;
	}

	/** Runs the splash and returns the intent it started, which must open ActMain. */
	static Intent splashOpensMain() throws InterruptedException
	{
		Intent main = shadowOf(runSplash()).getNextStartedActivity();
		assertEquals(ActMain.class.getName(), main.getComponent().getClassName());
		return main;
	}

	/** Gives the device free internal storage, starts the app and returns the ActMain intent. */
	static Intent firstRun() throws InterruptedException
	{
		// The arguments are 2048 blocks in total, 1024 free and 1024 available. At the 4 KB block
		// size noted in Launch, that is 4 MB, enough for the copied file.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 2048, 1024, 1024);
		return splashOpensMain();
	}

	private static Application app()
	{
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void firstRunCopiesTheDatabaseAndOpensTheTopics() throws Exception
	{
		Intent main = firstRun();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("در حال آماده سازی اولیه", shadowOf(dialog).getTitle().toString());
		assertEquals(100, dialog.getProgress());
		// 2063360 is the exact byte size of the copied database, so a partial copy fails this
		// check.
		assertEquals(2063360, app().getDatabasePath("entekhab").length());
		assertFalse(app().getSharedPreferences("entekhab", 0).getBoolean("FIRST_TIME", true));

		ListView topics = (ListView) Robolectric.buildActivity(ActMain.class, main).setup().get().findViewById(R.id.lstTopic);
		// 13 rows: topic titles at positions 0 to 11, then the exit row at 12.
		assertEquals(13, topics.getAdapter().getCount());
		assertEquals("خروج", topics.getAdapter().getItem(12));
	}

	@Test
	public void lowStorageRefusesAndCopiesNothing() throws Exception
	{
		// Nothing registered for StatFs: 0 MB free.
		ActSplash splash = runSplash();
		assertEquals("فضای حافظه داخلی کافی نیست", ShadowToast.getTextOfLatestToast());
		// A null intent means the splash started no activity at all.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		assertFalse(app().getDatabasePath("entekhab").exists());
		// The default of true is returned while the key is unset, so the next start will try the
		// copy again.
		assertTrue(app().getSharedPreferences("entekhab", 0).getBoolean("FIRST_TIME", true));
	}

	@Test
	public void firstRunCopyErrorIsShownAndOpensNothing() throws Exception
	{
		// A folder where the database file goes makes the copy fail.
		app().getDatabasePath("entekhab").mkdirs();
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 2048, 1024, 1024);
		ActSplash splash = runSplash();
		// Only the presence of the database name is checked, not the message's exact wording.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("entekhab"));
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		assertTrue(app().getSharedPreferences("entekhab", 0).getBoolean("FIRST_TIME", true));
	}

	@Test
	public void laterRunOpensTheTopicsWithoutCopying() throws Exception
	{
		// commit writes synchronously, so the flag is stored before the splash reads it.
		app().getSharedPreferences("entekhab", 0).edit().putBoolean("FIRST_TIME", false).commit();
		splashOpensMain();
		// No database file proves that the copy step was skipped.
		assertFalse(app().getDatabasePath("entekhab").exists());
	}
}
