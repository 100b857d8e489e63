/*
 * Lets the user pick a medical specialty from a list downloaded from the Specialties service, with
 * a side list of letters for jumping to sections. A pick stores the row text in text, forwards it
 * to the IPickerTarget if one is set, and closes through leftButtonClick. The clear button empties
 * both text and the target's specialty. setTextViewTarget writes the current text into a caller's
 * TextView, which is how a form that rebinds after a pick shows the choice.
 */
package info.selfcare.ProviderFinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.AlphaLetterAdapter;
import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.tabSymptoms.adapters.AlphaAdapter;

public class SpecialtySelectFragment extends BaseFragment {
	private ListView listNav = null;
	private ListView listLetter = null;
	private AlphaAdapter items = null;
	private AlphaLetterAdapter alphabet = null;
	private ProviderFindAsyncTask provAsync = null;
	private TextView textView = null;
	private View progBar = null;
	private IPickerTarget target = null;
	/**
	 * Kept on the fragment rather than the view, so it survives view recreation and can be handed
	 * to setTextViewTarget.
	 */
	String text = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		title = host.getString(R.string.specialty);
		setBackVisible();
		rightBtnText = host.getString(R.string.clear);
		View view = inflater.inflate(R.layout.frag_alpha,container,false);
		progBar = view.findViewById(R.id.progress);
		provAsync = new ProviderFindAsyncTask();
		progBar.setVisibility(View.VISIBLE);
		provAsync.setFinishedItem(new ProviderFindAsyncTask.ITaskFinished(){
			@Override
			public void allDone(byte[] buffer) {
				items.setBytes(buffer);
				
				if (progBar != null)
					progBar.setVisibility(View.GONE);
			
			}
			
		});
		provAsync.execute("http://providers.example:22221/client/DataServices/Specialties");
		
		items = new AlphaAdapter(host,new PFStringParser());
		listNav = (ListView)view.findViewById(R.id.lst_alpha_nav);
		listNav.setAdapter(items);
		listNav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {				
				// Section header rows return early, so only real specialties are selectable.
				if (((RowData)items.getItem(position)).isSection())
					return;
				text = ((RowData)items.getItem(position)).getText();
				if (target != null) {
					target.setSpecialty(text);
				}
				leftButtonClick();
						
			}
	    });
		listLetter = (ListView)view.findViewById(R.id.lst_alpha_lett);	
		alphabet = new AlphaLetterAdapter(inflater);
		listLetter.setAdapter(alphabet);
		listLetter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {				
				listNav.setSelection(items.positionOf((String)alphabet.getItem(position)));
			}
	    });
				
		return view;
	}
	@Override
	protected void rightButtonClick() {
		text = "";
		if (target!= null)
			target.setSpecialty("");
		leftButtonClick();
	}
	public void setPickerTarget(IPickerTarget pickerTarget) {
		target = pickerTarget;
		
	}
	/**
	 * This may be called before onCreateView; text is "" until a pick, so a field bound first
	 * shows empty.
	 */
	public void setTextViewTarget(TextView tv) {
		textView = tv;
		textView.setText(text);
	}
}
