/*
 * Shows and edits a saved doctor, pharmacy and member ID, all kept in the "SCPREFS" shared
 * preferences. On view creation it binds the widgets, wires the edit and call buttons, then calls
 * refresh to fill every field from the stored values. Picking a contact through the host passes
 * that name and first phone to savePrefs, which stores them under the doctor or pharmacy keys and
 * then refreshes the screen. The member ID is written whenever its field gains or loses focus. The
 * call buttons dial the cached docPhone and pharmPhone strings, which refresh and savePrefs keep
 * matched to the stored numbers.
 */
package info.selfcare.tabHospital;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.HostActivity;
import info.selfcare.common.BaseFragment;
import info.selfcare.dialogs.CallDialog;

import java.util.List;

public class MyInfoFragment extends BaseFragment {

	/**
	 * Type codes for savePrefs: ADULT selects the doctor keys "name" and "number", and PHARM
	 * selects the pharmacy keys "Pname" and "Pnumber".
	 */
	private static final int ADULT = 0;
	private static final int PHARM = 1;

	private TextView docNameTxt = null;
	private TextView docPhoneTxt = null;
	private TextView pharmNameTxt = null;
	private TextView pharmPhoneTxt = null;
	private EditText memberIdEdit = null;

	/**
	 * These are the numbers the call buttons dial. refresh loads them from preferences, and with
	 * nothing stored they stay "", which is what CallDialog.call then receives.
	 */
	private String docPhone = "";
	private String pharmPhone = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		title = host.getString(R.string.my_information);

		View view = inflater.inflate(R.layout.frag_my_info, container, false);

		docNameTxt = (TextView) view.findViewById(R.id.doctor_name);
		docPhoneTxt = (TextView) view.findViewById(R.id.doctor_phone);
		pharmNameTxt = (TextView) view.findViewById(R.id.pharm_name);
		pharmPhoneTxt = (TextView) view.findViewById(R.id.pharm_phone);
		memberIdEdit = (EditText) view.findViewById(R.id.member_id);

		// Tapping the edit icon only moves focus into the member ID field; the value is saved by
		// the focus listener below.
		view.findViewById(R.id.edit_member_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				memberIdEdit.requestFocus();
			}
		});
		// This fires both when the field gains focus and when it loses it, so the text is written
		// twice per edit. The write on losing focus is the one that holds the user's change.
		memberIdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				saveMemberId();
			}
		});
		view.findViewById(R.id.edit_doctor).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				host.getContacts(new HostActivity.OnContactDataRetrieved() {
					@Override
					public void dataRetrieved(String displayName, List<String> phones, List<String> emails) {
						// A contact with no phone numbers stores an empty number instead of
						// failing on get(0). saveContact is false, so the contact itself is not
						// changed.
						savePrefs(displayName, phones.size() > 0 ? phones.get(0) : "", ADULT, false);
					}
				});
			}
		});
		view.findViewById(R.id.call_doctor).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CallDialog.call(host, docPhone);
			}
		});
		view.findViewById(R.id.edit_pharm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				host.getContacts(new HostActivity.OnContactDataRetrieved() {
					@Override
					public void dataRetrieved(String displayName, List<String> phones, List<String> emails) {
						savePrefs(displayName, phones.size() > 0 ? phones.get(0) : "", PHARM, false);
					}
				});
			}
		});
		view.findViewById(R.id.call_pharm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CallDialog.call(host, pharmPhone);
			}
		});
		// This must run after all the findViewById calls, because refresh writes into every bound
		// field.
		refresh();
		return view;
	}
	
	/**
	 * Each key is read with "" as its default, so on first use every field is blank and both
	 * cached numbers are empty.
	 */
	private void refresh(){
		SharedPreferences prefs = getActivity().getSharedPreferences("SCPREFS", Context.MODE_PRIVATE);
		docNameTxt.setText(prefs.getString("name", ""));
		docPhoneTxt.setText(prefs.getString("number", ""));
		pharmNameTxt.setText(prefs.getString("Pname", ""));
		pharmPhoneTxt.setText(prefs.getString("Pnumber", ""));
		memberIdEdit.setText(prefs.getString("memberId", ""));
		docPhone = prefs.getString("number", "");
		pharmPhone = prefs.getString("Pnumber", "");
	}


	/**
	 * The null check skips the write if the field has not been bound yet. commit writes
	 * synchronously, so the value is stored before the method returns.
	 */
	private void saveMemberId() {
		if (memberIdEdit != null) {
			SharedPreferences prefs = getActivity().getSharedPreferences("SCPREFS", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = prefs.edit();
			ed.putString("memberId", memberIdEdit.getText().toString());
			ed.commit();
		}
	}

	/**
	 * savePrefs
	 * Save the contact name/phone to application shared preferences and,
	 * if saveContact is true, also add the phone to the contact.
	 * @param name
	 * 		contact name
	 * @param phone
	 * 		contact phone
	 * @param type
	 * 		0 = Doctor, 1 = Pharmacy
	 * @param saveContact
	 * 		true = also add the phone to the contact
	 */
	private void savePrefs(String name, String phone, int type, boolean saveContact) {
		SharedPreferences prefs = getActivity().getSharedPreferences("SCPREFS", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		// A type other than ADULT or PHARM changes no field, but the code still commits an empty
		// edit and refreshes.
		if (type == ADULT) {
			docNameTxt.setText(name);
			docPhone = phone;
			ed.putString("name", name);
			ed.putString("number", docPhone);
		} else if (type == PHARM) {
			pharmNameTxt.setText(name);
			pharmPhone = phone;
			ed.putString("Pname", name);
			ed.putString("Pnumber", pharmPhone);
		}
		ed.commit();
		if(saveContact){
			host.addPhoneToContact(name, phone);
		}
		// The phone text views are not set above; re-reading from preferences here is what makes
		// them show the new numbers.
		refresh();
	}

	@Override
	public void onStart() {
		super.onStart();
		host.trackView("My Information");
	}
}
