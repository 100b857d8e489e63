/*
 * Keyword search over PAM topics: the list starts with every PAM title and is narrowed by passing
 * the edit box's text to the adapter filter on each change. Tapping a result records the topic and
 * the current search term through host.track, then opens the topic's HTML by its row id. The first
 * touch on the edit box clears it and switches to normal styling, and the tapped flag stops that
 * from repeating. onDestroyView hides the soft keyboard before the view goes away.
 */
package info.selfcare.tabSymptoms.parentAdvice;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.content.ContentProvider;
import info.selfcare.content.PAMTopic;
import info.selfcare.tabSymptoms.adapters.KeywordAdapter;

public class PamKeywordFragment extends BaseFragment
{
	/**
	 * Assigned after the result listener is attached; that listener reads it only on a tap, by
	 * which time it is set.
	 */
	EditText 			edit;
	ListView lstResults = null;

	KeywordAdapter adapter = null;

	/**
	 * Set once per fragment instance, so a new instance clears the box again on its first touch.
	 */
	private boolean tapped	= false;

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		title = host.getString (R.string.keyword_search);
		setBackVisible ();

		View view = inflater.inflate (R.layout.frag_keyword, container, false);

		lstResults = (ListView) view.findViewById (R.id.lst_keyword_results);

		adapter = new KeywordAdapter (inflater);

		adapter.setList (host.getContentProvider().getPAMTitles());

		lstResults.setAdapter (adapter);

		lstResults.setOnItemClickListener (new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick (AdapterView<?> parent, View view, int position, long id)
			{
				String selectedTopic = ((RowData)adapter.getItem (position)).getText ();
				String searchTerm		 = edit.getText ().toString ();

				// The label is the topic, then the search term; for example, tapping Fever after
				// typing fev gives "Fever : fev".
				host.track ("Keyword Search PAM", "topic Selected", selectedTopic + " : " + searchTerm, 0L);

				ContentProvider cp = host.getContentProvider ();
				// The adapter's row id, not the list position, is used as the topic id.
				PAMTopic				pt = cp.getPAMTopic ((int)id);
				
				if (pt != null)
				{
					host.showWebViewFragmentContent (
							pt.getHTML (), 
							host.getString (R.string.parent_advice), 
							"file://", "PAM : " + pt.getTitle ());
				}
			}
		});
		
		edit = (EditText)view.findViewById (R.id.edit_keyword_search);
		
		edit.addTextChangedListener (new TextWatcher ()
		{
			@Override
			public void afterTextChanged (Editable s) { }

			@Override
			public void beforeTextChanged (CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged (CharSequence s, int start, int before, int count)
			{
				if (edit != null && edit.getText() != null)
				{
					// Passes the whole current text, not just the changed characters described by
					// start and count.
					adapter.setFilterString (edit.getText().toString ());
				}
			}
		});

		edit.setOnTouchListener (new View.OnTouchListener ()
		{
			@Override
			public boolean onTouch (View view, MotionEvent motionEvent)
			{
				// The first touch wipes whatever text the box held, so typing starts in an empty
				// box with normal style and CellText colour.
				if (!tapped && edit != null)
				{
					edit.setText ("");
					edit.setTypeface (null, Typeface.NORMAL);
					edit.setTextColor (host.getResources().getColor (R.color.CellText));
					tapped = true;
				}

				// Returning false leaves the touch unconsumed, so the EditText still handles it as
				// usual.
				return false;
			}
		});

		return view;
	}

	@Override
	public void onDestroyView ()
	{
		if (edit != null)
		{ 
			// Runs before super.onDestroyView, while edit and its window token are still attached.
			InputMethodManager mgr = (InputMethodManager)host.getSystemService (Context.INPUT_METHOD_SERVICE);

			if (mgr != null)
			{
				mgr.hideSoftInputFromWindow (edit.getWindowToken (), 0);
			}
		}

		super.onDestroyView();
	}

	@Override
	public void onStart ()
	{
		super.onStart ();

		// Runs on every start, so each return to this screen is tracked again.
		host.trackView ("PAM : Keyword Search");
	}
}
