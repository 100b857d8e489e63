/*
 * Shows the list of seek-help entries and turns a tap into an action. The entries come from the
 * host's content provider; if it returns null, the adapter gets a single error section so the
 * screen is not blank. On a tap, the row's data object is cast to SeekHelp, the touch is tracked,
 * and the shared actionHandler gets the first chance to handle it. Only when the handler declines
 * does the entry's type string pick a sub-fragment to show.
 */
package info.selfcare.tabSeekHelp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.Adapter;
import info.selfcare.common.BaseFragment;
import info.selfcare.content.SeekHelp;
import info.selfcare.content.SeekHelpBase;
import info.selfcare.tabHospital.AskParamountFragment;
import info.selfcare.tabHospital.MemberServicesFragment;

import java.util.List;

public class SeekHelpFragment extends BaseFragment {

	protected Adapter adapter;
	protected ListView listNav = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_seek_help, container, false);
		listNav = (ListView) view.findViewById(R.id.seekhelp_lst_nav);
		List<SeekHelpBase> seekHelpList = host.getContentProvider()
				.getSeekHelps();
		// A null list gives an adapter holding only this error section, so its row object is not a
		// SeekHelp entry.
		if (seekHelpList == null) {
			adapter = new Adapter(host);
			adapter.addSection("Error in seekhelp.json File...");
		} else {
			adapter = new Adapter(host, seekHelpList);
		}
		// If the layout has no list with this id, the adapter is built but never attached and no
		// taps are handled.
		if (listNav != null) {
			listNav.setAdapter(adapter);
			listNav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> view, View view2, int position, long id) {
					SeekHelp sh = (SeekHelp) adapter.getRowDataObject(position);
					if(sh!=null) {
						host.track("Seek Help","touch",sh.getTitle(),0);
						// doSeekHelpAction returning true means the entry was handled, so the
						// type-based fallback below is skipped.
						if(!actionHandler.doSeekHelpAction(sh)) {
							String type =  sh.getType();
							// Type matching ignores case; "CustomType" and any unrecognised type
							// lead to no navigation.
							if(!"CustomType".equalsIgnoreCase(type)) {
								if("ShowMemberServices".equalsIgnoreCase(type)) {
									host.showSubFragment(new MemberServicesFragment());
								} else if("ShowAskParamount".equalsIgnoreCase(type)) {
									host.showSubFragment(new AskParamountFragment());
								}
							}
						}
					}
				}
			});
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		host.trackView("Seek Help");
	}
}
