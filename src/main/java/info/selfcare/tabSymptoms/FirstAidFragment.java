/*
 * Shows the first-aid index as two sections: life-threatening topics first, then all first-aid
 * topics. Both come from getFirstAidList with true and false. A tap uses the row id as an image
 * id, tracks it, and shows the image's HTML with the "First Aid - " prefix removed from the title.
 * gotoTop lets callers scroll back to the first row.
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
import info.selfcare.content.Image;
import info.selfcare.tabSymptoms.adapters.FirstAidAdapter;

public class FirstAidFragment extends BaseFragment {

	private FirstAidAdapter adapter = null;
	private ListView list = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The back control and title are set only when the setup says first aid is not a tab of
		// its own.
		if(!host.getContentProvider().getSetup().isFirstAidTab()) {
			setBackVisible();
			title = host.getString(R.string.first_aid);
		}
		View view = inflater.inflate(R.layout.frag_first_aid, container, false);

		adapter = new FirstAidAdapter(host);
		adapter.addSection(host.getString(R.string.life_threatening_issues));
		adapter.addList(host.getContentProvider().getFirstAidList(true));
		adapter.addSection(host.getString(R.string.all_first_aid_topics));
		adapter.addList(host.getContentProvider().getFirstAidList(false));

		list = (ListView)view.findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView , View view, int position, long id) {
				// The numeric id becomes the image key as a string, e.g. 42 becomes "42".
				Image image = host.getContentProvider().getImage("" + id);
				if(image!=null) {
					String title = image.getTitle();
					if(title!=null) {
						host.track("Image :  First Aid", "touch", "FA : " + title, 0);
						String shortTitle = title;
						// 12 is the length of "First Aid - ", so "First Aid - Burns" shows as
						// "Burns"; the tracking names keep the full title.
						if(shortTitle.startsWith("First Aid - ")) {
							shortTitle = title.substring(12);
						}
						host.showWebViewFragmentContent(image.getHTMLData(), shortTitle,
								"file://", "Image : " + title);
					}
				}
			}
		});
		list.setAdapter(adapter);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		host.trackView("First Aid Index");
	}

	/**
	 * Does nothing before the view exists, since list is still null.
	 */
	public void gotoTop() {
		if(list!=null) {
			list.setSelection(0);
		}
	}

}
