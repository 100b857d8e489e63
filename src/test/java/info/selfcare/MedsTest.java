/*
 * Tests the meds tab: the dosage tables, the people list, each person's meds, the allergy list and
 * e-mailing a person's details. seedPerson writes rows straight through PersonDataSource and
 * MedDataSource, and openMyMeds and openPerson open the screens that read them. rows, longPress,
 * hold and type drive the shown lists and fields. Results are checked both on screen and in the
 * data sources. Started e-mails are read through emailTo, and picked contacts come from
 * DeviceContacts.
 */
package info.selfcare;

import static info.selfcare.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import info.selfcare.db.Med;
import info.selfcare.db.MedDataSource;
import info.selfcare.db.PersonDataSource;

@RunWith(RobolectricTestRunner.class)
public class MedsTest {
	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/** Stores a person with an allergy and one med, as earlier visits to the screens left them. */
	static long seedPerson(String name, String allergy, String medName) {
		PersonDataSource pds = new PersonDataSource(ctx());
		long id = pds.createRow(name).getId();
		pds.setAllergy(id, allergy);
		Med m = new Med();
		m.setPerId(id);
		m.setName(medName);
		m.setDosage("1 tablet");
		m.setStrength("200 mg");
		m.setFrequency("Twice a day");
		new MedDataSource(ctx()).createRow(m);
		return id;
	}

	/** The people list of the meds tab. */
	static HostActivity openMyMeds() {
		HostActivity host = startHost();
		tap(host, "Meds");
		// The people list is opened by clicking the view with id mymeds directly, then idling so
		// the screen appears.
		host.findViewById(R.id.mymeds).performClick();
		idle();
		return host;
	}

	static HostActivity openPerson(String name) {
		HostActivity host = openMyMeds();
		tap(host, name);
		return host;
	}

	/** The texts of the rows that the list shows. */
	static List<String> rows(Activity a, int listId) {
		ViewGroup list = (ViewGroup) a.findViewById(listId);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++)
			texts.add(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString());
		return texts;
	}

	/**
	 * Calls the long-click listener directly with the row's shown position; the text must be shown
	 * in the list.
	 */
	static void longPress(Activity a, String text) {
		ListView list = (ListView) a.findViewById(R.id.list);
		int pos = rows(a, R.id.list).indexOf(text);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(pos), pos, list.getItemIdAtPosition(pos));
		idle();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String dosagePage(HostActivity host) {
		return shadowOf((WebView) host.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
	}

	// J28
	@Test
	public void adultAndChildDosageTablesOpenTheirDosagePages() {
		HostActivity host = startHost();
		tap(host, "Meds");
		tap(host, host.getString(R.string.adult_dosage_table));
		assertEquals(Arrays.asList("Acetaminophen (Pain and Fever)", "Ibuprofen (Pain and Fever)", "Cetirizine (Allergy)"),
				rows(host, R.id.lst_dosage));
		tap(host, "Ibuprofen (Pain and Fever)");
		// The page must equal the HTML the content provider builds for that dosage entry.
		assertEquals(host.getContentProvider().getCompleteDosage(2, false).getHTML(), dosagePage(host));

		// The first goBack leaves the dosage page and the second leaves the adult table.
		host.goBack();
		host.goBack();
		tap(host, host.getString(R.string.child_dosage_table));
		assertEquals(Arrays.asList("Acetaminophen (Liquid for Children)", "Ibuprofen (Liquid for Children)", "Saline (Nose Drops)"),
				rows(host, R.id.lst_dosage));
		tap(host, "Acetaminophen (Liquid for Children)");
		assertEquals(host.getContentProvider().getCompleteDosage(11, true).getHTML(), dosagePage(host));
	}

	// J29
	@Test
	public void addListAndDeletePeople() {
		long bob = seedPerson("Bob", "", "Aspirin");
		HostActivity host = openMyMeds();
		tap(host, host.getString(R.string.add_person));
		// The name is typed with spaces around it, yet the list and the store show "Ann Lee" after
		// Bob, who was stored first.
		type(host, R.id.edit_person_name, "  Ann Lee ");
		tap(host, host.getString(R.string.save));
		assertEquals(Arrays.asList("Bob", "Ann Lee"), rows(host, R.id.list));
		tap(host, "Ann Lee");
		// Opening Ann and going back leaves the people list shown for the long press.
		host.goBack();
		idle();

		longPress(host, "Bob");
		tapDialog(host.getString(R.string.delete));
		assertEquals(Collections.singletonList("Ann Lee"), rows(host, R.id.list));
		assertEquals("Ann Lee", new PersonDataSource(ctx()).getPersonNames().get(0).getName());
		assertEquals(1, new PersonDataSource(ctx()).getPersonNames().size());
		// Deleting a person also removes that person's meds.
		assertTrue(new MedDataSource(ctx()).getAllMeds(bob).isEmpty());
	}

	@Test
	public void aBlankNameIsNotSaved() {
		HostActivity host = openMyMeds();
		tap(host, host.getString(R.string.add_person));
		type(host, R.id.edit_person_name, "   ");
		tap(host, host.getString(R.string.save));
		// A blank name keeps the form open and stores no person.
		assertNotNull(host.findViewById(R.id.edit_person_name));
		assertTrue(new PersonDataSource(ctx()).getPersonNames().isEmpty());
	}

	// J30
	@Test
	public void addEditAndDeleteMedsAndCallThePharmacy() {
		long ann = new PersonDataSource(ctx()).createRow("Ann Lee").getId();
		HostActivity host = openPerson("Ann Lee");
		tap(host, host.getString(R.string.add));
		// the demo name that the empty form shows is refused
		tap(host, host.getString(R.string.save));
		assertNotNull(host.findViewById(R.id.edit_med_name));
		assertTrue(new MedDataSource(ctx()).getAllMeds(ann).isEmpty());

		type(host, R.id.edit_med_name, "Ibuprofen");
		type(host, R.id.edit_med_dosage, "1 tablet");
		type(host, R.id.edit_med_pharmacy_ph, "555-0199");
		// Calling the pharmacy uses the number typed in the form, dash included, before the med is
		// saved.
		tap(host, host.getString(R.string.call_pharmacy));
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:555-0199", call.getDataString());
		tap(host, host.getString(R.string.save));
		assertEquals(Collections.singletonList("Ibuprofen"), rows(host, R.id.list));

		tap(host, "Ibuprofen");
		assertEquals("1 tablet", ((EditText) host.findViewById(R.id.edit_med_dosage)).getText().toString());
		type(host, R.id.edit_med_dosage, "2 tablets");
		tap(host, host.getString(R.string.save));
		// Editing replaces the stored med, so one row remains, and the pharmacy number typed
		// before the first save is kept.
		List<Med> meds = new MedDataSource(ctx()).getAllMeds(ann);
		assertEquals(1, meds.size());
		assertEquals("2 tablets", meds.get(0).getDosage());
		assertEquals("555-0199", meds.get(0).getPharmcyPh());

		longPress(host, "Ibuprofen");
		tapDialog(host.getString(R.string.delete));
		assertTrue(rows(host, R.id.list).isEmpty());
		assertTrue(new MedDataSource(ctx()).getAllMeds(ann).isEmpty());
	}

	// J31
	@Test
	public void allergyListIsShownAndSaved() {
		long ann = seedPerson("Ann Lee", "Penicillin", "Ibuprofen");
		HostActivity host = openPerson("Ann Lee");
		tap(host, host.getString(R.string.allergy_list));
		EditText text = (EditText) host.findViewById(R.id.text_allergy_list);
		assertEquals("Penicillin", text.getText().toString());
		text.setText("Penicillin\nPeanuts");
		tap(host, host.getString(R.string.save));
		// The allergy text is stored with its newline.
		assertEquals("Penicillin\nPeanuts", new PersonDataSource(ctx()).getAllergy(ann));
		assertNotNull(host.findViewById(R.id.btn_view_allergy));
	}

	/**
	 * Reads the next started intent and checks that it is a send with exactly that one address.
	 */
	static Intent emailTo(String address) {
		Intent mail = nextStarted();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {address}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		return mail;
	}

	// J32
	@Test
	public void emailMedsAndAllergiesToATypedAddressOrAPickedContact() {
		seedPerson("Ann Lee", "Penicillin", "Ibuprofen");
		HostActivity host = openPerson("Ann Lee");
		tap(host, host.getString(R.string.email));
		tapDialog(host.getString(R.string.email));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).setText("me@example.com");
		tapDialog(host.getString(R.string.send));
		Intent mail = emailTo("me@example.com");
		// The expected subject starts with a space.
		assertEquals(" RE: Ann Lee Medication and Allergy Information", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		// The body is passed as the failure message, so a missing part shows the whole text.
		for (String part : new String[] {"Ann Lee", "Medication Name: Ibuprofen", "Dosage: 1 tablet", "Strength: 200 mg", "Penicillin"})
			assertTrue(body, body.contains(part));

		// The contacts provider is registered only now, after the typed-address send.
		DeviceContacts contacts = DeviceContacts.register();
		Uri doctor = contacts.add("Dr Gray", Collections.<String>emptyList(), Arrays.asList("gray@example.com", "x@example.com"));
		tap(host, host.getString(R.string.email));
		tapDialog(host.getString(R.string.contact));
		assertEquals(Intent.ACTION_PICK, nextStarted().getAction());
		// The picker's answer is fed back by calling onActivityResult directly, and the first of
		// the contact's two addresses is used.
		host.onActivityResult(HostActivity.PICK_CONTACT, Activity.RESULT_OK, new Intent().setData(doctor));
		emailTo("gray@example.com");
	}

	@Test
	public void aBadAddressOrAContactWithoutEmailSendsNothing() {
		seedPerson("Ann Lee", null, "Ibuprofen");
		HostActivity host = openPerson("Ann Lee");
		tap(host, host.getString(R.string.email));
		tapDialog(host.getString(R.string.email));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).setText("me@example");
		tapDialog(host.getString(R.string.send));
		assertNull(nextStarted());
		assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());

		Uri friend = DeviceContacts.register().add("Friend", Arrays.asList("555-0100"), Collections.<String>emptyList());
		tap(host, host.getString(R.string.email));
		tapDialog(host.getString(R.string.contact));
		// The pick intent is taken off, so the next assertNull checks only what the pick's answer
		// starts.
		nextStarted();
		host.onActivityResult(HostActivity.PICK_CONTACT, Activity.RESULT_OK, new Intent().setData(friend));
		assertNull(nextStarted());
		assertEquals("No email address for contact", ShadowToast.getTextOfLatestToast());
	}

	/** Holds a finger on the row that shows text until the long press is taken, then lifts it. */
	static void hold(Activity a, String text) {
		ListView list = (ListView) a.findViewById(R.id.list);
		View row = list.getChildAt(rows(a, R.id.list).indexOf(text));
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	// J29, J30: a held row only asks to delete it; no screen opens under the dialog
	@Test
	public void holdingAPersonOrMedRowOpensOnlyTheDeleteDialog() {
		seedPerson("Bob", "", "Aspirin");
		seedPerson("Ann Lee", "", "Ibuprofen");
		HostActivity host = openMyMeds();
		hold(host, "Bob");
		// The list is unchanged while the delete dialog is showing.
		assertEquals(Arrays.asList("Bob", "Ann Lee"), rows(host, R.id.list));
		tapDialog(host.getString(R.string.delete));
		assertEquals(Collections.singletonList("Ann Lee"), rows(host, R.id.list));

		tap(host, "Ann Lee");
		hold(host, "Ibuprofen");
		// No med form opened under the dialog.
		assertNull(host.findViewById(R.id.edit_med_name));
		tapDialog(host.getString(R.string.delete));
		assertTrue(rows(host, R.id.list).isEmpty());
	}

	// J31: reading the person and the allergy text leaves no cursor open
	@Test
	public void theAllergyListLeavesNoCursorOpen() {
		seedPerson("Ann Lee", "Penicillin", "Ibuprofen");
		HostActivity host = openPerson("Ann Lee");
		// Counts the close-guard errors already reported; if there were 2 before, there must still
		// be 2 after the allergy list opens.
		int open = ShadowCloseGuard.getErrors().size();
		tap(host, host.getString(R.string.allergy_list));
		assertEquals("Penicillin", ((EditText) host.findViewById(R.id.text_allergy_list)).getText().toString());
		assertEquals(open, ShadowCloseGuard.getErrors().size());
	}
}
