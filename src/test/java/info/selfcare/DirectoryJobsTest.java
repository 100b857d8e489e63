/*
 * Drives the Seek Help tab's directory, map and hospital screens and checks what each of their
 * lines starts. Before each test, openSeekHelpTab opens the home screen and taps the Seek Help
 * tab, so every test begins on that tab's list. item taps an entry of that list by title. text
 * reads a screen's text by view id, and map reaches the GoogleMap of the shown map fragment.
 * Started screens are checked through nextStarted and assertStarted, and contacts that the app
 * adds land in DeviceContacts.
 */
package info.selfcare;

import static info.selfcare.AppTestSupport.*;
import static info.selfcare.SeekHelpJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.gss.android.Steps2Care.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import info.selfcare.common.SCMapFragment;

@RunWith(RobolectricTestRunner.class)
public class DirectoryJobsTest {
	/**
	 * A fresh home screen, set by openSeekHelpTab before each test.
	 */
	HostActivity host;

	@Before
	public void openSeekHelpTab() {
		host = startHost();
		tap(host, "Seek Help");
	}

	void item(String title) {
		tapTitle(host, R.id.seekhelp_lst_nav, title);
	}

	/**
	 * The view with that id must be a TextView in the host's current view tree.
	 */
	String text(int id) {
		return ((TextView) host.findViewById(id)).getText().toString();
	}

	/**
	 * The GoogleMap sits in a child fragment with id map, so it is found through the map
	 * fragment's child fragment manager, not the activity's.
	 */
	static GoogleMap map(HostActivity host) {
		SCMapFragment f = (SCMapFragment) shown(host);
		return ((SupportMapFragment) f.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	// J19: a directory's entries, an entry's detail and what each of its lines starts
	@Test
	public void directoryEntryDetailRunsItsLines() {
		// The provider is registered before any screen opens, so the later add-to-contacts inserts
		// are kept in contacts.inserted.
		DeviceContacts contacts = DeviceContacts.register();
		item("Local Care Directory");
		assertEquals("Local Care Directory", text(R.id.title_bar_text));
		assertEquals("[Hospitals, North Hospital, South Medical, Urgent Care, Eastside, Westside, Phone Lines, 24-Hour Nurse Line]",
				rows(host, R.id.dir_list).toString());
		tapTitle(host, R.id.dir_list, "North Hospital");

		assertEquals("North Hospital Emergency Department", text(R.id.site_name));
		assertEquals("Free parking by the main door.", text(R.id.message));
		assertEquals("Visitors 8 am to 8 pm.", text(R.id.notes));
		// tap matches the whole text exactly, and each phone line must start ACTION_CALL with a
		// tel: URI of that number.
		tap(host, "5555550110");
		assertStarted(Intent.ACTION_CALL, "tel:5555550110");
		tap(host, "5555550111");
		assertStarted(Intent.ACTION_CALL, "tel:5555550111");
		tap(host, "info@north.example.com");
		// The e-mail line's intent is read directly to check its address array and a subject made
		// of "RE: " plus the site name.
		Intent mail = nextStarted();
		assertArrayEquals(new String[] { "info@north.example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("RE: North Hospital Emergency Department", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		// A link line opens the web screen, whose title bar then shows the entry's short title,
		// not the site name.
		tap(host, "ER wait: about 20 minutes");
		assertEquals("https://north.example.com/er-wait", webUrl(host));
		assertEquals("North Hospital", text(R.id.title_bar_text));
		// Going back returns to the detail screen; without it, the next tap would search the web
		// screen for the text.
		host.goBack();
		tap(host, "north.example.com");
		assertEquals("https://north.example.com/", webUrl(host));
		host.goBack();
		// The address line's text holds the newline between street and city, since findText
		// compares whole texts.
		tap(host, "100 North Street\nExample City");
		assertEquals(1, map(host).getMarkers().size());
		host.goBack();

		tap(host, host.getString(R.string.add_to_contacts));
		// The provider returns each inserted URI with the count so far, so the first insert gets
		// id 1, and the phone row at index 1 must carry raw contact id 1.
		assertEquals(3, contacts.inserted.size());
		assertEquals(Phone.CONTENT_ITEM_TYPE, contacts.inserted.get(1).getAsString(ContactsContract.Data.MIMETYPE));
		assertEquals("5555550110", contacts.inserted.get(1).getAsString(Phone.NUMBER));
		assertEquals(Long.valueOf(1), contacts.inserted.get(1).getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
		assertEquals("North Hospital Emergency Department", contacts.inserted.get(2).getAsString(StructuredName.DISPLAY_NAME));
		assertEquals(host.getString(R.string.msg_contact_added), ShadowToast.getTextOfLatestToast());
	}

	// J19: a typed directory entry runs its action; ShowContactScreen opens one entry's detail
	@Test
	public void typedEntryRunsItsActionAndContactScreenShowsEntry() {
		item("Local Care Directory");
		tapTitle(host, R.id.dir_list, "24-Hour Nurse Line");
		// A typed entry runs its action straight from the list, with no detail screen between.
		assertStarted(Intent.ACTION_CALL, "tel:5555550100");
		host.goBack();

		item("North Hospital Contact");
		assertEquals("North Hospital Emergency Department", text(R.id.site_name));
	}

	// J20: one entry on the map with its info box and call button
	@Test
	public void mapOfOneEntry() {
		item("Map of North Hospital");
		GoogleMap map = map(host);
		Marker m = map.getMarkers().get(0);
		assertEquals(40.015, m.getPosition().latitude, 1e-9);
		assertEquals(-89.64, m.getPosition().longitude, 1e-9);
		// Zoom is a float compared with no tolerance, while the coordinates above allow 1e-9.
		assertEquals(15f, map.getCamera().zoom, 0);
		assertEquals(View.VISIBLE, host.findViewById(R.id.info_box).getVisibility());
		assertEquals("North Hospital Emergency Department", text(R.id.header));
		assertEquals("100 North Street\nExample City\n5555550110", text(R.id.info_text));
		// The tab bar is hidden while this map is shown.
		assertEquals(View.GONE, host.findViewById(R.id.tabs).getVisibility());
		host.findViewById(R.id.info_phone).performClick();
		assertStarted(Intent.ACTION_CALL, "tel:5555550110");
	}

	// J20: a section's entries on one map; an info window opens the entry's detail
	@Test
	public void mapOfSection() {
		item("Map of Urgent Care Centers");
		GoogleMap map = map(host);
		assertEquals(2, map.getMarkers().size());
		assertEquals("Westside Urgent Care", map.getMarkers().get(1).getTitle());
		assertEquals(40.0025, map.getCamera().target.latitude, 1e-9);
		assertEquals(-89.645, map.getCamera().target.longitude, 1e-9);
		assertEquals(7.8f, map.getCamera().zoom, 0);
		// Builds the info window view for the second marker directly; findText finds the hint only
		// if that view and its parents are visible.
		View box = map.getInfoWindowAdapter().getInfoContents(map.getMarkers().get(1));
		assertNotNull(findText(box, host.getString(R.string.tap_for_more_information)));

		// The listener is called directly, as a tap on the info window would call it, and idle
		// lets the detail screen open before reading it.
		map.getOnInfoWindowClickListener().onInfoWindowClick(map.getMarkers().get(1));
		idle();
		assertEquals("Westside Urgent Care", text(R.id.site_name));
		host.goBack();
		// Going back must show the section map again with both markers.
		assertEquals(2, map(host).getMarkers().size());
	}

	// J21: the hospital screen's cells run their actions; its social icons open their pages
	@Test
	public void hospitalCellsAndSocialIcons() {
		item("Hospital Information");
		assertEquals("North Hospital", text(R.id.title_bar_text));
		// Rows of the hospital list are tapped by their shown title.
		tapTitle(host, R.id.lst_nav, "Call the Main Desk");
		assertStarted(Intent.ACTION_CALL, "tel:5555550110");
		tapTitle(host, R.id.lst_nav, "Directions");
		assertEquals(1, map(host).getMarkers().size());
		host.goBack();
		tapTitle(host, R.id.lst_nav, "ER Wait Times");
		assertEquals("https://north.example.com/er-wait", webUrl(host));
		host.goBack();

		ViewGroup icons = (ViewGroup) host.findViewById(R.id.lower_social_layout);
		// With the upper layout gone, the icons are in the lower layout, and child 1 is the second
		// of its three icons.
		assertEquals(View.GONE, host.findViewById(R.id.upper_social_layout).getVisibility());
		assertEquals(3, icons.getChildCount());
		icons.getChildAt(1).performClick();
		Intent page = nextStarted();
		assertEquals("https://social.example.com/twitter/northhospital", page.getDataString());
		assertTrue(page.hasCategory(Intent.CATEGORY_BROWSABLE));
	}

	// J21 rule: a social icon that no app opens goes to its second address in the browser
	@Test
	public void socialIconFallsBackToItsSecondAddress() {
		item("Hospital Information");
		// With checkActivities on, starting an intent that no registered activity resolves throws
		// instead of being recorded.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		canOpen("https://www.example.com/twitter");
		((ViewGroup) host.findViewById(R.id.lower_social_layout)).getChildAt(1).performClick();
		// The browser view of the second address is the screen expected to start after the first
		// could not be opened.
		assertStarted(Intent.ACTION_VIEW, "https://www.example.com/twitter");
	}
}
