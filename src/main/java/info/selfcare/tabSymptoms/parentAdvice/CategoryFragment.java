/*
 * Shows the PAM category index from the host's content provider as a list. A tap builds a
 * TopicListFragment for that category and pushes it with host.showSubFragment. The topic list gets
 * its own click listener, which opens the chosen PAMTopic's HTML through
 * host.showWebViewFragmentContent. The topicFragment field links the two listeners: the inner one
 * reads the topic adapter through it when a topic is tapped.
 */
package info.selfcare.tabSymptoms.parentAdvice;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.content.PAMTopic;
import info.selfcare.tabSymptoms.TopicListFragment;
import info.selfcare.tabSymptoms.adapters.CategoryAdapter;

import java.util.List;

/**
 * This fragment covers the 2 layers of categories and their topics in the PAM content.
 * 
 */
public class CategoryFragment extends BaseFragment
{
	private CategoryAdapter adapter = null;
	/**
	 * Replaced on every category tap; the topic listener reads whichever instance is current at
	 * the moment of its own tap.
	 */
	private TopicListFragment topicFragment = null;

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		title = host.getString (R.string.category_index);
		setBackVisible ();

		View view = inflater.inflate (R.layout.frag_body_area, container, false);

		ListView lstCmd = (ListView) view.findViewById (R.id.lst_bodyarea_cmd);

		adapter = new CategoryAdapter (inflater, host);

		adapter.setList (host.getContentProvider ().getCategoryIndex ());
		lstCmd.setAdapter (adapter);
		lstCmd.setOnItemClickListener (new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick (AdapterView<?> parent, View view, int position, long id)
			{
				topicFragment = new TopicListFragment ();

				if (adapter != null)
				{
					// The row text is used three ways: as the topic list title, in the tracked
					// view name and as the lookup key for getCategoryTopicList.
					String category = adapter.getRowData (position).getText ();

					topicFragment.setTitle (category);

					host.trackView ("PAM : CAT "+category);

					List<RowData> rows = host.getContentProvider ().getCategoryTopicList (category);

					// When getCategoryTopicList returns null, no rows or listener are set, but the
					// fragment is still shown below.
					if (rows != null)
					{
						topicFragment.setListRows (rows, new AdapterView.OnItemClickListener ()
						{
							@Override
							public void onItemClick (AdapterView<?> parent, View view, int position, long iid)
							{
								// Here position indexes the topic fragment's adapter, not the
								// category adapter of the outer listener.
								RowData row = (RowData) topicFragment.getTopicListAdapter ().getItem (position);
								
								if (row != null)
								{
									Object o = row.getObject ();
									
									// Rows whose object is not a PAMTopic are only logged, and
									// nothing opens.
									if (o instanceof PAMTopic)
									{
										PAMTopic pt = (PAMTopic) o;
										
										host.showWebViewFragmentContent (
												pt.getHTML (), 
												host.getString (R.string.parent_advice), 
												"file://", "PAM : " + pt.getTitle ());
										
									}
									else
									{
										Log.e ("category", "this isn't a PAM topic");
									}
								}
							}
						});
					}
				}

				host.showSubFragment (topicFragment);
			}

		});
		return view;
	}

	@Override
	public void onStart ()
	{
		super.onStart ();
		// Runs on every start, not only the first, so each start of this screen is tracked.
		host.trackView ("PAM : Category Index");
	}

}
