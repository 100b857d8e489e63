/*
 * Shows one on/off row for each popup the content provider returns (general notifications, rate
 * this app, surveys), so there are up to three rows. Tapping a row flips that popup's never flag.
 * Each row's disclosure text holds a drawable resource id, sw_off while isNever is true and sw_on
 * otherwise. A tap rewrites that text from the new flag and refreshes the list. The popup, rate
 * and survey fields are read once in onCreateView and reused by the click listener.
 */
package info.selfcare.tabHelp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.Adapter;
import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.content.Popup;

public class NotificationSettingsFragment extends BaseFragment
{
	private static final int settings[] = { R.string.general_notifications, R.string.rate_this_application, R.string.surveys };
	private Adapter adapter;
	private Popup popup = null;
	private Popup rate = null;
	private Popup survey = null;
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		super.onCreateView( inflater, container, savedInstanceState );
		title = host.getString( R.string.notification_settings );
		setBackVisible();
		View root = inflater.inflate( R.layout.frag_notification_settings, container, false );
		
		// Any exception while reading the popups or building the list shows a short toast, and
		// root is still returned. If the exception comes before setAdapter, the list shows no
		// rows.
		try {
			adapter = new Adapter( host );
			
			// Setup Popup Settings
			popup = host.getContentProvider().getPopup();
			rate = host.getContentProvider().getRateThisApp();
			survey = host.getContentProvider().getSurvey();
			
			// A null popup gets no row, so the later rows move up. For example, with no general
			// popup the rate row sits at position 0.
			if( popup != null )				
				adapter.addRow( R.string.general_notifications, "", "" + (popup.isNever( host )?R.drawable.sw_off:R.drawable.sw_on) );
			
			if( rate != null )
				adapter.addRow( R.string.rate_this_application, "", "" + (rate.isNever( host )?R.drawable.sw_off:R.drawable.sw_on) );				
			
			if( survey != null )
				adapter.addRow( R.string.surveys, "", "" + (survey.isNever( host )?R.drawable.sw_off:R.drawable.sw_on) );
			
			ListView list = (ListView)root.findViewById( R.id.list );
			list.setOnItemClickListener( new AdapterView.OnItemClickListener()
			{
			    @Override
			    public void onItemClick( AdapterView<?> adapterView, View view, int i, long id )
			    {
			    	// Position i finds the row to update, while id (the string resource passed to
			    	// addRow) picks the popup, because positions vary with which popups exist.
			    	RowData row = adapter.getRowData( i );
			    	if( id == R.string.general_notifications && popup != null )
			    	{
			    		if( popup.isNever( host ) )
			    		{
			    			popup.clearNever( host );
			    			host.track("Notification Settings", "touch", "General Notifications : Off", 0 );
			    		}
			    		else
			    		{
			    			popup.setNever( host );
			    			host.track("Notification Settings", "touch", "General Notifications : On", 0 );
			    		}
			    		// The icon is recomputed from isNever after the change rather than
			    		// assumed, so it shows whatever the popup now reports.
			    		row.setDisclosure( "" + (popup.isNever( host )?R.drawable.sw_off:R.drawable.sw_on) );
			    	}
			    	else if( id == R.string.rate_this_application && rate != null )
			    	{
			    		if( rate.isNever( host ) )
			    		{
			    			rate.clearNever( host );
			    			host.track("Notification Settings", "touch", "Rate this Application : Off", 0 );
			    		}
			    		else
			    		{
			    			rate.setNever( host );
			    			host.track("Notification Settings", "touch", "Rate this Application : On", 0 );
			    		}
			    		row.setDisclosure( "" + (rate.isNever( host )?R.drawable.sw_off:R.drawable.sw_on) );	
			    	}
			    	else if( id == R.string.surveys && survey != null )
			    	{
			    		if( survey.isNever( host ) )
			    		{
			    			survey.clearNever( host );
			    			host.track("Notification Settings", "touch", "Surveys : Off", 0 );
			    		}
			    		else
			    		{
			    			survey.setNever( host );
			    			host.track("Notification Settings", "touch", "Surveys : On", 0 );
			    		}
			    		row.setDisclosure( "" + (survey.isNever( host )?R.drawable.sw_off:R.drawable.sw_on) );	
			    	}
			    	// The ListView needs this call to redraw the changed switch icon. It runs even
			    	// when no branch matched.
			    	adapter.notifyDataSetChanged();
			    }
			} );
			list.setAdapter( adapter );
			
		} catch ( Exception e ) {
			Toast.makeText(host, "Notification Problem: " + e.getMessage(), Toast.LENGTH_SHORT  ).show();
		}
		
		return root;
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		if (host != null )
			host.trackView( "MI : Notification Settings" );
	}
	
}
