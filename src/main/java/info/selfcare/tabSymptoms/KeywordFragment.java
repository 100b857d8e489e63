/*
 * Lets the user filter the full child or adult topic list by typed text and open the chosen topic.
 * The adapter holds every title and narrows its rows on each text change. A tap logs the topic
 * with the search term and opens an advice topic or a self-care guide by row id. The field's first
 * touch clears its starting text, and the keyboard is hidden when the view goes away.
 */
package info.selfcare.tabSymptoms;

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
import info.selfcare.tabSymptoms.adapters.KeywordAdapter;

public class KeywordFragment extends BaseFragment
{
	ListView lstResults = null;
	EditText edit;
	KeywordAdapter adapter = null;
	/**
	 * Set on the first touch, so the starting text is cleared only once.
	 */
	private boolean tapped = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		title = host.getString(R.string.keyword_search);
		setBackVisible();
		
		View view = inflater.inflate(R.layout.frag_keyword, container,false);
		
		lstResults = (ListView)view.findViewById(R.id.lst_keyword_results);
		adapter = new KeywordAdapter(inflater);
		if (host.isPeds())
			adapter.setList(host.getContentProvider().getPedTitles()); 
		else
			adapter.setList(host.getContentProvider().getAdultTitles());
		
		lstResults.setAdapter(adapter);
		lstResults.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				RowData rowData = (RowData)adapter.getItem(position);
				
				// A null row is still logged, with an empty topic name.
				String selectedTopic = "";
				if (rowData != null)
				{
					selectedTopic = rowData.getText();
				}
				// edit is assigned further down in onCreateView, before any click can arrive.
				String searchTerm = "" + edit.getText();
				host.track("Keyword Search", "topic Selected", selectedTopic + " : " + searchTerm, 0L);
				
				
				// Ids of 990 and up are advice topics; the rest are self-care guide ids.
				if (id >= 990)
					 AlphaFragment.showAdviceTopic(host, (int)id);
				else
				{
					SelfCareFragment fragment = new SelfCareFragment();
					fragment.setGuideId (id);
					
					host.setSCButtonId(R.id.btn_selfcare_def);
					host.showSubFragment (fragment);
					
				}
				
			}
		});
			
		edit = (EditText)view.findViewById(R.id.edit_keyword_search);
		edit.addTextChangedListener(new TextWatcher() 
		{
			public void afterTextChanged(Editable s) 
			{}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) 
			{}
	
			public void onTextChanged(CharSequence s, int start, int before,
					int count) 
			{	
	
				// Each change refilters from the full list, so deleting text widens the results
				// again.
				adapter.setFilterString
				(
						(edit.getText().toString())
				);
					
			}
		});
		
		edit.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (!tapped)
				{
					// Clearing the text fires onTextChanged, which resets the filter to the empty
					// string.
					edit.setText("");
					edit.setTypeface(null, Typeface.NORMAL);
					edit.setTextColor(host.getResources().getColor(R.color.CellText));
					tapped = true;
				}
				
				return false;  // give it to the system.
			}
		});
		
    	
    	return view;
    }
	
	
	
	@Override
	public void onDestroyView ()
	{
		if (edit != null)
		{
			InputMethodManager imm = (InputMethodManager)
				host.getSystemService(Context.INPUT_METHOD_SERVICE);
			
			if (imm !=null )
			{
				// Hides the keyboard while the field's window token is still valid, before super
				// tears the view down.
				imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
			}
			
		}
		
		super.onDestroyView();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		host.trackView("SC : Keyword Search ; " + (host.isPeds() ? "Child" : "Adult"));
	}

}
