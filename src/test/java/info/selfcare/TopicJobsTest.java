/*
 * Robolectric tests that walk one topic's tabs end to end. topic() reaches a topic through the
 * symptom menu's alphabetical index, switching to the child set first when asked. Each test then
 * taps tabs, rows and dialog buttons on that one host and checks the rows shown, pages loaded,
 * intents started and toasts. sheet() and email() wrap the when-to-call dialog and the share
 * dialog, which several tests reuse. Expected pages are read back through cp(), so most page
 * checks compare with the content the app loads; literal strings pin the texts of the test
 * content.
 */
package info.selfcare;

import static info.selfcare.AppTestSupport.*;
import static info.selfcare.SymptomJobsTest.*;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J12-J15: a topic's definition, when-to-call sheet, care advice with dosage links, and share. */
@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {

	/** The topic with that title from the A-Z index, of the child set when child. */
	static HostActivity topic(boolean child, String name) {
		HostActivity host = symptomMenu();
		// The click on btn_adult comes before the index is opened, so the index then lists the
		// child topics.
		if (child)
			host.findViewById(R.id.btn_adult).performClick();
		tapRowText(host, R.id.lst_nav, "Alphabetical Index");
		tapRowText(host, R.id.lst_alpha_nav, name);
		return host;
	}

	/** Taps a when-to-call row and gives the sheet's title and shown buttons. */
	static List<String> sheet(HostActivity host, String question) {
		tapRowText(host, R.id.lst_selfcare, question);
		// This reads the newest dialog, so the row tap must have opened one; if none was shown,
		// getLatestDialog gives null and this line throws.
		View v = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		List<String> r = new ArrayList<>();
		// The title comes first and hidden buttons are skipped, so the list's length shows how
		// many buttons the level offers: "Call 911 Now" with one button gives two entries.
		for (int id : new int[] {R.id.title_dialog, R.id.btn_1, R.id.btn_2, R.id.btn_3})
			if (v.findViewById(id).getVisibility() == View.VISIBLE)
				r.add(((TextView) v.findViewById(id)).getText().toString());
		return r;
	}

	/** The share tab's e-mail button, then the way to the address. */
	static void email(HostActivity host, String way) {
		tap(host, "Email");
		// way picks how the address is got: "Email" opens a text field and "Contact" starts the
		// contact picker.
		tapDialog(way);
	}

	// J12
	@Test
	public void definitionTabShowsRowsRelatedTopicCausesAndZoomableImage() {
		HostActivity host = topic(false, "Back Pain");
		assertEquals(asList("Is this your symptom?", "Pain in the upper or lower back",
				"Includes a sore back after lifting, bending or a long drive", "If not, see these topics", "Stomach Pain",
				"Causes", "Causes and Related Health Information", "Images", "Safe Lifting"), rows(host, R.id.lst_selfcare));
		tapRowText(host, R.id.lst_selfcare, "Causes and Related Health Information");
		// The background page is compared with the content's HTML unchanged, so any rewriting of
		// it would fail here.
		assertEquals(cp().getTopic("101").getBackgroundHTML(), page(host, R.id.web_view));
		back(host);
		tapRowText(host, R.id.lst_selfcare, "Safe Lifting");
		assertEquals("Safe Lifting", title(host));
		// The zoom link carries the image's asset path after '?', and following it loads a page
		// that shows only that file at full width.
		String link = "zoom://501?file:///android_asset/img/i501.png";
		assertTrue(page(host, R.id.web_view).contains("href=\"" + link + "\""));
		follow(host, R.id.web_view, link);
		assertTrue(page(host, R.id.web_view).contains("<img width=\"100%\" src=\"file:///android_asset/img/i501.png\"/>"));
		back(host);
		// Two backs are needed: one leaves the zoom page and one leaves the image page, returning
		// to the definition rows.
		back(host);
		tapRowText(host, R.id.lst_selfcare, "Stomach Pain");
		assertEquals("Stomach Pain", title(host));
		tapRowText(host, R.id.lst_selfcare, "Pain or cramping in the belly");
		// Tapping a symptom row on the related topic moves to the when-to-call tab, whose button
		// is then selected.
		assertTrue(host.findViewById(R.id.btn_selfcare_call).isSelected());
	}

	// J13
	@Test
	public void whenToCallSheetCalls911OrOpensTheErMap() {
		HostActivity host = topic(false, "Chest Pain");
		tap(host, "When to Call");
		assertEquals(asList("Call 911 Now", "Call 911"), sheet(host, "Chest pain with trouble breathing or sweating"));
		tapDialog("Call 911");
		// The call uses ACTION_CALL, not a dial screen, with the number as a tel: URI.
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:911", call.getDataString());
		assertEquals(asList("Go to the ER Now", "Find Nearby ER"), sheet(host, "Chest pain with a fast or uneven heartbeat"));
		tapDialog("Find Nearby ER");
		// Find Nearby ER first asks for an OK before the map page loads, and only the search URL's
		// start is checked.
		tapDialog(host.getString(R.string.ok));
		assertTrue(shadowOf((android.webkit.WebView) host.findViewById(R.id.web_view)).getLastLoadedUrl()
				.startsWith("https://www.google.com/maps/search/emergency room/"));
	}

	// J13: the sheet's buttons by level (first aid and care advice both below 90); a child's doctor
	@Test
	public void sheetButtonsFollowTheLevel() {
		HostActivity host = topic(true, "Cuts and Scrapes");
		tap(host, "When to Call");
		// This level shows all three buttons, so the list has four entries.
		assertEquals(asList("Call Your Doctor Within 24 Hours", "Call Doctor", "See First Aid", "Read Care Advice"),
				sheet(host, "Cut that gapes open"));
		tapDialog("See First Aid");
		assertEquals("First Aid - Bleeding", title(host));
		// See First Aid opens an image page whose HTML is the content's image data as given.
		assertEquals(cp().getImage("601").getHTMLData(), page(host, R.id.web_view));
		back(host);
		// The doctor's number is stored under Cnumber in SCPREFS before Call Doctor is tapped;
		// commit() writes it at once, so the call reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("SCPREFS", 0).edit().putString("Cnumber", "5550100").commit();
		// The sheet is opened again only to reach its Call Doctor button, so its list is not
		// checked.
		sheet(host, "Cut that gapes open");
		tapDialog("Call Doctor");
		assertEquals("tel:5550100", nextStarted().getDataString());
		// The self-care level shows a single button.
		assertEquals(asList("Self Care at Home", "Read Care Advice"), sheet(host, "Small cut or scrape"));
		tapDialog("Read Care Advice");
		assertTrue(host.findViewById(R.id.btn_selfcare_advice).isSelected());
		back(host);
		// After back, the alphabetical index is visible again, so another topic can be picked from
		// lst_alpha_nav.
		tapRowText(host, R.id.lst_alpha_nav, "Vomiting");
		tap(host, "When to Call");
		// Only the first button is checked, since the poison-center level is told by it.
		assertEquals("Call Poison Center", sheet(host, "Swallowed medicine or a household chemical").get(1));
		tapDialog("Call Poison Center");
		assertEquals("tel:18002221222", nextStarted().getDataString());
	}

	// J14
	@Test
	public void careAdviceLinksDosageToItsPage() {
		HostActivity host = topic(false, "Back Pain");
		tap(host, "Care Advice");
		String advice = page(host, R.id.webview_selfcare);
		assertEquals(cp().getTopic("101").getAdvice().getHTML(), advice);
		// The advice page equals the content, so the dosage anchor comes from the content itself.
		assertTrue(advice.contains("<a href=\"dosage://Acetaminophen\">acetaminophen</a>"));
		follow(host, R.id.webview_selfcare, "dosage://Acetaminophen");
		assertEquals("Acetaminophen", title(host));
		// Following the link opens a page titled with the drug that shows
		// cp().getCompleteDosage(1, false).
		assertEquals(cp().getCompleteDosage(1, false).getHTML(), page(host, R.id.web_view));
	}

	// J14: a child's topic links the child's dosage; an unknown name opens nothing; a web link leaves the app
	@Test
	public void dosageLinksFollowTheAgeAndWebLinksOpenTheBrowser() {
		HostActivity host = topic(true, "Earache");
		tap(host, "Care Advice");
		follow(host, R.id.webview_selfcare, "dosage://Ibuprofen");
		// On a child topic the same kind of link opens the child dosage, getCompleteDosage(12,
		// true).
		assertEquals(cp().getCompleteDosage(12, true).getHTML(), page(host, R.id.web_view));
		back(host);
		follow(host, R.id.webview_selfcare, "dosage://Aspirin");
		// A name with no dosage page leaves the advice view where it was.
		assertNotNull(host.findViewById(R.id.webview_selfcare));
		follow(host, R.id.webview_selfcare, "https://www.example.org/ear.pdf");
		Intent web = nextStarted();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// An https link is handed to ACTION_VIEW with the URL unchanged.
		assertEquals("https://www.example.org/ear.pdf", web.getDataString());
	}

	// J15
	@Test
	public void shareTabEmailsTheSummaryToATypedAddress() {
		HostActivity host = topic(false, "Back Pain");
		tap(host, "When to Call");
		sheet(host, "Pain that wakes you up at night");
		// Cancel closes the sheet, but the symptom tapped before it stays selected for the Share
		// tab.
		tapDialog("Cancel");
		tap(host, "Share");
		// The recommendation is the title of the sheet that was opened.
		assertEquals(asList("Selected Guideline", "Back Pain", "Symptom", "Pain that wakes you up at night",
				"Recommendation", "Call Your Doctor Within 24 Hours"), rows(host, R.id.lst_selfcare));
		email(host, "Email");
		EditText address = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text);
		address.setText("ann@example");
		tapDialog(host.getString(R.string.send));
		assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
		// The rejected address gives a toast and no intent is started.
		assertNull(nextStarted());
		// The share dialog is opened again because the failed send closed it.
		email(host, "Email");
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).setText("ann@example.org");
		tapDialog(host.getString(R.string.send));
		Intent mail = nextStarted();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// EXTRA_EMAIL holds exactly the one typed address.
		assertArrayEquals(new String[] {"ann@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Self Care Guide RE: Back Pain", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body is a Spanned, not plain text, so the formatting of the labels can be checked.
		Spanned body = (Spanned) mail.getCharSequenceExtra(Intent.EXTRA_TEXT);
		assertTrue(body.toString(), body.toString().startsWith("Symptom: Pain that wakes you up at night"));
		assertTrue(body.toString().contains("Recommendation: Call Your Doctor Within 24 Hours"));
		assertTrue(body.toString().contains("Lift with your knees, not your back."));
		// The "Symptom:" label at the body's start carries exactly one StyleSpan.
		assertEquals(1, body.getSpans(0, "Symptom:".length(), StyleSpan.class).length);
		// The advice's HTML entities must not reach the text as "&nbsp".
		assertFalse(body.toString().contains("&nbsp"));

		// Going back to the definition tab and opening a related topic shows the placeholders,
		// because no symptom was picked there.
		host.findViewById(R.id.btn_selfcare_def).performClick();
		tapRowText(host, R.id.lst_selfcare, "Stomach Pain");
		tap(host, "Share");
		assertEquals(asList("Selected Guideline", "Stomach Pain", "Symptom", "No symptom selected",
				"Recommendation", "No recommendation selected"), rows(host, R.id.lst_selfcare));
	}

	// J15: the address of a contact picked from the device's contacts
	@Test
	public void shareEmailsToAPickedContactOrSaysItHasNoAddress() {
		// The contact provider is registered before the host starts so that the picked contact can
		// be looked up.
		DeviceContacts contacts = DeviceContacts.register();
		HostActivity host = topic(false, "Back Pain");
		tap(host, "Share");
		assertEquals("No symptom selected", rows(host, R.id.lst_selfcare).get(3));
		email(host, "Contact");
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(host).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(contacts.add("Ann", emptyList(), asList("ann@example.org", "ann@work.example.org"))));
		// idle() runs the queued work that turns the picked contact into the e-mail intent.
		idle();
		Intent mail = nextStarted();
		assertArrayEquals(new String[] {"ann@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Symptom: No symptom selected"));
		email(host, "Contact");
		pick = nextStarted();
		// This contact has a phone number but no address, so only a toast follows.
		shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contacts.add("Bob", asList("5550100"), emptyList())));
		idle();
		assertEquals("No email address for contact", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	// J15: the e-mail keeps the care advice after its last tag, a '<' in it too
	@Test(timeout = 60000)
	public void shareEmailKeepsTheAdviceAfterItsLastTag() {
		// The content is changed before the topic loads: text, including a bare '<', is added
		// after the advice's last closing tag.
		content("topics.json", "not your back.</li></ol>", "not your back.</li></ol>Rest until the pain is < 3 of 10.");
		HostActivity host = topic(false, "Back Pain");
		tap(host, "Share");
		email(host, "Email");
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).setText("ann@example.org");
		tapDialog(host.getString(R.string.send));
		String body = nextStarted().getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		// The added text must follow the advice directly, with its '<' kept.
		assertTrue(body, body.contains("not your back.Rest until the pain is < 3 of 10."));
	}
}
