/*
 * Checks that GssDataConvert.convert moves people, their allergies and their meds from the tables
 * written by PersonDBHelper and MedicationDBHelper into the tables read by PersonDataSource and
 * MedDataSource. oldPerson seeds the older person table, and its returned id links the older med
 * row to its owner. The conversion then runs once over both people. Results are read back through
 * the newer data sources. The test ends by driving the print screen to show that a printer address
 * can be stored in NetInfoDataSource.
 */
package info.selfcare;

import static info.selfcare.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.widget.EditText;

import com.gss.android.Steps2Care.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import info.selfcare.db.Med;
import info.selfcare.db.MedDataSource;
import info.selfcare.db.NetInfoDataSource;
import info.selfcare.db.PersonDataSource;
import info.selfcare.gssdata.GssDataConvert;
import info.selfcare.gssdata.Medication;
import info.selfcare.gssdata.MedicationDBHelper;
import info.selfcare.gssdata.Person;
import info.selfcare.gssdata.PersonDBHelper;

@RunWith(RobolectricTestRunner.class)
public class DataConvertTest {

	/**
	 * Writes one person through the string-keyed setters and returns the id that
	 * insertOrUpdateModelInDB gives, which a med row then stores as its personId.
	 */
	static long oldPerson(Context ctx, String name, String allergy) {
		Person p = new Person();
		p.setStringVal("personName", name);
		p.setStringVal("personAllergy", allergy);
		return new PersonDBHelper(ctx).insertOrUpdateModelInDB(p);
	}

	// J39
	@Test
	public void convertCarriesOldPeopleTheirAllergiesAndMedsIntoTheNewTables() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// Ann gets an allergy and the one med, while Bob gets an empty allergy and no med, so the
		// conversion must keep Bob and attach nothing to him.
		long ann = oldPerson(ctx, "Ann Lee", "Penicillin");
		oldPerson(ctx, "Bob", "");
		Medication m = new Medication();
		m.setLongval("personId", ann);
		m.setStringVal("medName", "Ibuprofen");
		m.setStringVal("medDosage", "1 tablet");
		m.setStringVal("medStrength", "200 mg");
		m.setStringVal("medFrequency", "Twice a day");
		m.setStringVal("medRxNum", "RX7");
		m.setStringVal("medPharmacyNum", "555-0199");
		m.setStringVal("medNotes", "With food");
		new MedicationDBHelper(ctx).insertOrUpdateModelInDB(m);

		GssDataConvert.convert(ctx);

		PersonDataSource pds = new PersonDataSource(ctx);
		List<info.selfcare.db.Person> people = pds.getPersonNames();
		assertEquals(2, people.size());
		assertEquals("Ann Lee", people.get(0).getName());
		assertEquals("Bob", people.get(1).getName());
		assertEquals("Penicillin", pds.getAllergy(people.get(0).getId()));
		// Meds are looked up by the id that the newer person table reports, not by the older id
		// held in ann.
		List<Med> meds = new MedDataSource(ctx).getAllMeds(people.get(0).getId());
		assertEquals(1, meds.size());
		Med med = meds.get(0);
		// All seven text fields are compared in one assertion, in the order the older med row was
		// filled.
		assertArrayEquals(new String[] {"Ibuprofen", "1 tablet", "200 mg", "Twice a day", "RX7", "555-0199", "With food"},
				new String[] {med.getName(), med.getDosage(), med.getStrength(), med.getFrequency(), med.getRxNumber(),
						med.getPharmcyPh(), med.getNotes()});
		assertTrue(new MedDataSource(ctx).getAllMeds(people.get(1).getId()).isEmpty());

		// the upgraded database holds the printer table: a printer is added by address
		HostActivity host = MedsTest.openPerson("Ann Lee");
		tap(host, host.getString(R.string.print));
		// Tapping print opens a dialog, and the next tap waits until the latest dialog is no
		// longer showing.
		PrintTest.waitFor("scan end", () -> !ShadowDialog.getLatestDialog().isShowing());
		tap(host, host.getString(R.string.add_printer_enter_ip_address));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).setText("127.0.0.1");
		tapDialog(host.getString(R.string.add));
		// get(0) needs at least one stored printer, and the typed address is the only one added
		// here.
		assertEquals("127.0.0.1", new NetInfoDataSource(ctx).getNetInfoList().get(0).getIpAddr());
	}
}
