/*
 * Tests the Seek Help tab's actions. @Before opens the tab on a fresh host, item taps a row by its
 * title, and each result is checked through the next started intent, the latest dialog, the latest
 * toast or the URL loaded into the shown WebViewFragment. Later tests call
 * SeekHelpActionHandler.doSeekHelpAction directly, with SeekHelp objects built from JSON, to check
 * dispatch by type, fallbacks and error toasts. One test replaces the static
 * SCDApplication.contentProvider so that seekhelp.json cannot be parsed. With
 * checkActivities(true), starting an intent that no activity resolves fails, and the fallback
 * tests depend on that.
 */
package info.selfcare;

import static info.selfcare.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.common.SeekHelpActionHandler;
import info.selfcare.common.WebViewFragment;
import info.selfcare.content.ContentProvider;
import info.selfcare.content.SeekHelp;
import info.selfcare.content.SeekHelpBase;

@RunWith(RobolectricTestRunner.class)
public class SeekHelpJobsTest {
	/**
	 * Reassigned by openSeekHelpTab before each test, and again in the test that swaps the content
	 * provider.
	 */
	HostActivity host;

	@Before
	public void openSeekHelpTab() {
		host = startHost();
		tap(host, "Seek Help");
	}

	/** The texts of the rows of list listId. */
	static List<String> rows(Activity a, int listId) {
		// Reads RowData texts from the adapter items, not from views, so rows that are not on
		// screen are included too.
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			texts.add(((RowData) list.getAdapter().getItem(i)).getText());
		return texts;
	}

	/** Taps the row of list listId whose text is title, wherever the list has scrolled. */
	static void tapTitle(Activity a, int listId, String title) {
		// indexOf finds the first row with that text. The assert gives a readable failure instead
		// of tapping position -1.
		int pos = rows(a, listId).indexOf(title);
		assertTrue("no row \"" + title + "\"", pos >= 0);
		tapRow(a, listId, pos);
	}

	/** The window of the dialog shown last. */
	static View dialog() {
		// The decor view covers the whole dialog window, so findText also searches its title and
		// buttons.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	static Fragment shown(HostActivity host) {
		// real_tab_content holds the tab's current screen, and the web-page and dispatch tests
		// cast what it holds.
		return host.getSupportFragmentManager().findFragmentById(R.id.real_tab_content);
	}

	/** The address the shown web page was given. */
	static String webUrl(HostActivity host) {
		// The cast fails if the shown screen is not a WebViewFragment, which also checks that the
		// action opened a page inside the app.
		WebViewFragment f = (WebViewFragment) shown(host);
		return shadowOf((WebView) f.getView().findViewById(R.id.web_view)).getLastLoadedUrl();
	}

	static void assertStarted(String action, String data) {
		Intent i = nextStarted();
		// nextStarted gives null when nothing was started, as the cancel case below relies on.
		assertNotNull("nothing started", i);
		assertEquals(action, i.getAction());
		assertEquals(data, i.getDataString());
	}

	void item(String title) {
		tapTitle(host, R.id.seekhelp_lst_nav, title);
	}

	// J18: calls confirm first (cancel dials nothing), a phone number dials at once
	@Test
	public void callsConfirmThenDial() {
		List<String> titles = new ArrayList<String>();
		for (SeekHelpBase sh : SCDApplication.contentProvider.getSeekHelps())
			titles.add(sh.getTitle());
		// The list must show the content provider's seek-help titles in the same order.
		assertEquals(titles, rows(host, R.id.seekhelp_lst_nav));
		item("Call 911");
		assertNotNull(findText(dialog(), "Call 911 now?"));
		tapDialog(host.getString(R.string.cancel));
		// Cancel must dismiss the confirmation without dialling.
		assertNull(nextStarted());
		item("Call 911");
		tapDialog(host.getString(R.string.call));
		assertStarted(Intent.ACTION_CALL, "tel:911");

		item("Call Poison Control");
		assertNotNull(findText(dialog(), "Call the Poison Center now?"));
		tapDialog(host.getString(R.string.call));
		assertStarted(Intent.ACTION_CALL, "tel:18002221222");

		item("Call the Nurse Line");
		// A plain phone number item dials at once, with no confirmation dialog.
		assertStarted(Intent.ACTION_CALL, "tel:5555550100");
	}

	// J18: map searches show the disclaimer, then the map page near the last known place
	@Test
	public void findsShowDisclaimerThenMapPage() {
		item("Find Nearby ER");
		assertNotNull(findText(dialog(), host.getString(R.string.google_disclaimer)));
		tapDialog(host.getString(R.string.ok));
		// No location is set yet, so the map URL has no coordinates, and the tab bar is hidden
		// while the map shows.
		assertEquals("https://www.google.com/maps/search/emergency room/13z", webUrl(host));
		assertEquals(View.GONE, host.findViewById(R.id.tabs).getVisibility());

		host.goBack();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(40.5);
		here.setLongitude(-89.25);
		shadowOf((LocationManager) host.getSystemService(Activity.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		item("Find Urgent Care");
		assertNotNull(findText(dialog(), host.getString(R.string.find_nearby_uc)));
		tapDialog(host.getString(R.string.ok));
		// With a last known GPS fix, the URL carries its latitude and longitude before the zoom
		// level.
		assertEquals("https://www.google.com/maps/search/urgent care/@40.5,-89.25,13z", webUrl(host));
	}

	// J18: a page in the app's web view, a PDF asset handed to a viewer, a page and the store listing in the browser
	@Test
	public void opensPagesAndPdf() throws Exception {
		item("Health Library");
		assertEquals("https://www.example.org/health-library", webUrl(host));
		assertEquals("Health Library", ((TextView) host.findViewById(R.id.title_bar_text)).getText().toString());
		host.goBack();

		item("Printable Guide");
		Intent pdf = nextStarted();
		// The PDF asset is copied into the files directory and handed over as a file URI with the
		// PDF MIME type. Equal lengths show the whole asset was copied.
		assertEquals("application/pdf", pdf.getType());
		java.io.File copy = new java.io.File(host.getFilesDir(), "guide.pdf");
		assertEquals("file://" + copy.getPath(), pdf.getDataString());
		assertEquals(host.getAssets().open("guide.pdf").available(), copy.length());

		item("Visit Our Website");
		assertStarted(Intent.ACTION_VIEW, "https://www.example.com/");
		item("Rate This App");
		assertStarted(Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=" + host.getPackageName());
	}

	// J18: an action sheet, an alert and a popup run the action of the tapped button
	@Test
	public void sheetAlertAndPopupRunTheirButtons() {
		item("Nurse Advice Options");
		assertNotNull(findText(dialog(), "Nurse Advice"));
		tapDialog("Chat With a Nurse");
		assertStarted(Intent.ACTION_VIEW, "https://www.example.com/nurse-chat");
		// Running a button's action also dismisses the sheet.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		item("After-Hours Care");
		assertNotNull(findText(dialog(), "Your doctor's office is closed. Choose where to get help."));
		tapDialog("Call the Nurse Line");
		assertStarted(Intent.ACTION_CALL, "tel:5555550100");

		item("Health Tip of the Month");
		assertNotNull(findText(dialog(), "Remind Me Later"));
		tapDialog("Read the Tips");
		assertEquals("https://www.example.org/tips", webUrl(host));
	}

	// J18: telling others about the app by SMS, e-mail, Twitter and Facebook
	@Test
	public void sharesTheApp() {
		// The link and message are built from string resources the same way the shares are
		// expected to compose them.
		String link = host.getString(R.string.link_check_out) + host.getPackageName();
		String msg = host.getString(R.string.msg_check_out) + " " + host.getString(R.string.organization_name);
		item("Text a Friend About This App");
		Intent sms = nextStarted();
		assertEquals("sms:", sms.getDataString());
		// The SMS body is the message, a space, two newlines, then the link.
		assertEquals(msg + " \n\n" + link, sms.getStringExtra("sms_body"));

		item("E-mail a Friend About This App");
		Intent mail = nextStarted();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Check out Self Care Guide!", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(link));

		item("Share on Twitter");
		assertStarted(Intent.ACTION_VIEW, "https://twitter.com/intent/tweet?text=" + msg + "&url=" + link);

		item("Share on Facebook");
		// The Facebook share goes through the host's shareDialog rather than an intent, so it is
		// checked there.
		assertEquals(link, host.shareDialog.getShown().getContentUrl().toString());
		assertEquals("Self Care Guide", host.shareDialog.getShown().getContentTitle());
	}

	// J22: member services' four numbers; Ask Us calls or e-mails
	@Test
	public void memberServicesAndAskUsCallOrEmail() {
		item("Member Services");
		assertEquals(host.getString(R.string.member_services), ((TextView) host.findViewById(R.id.title_bar_text)).getText().toString());
		// Each of the four numbers is tapped by its own text and must dial exactly that text.
		for (int id : new int[] { R.string.phone_member_services, R.string.phone_toll_free, R.string.phone_tty, R.string.phone_toll_free_tty }) {
			tap(host, host.getString(id));
			assertStarted(Intent.ACTION_CALL, "tel:" + host.getString(id));
		}
		host.goBack();

		item("Ask Us a Question");
		tap(host, "555-0100");
		assertStarted(Intent.ACTION_CALL, "tel:555-0100");
		// Tapping the e-mail address sends a mail with that single recipient and a fixed subject.
		tap(host, "ask@example.com");
		Intent mail = nextStarted();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "ask@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Ask Paramount", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	// J23: share.json's sheet from Help > Share and from a seek-help item
	@Test
	public void shareSheetFromHelpAndFromSeekHelp() {
		tap(host, "More");
		tapTitle(host, R.id.list, host.getString(R.string.share_this_application));
		// Every button of the share sheet must be present, including its title and Cancel.
		for (String b : new String[] { "Share This App", "E-mail", "Text Message", "Facebook", "Twitter", "Cancel" })
			assertNotNull(b, findText(dialog(), b));
		tapDialog("Text Message");
		assertEquals("sms:", nextStarted().getDataString());

		tap(host, "Seek Help");
		// The same sheet opened from a seek-help item runs the same button actions.
		item("Share This App");
		tapDialog("Facebook");
		assertEquals("Self Care Guide", host.shareDialog.getShown().getContentTitle());
	}

	static SeekHelp sh(String json) throws Exception {
		// org.json accepts single quotes and unquoted keys, which keeps the test JSON short.
		return new SeekHelp(new JSONObject(json));
	}

	/** Lets an outside app open uri, so that starting it no longer fails. */
	static void canOpen(String uri) {
		// The ResolveInfo is registered for ACTION_VIEW on exactly this URI, so with
		// checkActivities on, only such intents can start.
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = "viewer";
		ri.activityInfo.name = "viewer.View";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), ri);
	}

	// J18 rules: types match in any case, unknown ones are left to the caller, what cannot run says so
	@Test
	public void dispatchRulesAndFallbacks() throws Exception {
		// The handler is built directly on the host and the screen shown in the Seek Help tab.
		SeekHelpActionHandler h = new SeekHelpActionHandler(host, (BaseFragment) shown(host));
		// The type matches regardless of case. A handled action returns true.
		assertTrue(h.doSeekHelpAction(sh("{type:'dialphonenumber', phoneNumber:'5551234'}")));
		assertStarted(Intent.ACTION_CALL, "tel:5551234");
		// An unknown type returns false, which leaves the action to the caller.
		assertFalse(h.doSeekHelpAction(sh("{type:'CustomType'}")));
		// A null action counts as handled but shows a toast.
		assertTrue(h.doSeekHelpAction(null));
		assertEquals("No Seek Help Action Found", ShadowToast.getTextOfLatestToast());
		// Each missing or invalid resource gets a toast naming it, and none of these cases starts
		// an intent.
		h.doSeekHelpAction(sh("{type:'ShowPopup', resourceName:'banner'}"));
		assertEquals("Missing Popup: banner", ShadowToast.getTextOfLatestToast());
		h.doSeekHelpAction(sh("{type:'ShowContactScreen', resourceName:'directory', resourceIndex:2, resourceIndex2:5}"));
		assertEquals("Missing or invalid Directory Entry", ShadowToast.getTextOfLatestToast());
		h.doSeekHelpAction(sh("{type:'ShowMultiMapAddressViewController', resourceName:'clinics'}"));
		assertEquals("Missing or invalid Directory clinics", ShadowToast.getTextOfLatestToast());
		h.doSeekHelpAction(sh("{type:'SHOWHOSPITALSCREEN'}"));
		assertEquals("Hospital - Missing Resource Name", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	// J18 rules: an address that no app opens falls back to resourceName2, then a MyChart link to its store page
	@Test
	public void openUrlFallsBack() throws Exception {
		SeekHelpActionHandler h = new SeekHelpActionHandler(host, (BaseFragment) shown(host));
		// From here on, starting an intent that no activity resolves fails instead of being
		// recorded.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		canOpen("https://mychart.example.com/");
		canOpen("market://details?id=epic.mychart.android");
		// The first address has no app that opens it, so the handler falls back to resourceName2,
		// which canOpen made openable.
		h.doSeekHelpAction(sh("{type:'OpenURL', resourceName:'epicmychart://login', resourceName2:'https://mychart.example.com/'}"));
		assertStarted(Intent.ACTION_VIEW, "https://mychart.example.com/");
		h.doSeekHelpAction(sh("{type:'OpenURL', resourceName:'epicmychart://login', resourceName2:'none:'}"));
		// When resourceName2 also cannot open, a link of that first scheme falls back to the store
		// page registered above.
		assertStarted(Intent.ACTION_VIEW, "market://details?id=epic.mychart.android");
		h.doSeekHelpAction(sh("{type:'OpenURL', resourceName:'other:x', resourceName2:'none:'}"));
		// A link of any other scheme has no store fallback, so a toast is shown and nothing
		// starts.
		assertEquals("Unable to launch intent", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	// J18 rule: seek-help content that cannot be read shows one error row, which does nothing
	@Test
	public void unreadableContentShowsErrorRow() {
		// The subclass returns "{" for seekhelp.json, which cannot be parsed, and leaves every
		// other file unchanged. It is set before startHost so the new host reads through it.
		SCDApplication.contentProvider = new ContentProvider(RuntimeEnvironment.getApplication()) {
			@Override
			public String getFileContents(String name) {
				return "seekhelp.json".equals(name) ? "{" : super.getFileContents(name);
			}
		};
		host = startHost();
		tap(host, "Seek Help");
		assertEquals("[Error in seekhelp.json File...]", rows(host, R.id.seekhelp_lst_nav).toString());
		// The single error row does nothing when tapped: no intent and no dialog.
		tapRow(host, R.id.seekhelp_lst_nav, 0);
		assertNull(nextStarted());
		assertNull(ShadowDialog.getLatestDialog());
	}

	// J18 rule: sharing by SMS on a device with no messaging app says so
	@Test
	public void smsShareWithoutMessagingAppSaysSo() {
		// No messaging app is registered, so starting the SMS intent fails and a toast reports it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		item("Text a Friend About This App");
		assertEquals("Unable to launch intent", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}
}
