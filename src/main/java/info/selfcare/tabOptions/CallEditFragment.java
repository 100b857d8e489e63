/*
 * Lets the user pick, call and edit up to three phone contacts: a child's doctor, an adult doctor
 * and a pharmacy, saved in the SCPREFS shared preferences. onCreateView shows or hides each block
 * from the setup's pedsOnly flag and the setShow flags, wires the buttons, then refresh loads
 * saved values. Each select method opens FindCreateContactDialog; finding reads a device contact
 * through the host, creating opens EditDoctorFragment. Both paths end in savePrefs, which writes
 * the pair, updates the matching fields and calls refresh again.
 */
package info.selfcare.tabOptions;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.HostActivity;
import info.selfcare.common.BaseFragment;
import info.selfcare.content.SCDSetup;
import info.selfcare.dialogs.BaseDialog;
import info.selfcare.dialogs.CallDialog;
import info.selfcare.dialogs.PhoneSelectDialog;

import java.util.List;

public class CallEditFragment extends BaseFragment {
	/**
	 * Slot codes passed to savePrefs to choose which label, phone field and preference keys are
	 * written.
	 */
	public static final int PEDS = 0;
	public static final int ADULT = 1;
	public static final int PHARM = 2;

	/**
	 * Peds slot: its name label, phone number and buttons. The adult and pharm groups below mirror
	 * it, each with its own keys.
	 */
	private TextView txtName = null;
	private String phone = null;
	private TextView btnCall = null;
	private TextView btnSelect = null;

	private TextView adultTxtName = null;
	private String adultPhone = null;
	private TextView adultBtnCall = null;
	private TextView adultBtnSelect = null;

	private TextView pharmTxtName = null;
	private String pharmPhone = null;
	private TextView pharmBtnCall = null;
	private TextView pharmBtnSelect = null;

	/**
	 * Read from the content provider's setup in onCreateView. When true, the adult block is hidden
	 * and refresh skips the adult keys.
	 */
	private boolean pedsOnly = false;
	/**
	 * Set only through setShow, which must run before onCreateView. Both flags are read while the
	 * view is built, and showPharmacy is read again in refresh.
	 */
	private boolean showPharmacy = true;
	private boolean showDocs = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// When setup is null, pedsOnly keeps its previous value.
		SCDSetup setup = host.getContentProvider().getSetup();
		if(setup!=null)
			pedsOnly = setup.getIsPedsOnly();

		// Title example: setShow(false, true) gives the pharmacy title. With doctors shown,
		// pedsOnly picks the child's doctor title over the general one.
		if((!showDocs) && showPharmacy)
			title = host.getString(R.string.your_pharmacy);
		else
			if (pedsOnly)
				title = host.getString(R.string.your_childs_doctor);
			else
				title = host.getString(R.string.your_doctor);
		setBackVisible();
		// Inflated with attachToRoot false, since the fragment manager adds the view to the
		// container itself.
		View view = inflater.inflate(R.layout.frag_calledit, container, false);

		// The adult block needs doctors shown and a setup that is not peds only. The peds block
		// needs only showDocs.
		if(pedsOnly || !showDocs) {
			ViewGroup adultGrp = (ViewGroup) view.findViewById(R.id.block_adult);
			adultGrp.setVisibility(View.GONE);
		}

		if(!showDocs){
			ViewGroup pedsGrp = (ViewGroup) view.findViewById(R.id.block_peds);
			pedsGrp.setVisibility(View.GONE);
		}

		txtName = (TextView)view.findViewById(R.id.txt_name);
		btnCall = (TextView)view.findViewById(R.id.btn_call);
		btnCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty number means nothing was saved, so the click does nothing; refresh has
				// already drawn this button dimmed.
				if (!"".equals(phone))
					CallDialog.call(host,phone);
			}
		});
		btnSelect = (TextView)view.findViewById(R.id.btn_edit);
		btnSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectPeds();
			}
		});

		adultTxtName = (TextView)view.findViewById(R.id.txt_adult_name);
		adultBtnCall = (TextView)view.findViewById(R.id.btn_adult_call);
		adultBtnCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!"".equals(adultPhone))
					CallDialog.call(host,adultPhone);
			}
		});
		adultBtnSelect = (TextView)view.findViewById(R.id.btn_adult_edit);
		adultBtnSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectAdult();
			}
		});

		// The pharmacy block is only ever made visible here, never hidden, so with showPharmacy
		// false it keeps the visibility given in the layout.
		if(showPharmacy)
			view.findViewById(R.id.block_pharm).setVisibility(View.VISIBLE);

		pharmTxtName = (TextView)view.findViewById(R.id.txt_pharm_name);
		pharmBtnCall = (TextView)view.findViewById(R.id.btn_pharm_call);
		pharmBtnCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!"".equals(pharmPhone))
					CallDialog.call(host,pharmPhone);
			}
		});
		pharmBtnSelect = (TextView)view.findViewById(R.id.btn_pharm_edit);
		pharmBtnSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectPharm();
			}
		});

		// Runs after every view is looked up, because refresh only restyles views that are
		// non-null.
		refresh();

		return view;
	}

	/**
	 * Only affects a view built after this call.
	 */
	public void setShow(boolean docs, boolean pharmacy){
		showDocs = docs;
		showPharmacy = pharmacy;
	}

    /**
     * Find reads a device contact through the host. A contact with two or more numbers opens
     * PhoneSelectDialog; otherwise its only number, or an empty string when it has none, is saved.
     * Create opens EditDoctorFragment and saves with saveContact true, so the number is also
     * written to a contact.
     */
    private void selectPeds(){
        FindCreateContactDialog dlg = new FindCreateContactDialog();
		dlg.setAltTitle(host.getString(R.string.your_childs_doctor));
        dlg.setOnDialogAccept(new BaseDialog.OnDialogAccept() {
            @Override
            public void onAccept(int buttonId) {
                switch (buttonId) {
                    case R.id.btn_find_contact:
                        host.getContacts(new HostActivity.OnContactDataRetrieved() {
                            public void dataRetrieved(final String name, final List<String> phones, final List<String> emails) {
                                if (phones.size() > 1) {
                                    PhoneSelectDialog psd = new PhoneSelectDialog();
                                    psd.setPhoneList(name, phones).setResponder(new PhoneSelectDialog.IPhoneSelectResponder() {
                                        @Override
                                        public void numberSelected(String name, String number) {
                                            savePrefs(name, number, PEDS, false);
                                        }
                                    });
                                    psd.show(getFragmentManager(), "Select Phone");
                                } else {
                                    savePrefs(name, phones.size() > 0 ? phones.get(0) : "", PEDS, false);
                                }
                            }
                        });
                        break;

                    case R.id.btn_create_contact:
                        // The label's placeholder text, matched case-insensitively, is not a real
                        // name, so the editor opens with a blank name field instead.
                        String subName = "";
                        if(txtName!=null)
                            subName = ""+txtName.getText();
						if(host.getString(R.string.no_doctor_selected).equalsIgnoreCase(subName))
							subName = "";
                        EditDoctorFragment edf = new EditDoctorFragment();
                        // The editor is prefilled with the current number, which refresh set from
                        // the saved preferences.
                        edf.setData(subName, phone, host.getString(R.string.your_childs_doctor), new EditDoctorFragment.EditResponder() {
                            @Override
                            public void sendResponse(String name, String phone) {
                                savePrefs(name, phone, PEDS, true);
                            }
                        });
                        host.showSubFragment(edf);
                        break;
                }
            }
        });
        // All three select methods show the dialog under this same tag.
        dlg.show(getFragmentManager(),"find create dialog");
    }

    /**
     * Same flow as selectPeds for the adult slot, using the general doctor title and the ADULT
     * code.
     */
    private void selectAdult(){
        FindCreateContactDialog dlg = new FindCreateContactDialog();
        dlg.setAltTitle(host.getString(R.string.your_doctor));
        dlg.setOnDialogAccept(new BaseDialog.OnDialogAccept() {
            @Override
            public void onAccept(int buttonId) {
                switch (buttonId) {
                    case R.id.btn_find_contact:
                        host.getContacts(new HostActivity.OnContactDataRetrieved() {
                            public void dataRetrieved(final String name, final List<String> phones, final List<String> emails) {
                                if (phones.size() > 1) {
                                    PhoneSelectDialog psd = new PhoneSelectDialog();
                                    psd.setPhoneList(name, phones).setResponder(new PhoneSelectDialog.IPhoneSelectResponder() {
                                        @Override
                                        public void numberSelected(String name, String number) {
                                            savePrefs(name, number, ADULT, false);
                                        }
                                    });
                                    psd.show(getFragmentManager(), "Select Phone");
                                } else {
                                    savePrefs(name, phones.size() > 0 ? phones.get(0) : "", ADULT,false);
                                }
                            }
                        });
                        break;

                    case R.id.btn_create_contact:
                        String subName = "";
                        if(adultTxtName!=null)
                            subName = ""+ adultTxtName.getText();
						if(host.getString(R.string.no_doctor_selected).equalsIgnoreCase(subName))
								subName = "";
                        EditDoctorFragment edf = new EditDoctorFragment();
                        edf.setData(subName, adultPhone, host.getString(R.string.your_doctor), new EditDoctorFragment.EditResponder() {
                            @Override
                            public void sendResponse(String name, String phone) {
                                savePrefs(name, phone, ADULT, true);
                            }
                        });
                        host.showSubFragment(edf);
                        break;
                }
            }
        });
        dlg.show(getFragmentManager(),"find create dialog");
    }

    /**
     * Same flow as selectPeds for the pharmacy slot; its placeholder check uses the no-pharmacy
     * string.
     */
    private void selectPharm(){
        FindCreateContactDialog dlg = new FindCreateContactDialog();
        dlg.setAltTitle(host.getString(R.string.your_pharmacy));
        dlg.setOnDialogAccept(new BaseDialog.OnDialogAccept() {
            @Override
            public void onAccept(int buttonId) {
                switch (buttonId) {
                    case R.id.btn_find_contact:
                        host.getContacts(new HostActivity.OnContactDataRetrieved() {
                            public void dataRetrieved(final String name, final List<String> phones, final List<String> emails) {
                                if (phones.size() > 1) {
                                    PhoneSelectDialog psd = new PhoneSelectDialog();
                                    psd.setPhoneList(name, phones).setResponder(new PhoneSelectDialog.IPhoneSelectResponder() {
                                        @Override
                                        public void numberSelected(String name, String number) {
                                            savePrefs(name, number, PHARM, false);
                                        }
                                    });
                                    psd.show(getFragmentManager(), "Select Phone");
                                } else {
                                    savePrefs(name, phones.size() > 0 ? phones.get(0) : "", PHARM, false);
                                }
                            }
                        });
                        break;

                    case R.id.btn_create_contact:
                        String subName = "";
                        if(pharmTxtName!=null)
                            subName = ""+ pharmTxtName.getText();
						if(host.getString(R.string.no_pharmacy_selected).equalsIgnoreCase(subName))
							subName = "";
                        EditDoctorFragment edf = new EditDoctorFragment();
                        edf.setData(subName, pharmPhone, host.getString(R.string.your_pharmacy), new EditDoctorFragment.EditResponder() {
                            @Override
                            public void sendResponse(String name, String phone) {
                                savePrefs(name, phone, PHARM, true);
                            }
                        });
                        host.showSubFragment(edf);
                        break;
                }
            }
        });
        dlg.show(getFragmentManager(),"find create dialog");
    }

    /**
     * Keys per slot: PEDS writes Cname and Cnumber, ADULT writes name and number, and PHARM writes
     * Pname and Pnumber. refresh reads the same keys, so changing a key on only one side loses the
     * saved contact. Any other type writes nothing but still commits and refreshes.
     */
    private void savePrefs(String name, String phone, int type, boolean saveContact){
        SharedPreferences prefs = getActivity().getSharedPreferences("SCPREFS",Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        if(ed!=null) {
            if (type == PEDS) {
                // The phone field is set directly, so the call button has the new number even
                // before refresh reads it back.
                txtName.setText(name);
                this.phone = phone;
                ed.putString("Cname", name);
                ed.putString("Cnumber", phone);
            } else if (type == ADULT) {
                adultTxtName.setText(name);
                adultPhone = phone;
                ed.putString("name", name);
                ed.putString("number", adultPhone);
            } else if (type == PHARM) {
                pharmTxtName.setText(name);
                pharmPhone = phone;
                ed.putString("Pname", name);
                ed.putString("Pnumber", pharmPhone);
            }
            // commit writes synchronously, so the refresh below reads the values just stored.
            ed.commit();
            // Only the create path asks for this. A number chosen from an existing contact is not
            // written back.
            if (saveContact) {
                host.addPhoneToContact(name, phone);
            }
            refresh();
        }
    }

	/**
	 * Loads each visible slot from SCPREFS, using an empty string for a missing key. A saved name
	 * gives the label normal cell text and the select button its edit text. A saved number gives
	 * the call button its normal drawable; an empty one dims it. The adult slot is skipped when
	 * pedsOnly, and the pharmacy slot when showPharmacy is false, so those phone fields keep their
	 * earlier values.
	 */
	private void  refresh(){
		SharedPreferences prefs = getActivity().getSharedPreferences("SCPREFS",Context.MODE_PRIVATE);
        if(prefs!=null) {
            String name = prefs.getString("Cname", "");
            phone = prefs.getString("Cnumber", "");

            // The label and the select button must both be present before either is changed.
            if (!"".equals(name) && (txtName != null) && (btnSelect != null)) {
                txtName.setText(name);
                txtName.setTextColor(host.getResources().getColor(R.color.CellText));
                txtName.setTypeface(null);
                btnSelect.setText(host.getText(R.string.edit_doctor));
            }

            if (!"".equals(phone) && (btnCall != null)) {
                btnCall.setBackgroundResource(R.drawable.def_button1_bg);
                btnCall.setTextColor(host.getResources().getColor(R.color.ButtonText));
            }else if (btnCall != null) {
                // The masks keep the RGB bits and cap the alpha byte. For example, 0x77 turns an
                // opaque 0xFF336699 into 0x77336699, about 47 percent opaque. The 0xCC mask on the
                // text colour turns 0xFF000000 into 0xCC000000, 80 percent opaque.
                int color = (host.getResources().getColor(R.color.ButtonBackground) & 0x77FFFFFF);
                btnCall.setBackgroundColor(color);
                int color2 = (host.getResources().getColor(R.color.ButtonText) & 0xCCFFFFFF);
                btnCall.setTextColor(color2);
            }

            if (!pedsOnly) {
                String adultName = prefs.getString("name", "");
                adultPhone = prefs.getString("number", "");

                if (!"".equals(adultName) && (adultTxtName != null) && (adultBtnSelect != null)) {
                    adultTxtName.setText(adultName);
                    adultTxtName.setTextColor(host.getResources().getColor(R.color.CellText));
                    adultTxtName.setTypeface(null);
                    adultBtnSelect.setText(host.getText(R.string.edit_doctor));
                }

                if (!"".equals(adultPhone) && (adultBtnCall != null)) {
                    adultBtnCall.setBackgroundResource(R.drawable.def_button1_bg);
                    adultBtnCall.setTextColor(host.getResources().getColor(R.color.ButtonText));
                }
                else if (adultBtnCall != null) {
                    int color = (host.getResources().getColor(R.color.ButtonBackground) & 0x77FFFFFF);
                    adultBtnCall.setBackgroundColor(color);
                    int color2 = (host.getResources().getColor(R.color.ButtonText) & 0xCCFFFFFF);
                    Log.e("color2",Integer.toString(color2));
                    adultBtnCall.setTextColor(color2);
                }
            }

            if(showPharmacy) {
                String pharmName = prefs.getString("Pname", "");
                pharmPhone = prefs.getString("Pnumber", "");

                if (!"".equals(pharmName) && (pharmTxtName != null) && (pharmBtnSelect != null)) {
                    pharmTxtName.setText(pharmName);
                    pharmTxtName.setTextColor(host.getResources().getColor(R.color.CellText));
                    pharmTxtName.setTypeface(null);
                    pharmBtnSelect.setText(host.getText(R.string.edit_pharmacy));
                }

                if (!"".equals(pharmPhone) && (pharmBtnCall != null)) {
                    pharmBtnCall.setBackgroundResource(R.drawable.def_button1_bg);
                    pharmBtnCall.setTextColor(host.getResources().getColor(R.color.ButtonText));
                }
                else if (pharmBtnCall != null) {
                    int color = (host.getResources().getColor(R.color.ButtonBackground) & 0x77FFFFFF);
                    pharmBtnCall.setBackgroundColor(color);
                    int color2 = (host.getResources().getColor(R.color.ButtonText) & 0xCCFFFFFF);
                    pharmBtnCall.setTextColor(color2);
                }
            }
		}
	}

    /**
     * Reports the screen to the host's view tracking each time the fragment starts, under the same
     * name EditDoctorFragment uses.
     */
    public void onStart(){
        super.onStart();
        host.trackView("Select Your Doctor");
    }
}
