/*
 * Tests the doctor and pharmacy screens reached from Seek Help, and the When to Call path into
 * them. seekHelp opens the tab and taps an entry by title. click and tapDialog press the screen's
 * buttons and dialog rows, and dialogShows reads the latest dialog. Contacts come from
 * DeviceContacts, and picker answers are fed back through answerPick. Kept numbers are read from
 * prefs() under "number", "Cnumber" and "Pnumber", and the calls that start are read through
 * dialled().
 */
package info.selfcare;

import static info.selfcare.AppTestSupport.*;
import static info.selfcare.MyInfoTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.gss.android.Steps2Care.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import info.selfcare.common.Adapter;
import info.selfcare.common.RowData;
import info.selfcare.content.SeekHelpBase;
import info.selfcare.tabSymptoms.SelfCareFragment;

@RunWith(RobolectricTestRunner.class)
public class DoctorPharmacyTest {

	/** Opens the seek-help tab and taps the item with that title. */
	static void seekHelp(HostActivity host, String title) {
		// Steps through the adapter's rows by index, skipping rows that are not SeekHelpBase,
		// until one has that title; nothing stops the loop at the list's end, so the title must be
		// present.
		tap(host, "Seek Help");
		Adapter items = (Adapter) ((ListView) host.findViewById(R.id.seekhelp_lst_nav)).getAdapter();
		int i = 0;
		while (!(items.getRowDataObject(i) instanceof SeekHelpBase)
				|| !title.equals(((SeekHelpBase) items.getRowDataObject(i)).getTitle()))
			i++;
		// tapRow builds the row view from the adapter, so the row need not be laid out on screen.
		tapRow(host, R.id.seekhelp_lst_nav, i);
	}

	/**
	 * Clicks by id, then idles so that dialogs or screens posted by the click exist before the
	 * next step.
	 */
	static void click(HostActivity host, int id) {
		host.findViewById(id).performClick();
		idle();
	}

	/**
	 * findText skips views that are not visible, so a hidden row counts as not shown.
	 */
	static boolean dialogShows(String text) {
		return findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
	}

	// J27
	@Test
	public void yourDoctorFoundAmongSeveralNumbersIsKeptCalledAndShownAgain() {
		// The contact has five numbers, and the choice dialog is checked to show the fourth but
		// not the fifth.
		Uri lee = DeviceContacts.register().add("Dr. Ann Lee",
				asList("5550101", "5550102", "5550103", "5550104", "5550105"),
				Collections.<String>emptyList());
		HostActivity host = startHost();
		seekHelp(host, "Your Doctor");
		click(host, R.id.btn_adult_edit);
		assertTrue(dialogShows("Your Doctor"));
		tapDialog("Find Contact");
		answerPick(host, lee);
		assertTrue(dialogShows("Dr. Ann Lee"));
		assertTrue(dialogShows("5550104"));
		assertFalse(dialogShows("5550105"));
		tapDialog("5550102");
		assertEquals("Dr. Ann Lee", text(host, R.id.txt_adult_name));
		// The tapped number, not the contact's first, is kept under "number".
		assertEquals("5550102", prefs().getString("number", null));
		click(host, R.id.btn_adult_call);
		assertEquals("tel:5550102", dialled());

		// A second home screen reads the kept doctor again, and the edit button's label changes
		// once a doctor is kept.
		HostActivity again = startHost();
		seekHelp(again, "Your Doctor");
		assertEquals("Dr. Ann Lee", text(again, R.id.txt_adult_name));
		assertEquals("Edit Doctor", text(again, R.id.btn_adult_edit));
	}

	@Test
	public void childsDoctorCreatedByHandIsKeptAddedToContactsAndCalled() {
		DeviceContacts contacts = DeviceContacts.register();
		HostActivity host = startHost();
		seekHelp(host, "Your Doctor");
		click(host, R.id.btn_call);
		// With no child's doctor kept, the call button starts nothing.
		assertNull(nextStarted());
		click(host, R.id.btn_edit);
		assertTrue(dialogShows("Your Child's Doctor"));
		tapDialog("Create Contact");
		EditText name = (EditText) host.findViewById(R.id.edt_name);
		// The Create Contact form opens with an empty name.
		assertEquals("", name.getText().toString());
		name.setText("Dr. Kid");
		((EditText) host.findViewById(R.id.edt_phone)).setText("5550123");
		tap(host, "Save");

		assertEquals("Dr. Kid", text(host, R.id.txt_name));
		assertEquals("5550123", prefs().getString("Cnumber", null));
		// The first insert gets id 1, so the name sits at index 1 and the phone at index 2, which
		// carries raw contact id 1.
		assertEquals("Dr. Kid", contacts.inserted.get(1).getAsString(StructuredName.DISPLAY_NAME));
		assertEquals("5550123", contacts.inserted.get(2).getAsString(Phone.NUMBER));
		assertEquals(Long.valueOf(1), contacts.inserted.get(2).getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
		click(host, R.id.btn_call);
		assertEquals("tel:5550123", dialled());
	}

	@Test
	public void yourPharmacyShowsOnlyThePharmacyAndKeepsAContactsOnlyNumber() {
		Uri main = DeviceContacts.register().add("Main St Pharmacy", asList("5550199"),
				Collections.<String>emptyList());
		HostActivity host = startHost();
		seekHelp(host, "Your Pharmacy");
		assertEquals("Your Pharmacy", text(host, R.id.title_bar_text));
		// The pharmacy entry hides both doctor blocks.
		assertEquals(View.GONE, host.findViewById(R.id.block_peds).getVisibility());
		assertEquals(View.GONE, host.findViewById(R.id.block_adult).getVisibility());
		click(host, R.id.btn_pharm_edit);
		tapDialog("Find Contact");
		// With one number, the pick is kept with no choice dialog, so the name is read straight
		// after answerPick.
		answerPick(host, main);
		assertEquals("Main St Pharmacy", text(host, R.id.txt_pharm_name));
		assertEquals("5550199", prefs().getString("Pnumber", null));
		click(host, R.id.btn_pharm_call);
		assertEquals("tel:5550199", dialled());
	}

	@Test
	public void whenToCallCallDoctorOffersTheDoctorScreenUntilOneIsKeptThenDials() {
		HostActivity host = startHost();
		SelfCareFragment backPain = new SelfCareFragment();
		// The guide screen is shown directly with guide id 101, not reached through the tabs.
		backPain.setGuideId(101);
		host.showSubFragment(backPain);
		idle();
		tap(host, "When to Call");
		ListView calls = (ListView) host.findViewById(R.id.lst_selfcare);
		int row = 0;
		// Finds the row by its text; there is no end check, so the row must exist.
		while (!"Pain that wakes you up at night".equals(((RowData) calls.getItemAtPosition(row)).getText()))
			row++;
		tapRow(host, R.id.lst_selfcare, row);
		tapDialog("Call Doctor");
		tapDialog("Edit Doctor");
		assertNotNull(host.findViewById(R.id.btn_adult_edit));
		// Without a kept number, Call Doctor leads to the doctor screen and dials nothing.
		assertNull(nextStarted());

		// A number is stored straight into the preferences, so the same row now dials it after
		// going back.
		prefs().edit().putString("number", "5550101").commit();
		host.onBackPressed();
		idle();
		tapRow(host, R.id.lst_selfcare, row);
		tapDialog("Call Doctor");
		assertEquals("tel:5550101", dialled());
	}
}
