/*
 * Lets the user pick a region from a list downloaded from the Regions service. The response bytes
 * go to an AlphaAdapter parsed by PFStringParser, and a side list of letters scrolls the main list
 * to the matching section. Choosing a non-section row passes its text to the IPickerTarget and
 * closes through leftButtonClick. The clear button resets the target's plan and region to empty
 * strings. A pick reaches the caller only if setPickerTarget was called first.
 */
package info.selfcare.ProviderFinder;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.AlphaLetterAdapter;
import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.tabSymptoms.adapters.AlphaAdapter;

public class RegionSelectFragment extends BaseFragment {
	private ListView listNav = null;
	private ListView listLetter = null;
	private AlphaAdapter items = null;
	private AlphaLetterAdapter alphabet = null;
	private ProviderFindAsyncTask provAsync = null;
	private IPickerTarget target = null;
	private View progBar = null;
	/**
	 * Holds the last region picked. It stays "" until a row is chosen.
	 */
	String text = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		title = host.getString(R.string.region);
		setBackVisible();
		rightBtnText = host.getString(R.string.clear);
		View view = inflater.inflate(R.layout.frag_alpha,container,false);
		progBar = view.findViewById(R.id.progress);
		// The progress view stays visible until the download callback hides it.
		progBar.setVisibility(View.VISIBLE);
		provAsync = new ProviderFindAsyncTask();
		provAsync.setFinishedItem(new ProviderFindAsyncTask.ITaskFinished(){

			@Override
			public void allDone(byte[] buffer) {
				items.setBytes(buffer);
								
				if (progBar != null)
					progBar.setVisibility(View.GONE);
			}
			
		});
		provAsync.execute("http://providers.example:22221/client/DataServices/Regions");
		
		items = new AlphaAdapter(host,new PFStringParser());
		listNav = (ListView)view.findViewById(R.id.lst_alpha_nav);
		listNav.setAdapter(items);
		listNav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {				
				RowData row = null;
				// A failing getItem is logged and leaves row null, so the tap is ignored.
				try {
					row = (RowData)items.getItem(position);
				} catch (Exception e) {
					Log.e("RegionSelect Item Click", e.getMessage());
				}
				// Section header rows are letters, not regions, so tapping one does nothing.
				if ((row != null) && !row.isSection()) {
					text = row.getText();
					if (target != null) {
						target.setRegion(text);
					}
					
					leftButtonClick();
				}			
			}
	    });
		listLetter = (ListView)view.findViewById(R.id.lst_alpha_lett);
		alphabet = new AlphaLetterAdapter(inflater);
		listLetter.setAdapter(alphabet);
		listLetter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {				
				// positionOf maps the tapped letter to that letter's row in the main list.
				listNav.setSelection(items.positionOf((String)alphabet.getItem(position)));
			}
	    });
		return view;
	}
	@Override
	protected void rightButtonClick() {
		if (target != null) {
			target.setPlan("");
			target.setRegion("");
		}
		leftButtonClick();
	}
	public void setPickerTarget(IPickerTarget picker) {
		target = picker;	
	}
	
}
