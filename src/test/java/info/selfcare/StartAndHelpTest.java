/*
 * Robolectric tests that drive the start notice, the tab bar and title bar, and each screen
 * reached from the help list. They check what is shown against the content provider, the resources
 * and the stored preferences. Small helpers read the HTML last loaded into a web view, the text of
 * a view, and the fragment now in the tab content container. Tests that call pedsOnly edit
 * setup.json before they build the activity they check, so the peds-only setup is the one that
 * activity starts with.
 */
package info.selfcare;

import static info.selfcare.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.WebView;

import com.gss.android.Steps2Care.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import info.selfcare.common.WebViewFragment;
import info.selfcare.content.ContentProvider;
import info.selfcare.tabHelp.DemoPageFragment;
import info.selfcare.tabHelp.HelpFragment;
import info.selfcare.tabSymptoms.SelectFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // the whole help list on screen
public class StartAndHelpTest {
	/** A peds-only setup, as setup.json's flag gives it. */
	static void pedsOnly() {
		// Each caller runs this before building the activity it checks, because the new flag only
		// matters to an activity started after the edit.
		setupJson("\"peds_only\": false", "\"peds_only\": true");
	}

	/**
	 * Reads the data passed to loadDataWithBaseURL through Robolectric's shadow, so it only sees
	 * pages loaded that way, not by URL.
	 */
	static String web(android.app.Activity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	static String text(HostActivity host, int id) {
		return ((TextView) host.findViewById(id)).getText().toString();
	}

	/**
	 * Tests compare this with assertSame to prove that Back and tab switches bring back the same
	 * fragment instance rather than a new one.
	 */
	static Object shown(HostActivity host) {
		return host.getSupportFragmentManager().findFragmentById(R.id.real_tab_content);
	}

	/**
	 * Most help-list tests start here: a fresh host with the tab labelled "More" tapped.
	 */
	static HostActivity more() {
		HostActivity host = startHost();
		tap(host, "More");
		return host;
	}

	// J2
	@Test
	public void noticeShowsFullDisclaimerAndReturns() {
		// setup() runs the activity through create, start and resume; idle then runs pending
		// main-looper work so the disclaimer button exists before the tap.
		NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		idle();
		tap(notice, notice.getString(R.string.disclaimer));
		assertEquals(SCDApplication.contentProvider.getSpecialTopic(317).getHTML(), web(notice, R.id.webview_disclaimer));
		tap(notice, notice.getString(R.string.back));
		// After Back the disclaimer web view is removed and the notice web view is shown again.
		assertNull(notice.findViewById(R.id.webview_disclaimer));
		assertNotNull(notice.findViewById(R.id.webview_notice));
	}

	// J1, peds-only setup
	@Test
	public void pedsOnlyNoticeIsTopic317sp() {
		pedsOnly();
		NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		// The peds-only notice uses the special topic keyed "317sp" with getHTML(false), not the
		// numeric topic used for the disclaimer.
		assertEquals(SCDApplication.contentProvider.getSpecialTopic("317sp").getHTML(false), web(notice, R.id.webview_notice));
	}

	// J3
	@Test
	public void tabBarAndTitleBar() {
		HostActivity host = startHost();
		ContentProvider cp = SCDApplication.contentProvider;
		ViewGroup tabs = (ViewGroup) host.findViewById(R.id.tabs);
		// The tab bar must hold one tab per nav action name, in the same order.
		java.util.List<String> names = cp.getSetup().getNavActionNames();
		assertEquals(names.size(), tabs.getChildCount());
		for (int i = 0; i < names.size(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			assertEquals(cp.getAction(names.get(i)).getIconTitle(), tab.getText().toString());
			// Index 1 of getCompoundDrawables is the top drawable, so each tab has its icon above
			// the title.
			assertNotNull(tab.getCompoundDrawables()[1]);
		}
		Object home = shown(host);
		assertTrue(home instanceof SelectFragment);
		assertEquals(host.getString(R.string.select), text(host, R.id.title_bar_text));
		assertTrue(tabs.getChildAt(0).isSelected());

		// With a "more" tab present, Help selects that tab instead of opening a screen over the
		// current one, and the title becomes the more action's title.
		tap(host, host.getString(R.string.help));
		assertTrue(shown(host) instanceof HelpFragment);
		assertTrue(tabs.getChildAt(names.indexOf("more")).isSelected());
		assertEquals(cp.getAction("more").getTitle(), text(host, R.id.title_bar_text));
		Object help = shown(host);

		// About opens over the help list; Back must restore the very same HelpFragment and the
		// more title.
		tap(host, host.getString(R.string.about));
		assertEquals(host.getString(R.string.about), text(host, R.id.title_bar_text));
		tap(host, host.getString(R.string.back));
		assertSame(help, shown(host));
		assertEquals(cp.getAction("more").getTitle(), text(host, R.id.title_bar_text));

		// Going back to the select tab shows the original home fragment, and returning to More
		// shows the original help fragment, so each tab keeps its own fragment.
		tap(host, cp.getAction("select").getIconTitle());
		assertSame(home, shown(host));
		assertEquals(host.getString(R.string.select), text(host, R.id.title_bar_text));
		tap(host, "More");
		assertSame(help, shown(host));
	}

	// J3: with no more tab, Help opens the help screen over the current tab, with Back
	@Test
	public void helpWithoutMoreTabOpensHelpScreen() {
		// Drops "more" from the nav action list by replacing the exact text of the two entries, so
		// the match depends on the file's whitespace.
		setupJson("\"hospital\",\n\t\t\"more\"", "\"hospital\"");
		HostActivity host = startHost();
		assertFalse(SCDApplication.contentProvider.getSetup().isMoreInfoTab());
		tap(host, host.getString(R.string.help));
		assertTrue(shown(host) instanceof HelpFragment);
		// Without a more tab the title is the more_information string, not a more action's title.
		assertEquals(host.getString(R.string.more_information), text(host, R.id.title_bar_text));
		tap(host, host.getString(R.string.back));
		assertTrue(shown(host) instanceof SelectFragment);
	}

	/**
	 * rows and topics are parallel arrays: for example, the introduction row must open special
	 * topic 294 in the adult list. goBack and idle return to the help list before the next row's
	 * text is looked up.
	 */
	static void assertPages(HostActivity host, int[] rows, int[] topics) {
		for (int i = 0; i < rows.length; i++) {
			tap(host, host.getString(rows[i]));
			assertTrue(shown(host) instanceof WebViewFragment);
			assertEquals(SCDApplication.contentProvider.getSpecialTopic(topics[i]).getHTML(), web(host, R.id.web_view));
			host.goBack();
			idle();
		}
	}

	// J34
	@Test
	public void helpPagesAdult() {
		HostActivity host = more();
		assertPages(host, new int[] { R.string.introduction, R.string.instructions, R.string.when_to_call, R.string.copyright,
				R.string.disclaimer, R.string.author_dash_adult_guidelines, R.string.author_dash_pediatric_guidelines,
				R.string.reviewers_dash_adult_guidelines, R.string.reviewers_dash_pediatric_guidelines },
				new int[] { 294, 295, 297, 308, 317, 320, 315, 298, 319 });
	}

	// J34, peds-only setup: its own pages and no adult author rows
	@Test
	public void helpPagesPedsOnly() {
		pedsOnly();
		HostActivity host = more();
		// The adult author row must be missing from the whole window, not just scrolled away.
		assertNull(findText(host.getWindow().getDecorView(), host.getString(R.string.author_dash_adult_guidelines)));
		assertPages(host, new int[] { R.string.introduction, R.string.instructions, R.string.when_to_call,
				R.string.author_dash_pediatric_guidelines, R.string.reviewers_dash_pediatric_guidelines },
				new int[] { 323, 322, 324, 315, 319 });
	}

	/**
	 * texts gives the five expected page messages, in the same order as the screenshots sshot0 to
	 * sshot4. The tab bar is hidden while the tutorial shows.
	 */
	static void assertTutorial(HostActivity host, int... texts) {
		tap(host, host.getString(R.string.symptom_checker_tutorial));
		assertEquals(View.GONE, host.findViewById(R.id.tabs).getVisibility());
		ViewPager pager = (ViewPager) host.findViewById(R.id.demo_pager);
		assertEquals(5, pager.getAdapter().getCount());
		int[] shots = { R.drawable.sshot0, R.drawable.sshot1, R.drawable.sshot2, R.drawable.sshot3, R.drawable.sshot4 };
		for (int i = 0; i < 5; i++) {
			// Jumps without smooth scrolling, then idles so the page fragment has its view before
			// it is read.
			pager.setCurrentItem(i, false);
			idle();
			View page = ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
			assertNotNull("page " + i, page);
			assertEquals(host.getString(texts[i]), ((TextView) page.findViewById(R.id.msg_text)).getText().toString());
			// Compares the resource id that the shown drawable was created from.
			assertEquals(shots[i], shadowOf(((ImageView) page.findViewById(R.id.screen_shot)).getDrawable()).getCreatedFromResId());
		}
		tap(host, host.getString(R.string.back));
		assertTrue(shown(host) instanceof HelpFragment);
		// After Back no DemoPageFragment may stay in the fragment manager.
		for (Object f : host.getSupportFragmentManager().getFragments())
			assertFalse("a page left behind", f instanceof DemoPageFragment);
		assertEquals(View.VISIBLE, host.findViewById(R.id.tabs).getVisibility());
	}

	// J35: open, go back, open again; peds-only texts
	@Test
	public void tutorialFivePages() {
		HostActivity host = more();
		int[] adult = { R.string.demo_str_a_0, R.string.demo_str_a_1, R.string.demo_str_a_2, R.string.demo_str_a_3, R.string.demo_str_a_4 };
		// Running the check twice proves that reopening after Back builds the five pages again
		// with the same content.
		assertTutorial(host, adult);
		assertTutorial(host, adult);
		// more() starts a fresh host after the flag change, and its tutorial must use the
		// non-adult texts.
		pedsOnly();
		assertTutorial(more(), R.string.demo_str_0, R.string.demo_str_1, R.string.demo_str_2, R.string.demo_str_3, R.string.demo_str_4);
	}

	// J36
	@Test
	public void aboutShowsVersion() throws Exception {
		HostActivity host = more();
		tap(host, host.getString(R.string.about));
		// The expected label is the version string, one space, then the package's versionName.
		String ver = host.getPackageManager().getPackageInfo(host.getPackageName(), 0).versionName;
		assertEquals(host.getString(R.string.version) + " " + ver, text(host, R.id.version));
	}

	// J37
	@Test
	public void feedbackFormSendsEmail() {
		HostActivity host = more();
		tap(host, host.getString(R.string.send_us_feedback));
		((EditText) host.findViewById(R.id.name)).setText("Ann Lee");
		((EditText) host.findViewById(R.id.phone)).setText("555-0100");
		((EditText) host.findViewById(R.id.email)).setText("ann@example.com");
		((EditText) host.findViewById(R.id.message)).setText("Works well");
		tap(host, host.getString(R.string.send));
		// nextStarted comes from the shared test support and gives the intent the Send tap
		// started.
		Intent mail = nextStarted();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "support@app.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(host.getString(R.string.app_long_name) + " Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		// Uses contains, so the order of the body lines and any extra lines do not matter.
		for (String s : new String[] { "NAME: Ann Lee", "PHONE: 555-0100", "EMAIL: ann@example.com", "MESSAGE: Works well", "VERSION: 1.0" })
			assertTrue(s, body.contains(s));
	}

	// J38
	@Test
	public void notificationSettingsSwitchAndStore() {
		HostActivity host = more();
		tap(host, host.getString(R.string.notification_settings));
		// The app's preferences file is "SCPREFS", opened in mode 0, which is private.
		android.content.SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("SCPREFS", 0);
		int[] rows = { R.string.general_notifications, R.string.rate_this_application, R.string.surveys };
		String[] keys = { "popup_never", "rate_never", "survey_never" };
		// Each row toggles: the first tap stores true under its "never" key and shows the off
		// switch, and the second stores false and shows the on switch. The getBoolean defaults are
		// the opposite of the expected values, so a missing key fails the test.
		for (int i = 0; i < 3; i++) {
			tap(host, host.getString(rows[i]));
			assertTrue(keys[i], sp.getBoolean(keys[i], false));
			assertEquals(R.drawable.sw_off, switchImage(host, rows[i]));
			tap(host, host.getString(rows[i]));
			assertFalse(keys[i], sp.getBoolean(keys[i], true));
			assertEquals(R.drawable.sw_on, switchImage(host, rows[i]));
		}
		// Writes rate_never directly, then leaves and reopens the screen. The switches must then
		// match the stored values: rate off and surveys on, since false was last stored for
		// surveys.
		sp.edit().putBoolean("rate_never", true).commit();
		host.goBack();
		idle();
		tap(host, host.getString(R.string.notification_settings));
		assertEquals(R.drawable.sw_off, switchImage(host, R.string.rate_this_application));
		assertEquals(R.drawable.sw_on, switchImage(host, R.string.surveys));
	}

	/**
	 * Climbs from the row's label through its parents until one contains a disclosure view, then
	 * returns the resource id that view's drawable was made from.
	 */
	static int switchImage(HostActivity host, int row) {
		View v = findText(host.getWindow().getDecorView(), host.getString(row));
		while (v.findViewById(R.id.disclosure) == null)
			v = (View) v.getParent();
		return shadowOf(((ImageView) v.findViewById(R.id.disclosure)).getDrawable()).getCreatedFromResId();
	}
}
