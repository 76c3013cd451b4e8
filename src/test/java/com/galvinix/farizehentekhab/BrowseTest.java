/*
 * Robolectric tests that walk the screens as a user does: the topic list, the question list, the
 * answer and the share menu. Before each test, ActSplashTest.firstRun copies the database, and
 * ActMain is built from the intent the splash started. tap clicks a row, asserts which activity
 * the click requested, and builds that activity from the very same intent, so extras such as
 * TopicID arrive as they do in the app. share fills and picks from the options menu, then unwraps
 * the chooser to return the text being sent.
 */
package com.galvinix.farizehentekhab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 4 to 11: each screen started from the intent that the screen before it started, after a
 * first run has copied the database.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest
{
	/**
	 * The topic screen every test starts from, rebuilt by startApp before each test.
	 */
	ActMain main;

	@Before
	public void startApp() throws Exception
	{
		main = Robolectric.buildActivity(ActMain.class, ActSplashTest.firstRun()).setup().get();
	}

	/** Taps a row of a list and starts the activity that the tap started. */
	static <T extends Activity> T tap(Activity from, int list, int position, Class<T> expected)
	{
		ListView lv = (ListView) from.findViewById(list);
		// No view and id 0 are passed, so the test relies on the click listener acting on the
		// position alone.
		lv.performItemClick(null, position, 0);
		// If the tap started nothing, this is null and the next line fails with a
		// NullPointerException.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Builds the options menu as the menu key does, picks an item and returns the shared text. */
	static String share(Activity a, int item)
	{
		// The PopupMenu serves only as a source of an empty Menu for onCreatePanelMenu to fill.
		Menu menu = new PopupMenu(a, null).getMenu();
		// A true result means the activity wants the options menu shown.
		assertTrue(a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
		// Each mode's menu holds only its own items.
		MenuItem picked = menu.findItem(item);
		assertNotNull(picked);
		a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, picked);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real ACTION_SEND intent under EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void topicListShowsTitlesInOrderThenExit()
	{
		ListView lv = (ListView) main.findViewById(R.id.lstTopic);
		assertEquals("اهمیت مشارکت در انتخابات", lv.getAdapter().getItem(0));
		assertEquals("درباره برنامه", lv.getAdapter().getItem(11));
		assertEquals("خروج", lv.getAdapter().getItem(12));
		// With a null convertView a fresh row is inflated, and that row is itself the txtTopic
		// TextView.
		View row = lv.getAdapter().getView(12, null, lv);
		assertEquals(R.id.txtTopic, row.getId());
		assertEquals("خروج", ((TextView) row).getText().toString());
	}

	@Test
	public void topicRowOpensItsNumberedQuestions()
	{
		ActQuestion questions = tap(main, R.id.lstTopic, 1, ActQuestion.class);
		// Position 1 sends TopicID 2: the ID is the position plus one, as position 10 giving 11
		// shows below.
		assertEquals(2, questions.getIntent().getIntExtra("TopicID", 0));
		assertEquals("شرایط رأی دهندگان", text(questions, R.id.txtTitleTopic));
		ListView lv = (ListView) questions.findViewById(R.id.lstQuestion);
		assertEquals(3, lv.getAdapter().getCount());
		// Rows are numbered from 1 with Persian digits and ")", while the answer screen shows the
		// bare question.
		assertEquals("۱) حداقل سن رأی دادن چند سال است؟", lv.getAdapter().getItem(0));
		assertEquals("۳) آیا می توان بیش از یک بار رأی داد؟", lv.getAdapter().getItem(2));

		// Position 7 is checked only to open ActQuestion, not for its contents.
		tap(main, R.id.lstTopic, 7, ActQuestion.class);
	}

	@Test
	public void questionOpensItsAnswerAndSharesIt()
	{
		ActQuestion questions = tap(main, R.id.lstTopic, 1, ActQuestion.class);
		ActAnswer answer = tap(questions, R.id.lstQuestion, 0, ActAnswer.class);
		// An answer reached through a question carries no TopicID, unlike the text topic opened
		// directly.
		assertFalse(answer.getIntent().hasExtra("TopicID"));
		assertEquals("شرایط رأی دهندگان", text(answer, R.id.txtTitleAnswer));
		assertEquals("حداقل سن رأی دادن چند سال است؟", text(answer, R.id.txtQuestion));
		String reply = "هر شهروندی که در روز رأی گیری ۱۸ سال تمام داشته باشد می تواند رأی بدهد.";
		assertEquals(reply, text(answer, R.id.txtAnswer));
		assertEquals(View.VISIBLE, answer.findViewById(R.id.txtS).getVisibility());
		assertEquals(View.VISIBLE, answer.findViewById(R.id.txtP).getVisibility());

		assertEquals("حداقل سن رأی دادن چند سال است؟", share(answer, R.id.ShareQuestion));
		assertEquals(reply, share(answer, R.id.ShareAnswer));
		// ShareBoth joins the question and answer with fixed label lines and a blank line between
		// them.
		assertEquals("سؤال : \nحداقل سن رأی دادن چند سال است؟\n\n پاسخ \n" + reply, share(answer, R.id.ShareBoth));
	}

	@Test
	public void textTopicShowsOnlyItsTextAndSharesIt()
	{
		// Position 10 opens ActAnswer directly, skipping the question list, and hides the question
		// views.
		ActAnswer answer = tap(main, R.id.lstTopic, 10, ActAnswer.class);
		assertEquals(11, answer.getIntent().getIntExtra("TopicID", 0));
		assertEquals("تاریخچه انتخابات", text(answer, R.id.txtTitleAnswer));
		assertTrue(text(answer, R.id.txtAnswer).startsWith("نخستین انتخابات مجلس در ایران در سال ۱۲۸۵ خورشیدی"));
		assertEquals(View.GONE, answer.findViewById(R.id.txtQuestion).getVisibility());
		assertEquals(View.GONE, answer.findViewById(R.id.txtS).getVisibility());
		assertEquals(View.GONE, answer.findViewById(R.id.txtP).getVisibility());

		// Share exists only in this mode's menu, and share asserts that the item is found.
		assertEquals(text(answer, R.id.txtAnswer), share(answer, R.id.Share));
	}

	@Test
	public void exitRowClosesTheList()
	{
		((ListView) main.findViewById(R.id.lstTopic)).performItemClick(null, 12, 0);
		// Only finishing is checked here; whether another activity starts is not.
		assertTrue(main.isFinishing());
	}
}
