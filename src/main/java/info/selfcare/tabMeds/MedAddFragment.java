/*
 * An edit form for one medication belonging to a person. Callers set the ids first; onCreateView
 * binds the fields and calls setMedId again so that an existing medication (id >= 0) is loaded
 * from MedDataSource. For a negative id, the first four fields keep the layout's demo text until
 * the first touch on any of them, when TouchListener clears it. Saving reads every field, creates
 * a row when the id equals PersonFragment.ADD_MED_ID or updates that row otherwise, and then goes
 * back.
 */
package info.selfcare.tabMeds;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;
import info.selfcare.db.Med;
import info.selfcare.db.MedDataSource;
import info.selfcare.dialogs.CallDialog;

public class MedAddFragment extends BaseFragment {

	private EditText editName = null;
	private EditText editDosage = null;
	private EditText editStrength = null;
	private EditText editFrequency = null;
	private EditText editRxNumber = null;
	private EditText editPharmacyPh = null;
	private EditText editNotes = null;

	/**
	 * These are defaults until the caller supplies ids. Any negative medid is treated as a new
	 * medication when clearing the demo text.
	 */
	private long medid = -2;
	private long personid = -1;

	private TouchListener touchListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setBackVisible();
		rightBtnText = host.getString(R.string.save);

		View view = inflater.inflate(R.layout.frag_med_add, container, false);

		editName = (EditText) view.findViewById(R.id.edit_med_name);
		editDosage = (EditText) view.findViewById(R.id.edit_med_dosage);
		editStrength = (EditText) view.findViewById(R.id.edit_med_strength);
		editFrequency = (EditText) view.findViewById(R.id.edit_med_frequency);
		editRxNumber = (EditText) view.findViewById(R.id.edit_med_rx_number);
		editPharmacyPh = (EditText) view.findViewById(R.id.edit_med_pharmacy_ph);
		editNotes = (EditText) view.findViewById(R.id.edit_med_notes);
		Button btnCall = (Button) view.findViewById(R.id.btn_med_call);

		btnCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				host.track("Medication Tracker", "touch", "Call Pharmacy", 0);
				// This dials whatever number is in the field now, even if it has not been saved.
				CallDialog.call(host, editPharmacyPh.getText().toString());
			}
		});

		// This loads the stored medication into the fields now that they are bound, using the id
		// set before the view was created.
		setMedId(medid);

		touchListener = new TouchListener();
		editName.setOnTouchListener(touchListener);
		editDosage.setOnTouchListener(touchListener);
		editStrength.setOnTouchListener(touchListener);
		editFrequency.setOnTouchListener(touchListener);

		return view;
	}

	protected void removeDemo() {
		// The fields are cleared only for a new medication; an existing one keeps its loaded data.
		if (medid < 0) {
			editName.setText("");
			editDosage.setText("");
			editStrength.setText("");
			editFrequency.setText("");
			removeDemoFormatting();
		}
	}

	protected void removeDemoFormatting() {
		// This undoes the demo styling so the text looks like normal data. It runs both when the
		// demo is cleared and when a real medication is loaded.
		editName.setTypeface(null, Typeface.NORMAL);
		editName.setTextColor(host.getResources().getColor(R.color.CellText));
		editDosage.setTypeface(null, Typeface.NORMAL);
		editDosage.setTextColor(host.getResources().getColor(R.color.CellText));
		editStrength.setTypeface(null, Typeface.NORMAL);
		editStrength.setTextColor(host.getResources().getColor(R.color.CellText));
		editFrequency.setTypeface(null, Typeface.NORMAL);
		editFrequency.setTextColor(host.getResources().getColor(R.color.CellText));
	}

	public void save() {
		String name = "";
		if (editName != null && editName.getText() != null) {
			name = editName.getText().toString().trim();
		}

		// silently reject the demo placeholder name, it is never stored
		if (name.equals(host.getString(R.string.i_e_low_dose_aspirin))) {
			return;
		}

		Med med = new Med();

		// A blank or whitespace-only name saves nothing, and the form stays open.
		if (name.length() > 0) {
			med.setName(name);
			med.setId(medid);
			med.setPerId(personid);
			med.setDosage(editDosage.getText().toString().trim());
			med.setStrength(editStrength.getText().toString().trim());
			med.setFrequency(editFrequency.getText().toString().trim());
			med.setRxNumber(editRxNumber.getText().toString().trim());
			med.setPharmcyPh(editPharmacyPh.getText().toString().trim());
			med.setNotes(editNotes.getText().toString().trim());

			MedDataSource ds = new MedDataSource(host);

			// Only the ADD_MED_ID value creates a new row; any other id updates the row with that
			// id.
			if (medid == PersonFragment.ADD_MED_ID) {
				ds.createRow(med);
				host.track("Medication Tracker", "touch", "New Medication Saved", 0);
			} else {
				ds.updateRow(med);
				host.track("Medication Tracker", "touch", "Medication Saved", 0);
			}
			host.goBack();
		}
	}

	public void setMedId(long medId) {
		this.medid = medId;
		// Only a non-negative id with an attached host triggers a load; otherwise only the id is
		// stored.
		if (host != null && medid >= 0) {
			removeDemoFormatting();
			MedDataSource ds = new MedDataSource(host);
			Med med = ds.getAll(medid);
			if (med != null) {
				editName.setText(med.getName());
				editDosage.setText(med.getDosage());
				editStrength.setText(med.getStrength());
				editFrequency.setText(med.getFrequency());
				editRxNumber.setText(med.getRxNumber());
				editPharmacyPh.setText(med.getPharmcyPh());
				editNotes.setText(med.getNotes());
			}
		}
	}

	public void setPersonId(long personId, String personName) {
		// This must be called before save, otherwise the medication is stored with personid -1.
		personid = personId;
		title = personName;
	}

	@Override
	protected void rightButtonClick() {
		save();
	}

	@Override
	public void onStart() {
		super.onStart();
		host.trackView("MT : Medication Edit");
	}

	protected class TouchListener implements View.OnTouchListener {

		/**
		 * One listener instance is shared by all four demo fields, so the first touch on any of
		 * them clears all four. Later touches, even on the other fields, do nothing.
		 */
		private boolean demoShowing = true;

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (demoShowing) {
				removeDemo();
				demoShowing = false;
			}
			// Returning false lets the EditText still handle the touch, so focus and the cursor
			// behave normally.
			return false;
		}
	}

}
