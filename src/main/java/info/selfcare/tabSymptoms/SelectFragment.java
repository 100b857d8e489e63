/*
 * Start screen offering two choices: the symptom flow, opened as a sub-fragment, or parent advice,
 * reached by switching navigation to the "pam" action. Each start is logged as the Select view.
 */
package info.selfcare.tabSymptoms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.FirstScreenBaseFragment;

public class SelectFragment extends FirstScreenBaseFragment 
{
	
	final private static int[] commands = { R.string.symptoms, R.string.parent_advice };
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		title = host.getString(R.string.select);
		
		setHelpVisible();
		
		View view = inflater.inflate(R.layout.frag_select, container, false);
		
    	View btn = view.findViewById(R.id.symptom_select);	
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				host.showSubFragment(new SymptomFragment());
			}
		});
		
		View btnPam = view.findViewById(R.id.pam_select);
		btnPam.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Moves navigation by action name instead of pushing a fragment onto this screen's
				// stack.
				host.setNavByActionName("pam");
			}
		});
		
		return view;
    }
	
	@Override
	public void onStart()
	{
		super.onStart();
		host.trackView("Select");
	}
	
}
