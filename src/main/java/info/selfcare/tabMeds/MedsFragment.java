/*
 * The meds tab menu: three tappable areas open the adult dosage tables, the child dosage tables,
 * or the user's medication list through host.showSubFragment. Each tap builds a new fragment, so
 * no state carries over between visits.
 */
package info.selfcare.tabMeds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.Adapter;
import info.selfcare.common.BaseFragment;

public class MedsFragment extends BaseFragment {
	
	private Adapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHelpVisible();
		View view = inflater.inflate(R.layout.frag_meds, container, false);
		
		
		View adt = view.findViewById(R.id.adultDosagetable);
		adt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DosageFragment adultDosage = new DosageFragment();
				// isPeds is set on the new fragment before it is shown, so its onCreateView loads
				// the adult rows without needing setPeds.
				adultDosage.isPeds = false;
				host.showSubFragment(adultDosage);
			}
		});
		
		View cdt = view.findViewById(R.id.childDosagetable);
		cdt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DosageFragment childDosage = new DosageFragment();
				// The explicit true matches DosageFragment's default; it states which table set
				// this button opens.
				childDosage.isPeds = true;
				host.showSubFragment(childDosage);
			}
		});
		
		View mm = view.findViewById(R.id.mymeds);
		mm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				host.showSubFragment(new MyMedsFragment());
			}
		});

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		host.trackView("Meds");
	}
}
