/*
 * Shows all PAM titles in one list with an alphabet list beside it: tapping a letter scrolls the
 * title list, and tapping a title opens that topic. Both listeners use the commands adapter: the
 * letter listener asks it for the position of the tapped letter, and the title listener reads the
 * row text from it. showAdviceTopic is static, so any caller holding a HostActivity can open a
 * topic by id without this fragment.
 */
package info.selfcare.tabSymptoms.parentAdvice;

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
import info.selfcare.common.RowData;
import info.selfcare.content.ContentProvider;
import info.selfcare.content.PAMTopic;
import info.selfcare.tabSymptoms.adapters.AlphaAdapter;

public class PamAlphaFragment extends BaseFragment
{
	private ListView listNav = null, listLetter = null;
	private AlphaAdapter commands = null;
	private	AlphaLetterAdapter alphabet = null;

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		title = host.getString (R.string.alphabetical_index);

		setBackVisible ();

		View view = inflater.inflate (R.layout.frag_alpha, container, false);

		listNav = (ListView) view.findViewById (R.id.lst_alpha_nav);

		commands = new AlphaAdapter (host);

		ContentProvider cp = host.getContentProvider();
		
		commands.setRows (cp.getPAMTitles());
		listNav.setAdapter (commands);
		listNav.setOnItemClickListener (new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick (AdapterView<?> parent, View view, int position, long id)
			{
				// Rows with an id of zero or less are ignored; only positive ids are passed on as
				// topic ids.
				if (id > 0)
				{
					String guideTitle = ((RowData)commands.getItem (position)).getText ();
					
					// The long row id is cast to int, so topic ids are expected to fit in an int.
					showAdviceTopic (host, (int)id, guideTitle);
				}
			}
		});

		listLetter = (ListView) view.findViewById (R.id.lst_alpha_lett);
		alphabet = new AlphaLetterAdapter (inflater);

		listLetter.setAdapter (alphabet);
		listLetter.setOnItemClickListener (new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick (AdapterView<?> parent, View view, int position, long id)
			{
				// The position that positionOf returns for the letter is passed straight to
				// setSelection.
				listNav.setSelection (commands.positionOf ((String)alphabet.getItem (position)));
			} 
		});

		return view;
	}
	
	public static void showAdviceTopic (HostActivity host, int id, String guideTitle)
	{
		ContentProvider cp = host.getContentProvider ();
		PAMTopic				pt = cp.getPAMTopic (id);
		
		if (pt != null)
		{
			host.showWebViewFragmentContent (
					pt.getHTML (), 
					host.getString (R.string.parent_advice), 
					"file://", "PAM : " + pt.getTitle ());
		}
	}

	@Override
	public void onStart ()
	{
		super.onStart ();

		host.trackView ("PAM : Alphabetical Index");
	}
}
