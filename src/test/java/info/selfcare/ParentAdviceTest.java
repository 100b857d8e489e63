/*
 * Tests the parent-advice menu. pam opens the Advice tab and checks its three entries. Each test
 * then reaches a topic through the alphabetical index, a category or a keyword search, and
 * showsTopic compares the shown page with the HTML the content provider holds for that topic id.
 * The last test checks that the first-aid button opens FirstAidFragment. rows, title, page, cp,
 * shown and tapRowText come from the static imports of AppTestSupport and SymptomJobsTest.
 */
package info.selfcare;

import static info.selfcare.AppTestSupport.*;
import static info.selfcare.SymptomJobsTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.widget.EditText;

import com.gss.android.Steps2Care.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import info.selfcare.tabSymptoms.FirstAidFragment;

/** J17 parent advice, and J16 first aid from it. */
@RunWith(RobolectricTestRunner.class)
public class ParentAdviceTest {

	static HostActivity pam() {
		HostActivity host = startHost();
		tap(host, "Advice");
		// Checking the entries in this order makes a changed menu fail here, before a later
		// tapRowText misses its row.
		assertEquals(asList("Alphabetical Index", "Category Index", "Keyword Search"), rows(host, R.id.lst_nav));
		return host;
	}

	/** Asserts that the parent-advice page of that topic is shown. */
	static void showsTopic(HostActivity host, int id) {
		assertEquals(host.getString(R.string.parent_advice), title(host));
		// The expected page comes from the content data rather than from a literal, so an edit to
		// a topic's text does not break the test.
		assertEquals(cp().getPAMTopic(id).getHTML(), page(host, R.id.web_view));
	}

	// J17
	@Test
	public void azIndexOpensTopicPage() {
		HostActivity host = pam();
		tapRowText(host, R.id.lst_nav, "Alphabetical Index");
		// Letter headers sit between the topics, and the topics are sorted under them.
		assertEquals(asList("B", "Bedtime Routines", "Breastfeeding Basics", "N", "Night Waking", "P", "Picky Eating",
				"S", "Starting Solid Foods", "T", "Tantrums", "Toilet Training"), rows(host, R.id.lst_alpha_nav));
		tapRowText(host, R.id.lst_alpha_nav, "Night Waking");
		// 3 is the id the content data gives to the tapped topic.
		showsTopic(host, 3);
	}

	// J17
	@Test
	public void categoriesListTheirTopics() {
		HostActivity host = pam();
		tapRowText(host, R.id.lst_nav, "Category Index");
		assertEquals(asList("Behavior", "Feeding", "Sleep"), rows(host, R.id.lst_bodyarea_cmd));
		tapRowText(host, R.id.lst_bodyarea_cmd, "Sleep");
		assertEquals("Sleep", title(host));
		// Only the topics of the tapped category are listed, and the title bar changes to the
		// category name.
		assertEquals(asList("Bedtime Routines", "Night Waking"), rows(host, R.id.lst_topic_cmd));
		tapRowText(host, R.id.lst_topic_cmd, "Bedtime Routines");
		showsTopic(host, 1);
	}

	// J17
	@Test
	public void keywordSearchOpensTopicPage() {
		HostActivity host = pam();
		tapRowText(host, R.id.lst_nav, "Keyword Search");
		((EditText) host.findViewById(R.id.edit_keyword_search)).setText("feeding");
		// No search button is tapped, because setting the text alone must filter the list. The
		// second result has no "feeding" in its title, so the match has to come from more than
		// titles.
		assertEquals(asList("Breastfeeding Basics", "Starting Solid Foods"), rows(host, R.id.lst_keyword_results));
		tapRowText(host, R.id.lst_keyword_results, "Starting Solid Foods");
		showsTopic(host, 7);
	}

	// J16 from parent advice
	@Test
	public void firstAidButtonOpensFirstAid() {
		HostActivity host = pam();
		// The button is found by its resource text, so the test follows any change to that string.
		tap(host, host.getString(R.string.first_aid));
		assertTrue(shown(host) instanceof FirstAidFragment);
		assertEquals(host.getString(R.string.first_aid), title(host));
	}
}
