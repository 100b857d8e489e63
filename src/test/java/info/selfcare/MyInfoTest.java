/*
 * Robolectric tests of the My Info screen. Contacts registered through DeviceContacts are picked
 * for doctor and pharmacy, the screen shows each name with its first phone number, and the call
 * buttons start ACTION_CALL intents. A second host started afterwards must show the same values,
 * so they have to be stored. answerPick and dialled each consume the next started intent, so each
 * call must directly follow the tap that started it. The second test seeds the "SCPREFS"
 * preferences itself, then checks what a cancelled pick and a contact with no phone do to the
 * stored number.
 */
package info.selfcare;

import static info.selfcare.AppTestSupport.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

	/**
	 * Mode 0 is Context.MODE_PRIVATE. The second test writes "name" and "number" here and expects
	 * the screen to show them, so this file name must be the one the app reads.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("SCPREFS", 0);
	}

	static String text(Activity a, int id) {
		// The cast also covers the member id field, because EditText is a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Answers the contact picker that the app just opened with that contact, as the device would. */
	static void answerPick(HostActivity host, Uri contact) {
		// Asserting that the intent is a pick on the contacts URI makes the test fail at once if
		// the tap started something else, rather than feeding the result to the wrong request.
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
		// Delivers RESULT_OK with the contact URI as the data, as the contacts app would return
		// it. idle() then lets the work the app posts run before any asserts.
		shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
		idle();
	}

	/** The number that the app dialled last. */
	static String dialled() {
		// Returns the whole data URI, for example "tel:" followed by the number, so callers
		// compare it with the scheme included.
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call.getData().toString();
	}

	// J26
	@Test
	public void doctorAndPharmacyFromContactsAreCalledAndKeptWithTheMemberId() {
		DeviceContacts contacts = DeviceContacts.register();
		// This contact has two numbers, and the asserts below expect only the first one to be
		// shown and dialled.
		Uri lee = contacts.add("Dr. Ann Lee", asList("5550101", "5550102"), asList("lee@example.org"));
		Uri main = contacts.add("Main St Pharmacy", asList("5550199"), Collections.<String>emptyList());
		HostActivity host = startHost();
		tap(host, "My Info");
		tap(host, "Edit Doctor");
		answerPick(host, lee);
		tap(host, "Edit Pharmacy");
		answerPick(host, main);
		assertEquals("Dr. Ann Lee", text(host, R.id.doctor_name));
		assertEquals("5550101", text(host, R.id.doctor_phone));
		assertEquals("Main St Pharmacy", text(host, R.id.pharm_name));
		assertEquals("5550199", text(host, R.id.pharm_phone));

		tap(host, "Call Doctor");
		assertEquals("tel:5550101", dialled());
		tap(host, "Call Pharmacy");
		assertEquals("tel:5550199", dialled());

		// No save button is tapped. The member id typed here must already be stored when focus
		// leaves the field, because the fresh host below expects to see it.
		tap(host, "Edit");
		EditText memberId = (EditText) host.findViewById(R.id.member_id);
		assertTrue(memberId.hasFocus());
		memberId.setText("M-4242");
		memberId.clearFocus();

		// A new host activity has none of the first one's views, so what it shows must come from
		// storage.
		HostActivity again = startHost();
		tap(again, "My Info");
		assertEquals("Dr. Ann Lee", text(again, R.id.doctor_name));
		assertEquals("5550199", text(again, R.id.pharm_phone));
		assertEquals("M-4242", text(again, R.id.member_id));
		tap(again, "Call Doctor");
		assertEquals("tel:5550101", dialled());
	}

	@Test
	public void cancelledPickKeepsTheDoctorAndAContactWithoutPhoneKeepsNoNumber() {
		Uri clinic = DeviceContacts.register().add("Walk-in Clinic", Collections.<String>emptyList(),
				Collections.<String>emptyList());
		// commit() writes synchronously, so the values are in place before the host reads them.
		prefs().edit().putString("name", "Dr. Old").putString("number", "5550000").commit();
		HostActivity host = startHost();
		tap(host, "My Info");
		assertEquals("Dr. Old", text(host, R.id.doctor_name));

		tap(host, "Edit Doctor");
		// A cancelled pick comes back with no data intent at all.
		shadowOf(host).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
		idle();
		assertEquals("5550000", prefs().getString("number", null));

		tap(host, "Edit Doctor");
		answerPick(host, clinic);
		assertEquals("Walk-in Clinic", text(host, R.id.doctor_name));
		assertEquals("", text(host, R.id.doctor_phone));
		// A contact without a phone stores an empty string, not null and not the old number.
		assertEquals("", prefs().getString("number", null));
	}
}
