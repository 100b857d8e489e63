/*
 * Shows the provider search form, where tapping the specialty field opens one
 * SpecialtySelectFragment that is kept for the life of this fragment. The picker is bound to the
 * field's TextView again on each onCreateView. Binding copies the picker's last chosen text into
 * the field, so the choice shows once this view is rebuilt. The right button does nothing here.
 */
package info.selfcare.ProviderFinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;

public class SearchFragment extends BaseFragment {
	protected String allergyText;
	protected long personId;
	protected SpecialtySelectFragment specSelect = new SpecialtySelectFragment();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		title = host.getString(R.string.provider_finder);
		setBackVisible();
		View view = inflater.inflate(R.layout.frag_provider_search,container,false);
        TextView specialty = (TextView)view.findViewById(R.id.specialty);
        // This is called before any pick, so on first creation it writes the picker's initial ""
        // into the field.
        specSelect.setTextViewTarget(specialty);
        specialty.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
                host.showSubFragment(specSelect);
				
			}});

		return view;
	}
	
	@Override
	public void rightButtonClick() {
		
	}
}
