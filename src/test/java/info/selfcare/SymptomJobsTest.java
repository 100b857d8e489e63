/*
 * Robolectric tests of the symptom checker: the index menu, the child/adult switch, the
 * alphabetical, keyword and body-area lists, the body picture and first aid. Row helpers read the
 * adapter's RowData items rather than on-screen views, so rows scrolled out of sight still count.
 * Web view helpers read the last loaded HTML or call the view's WebViewClient with a link URL. The
 * expected titles and lists follow the test content, and switching to child mode changes each
 * list.
 */
package info.selfcare;

import static info.selfcare.AppTestSupport.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import info.selfcare.common.RowData;
import info.selfcare.content.ContentProvider;
import info.selfcare.tabSymptoms.SelfCareFragment;
import info.selfcare.tabSymptoms.SymptomFragment;
import info.selfcare.tabSymptoms.parentAdvice.ParentAdviceFragment;

/** J5-J11 and J16: the select tab, the symptom menu, its lists, the body picture and first aid. */
@RunWith(RobolectricTestRunner.class)
public class SymptomJobsTest {

	static Fragment shown(HostActivity host) {
		return host.getSupportFragmentManager().findFragmentById(R.id.real_tab_content);
	}

	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.title_bar_text)).getText().toString();
	}

	/** Taps the title bar's Back button. */
	static void back(Activity a) {
		// idle runs the main looper's pending work so the previous screen is back before the next
		// lookup.
		a.findViewById(R.id.left_button_txt).performClick();
		idle();
	}

	/** The row texts of the list with that id. */
	static List<String> rows(Activity a, int listId) {
		// Counts every adapter item, headers included; each item must be a RowData or the cast
		// fails.
		Adapter ad = ((AdapterView<?>) a.findViewById(listId)).getAdapter();
		List<String> r = new ArrayList<>();
		for (int i = 0; i < ad.getCount(); i++)
			r.add(((RowData) ad.getItem(i)).getText());
		return r;
	}

	/** Taps the row with that text, shown or scrolled off. */
	static void tapRowText(Activity a, int listId, String text) {
		// indexOf takes the first match, so with a repeated text such as first aid's "Bleeding"
		// the earlier row is tapped.
		int pos = rows(a, listId).indexOf(text);
		assertTrue(text, pos >= 0);
		tapRow(a, listId, pos);
	}

	/** The page last given to the web view with that id. */
	static String page(Activity a, int webId) {
		return shadowOf((WebView) a.findViewById(webId)).getLastLoadDataWithBaseURL().data;
	}

	/** Follows a link of the web view with that id, as a tap on it does. */
	static void follow(Activity a, int webId, String url) {
		WebView wv = a.findViewById(webId);
		// The client must return true, meaning the app handles the link itself instead of letting
		// the web view load it.
		assertTrue(url, shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url));
		idle();
	}

	static HostActivity symptomMenu() {
		HostActivity host = startHost();
		tap(host, host.getString(R.string.symptoms));
		return host;
	}

	static ContentProvider cp() {
		return SCDApplication.contentProvider;
	}

	// J5
	@Test
	public void selectOpensSymptomMenuOrParentAdviceTab() {
		HostActivity host = symptomMenu();
		assertTrue(shown(host) instanceof SymptomFragment);
		assertEquals(asList("Alphabetical Index", "Body Area Index", "Keyword Search"), rows(host, R.id.lst_nav));
		back(host);
		tap(host, host.getString(R.string.parent_advice));
		assertTrue(shown(host) instanceof ParentAdviceFragment);
		assertTrue(((ViewGroup) host.findViewById(R.id.tabs)).getChildAt(1).isSelected());
	}

	// J6
	@Test
	public void childSwitchChangesEveryList() {
		HostActivity host = symptomMenu();
		// Each of the three controls must be at least partly visible on screen.
		for (int id : new int[] {R.id.btn_adult, R.id.lst_nav, R.id.btn_first_aid})
			assertTrue(host.findViewById(id).getGlobalVisibleRect(new Rect()));
		tapRowText(host, R.id.lst_nav, "Keyword Search");
		((EditText) host.findViewById(R.id.edit_keyword_search)).setText("rash");
		// There is no idle after setText, so the results must update during the text change
		// itself.
		assertEquals(asList("Rash"), rows(host, R.id.lst_keyword_results));
		back(host);
		// The same button switches to child mode, and the same search now gives only the child
		// topic.
		host.findViewById(R.id.btn_adult).performClick();
		assertTrue(host.isPeds());
		tapRowText(host, R.id.lst_nav, "Keyword Search");
		((EditText) host.findViewById(R.id.edit_keyword_search)).setText("rash");
		assertEquals(asList("Diaper Rash"), rows(host, R.id.lst_keyword_results));
		back(host);
		tapRowText(host, R.id.lst_nav, "Alphabetical Index");
		assertEquals(asList("C", "Colic", "Cough", "Cuts and Scrapes", "D"), rows(host, R.id.lst_alpha_nav).subList(0, 5));
		back(host);
		tapRowText(host, R.id.lst_nav, "Body Area Index");
		assertTrue(page(host, R.id.homunculus).contains("bodyarea://Ears"));
		tap(host, "Baby Symptoms");
		assertEquals(asList("Colic", "Diaper Rash", "Safe Sleep for Babies"), rows(host, R.id.lst_topic_cmd));
		back(host);
		tap(host, "List");
		// The child list has Baby and no Lower Back or Pregnancy, unlike the adult list.
		assertEquals(asList("Head", "Chest", "Abdomen", "Arms", "Legs", "Skin", "Baby", "Other"), rows(host, R.id.lst_bodyarea_cmd));
	}

	// J7
	@Test
	public void azIndexHasLetterHeadersAndOpensTopic() {
		HostActivity host = symptomMenu();
		tapRowText(host, R.id.lst_nav, "Alphabetical Index");
		List<String> az = rows(host, R.id.lst_alpha_nav);
		assertEquals(asList("B", "Back Pain", "C", "Chest Pain", "Cough", "F", "Fatigue", "Fever", "H", "Headache",
				"Healthy Habits", "M", "Menstrual Cramps", "Morning Sickness", "R", "Rash", "S", "Sprained Ankle",
				"Stomach Pain", "Swollen Ankles in Pregnancy", "T", "Testicle Swelling"), az);
		ListView list = host.findViewById(R.id.lst_alpha_nav);
		// Letter rows count from A as 0, so row 12 is M and row 13 is N. idleFor gives the list a
		// second to finish scrolling.
		tapRow(host, R.id.lst_alpha_lett, 12); // M
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// M sits at index 11 of az. N has no topics, so the next tap must land on the next header,
		// R at index 14.
		assertEquals(az.indexOf("M"), list.getFirstVisiblePosition());
		tapRow(host, R.id.lst_alpha_lett, 13); // N: no title, so the next header, R
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(az.indexOf("R"), list.getFirstVisiblePosition());
		tapRowText(host, R.id.lst_alpha_nav, "Back Pain");
		assertTrue(shown(host) instanceof SelfCareFragment);
		assertEquals("Back Pain", title(host));
	}

	// J8
	@Test
	public void keywordSearchListsTitlesWhoseKeywordsMatch() {
		HostActivity host = symptomMenu();
		tapRowText(host, R.id.lst_nav, "Keyword Search");
		EditText edit = host.findViewById(R.id.edit_keyword_search);
		edit.setText("pain");
		assertEquals(asList("Back Pain", "Chest Pain", "Headache", "Menstrual Cramps", "Stomach Pain", "Testicle Swelling"),
				rows(host, R.id.lst_keyword_results));
		// Spaces around the word are ignored, and "Tired" matches Fatigue through its keywords,
		// not its title. Empty text gives an empty list.
		edit.setText(" Tired ");
		assertEquals(asList("Fatigue"), rows(host, R.id.lst_keyword_results));
		edit.setText("");
		assertEquals(0, rows(host, R.id.lst_keyword_results).size());
		edit.setText("pain");
		tapRowText(host, R.id.lst_keyword_results, "Chest Pain");
		assertEquals("Chest Pain", title(host));
	}

	// J9
	@Test
	public void bodyAreaListShowsTopicsOfTheArea() {
		HostActivity host = symptomMenu();
		tapRowText(host, R.id.lst_nav, "Body Area Index");
		tap(host, "List");
		assertEquals(asList("Head", "Chest", "Abdomen", "Lower Back", "Arms", "Legs", "Skin", "Pregnancy", "Other"),
				rows(host, R.id.lst_bodyarea_cmd));
		ListView list = host.findViewById(R.id.lst_bodyarea_cmd);
		// Row 3 is "Lower Back". Its view, built with no recycled view, must carry an image
		// drawable.
		assertNotNull(((ImageView) list.getAdapter().getView(3, null, list).findViewById(R.id.image)).getDrawable());
		tapRowText(host, R.id.lst_bodyarea_cmd, "Abdomen");
		assertEquals("Abdomen", title(host));
		assertEquals(asList("Menstrual Cramps", "Stomach Pain", "Testicle Swelling"), rows(host, R.id.lst_topic_cmd));
		tapRowText(host, R.id.lst_topic_cmd, "Stomach Pain");
		assertEquals("Stomach Pain", title(host));
	}

	// J9: a topic keeps the body areas that its content lists
	@Test
	public void topicKeepsTheBodyAreasOfItsContent() {
		// content rewrites topics.json text. The topic titled Back Pain, fetched by id "101", must
		// keep both areas in the given order.
		content("topics.json", "\"title\": \"Back Pain\",", "\"title\": \"Back Pain\", \"bodyareas\": [\"Lower Back\", \"Back\"],");
		assertEquals(asList("Lower Back", "Back"), cp().getTopic("101").getBodyareas());
	}

	// J10
	@Test
	public void bodyPictureOpensTopicsOfTheTappedAreaGenderAndView() {
		HostActivity host = symptomMenu();
		tapRowText(host, R.id.lst_nav, "Body Area Index");
		String pic = page(host, R.id.homunculus);
		// Area names in the picture's links are URL-encoded, with a space as %20.
		assertTrue(pic.contains("href=\"bodyarea://Abdomen\"") && pic.contains("href=\"bodyarea://Lower%20Back\""));
		follow(host, R.id.homunculus, "bodyarea://Abdomen");
		// The picture's default gender leaves out Testicle Swelling here. After switching to male,
		// the same area lists it and drops Menstrual Cramps.
		assertEquals(asList("Menstrual Cramps", "Stomach Pain"), rows(host, R.id.lst_topic_cmd));
		back(host);
		tap(host, "Pregnancy");
		assertEquals(asList("Morning Sickness", "Swollen Ankles in Pregnancy"), rows(host, R.id.lst_topic_cmd));
		back(host);
		// These links change the picture's state instead of opening a list: "male" sets the gender
		// and hides the baby button, and "back" turns to the back view.
		follow(host, R.id.homunculus, "bodyarea://male");
		assertEquals(View.GONE, host.findViewById(R.id.btn_baby).getVisibility());
		follow(host, R.id.homunculus, "bodyarea://back");
		follow(host, R.id.homunculus, "bodyarea://Lower%20Back");
		assertEquals(asList("Back Pain"), rows(host, R.id.lst_topic_cmd));
		back(host);
		pic = page(host, R.id.homunculus);
		// The redrawn picture carries the chosen gender and view as script variables.
		assertTrue(pic.contains("var mf = 'm';") && pic.contains("var pos = 'b'"));
		follow(host, R.id.homunculus, "bodyarea://Abdomen");
		assertEquals(asList("Stomach Pain", "Testicle Swelling"), rows(host, R.id.lst_topic_cmd));
		back(host);
		tap(host, "Other");
		assertEquals(asList("Fatigue", "Fever", "Healthy Habits"), rows(host, R.id.lst_topic_cmd));
	}

	// J11
	@Test
	public void specialTopicShowsItsPage() {
		HostActivity host = symptomMenu();
		tapRowText(host, R.id.lst_nav, "Alphabetical Index");
		tapRowText(host, R.id.lst_alpha_nav, "Healthy Habits");
		assertEquals("Healthy Habits", title(host));
		// A special topic opens its own HTML page rather than a self-care topic.
		assertEquals(cp().getSpecialTopic(990).getHTML(), page(host, R.id.web_view));
	}

	// J16
	@Test
	public void firstAidListsLifeThreateningThenAllAndOpensItsPage() {
		HostActivity host = symptomMenu();
		tap(host, "First Aid");
		// Header rows count as rows, and Bleeding and Choking appear under both headers. Burns
		// appears only once, so it picks the all-topics entry.
		assertEquals(asList("Life-Threatening Issues", "Bleeding", "Choking", "All First Aid Topics", "Bleeding",
				"Choking", "Burns", "Bee Sting", "Nosebleed"), rows(host, R.id.list));
		tapRowText(host, R.id.list, "Burns");
		assertEquals("Burns", title(host));
		// The first aid page is the HTML data of the image with id "603".
		assertEquals(cp().getImage("603").getHTMLData(), page(host, R.id.web_view));
	}
}
