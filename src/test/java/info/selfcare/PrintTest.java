/*
 * Tests printing a person's medication and allergy list over the network. openPrintScreen seeds a
 * person with the MedsTest helpers, opens that person and taps Print, which starts a printer scan.
 * Printers found by mDNS are listed above an entry for adding one by address. Discovery and
 * sending run off the test thread, so waitFor polls the main looper until a condition holds.
 * printResult waits for the alert that replaces the progress dialog and returns its message. The
 * second test adds printers by address, checks the row saved through NetInfoDataSource, and
 * expects a failure alert for an address nobody listens on and for a name that does not resolve.
 */
package info.selfcare;

import static info.selfcare.AppTestSupport.*;
import static info.selfcare.MedsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.widget.EditText;

import com.gss.android.Steps2Care.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import info.selfcare.db.NetInfo;
import info.selfcare.db.NetInfoDataSource;
import printerstub.StubPrinter;

@RunWith(RobolectricTestRunner.class)
public class PrintTest {

	/** Runs the main looper until done holds; the mDNS scan takes some seconds. */
	static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		// Gives up after 300 rounds of 100 ms sleep, about 30 seconds plus idle time, and then
		// fails with the given description.
		for (int i = 0; i < 300; i++) {
			idle();
			// The condition is checked after idle(), so a result posted by background work is seen
			// in the same round.
			if (done.getAsBoolean())
				return;
			Thread.sleep(100);
		}
		throw new AssertionError("no " + what);
	}

	/** The message of the alert that ends a print job, once it is shown. */
	static String printResult() throws InterruptedException {
		// ProgressDialog extends AlertDialog, so the latest alert only counts as the result once
		// it is no longer the progress dialog.
		waitFor("print result", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static HostActivity openPrintScreen() {
		// The allergies are joined by a newline, and one of them contains a non-ASCII letter.
		seedPerson("Ann Lee", "Penicillin\nGräser", "Ibuprofen");
		HostActivity host = openPerson("Ann Lee");
		tap(host, host.getString(R.string.print));
		return host;
	}

	// J33 (the allergy's non-ASCII letter: success is judged by bytes sent, not chars)
	@Test
	public void printSendsMedsAndAllergiesToAPrinterFoundByMdns() throws Exception {
		// try-with-resources closes the printer even when an assert fails, so it does not outlive
		// the test.
		try (StubPrinter printer = new StubPrinter("Stub Printer")) {
			HostActivity host = openPrintScreen();
			waitFor("printer found", () -> findText(host.getWindow().getDecorView(), "Stub Printer") != null);
			assertEquals(Arrays.asList("Stub Printer", host.getString(R.string.add_printer_enter_ip_address)),
					rows(host, R.id.list));
			tap(host, "Stub Printer");
			assertEquals("\tPrint Success", printResult());
			// The alert can appear before the printer has recorded the job, so the test waits for
			// the job separately.
			waitFor("job", () -> !printer.jobs.isEmpty());
			String job = printer.jobs.get(0);
			// The allergy newline must arrive as CRLF, and the job must end with the PJL
			// end-of-job command.
			for (String part : new String[] {"Ann Lee", "Current Medications", "Drug Name", "Ibuprofen", "1 tablet",
					"200 mg", "Twice a day", "Allergy List", "Penicillin\r\nGräser", "@PJL EOJ"})
				assertTrue(part, job.contains(part));
		}
	}

	@Test
	public void aPrinterAddedByAddressIsSavedAndAFailedSendIsReported() throws Exception {
		HostActivity host = openPrintScreen();
		// No printer is running in this test, so it waits until the scan dialog closes.
		waitFor("scan end", () -> !ShadowDialog.getLatestDialog().isShowing());
		tap(host, host.getString(R.string.add_printer_enter_ip_address));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).setText("127.0.0.1");
		tapDialog(host.getString(R.string.add));
		List<NetInfo> saved = new NetInfoDataSource(host).getNetInfoList();
		// Exactly one row must be saved, with the address as typed and the network-printer type
		// stored as its ordinal.
		assertEquals(1, saved.size());
		assertEquals("127.0.0.1", saved.get(0).getIpAddr());
		assertEquals(NetInfo.DEVICE_TYPE.DEVICE_TYPE_NETWORK_PRINTER.ordinal(), saved.get(0).getDeviceType());
		// no printer listens there
		tap(host, "127.0.0.1");
		// Nothing listens on that address, so the send fails with the same tab-prefixed message
		// format as a success.
		assertEquals("\tPrint Failed", printResult());
		// a mistyped address names no host
		tap(host, host.getString(R.string.add_printer_enter_ip_address));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).setText("no-such-printer");
		tapDialog(host.getString(R.string.add));
		tap(host, "no-such-printer");
		assertEquals("\tPrint Failed", printResult());
	}
}
