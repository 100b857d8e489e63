/*
 * Edits one person's allergy text. updateAllergyList records the person id, and once a host exists
 * it loads the person's name as the title and the allergy string from PersonDataSource. The save
 * button writes the text view's contents back for that id and pops the back stack. Because the id
 * is kept in a field, the list can be set before the view exists, and onCreateView then loads it.
 */
package info.selfcare.tabMeds;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;
import info.selfcare.db.Person;
import info.selfcare.db.PersonDataSource;

public class AllergyFragment extends BaseFragment {
	protected TextView allergyList = null;
	/**
	 * This starts at 0, so if no id is supplied before the view is created, onCreateView loads
	 * person 0.
	 */
	protected long personId = 0;
	protected String allergyText = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setBackVisible();
		rightBtnText = host.getString(R.string.save);
		View view = inflater.inflate(R.layout.frag_allergy, container, false);
		
		allergyList = (TextView) view.findViewById(R.id.text_allergy_list);
		updateAllergyList(personId);

		return view;
	}

	public void updateAllergyList(Long personId) {
		this.personId = personId;
		// Before the fragment has a host, only the id is recorded; the load happens later in
		// onCreateView. Negative ids are never loaded.
		if (host != null && personId >= 0) {
			PersonDataSource ds = new PersonDataSource(host);
			Person p = ds.getPerson(personId);
			if(p != null){
				title = p.getName();
			}
			allergyText = ds.getAllergy(personId);
			if (allergyList != null) {
				allergyList.setText(allergyText);
			}
		}
	}
	
	@Override
	public void rightButtonClick() {
		// If the view is gone, the last loaded allergyText is saved instead of reading from the
		// widget.
		if (allergyList != null && allergyList.getText() != null) {
			allergyText = allergyList.getText().toString();
		}
		PersonDataSource ds = new PersonDataSource(host);
		ds.setAllergy(personId, allergyText);
		host.track("Medication Tracker", "touch", "Allergy List Saved", 0);
		// The pop is immediate, so the previous screen is back before the method returns.
		host.getSupportFragmentManager().popBackStackImmediate();
	}

	@Override
	public void onDestroyView() {
		if (allergyList != null) {
			// The keyboard is hidden using the text view's window token, before the superclass
			// tears the view down.
			InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(allergyList.getWindowToken(), 0);
		}

		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
		host.trackView("MT : Allergy List");
	}

}
