/*
 * Shows a contact screen with two tappable items and no state of its own. One opens a call dialog
 * for a phone number taken from string resources; the other opens an email dialog to an address
 * from resources, with a fixed subject and an empty body.
 */
package info.selfcare.tabHospital;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;
import info.selfcare.dialogs.CallDialog;
import info.selfcare.dialogs.EmailDialog;

public class AskParamountFragment extends BaseFragment{
	
	/**
	 * Kept so the email listener can pass the fragment itself, since inside the anonymous class
	 * `this` means the listener.
	 */
	private AskParamountFragment self = this;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		title = host.getString(R.string.ask_paramount);
		
		setBackVisible();
	
		View view = inflater.inflate(R.layout.frag_ask_paramount, container, false);
				
		view.findViewById(R.id.ph_ask_paramount).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				CallDialog.call(host, host.getString(R.string.phone_ask_paramount));
			}
		});
		
		view.findViewById(R.id.em_ask_paramount).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Passes the fragment (self) to the dialog, where the call row passes the host
				// activity.
				EmailDialog.email(self, host.getString(R.string.email_ask_paramount), "Ask Paramount", "");
			}
		});
				
		return view;
	}
}
