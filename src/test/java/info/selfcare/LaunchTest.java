/*
 * Checks the first start and a later start of the app. afterSplash runs LaunchActivity and polls
 * for the screen it opens. On the first start the notice screen opens with the special topic's
 * HTML, and agreeing stores the flag and opens the home screen with one tab per nav action. A
 * second run of the splash then goes straight to HostActivity.
 */
package info.selfcare;

import static info.selfcare.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.gss.android.Steps2Care.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.selfcare.content.ContentProvider;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** Waits out the splash and gives the screen that it opened. */
	static Intent afterSplash() throws Exception {
		// setup runs the splash through create, start and resume; nextStarted is then polled up to
		// 50 times, 100 ms apart, so about five seconds of real time.
		Robolectric.buildActivity(LaunchActivity.class).setup();
		for (int i = 0; i < 50; i++) {
			Intent next = nextStarted();
			if (next != null)
				return next;
			Thread.sleep(100);
		}
		throw new AssertionError("the splash opened nothing");
	}

	// J1
	@Test
	public void firstStartShowsNoticeAndAgreeOpensHomeThenNextStartSkipsIt() throws Exception {
		Intent next = afterSplash();
		assertEquals(NoticeActivity.class.getName(), next.getComponent().getClassName());

		NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, next).setup().get();
		idle();
		ContentProvider cp = SCDApplication.contentProvider;
		// Reads the HTML that the notice WebView last loaded through loadDataWithBaseURL.
		String shown = shadowOf((WebView) notice.findViewById(R.id.webview_notice)).getLastLoadDataWithBaseURL().data;
		assertEquals(cp.getSpecialTopic("317s").getHTML(false), shown);

		tap(notice, notice.getString(R.string.agree));
		// Agreeing stores SCAGREE in SCPREFS, the same flag that startHost writes.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("SCPREFS", 0).getBoolean("SCAGREE", false));
		Intent home = nextStarted();
		assertEquals(HostActivity.class.getName(), home.getComponent().getClassName());
		HostActivity host = Robolectric.buildActivity(HostActivity.class, home).setup().get();
		assertEquals(cp.getSetup().getNavActionNames().size(), ((android.view.ViewGroup) host.findViewById(R.id.tabs)).getChildCount());

		// The flag is now set, so the splash opens the home screen, not the notice.
		assertEquals(HostActivity.class.getName(), afterSplash().getComponent().getClassName());
	}
}
