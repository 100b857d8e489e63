/*
 * Lists either the adult or the child dosage tables from the host's content provider, and opens a
 * tapped row's HTML in a web view fragment. isPeds chooses the set and must be set before
 * onCreateView, as MedsFragment does. After the view exists, setPeds changes it and reloads the
 * rows.
 */
package info.selfcare.tabMeds;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;
import info.selfcare.content.Dosage;
import info.selfcare.tabMeds.adapter.DosageAdapter;

public class DosageFragment extends BaseFragment {
	DosageAdapter adapter = null;
	/**
	 * The default is the child tables. The flag also picks the suffix " ; Child" or " ; Adult"
	 * used in tracking names.
	 */
	boolean isPeds = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		title = host.getString(R.string.dosage_tables);
		setBackVisible();
		View view = inflater.inflate(R.layout.frag_dosage, container, false);

		ListView dosageList = (ListView) view.findViewById(R.id.lst_dosage);
		adapter = new DosageAdapter(inflater);
		adapter.setRows(host.getContentProvider().getDosageRows(isPeds));
		if (dosageList != null) {
			dosageList.setAdapter(adapter);
			dosageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The adapter row id is cast to int and looked up in the same child or adult
					// set; if no entry is found, the tap is only logged.
					Dosage d = host.getContentProvider().getCompleteDosage((int) id, isPeds);
					if (d != null) {
						host.showWebViewFragmentContent(
								d.getHTML(),
								d.getShortTitle(),
								"DT : " + d.getLongTitle() + (isPeds ? " ; Child" : " ; Adult"));
					} else {
						Log.e("DosageFragment", "onCreateView no dosage found for: " + id);
					}
				}
			});
		}
		return view;
	}

	public void setPeds(boolean value) {
		isPeds = value;
		// Before onCreateView there is no adapter yet; onCreateView later loads rows using the new
		// flag.
		if (adapter != null) {
			adapter.setRows(host.getContentProvider().getDosageRows(isPeds));
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		host.trackView("DT : Index ; " + (isPeds ? "Child" : "Adult"));
	}

}
