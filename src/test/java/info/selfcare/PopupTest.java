package info.selfcare;

import static info.selfcare.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.selfcare.common.WebViewFragment;
import info.selfcare.content.ContentProvider;

/** The first screen's popups (popups.json: general after 2 launches, rate after 5, survey after 3). */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {
	static final long DAY = 86400000L;

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("SCPREFS", 0);
	}

	/** Stored launch counts of the general, rate and survey popups (id 1, as in popups.json). */
	static void counts(int popup, int rate, int survey) {
		prefs().edit().putInt("popup_id", 1).putInt("popup_count", popup).putInt("rate_id", 1).putInt("rate_count", rate)
				.putInt("survey_id", 1).putInt("survey_count", survey).commit();
	}

	/** The title of the popup shown on the host, or null. */
	static String popup(HostActivity host) {
		Fragment f = host.getSupportFragmentManager().findFragmentByTag("");
		return f == null ? null : ((TextView) f.getView().findViewById(R.id.title)).getText().toString();
	}

	static void assertDate(String key, long days) {
		assertEquals(new Date().getTime() + days * DAY, prefs().getLong(key, 0), 60000);
	}

	// J4
	@Test
	public void popupsShowInTurnAndStoreTheChoice() {
		ContentProvider cp = SCDApplication.contentProvider;
		counts(2, 5, 3);
		HostActivity host = startHost();
		assertEquals("Welcome to Self Care", popup(host));
		Fragment general = host.getSupportFragmentManager().findFragmentByTag("");
		assertEquals(cp.getPopup().getText(), ((TextView) general.getView().findViewById(R.id.text)).getText().toString());
		assertEquals("Close", ((TextView) general.getView().findViewById(R.id.btn_cancel)).getText().toString());
		tapDialog("Remind Me Later");
		assertDate("popup_date", 1);

		assertEquals(cp.getRateThisApp().getTitle(), popup(host));
		tapDialog("Do Not Show Again");
		assertTrue(prefs().getBoolean("rate_never", false));

		assertEquals(cp.getSurvey().getTitle(), popup(host));
		tapDialog("Not Now");
		assertEquals(0, prefs().getInt("survey_count", -5));
		assertDate("survey_date", 30);
		assertNull(popup(host));
		assertEquals(3, prefs().getInt("popup_count", 0));
		assertEquals(5, prefs().getInt("rate_count", 0));

		assertNull(popup(startHost()));
	}

	// J4: the buttons' actions; an action counts as a dismissal
	@Test
	public void buttonsRunTheirActions() {
		counts(2, 5, 3);
		HostActivity host = startHost();
		tapDialog("Read the Tips");
		assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.real_tab_content) instanceof WebViewFragment);
		assertEquals(0, prefs().getInt("popup_count", -5));
		assertDate("popup_date", 7);

		tapDialog("Rate It Now");
		Intent store = nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=" + host.getPackageName(), store.getDataString());
		assertEquals(-1, prefs().getInt("rate_count", 0));

		tapDialog("Take the Survey");
		assertEquals("https://survey.example.com/selfcare", nextStarted().getDataString());
		assertNull(popup(host));

		// "No Thanks" on the rate popup (showAgainAfterDays -1) stops it for good, and it is counted no more
		counts(0, 5, 0);
		assertEquals("Rate Self Care", popup(startHost()));
		tapDialog("No Thanks");
		assertEquals(-1, prefs().getInt("rate_count", 0));
		startHost();
		assertEquals(-1, prefs().getInt("rate_count", 0));
	}

	// launch counts: a new id starts counting anew, a stored id of -1 turns the popup off
	@Test
	public void launchCountsAndIds() {
		startHost();
		assertEquals(1, prefs().getInt("popup_id", 0));
		assertEquals(1, prefs().getInt("popup_count", 0));
		assertNull(popup(startHost()));
		assertEquals("Welcome to Self Care", popup(startHost()));

		prefs().edit().putInt("popup_id", 7).putInt("popup_count", 9).commit();
		assertNull(popup(startHost()));
		assertEquals(1, prefs().getInt("popup_id", 0));

		counts(2, 0, 0);
		prefs().edit().putInt("popup_id", -1).commit();
		assertNull(popup(startHost()));
		assertEquals(2, prefs().getInt("popup_count", 0));
	}

	// later and dismiss dates, and the never flag of the notification settings
	@Test
	public void datesAndNever() {
		counts(2, 0, 0);
		prefs().edit().putLong("popup_date", new Date().getTime() + DAY).commit();
		assertNull(popup(startHost()));
		prefs().edit().putLong("popup_date", new Date().getTime() - 1000).commit();
		HostActivity host = startHost();
		assertNotNull(popup(host));
		tapDialog("Close");
		assertDate("popup_date", 7);
		assertEquals(1, prefs().getInt("popup_count", 0)); // counting starts again, with this launch

		counts(2, 5, 0);
		prefs().edit().putBoolean("popup_never", true).commit();
		host = startHost();
		assertEquals("Rate Self Care", popup(host));
		assertEquals(View.GONE, host.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.image).getVisibility());
		assertEquals(2, prefs().getInt("popup_count", 0));
	}
}
