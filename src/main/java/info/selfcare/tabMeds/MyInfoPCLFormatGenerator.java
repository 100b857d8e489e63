package info.selfcare.tabMeds;

import android.util.Log;

import info.selfcare.db.Med;
import info.selfcare.db.Person;

import java.util.Iterator;
import java.util.List;

/**
 * Builds one print job: a PJL header, a PCL body with the person's name, medications and
 * allergies, then a PJL trailer.
 */
public class MyInfoPCLFormatGenerator {
	
	final String TAG = "MyInfoPCLFormatGenerator";
	final String CR = "\r";
	final String LF = "\n";
	

	Person curPerson = null;
	List<Med> medList = null;

	public MyInfoPCLFormatGenerator(Person person, List<Med>medListParm) {
		curPerson = person;
		medList = medListParm;
	}

	/**
	 * This method generates printable text (in HP proprietary PCL, Printer 
	 * Command Language format) contained in data passed in and referenced by
	 * fields of the class this method belongs to. This printable text should 
	 * print the PersonInfo information (name, allergy list and 
	 * medication list) with unique section headings and spacing.
	 * 
	 * @param printableText StringBuilder receiving the printable output
	 */
	public void generatePrintableText(StringBuilder printableText) {
		PrintFont printFont = new PrintFont();
		PCLGenerator pclGen = new PCLGenerator();

		if (printableText == null) {
			printableText = new StringBuilder();
		}

		Log.d(TAG, "Entered generatePrintableText");

		// If curPerson is null, nothing can be done. Just log a message and
		// return.
		if (curPerson == null) {
			Log.e(TAG, "curPerson is NULL.");
			// Returns before the PJL header, so nothing at all is appended when there is no
			// person.
			return;
		}

		try {
			// Enter PJL, 0x1b == 27 decimal
			printableText.append(PCLGenerator.ESC);
			// ESC %-12345X is the PJL Universal Exit Language command; it must precede the first
			// @PJL line.
			printableText.append("%-12345X");
			printableText.append("@PJL JOB NAME = \"GSS Print JOB\" ");
			printableText.append(CR);
			printableText.append(LF); // for carriage return and line feed

			printableText.append("@PJL ENTER LANGUAGE = PCL ");
			printableText.append(CR);
			printableText.append(LF); // for carriage return and line feed

			String curPersonName = curPerson.getName();
			if (curPersonName == null) {
				curPersonName = "";
				Log.e(TAG, "curPersonName is null");
			}

			// Reset Initial
			pclGen.appendResetCmd(printableText);

			// Set margins
			pclGen.appendMarginCmd(printableText);

			// Append person name
			pclGen.appendPCLFormattedText(printableText, curPersonName,
					printFont);
			printFont.resetFontFieldStatus();
			printableText.append("\r\n");
			printableText.append("\r\n");

			// Append Medication List section heading in emphasized character
			// mode
			printFont.setUnderlined(PrintFont.UNDERLINED_FIXED);
			printFont.setStrokeWeight(PrintFont.STROKE_WEIGHT_BOLD);
			pclGen.appendPCLFormattedText(printableText,
					"Current Medications", printFont);
			printFont.resetFontFieldStatus();
			printableText.append("\r\n");
			printableText.append("\r\n");

			// Append medication list
			printFont.setUnderlined(PrintFont.UNDERLINED_DISABLED);
			Iterator<Med> medListIterator = null;
			if (medList != null) {
				Log.d(TAG,
						"medList size : " + Integer.toString(medList.size()));
				medListIterator = medList.iterator();
			} else {
				Log.e(TAG, "medList is null");
			}

			// A null list skips this loop, so the heading prints with no entries under it.
			while (medListIterator != null && medListIterator.hasNext()) {
				Med med = medListIterator.next();

				// Get Med info for printing
				String medName = med.getName();
				String medDosage = med.getDosage();
				String medStrength = med.getStrength();
				String medFrequency = med.getFrequency();

				// Prints four labelled lines per medication: name, dosage, strength, frequency.
				// The default case is never reached.
				for (int fieldNum = 0; fieldNum < 4; fieldNum++) {
					String nameOfField, medFieldValue;
					switch (fieldNum) {
					case 0:
						nameOfField = "Drug Name";
						medFieldValue = medName;
						break;
					case 1:
						nameOfField = "Dosage";
						medFieldValue = medDosage;
						break;
					case 2:
						nameOfField = "Strength";
						medFieldValue = medStrength;
						break;
					case 3:
						nameOfField = "Frequency";
						medFieldValue = medFrequency;
						break;
					default:
						nameOfField = "";
						medFieldValue = "";
						break;
					}

					// A null value still prints its label, followed by an empty value.
					if (medFieldValue == null) {
						medFieldValue = "";
						Log.e(TAG, "medFieldValue for fieldNum "
								+ Integer.toString(fieldNum) + " is null");
					}

					// Append field name in emphasized character mode
					printFont.setStrokeWeight(PrintFont.STROKE_WEIGHT_BOLD);
					pclGen.appendPCLFormattedText(printableText, nameOfField,
							printFont);
					printFont.resetFontFieldStatus();
					printableText.append(":");

					// Append field value in normal character mode
					printFont.setStrokeWeight(PrintFont.STROKE_WEIGHT_MEDIUM);
					pclGen.appendPCLFormattedText(printableText, medFieldValue,
							printFont);
					printFont.resetFontFieldStatus();
					printableText.append("\r\n");
				}
				printableText.append("\r\n"); // line spacing between medicines
			}

			// Append allergy list section header in emphasized character mode
			printFont.setUnderlined(PrintFont.UNDERLINED_FIXED);
			printFont.setStrokeWeight(PrintFont.STROKE_WEIGHT_BOLD);
			pclGen.appendPCLFormattedText(printableText, "Allergy List",
					printFont);
			printFont.resetFontFieldStatus();
			printableText.append("\r\n");

			// Append allergy list section body text in normal character mode
			String allergy = curPerson.getAllergy();
			if (allergy == null) {
				allergy = "";
				Log.e(TAG, "allergy is null");
			}

			// Replace each newline (\n) in the allergy list string with
			// carriage return and line feed for the printer
			allergy = allergy.replaceAll("\\n", "\\\r\\\n");
			printFont.setUnderlined(PrintFont.UNDERLINED_DISABLED);
			printFont.setStrokeWeight(PrintFont.STROKE_WEIGHT_MEDIUM);
			pclGen.appendPCLFormattedText(printableText, allergy, printFont);

			// Resets PCL, then leaves via Universal Exit Language, ends the job with @PJL EOJ
			// and exits again, so the job ends back in PJL.
			pclGen.appendResetCmd(printableText);
			printableText.append(PCLGenerator.ESC);
			printableText.append("%-12345X");
			printableText.append("@PJL EOJ ");
			printableText.append(CR);
			printableText.append(LF); // for carriage return and line feed
			printableText.append(PCLGenerator.ESC);
			printableText.append("%-12345X");

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Log.d(TAG, "Exiting generatePrintableText");
	}
}
