/*
 * Tests the provider finder against a local ProviderServer, which is started before and stopped
 * after each test. The tests cover search by city, specialty, location and last name, the detail
 * screen with offices, calling, maps and favorites, ordering by distance, and the XML parsers
 * called directly. @Before makes async tasks run inline, so a click followed by idle() delivers
 * server results before the asserts. rows and texts flatten a list into one string, "|" between
 * rows and ";" between visible texts, so whole screens are compared as single strings. Tests share
 * the host field and the app's provider database.
 */
package info.selfcare;

import static info.selfcare.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import info.selfcare.ProviderFinder.Office;
import info.selfcare.ProviderFinder.PFOfficeParser;
import info.selfcare.ProviderFinder.PFProviderParser;
import info.selfcare.ProviderFinder.PFServerParser;
import info.selfcare.ProviderFinder.PFStringParser;
import info.selfcare.ProviderFinder.SearchFragment;
import info.selfcare.common.RowData;
import info.selfcare.common.XMLTopicParser;
import info.selfcare.db.Provider;
import info.selfcare.db.ProviderDataSource;
import providerserver.ProviderServer;

/** J24-J25: the provider finder against the stand-in provider server (stubs/providerserver). */
@RunWith(RobolectricTestRunner.class)
public class ProviderFinderTest {
	/**
	 * Set fresh by openFinder before each test.
	 */
	HostActivity host;

	@Before
	public void openFinder() throws Exception {
		ProviderServer.start();
		// The app's fetches run at once on the calling thread; their results still come through the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		host = startHost();
		tap(host, "Seek Help");
		// The index of "Find a Doctor" is looked up in this class's own rows string, so a
		// reordered seek-help menu still works.
		tapRow(host, R.id.seekhelp_lst_nav, Arrays.asList(rows(R.id.seekhelp_lst_nav).split("\\|")).indexOf("Find a Doctor"));
	}

	@After
	public void stopServer() {
		ProviderServer.stop();
	}

	void click(int id) {
		// idle() after the click lets the results and dialogs posted by the handler appear.
		host.findViewById(id).performClick();
		idle();
	}

	/**
	 * Sets the text only: no click, no idle and no key events.
	 */
	void type(int id, String text) {
		((TextView) host.findViewById(id)).setText(text);
	}

	/** The shown texts of each row of the list, rows split by "|" and texts by ";". */
	String rows(int listId) {
		// Each row is built with adapter.getView(i, null, list), a fresh view that is not
		// recycled, so rows scrolled off screen count too.
		ListView list = (ListView) host.findViewById(listId);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add(texts(adapter.getView(i, null, list)));
		return String.join("|", rows);
	}

	static String texts(View v) {
		// Hidden views and views that are neither groups nor text give "", which the parent then
		// drops. A row whose distance view is GONE therefore yields only the name and specialty.
		if (v.getVisibility() != View.VISIBLE || !(v instanceof ViewGroup || v instanceof TextView))
			return "";
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		List<String> t = new ArrayList<>();
		for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			if (!texts(((ViewGroup) v).getChildAt(i)).isEmpty())
				t.add(texts(((ViewGroup) v).getChildAt(i)));
		return String.join(";", t);
	}

	String text(int id) {
		return ((TextView) host.findViewById(id)).getText().toString();
	}

	// J24
	@Test
	public void findsProvidersByRegionSpecialtyCurrentLocationAndName() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(41.8864);
		here.setLongitude(-87.6186);
		// Gives the location service a GPS fix, so "Current Location" can use it.
		shadowOf((LocationManager) host.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		click(R.id.txt_city);
		assertEquals("C|Chicago|E|Evanston|N|Naperville|O|Oak Park", rows(R.id.lst_alpha_nav));
		tap(host, "Chicago");
		click(R.id.specialty);
		assertEquals("C|Cardiology|D|Dermatology|F|Family Medicine|I|Internal Medicine|P|Pediatrics", rows(R.id.lst_alpha_nav));
		// Strip position 15 is P (A is 0), and the list moves to P's header at position 8: C 0,
		// Cardiology 1, D 2, Dermatology 3, F 4, Family Medicine 5, I 6, Internal Medicine 7, P 8.
		tapRow(host, R.id.lst_alpha_lett, 15); // the strip's P moves the list to its header
		assertEquals(8, ((ListView) host.findViewById(R.id.lst_alpha_nav)).getSelectedItemPosition());
		// Tapping header row 0 leaves the specialty unchanged, and row 1 then picks Cardiology.
		tapRow(host, R.id.lst_alpha_nav, 0); // a letter header picks nothing
		tapRow(host, R.id.lst_alpha_nav, 1);
		assertEquals("Chicago", text(R.id.txt_city));
		assertEquals("Cardiology", text(R.id.specialty));
		click(R.id.ed_location);
		tapDialog("Current Location");
		// A lowercase partial name matches both providers whose last names start with it.
		type(R.id.ed_last_name, "ad");
		tap(host, "Search");
		// Results are ordered by distance from the current fix, nearest first, and each shows one
		// decimal.
		assertEquals("Ann B Adams, MD;Cardiology, Internal Medicine;0.0 miles to nearest office|"
				+ "Eli Adler, MD;Cardiology;6.7 miles to nearest office", rows(R.id.lst_nav));

		host.onBackPressed();
		idle();
		type(R.id.ed_last_name, "Zed");
		tap(host, "Search");
		// A search with no matches shows a toast and keeps the typed name in the field.
		assertEquals("Zero results found.", ShadowToast.getTextOfLatestToast());
		assertEquals("Zed", text(R.id.ed_last_name));
	}

	// J25
	@Test
	public void detailShowsPhotoAndOfficesCallsOrMapsAnOfficeAndKeepsFavorite() {
		type(R.id.ed_last_name, "Adams");
		tap(host, "Search");
		tap(host, "Ann B Adams, MD");
		assertEquals("Ann B Adams, MD", text(R.id.prov_name));
		// The photo must be decoded from the server's image, and its width proves it.
		assertEquals(64, ((BitmapDrawable) ((ImageView) host.findViewById(R.id.doc_pic)).getDrawable()).getBitmap().getWidth());
		// Row 0 is a header, so the offices sit at rows 1 and 2, which are tapped below.
		assertEquals("Select a Location|100 N Michigan Ave Suite 400;Chicago, IL 60601;(312) 555-0101|"
				+ "720 Lake St;Oak Park, IL 60302;(708) 555-0102", rows(R.id.lst_offices));
		tapRow(host, R.id.lst_offices, 1);
		tapDialog("Call");
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:(312) 555-0101", call.getDataString());
		tapRow(host, R.id.lst_offices, 2);
		tapDialog("Map");
		WebView map = (WebView) host.findViewById(R.id.web_view);
		// Map loads the office's street, city and state into the in-app web view instead of
		// starting another app.
		assertEquals("https://www.google.com/maps/search/?q=720%20Lake%20St+Oak Park+IL/13z", shadowOf(map).getLastLoadedUrl());

		host.onBackPressed();
		idle();
		tap(host, "+ Favorites");
		assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ann Adams has been added to your favorites."));
		Provider kept = new ProviderDataSource(host).getAllProviders().get(0);
		// The stored display name leaves out the middle initial, and the server id is kept so the
		// details can be fetched again.
		assertEquals("Ann Adams, MD / 101", kept.getDisplayName() + " / " + kept.getServerId());

		host.onBackPressed();
		host.onBackPressed();
		idle();
		tap(host, "Provider Favorites");
		assertEquals("Ann Adams, MD;Cardiology, Internal Medicine", rows(R.id.lst_nav));
		tap(host, "Ann Adams, MD");
		assertEquals("Ann Adams, MD", text(R.id.prov_name));
		// Three rows are the header plus both offices, so opening a favorite fetches its offices
		// again.
		assertEquals(3, ((ListView) host.findViewById(R.id.lst_offices)).getCount());
	}

	// J24: a ZIP sorts by distance from it; Cancel clears the location; "Current Location" with no fix searches by last name
	@Test
	public void zipSortsByDistanceAndNoFixSortsByLastName() {
		click(R.id.ed_location);
		tapDialog("Enter ZIP Code");
		// Runs the main looper 100 ms ahead, so work posted with a delay after choosing ZIP entry
		// is done before typing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		type(R.id.ed_location, "60201");
		type(R.id.ed_last_name, "ad");
		tap(host, "Search");
		// With a ZIP, the order follows distance from that ZIP, which reverses the order seen from
		// the current location in the first test.
		assertEquals("Eli Adler, MD;Cardiology;1.4 miles to nearest office|"
				+ "Ann B Adams, MD;Cardiology, Internal Medicine;11.5 miles to nearest office", rows(R.id.lst_nav));

		host.onBackPressed();
		idle();
		click(R.id.ed_location);
		tapDialog("Cancel");
		assertEquals("", text(R.id.ed_location));
		click(R.id.ed_location);
		tapDialog("Current Location");
		tap(host, "Search");
		// No GPS fix is set in this test, so a toast warns, and results come in last-name order
		// with no distance text.
		assertEquals("Cannot Determine Location", ShadowToast.getTextOfLatestToast());
		assertEquals("Ann B Adams, MD;Cardiology, Internal Medicine|Eli Adler, MD;Cardiology", rows(R.id.lst_nav));
	}

	// Favourites keep the distance; a reused row shows it again after a row without one
	@Test
	public void favoritesShowEachOnesDistanceOnReusedRows() {
		Provider far = new Provider();
		far.setLastName("Baker");
		Provider near = new Provider();
		near.setLastName("Adler");
		// Only this favorite has a distance, and 1.35 is shown as 1.4, rounded to one decimal.
		near.setDistance(1.35);
		new ProviderDataSource(host).createRow(far);
		new ProviderDataSource(host).createRow(near);
		tap(host, "Provider Favorites");
		ListView list = (ListView) host.findViewById(R.id.lst_nav);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Baker", texts(row));
		// The row built for the favorite without a distance is passed back as convertView, so the
		// adapter must make the distance visible again on a reused row.
		assertEquals("Adler;1.4 miles to nearest office", texts(list.getAdapter().getView(1, row, list)));
	}

	// PFStringParser drops a name that differs only in spaces and case; PFProviderParser reads any case of "true" and gives an empty last name a space
	@Test
	public void parsersReadTheServersXml() {
		List<RowData> rows = new ArrayList<>();
		// "oakpark" differs from "Oak Park" only in spaces and case, so it is dropped. The rest
		// are sorted under letter headers, E, Elgin, O, Oak Park, which makes four rows.
		new PFStringParser().parse(host, rows, "<ArrayOfstring><string>Oak Park</string><string>Elgin</string><string>oakpark</string></ArrayOfstring>".getBytes());
		assertEquals("E Elgin O Oak Park", rows.get(0).getText() + " " + rows.get(1).getText() + " " + rows.get(2).getText() + " " + rows.get(3).getText());
		assertEquals(4, rows.size());
		rows.clear();
		// An empty LastName gives the row text " ", and "TRUE" in upper case still sets
		// accepts-new-patients.
		new PFProviderParser().parse(host, rows, "<ArrayOfPhysician><Physician><LastName></LastName><AcceptsNewPatients>TRUE</AcceptsNewPatients></Physician></ArrayOfPhysician>".getBytes());
		assertEquals(" ", rows.get(0).getText());
		assertTrue(((Provider) rows.get(0).getObject()).isAcptsNewPatients());
	}

	// Indented XML, as a real server may send it: the whitespace between elements is no value
	@Test
	public void parsersSkipTheWhitespaceOfIndentedXml() {
		// Both parsers read string arrays, so the same input and the same expected rows check each
		// of them.
		for (XMLTopicParser parser : new XMLTopicParser[] { new PFStringParser(), new PFServerParser() }) {
			List<RowData> rows = new ArrayList<>();
			parser.parse(host, rows, "<ArrayOfstring>\n  <string>Oak Park</string>\n  <string>Elgin</string>\n</ArrayOfstring>".getBytes());
			assertEquals("E|Elgin|O|Oak Park", rows.stream().map(RowData::getText).collect(Collectors.joining("|")));
		}
		List<RowData> rows = new ArrayList<>();
		new PFProviderParser().parse(host, rows, "<ArrayOfPhysician>\n  <Physician>\n    <Distance>1.5</Distance>\n    <LastName>Adams</LastName>\n  </Physician>\n</ArrayOfPhysician>".getBytes());
		assertEquals("Adams 1.5", rows.get(0).getText() + " " + ((Provider) rows.get(0).getObject()).getDistance());
		rows.clear();
		new PFOfficeParser().parse(host, rows, "<ArrayOfLocation>\n  <Location>\n    <Name>Lakeside</Name>\n    <City>Chicago</City>\n  </Location>\n</ArrayOfLocation>".getBytes());
		assertEquals("Lakeside Chicago", rows.get(0).getText() + " " + ((Office) rows.get(0).getObject()).getCity());
	}

	// J24: a specialty picked from SearchFragment's field shows there when the search screen comes back
	@Test
	public void searchScreenShowsThePickedSpecialty() {
		// Shows SearchFragment directly, so the picked specialty must come back to this fragment's
		// own field.
		host.showSubFragment(new SearchFragment());
		idle();
		click(R.id.specialty);
		tap(host, "Dermatology");
		assertEquals("Dermatology", text(R.id.specialty));
	}
}
