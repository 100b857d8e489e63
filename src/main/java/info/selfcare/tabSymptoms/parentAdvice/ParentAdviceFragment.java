/*
 * Parent advice menu: three rows open the alphabetical index, category index and keyword search
 * fragments, and a separate button opens first aid. Each row is added with a string resource id,
 * and the click listener maps the row id back to a fragment by comparing it with the commands
 * array. Each tap creates a new fragment instance.
 */
package info.selfcare.tabSymptoms.parentAdvice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.Adapter;
import info.selfcare.common.BaseFragment;
import info.selfcare.tabSymptoms.FirstAidFragment;

public class ParentAdviceFragment extends BaseFragment
{
	private ListView listNav = null;
  Adapter adapter;
	/**
	 * The entries must equal the string ids passed to addCustomRow below; a tapped row whose id
	 * matches none of them does nothing.
	 */
	private static final int[] commands = {
		R.string.alphabetical_index,
		R.string.category_index,
		R.string.keyword_search,
	};

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The sub-screens call setBackVisible, while this menu calls setHelpVisible.
		setHelpVisible ();
		
		View view = inflater.inflate (R.layout.frag_parent_advice, container, false);

		listNav = (ListView) view.findViewById (R.id.lst_nav);
		adapter = new Adapter (host);

		// Row order here sets the display order only; the click listener matches by id, so it does
		// not depend on position.
		adapter.addCustomRow (R.string.alphabetical_index, "", "di_chevron.png", R.layout.row_command_rounded);
		adapter.addCustomRow (R.string.category_index, "", "di_chevron.png", R.layout.row_command_rounded);
		adapter.addCustomRow (R.string.keyword_search, "", "di_chevron.png", R.layout.row_command_rounded);

		listNav.setAdapter (adapter);
		listNav.setOnItemClickListener (new AdapterView.OnItemClickListener ()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// row ids are the string resource ids of the commands
				if (id == commands [0])
					host.showSubFragment (new PamAlphaFragment ());
				else if (id == commands [1])
					host.showSubFragment (new CategoryFragment ());
				else if (id == commands [2])
					host.showSubFragment (new PamKeywordFragment ());
			}
			
		});
		
		view.findViewById (R.id.btn_first_aid).setOnClickListener (new View.OnClickListener ()
		{
			@Override
			public void onClick (View v)
			{
				// A new FirstAidFragment is created on every tap.
				host.showSubFragment (new FirstAidFragment ());
			}
		});
		
		return view;
	}
	
	@Override
	public void onStart ()
	{
		super.onStart ();
		
		// Runs on every start, so each start of this menu is tracked.
		host.trackView ("Parent Advice");
	}
}
