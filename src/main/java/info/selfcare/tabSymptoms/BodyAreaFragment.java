/*
 * Lists the body areas for the current child or adult mode and opens a topic list for the tapped
 * area. Each tap builds a new TopicListFragment, titles it with the area's text, and fills it with
 * that area's topic rows. It also installs a row listener that routes ids of 990 and above to
 * special topics through AlphaFragment.showAdviceTopic, and any other id to a SelfCareFragment
 * guide. The topic fragment is shown even when it could not be filled.
 */
package info.selfcare.tabSymptoms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.tabSymptoms.adapters.CategoryAdapter;

import java.util.List;

public class BodyAreaFragment extends BaseFragment {

	private CategoryAdapter adapter = null;
	/**
	 * Replaced on every tap; it only holds the most recently opened topic list.
	 */
	private TopicListFragment topicFragment = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		title = host.getString(R.string.body_area_index);
		setBackVisible();

		View view = inflater.inflate(R.layout.frag_body_area, container, false);

		ListView lstCmd = (ListView)view.findViewById(R.id.lst_bodyarea_cmd);
		adapter = new CategoryAdapter(inflater, host);
		adapter.setList(host.getContentProvider().getBodyAreaIndex(host.isPeds()));
		lstCmd.setAdapter(adapter);

		lstCmd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
				topicFragment = new TopicListFragment();
				if(adapter!=null) {
					String bodyArea = adapter.getRowData(postion).getText();
					// The screen name includes the area and mode, e.g. "SC : Body Area Head ;
					// Adult".
					host.trackView("SC : Body Area " + bodyArea + (host.isPeds()?" ; Child":" ; Adult"));
					host.track("Body Area Index", "touch", bodyArea +" : " + (host.isPeds()?"Child":"Adult"), 0);
					topicFragment.setTitle(bodyArea);
					List<RowData> rows = host.getContentProvider().getBodyAreaTopicList(bodyArea,host.isPeds(),"A");
					// With null rows the fragment is still shown at the end, but without rows or a
					// row listener.
					if(rows!=null) {
						topicFragment.setListRows(rows, new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long iid) {
								if(iid>=990) {
									AlphaFragment.showAdviceTopic(host, (int)iid);
								} else {
									SelfCareFragment scFragment = new SelfCareFragment();
									scFragment.setGuideId(iid);
									//Set the default SC tab to be the SelfCare Tab
									host.setSCButtonId(R.id.btn_selfcare_def);
									host.showSubFragment(scFragment);
								}
							}
						});
					}
				}
				// Runs even when adapter is null, in which case the fragment has no title or rows.
				host.showSubFragment(topicFragment);
			}
		});

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		host.trackView("SC : Body Area Index" + (host.isPeds()?" ; Child":" ; Adult"));
	}
}
