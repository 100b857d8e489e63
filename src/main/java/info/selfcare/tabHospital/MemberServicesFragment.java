/*
 * Shows a member services screen with four tappable numbers, each opening a call dialog for a
 * different phone number from string resources. It keeps no state.
 */
package info.selfcare.tabHospital;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;
import info.selfcare.dialogs.CallDialog;

public class MemberServicesFragment extends BaseFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The screen title comes from a string resource and is set on each view creation, before
		// the back control is shown.
		title = host.getString(R.string.member_services);
		
		setBackVisible();
	
		View view = inflater.inflate(R.layout.frag_member_services, container, false);
				
		view.findViewById(R.id.ph_member_services).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				CallDialog.call(host, host.getString(R.string.phone_member_services));
			}
		});
		
		// Each row maps one layout id to one string resource, so a number changes in resources,
		// not in code.
		view.findViewById(R.id.ph_toll_free).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				CallDialog.call(host, host.getString(R.string.phone_toll_free));
			}
		});
		
		view.findViewById(R.id.ph_tty).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				CallDialog.call(host, host.getString(R.string.phone_tty));
			}
		});
		
		view.findViewById(R.id.ph_tty_toll_free).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				CallDialog.call(host, host.getString(R.string.phone_toll_free_tty));
			}
		});
		
		return view;
	}

}
