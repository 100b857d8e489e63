/*
 * Builds the alphabetical index screen from two lists: the topic titles, and a letter strip that
 * scrolls them. Titles are pediatric or adult depending on host.isPeds(), chosen once when the
 * view is created. A tapped title is routed by its item id, either to a special topic through
 * showAdviceTopic or to a SelfCareFragment for a guide. showAdviceTopic is static so other
 * screens, such as the body-area topic list, can open special topics the same way.
 */
package info.selfcare.tabSymptoms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gss.android.Steps2Care.R;

import info.selfcare.HostActivity;
import info.selfcare.common.AlphaLetterAdapter;
import info.selfcare.common.BaseFragment;
import info.selfcare.content.ContentProvider;
import info.selfcare.content.SpecialTopic;
import info.selfcare.tabSymptoms.adapters.AlphaAdapter;

public class AlphaFragment extends BaseFragment {

	private ListView listNav = null;
	private AlphaAdapter commands = null;
	private AlphaLetterAdapter alphabet = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// title is set before the view is inflated and setBackVisible shows the back control for
		// this pushed screen.
		title = host.getString(R.string.alphabetical_index);
		setBackVisible();
		View view = inflater.inflate(R.layout.frag_alpha, container, false);
		commands = new AlphaAdapter(host);
		ContentProvider cp = host.getContentProvider();
		// Switching between child and adult content only takes effect the next time the view is
		// created.
		if(host.isPeds()) {
			commands.setRows(cp.getPedTitles());
		} else {
			commands.setRows(cp.getAdultTitles());
		}
		listNav = (ListView)view.findViewById(R.id.lst_alpha_nav);
		listNav.setAdapter(commands);
		listNav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ids from 990 upward are special topics, lower positive ids are guides
				if(id>=990) {
					showAdviceTopic(host, (int)id);
				} else if(id>0) {
					SelfCareFragment fragment = new SelfCareFragment();
					fragment.setGuideId(id);
					//Set the default SC tab to be the SelfCare Tab
					host.setSCButtonId(R.id.btn_selfcare_def);
					host.showSubFragment(fragment);
				}
			}
		});
		ListView listLetter = (ListView)view.findViewById(R.id.lst_alpha_lett);
		alphabet = new AlphaLetterAdapter(inflater);
		listLetter.setAdapter(alphabet);
		listLetter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped letter is cast to String and positionOf maps it to a row index in the
				// title list; setSelection then scrolls that row to the top.
				listNav.setSelection(commands.positionOf((String)alphabet.getItem(position)));
			}
		});
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The tracked name ends in the current mode, for example "SC : Alphabetical Index ;
		// Child".
		host.trackView("SC : Alphabetical Index ; " + (host.isPeds()?"Child":"Adult"));
	}


	/**
	 * Looks up the special topic by id and shows its HTML in the host's web view under its title.
	 * The tracking name ends in the current mode, e.g. "Special Topic : X ; Adult". An unknown id
	 * returns null and the call does nothing.
	 */
	public static void showAdviceTopic(HostActivity host, int id) {
		SpecialTopic st = host.getContentProvider().getSpecialTopic(id);
		if(st!=null) {
			host.showWebViewFragmentContent(st.getHTML(), st.getTitle(), "file://",
					"Special Topic : " + st.getTitle() + (host.isPeds()?" ; Child":" ; Adult"));
		}
	}

}
