/*
 * Builds the sectioned More Information menu and routes each tap to a screen. onCreateView fills a
 * fresh Adapter with section headers and with rows keyed by string resource ids. Some sections
 * depend on the content provider's setup: whether a share action sheet exists, and whether the
 * setup is pediatric-only. The click listener reads the tapped row's id back as that same resource
 * id and logs it through host.track. It then opens a sub-fragment, the share action sheet dialog,
 * or special topic HTML in a web view. The actionSheet field is set while building the menu and
 * read again when the share row is tapped.
 */
package info.selfcare.tabHelp;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.Adapter;
import info.selfcare.common.BaseFragment;
import info.selfcare.content.ActionSheet;
import info.selfcare.content.SpecialTopic;
import info.selfcare.dialogs.ActionSheetDialog;

public class HelpFragment extends BaseFragment
{
	/**
	 * Each array lists the string resource ids for one section's rows. The click handler compares
	 * against these same ids, so a new row needs both an entry here and a matching branch in
	 * onItemClick.
	 */
	private static final int demoCommands[] = { R.string.symptom_checker_tutorial };	
	private static final int shareCommands[] = { R.string.share_this_application };
	private static final int instCommands[] = { R.string.introduction, R.string.instructions, R.string.when_to_call };
	private static final int termsCommands[] = { R.string.about, R.string.copyright, R.string.disclaimer, R.string.send_us_feedback };
	private static final int authCommandsPeds[] = { R.string.author_dash_pediatric_guidelines, R.string.reviewers_dash_pediatric_guidelines };
	/**
	 * Adult setups list both adult and pediatric author and reviewer rows, while pediatric-only
	 * setups list only the two pediatric ones.
	 */
	private static final int authCommandsAdult[] = { R.string.author_dash_adult_guidelines, R.string.author_dash_pediatric_guidelines, R.string.reviewers_dash_adult_guidelines, R.string.reviewers_dash_pediatric_guidelines };
	private static final int settingsCommands[] = { R.string.notification_settings };
	private Adapter adapter;
	private ActionSheet actionSheet;
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		// When the setup does not make this the More Info tab, the screen is shown with a back
		// button and its own title.
		if( !host.getContentProvider().getSetup().isMoreInfoTab() )
		{
			setBackVisible();
			title = host.getString( R.string.more_information );
		}
		View view = inflater.inflate( R.layout.frag_help, container, false );
		
		// onCreateView can run again on the same fragment when its view is rebuilt, so the
		// previous adapter is emptied before a new one is filled.
		if( adapter != null )
		{
			adapter.clear();
			adapter = null;
		}
		adapter = new Adapter( host );		
		
		adapter.addSection( host.getString( R.string.demo ) );
		int i;
		for( i = 0 ; i < demoCommands.length ; i++ )
			adapter.addRow( demoCommands[ i ], "", "" );
	
		// This is null when the provider has no share.json sheet. In that case the Share section
		// is left out, and the share branch in the click handler does nothing.
		actionSheet = host.getContentProvider().getActionSheet( "share.json" );
		if( actionSheet != null )
		{
			adapter.addSection( host.getString( R.string.share ) );
			for( i = 0 ; i < shareCommands.length ; i++ )
				adapter.addRow( shareCommands[ i ], "", "" );
		}

		adapter.addSection( host.getString( R.string.help_dash_instructions ) );
		for( i = 0 ; i < instCommands.length ; i++ )
			adapter.addRow( instCommands[ i ], "", "" );

		adapter.addSection( host.getString( R.string.terms_and_conditions ) );
		for( i = 0 ; i < termsCommands.length ; i++ )
			adapter.addRow( termsCommands[ i ], "", "" );

		adapter.addSection( host.getString( R.string.authors_and_reviewers ) );
		if( host.getContentProvider().getSetup().getIsPedsOnly() )
		{
			for( i = 0 ; i < authCommandsPeds.length ; i++ )
				adapter.addRow( authCommandsPeds[ i ], "", "" );
		}
		else
		{
			for( i = 0 ; i < authCommandsAdult.length ; i++ )
				adapter.addRow( authCommandsAdult[ i ], "", "" );
		}
		
		adapter.addSection( host.getString( R.string.settings ) );
		for( i = 0 ; i < settingsCommands.length ; i++ )
			adapter.addRow( settingsCommands[ i ], "", "" );
		
		ListView list = (ListView)view.findViewById( R.id.list );
		// Dispatch is on id, not on position, because row positions shift with the optional Share
		// section and with the pediatric or adult author rows.
		list.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
		    @Override
		    public void onItemClick( AdapterView<?> adapterView, View view, int i, long id )
		    {
			    String trackString = "";
			    // If id does not resolve to a string resource, getString throws
			    // Resources.NotFoundException. The error is logged and the tap is still tracked,
			    // with an empty label.
			    try
			    {
			    	trackString = host.getString( (int)id );
			    }
			    catch ( Exception e )
			    {
			    	Log.e( "HelpFragment", "Failed to get ID String for trackString" );
			    }
			    host.track( "Help", "touch", trackString, 0 );

			    if( id == R.string.symptom_checker_tutorial )
		    	{
			    	host.trackView( "MI : Symptom Checker Tutorial" );
			    	host.showSubFragment( new DemoFragment(), false );
		    	}
			    else if( id == R.string.share_this_application )
				{
			    	if( actionSheet != null )
			    	{
				    	ActionSheetDialog act = new ActionSheetDialog();
						act.setActionSheet( actionSheet );
				    	act.setActionHandler( actionHandler );
				    	act.show( getFragmentManager(), "Share" );
			    	}
				}
			    
			    else if( id == R.string.introduction )
		    	{
		    		SpecialTopic st;
		    		// Introduction, instructions and when-to-call each pick one special topic
		    		// number for pediatric-only setups and a different one otherwise. If the
		    		// provider returns null for that number, the tap opens nothing.
		    		if( host.getContentProvider().getSetup().getIsPedsOnly() )
		    			st = host.getContentProvider().getSpecialTopic( 323 );
		    		else
		    			st = host.getContentProvider().getSpecialTopic( 294 );
		    		if( st != null )
		    			host.showWebViewFragmentContent( st.getHTML(), st.getTitle(), "MI : " + st.getTitle() );
		    	}
		    	else if( id == R.string.instructions )
		    	{
		    		SpecialTopic st;
		    		if( host.getContentProvider().getSetup().getIsPedsOnly() )
		    			st = host.getContentProvider().getSpecialTopic( 322 );
		    		else
		    			st = host.getContentProvider().getSpecialTopic( 295 );
		    		if( st != null )
		    			host.showWebViewFragmentContent( st.getHTML(), st.getTitle(), "MI : " + st.getTitle() );
		    	}
		    	else if( id == R.string.when_to_call )
		    	{
		    		SpecialTopic st;
		    		if( host.getContentProvider().getSetup().getIsPedsOnly() )
		    			st = host.getContentProvider().getSpecialTopic( 324 );
		    		else
		    			st = host.getContentProvider().getSpecialTopic( 297 );
		    		if( st != null )
		    			host.showWebViewFragmentContent( st.getHTML(), st.getTitle(), "MI : " + st.getTitle() );
		    	}
		    	else if( id == R.string.about )
		    	{
		    		host.showSubFragment( new AboutFragment() );
		    	}
		    	else if( id == R.string.copyright )
		    	{
		    		SpecialTopic st = host.getContentProvider().getSpecialTopic( 308 );
		    		if( st != null )
		    			host.showWebViewFragmentContent( st.getHTML(), st.getTitle(), "MI : " + st.getTitle() );
		    	}
		    	else if( id == R.string.disclaimer )
		    	{
		    		SpecialTopic st = host.getContentProvider().getSpecialTopic( 317 );
		    		if( st != null )
		    			host.showWebViewFragmentContent( st.getHTML(), st.getTitle(), "MI : " + st.getTitle() );
		    	}
			    else if( id == R.string.send_us_feedback )
				{
			    	host.trackView( "MI : Send Us Feedback" );
					host.showSubFragment( new FeedbackFragment() );
				}
			    else if( id == R.string.author_dash_adult_guidelines )
		    	{
		    		SpecialTopic st = host.getContentProvider().getSpecialTopic( 320 );
		    		if( st != null )
		    			host.showWebViewFragmentContent( st.getHTML(), st.getTitle(), "MI : " + st.getTitle() );
		    	}
		    	else if( id == R.string.reviewers_dash_adult_guidelines )
		    	{
		    		SpecialTopic st = host.getContentProvider().getSpecialTopic( 298 );
		    		if( st != null )
		    			host.showWebViewFragmentContent( st.getHTML(), st.getTitle(), "MI : " + st.getTitle() );
		    	}
		    	else if( id == R.string.author_dash_pediatric_guidelines )
		    	{
		    		SpecialTopic st = host.getContentProvider().getSpecialTopic( 315 );
		    		if( st != null )
		    			host.showWebViewFragmentContent( st.getHTML(), st.getTitle(), "MI : " + st.getTitle() );
		    	}
		    	else if( id == R.string.reviewers_dash_pediatric_guidelines )
		    	{
		    		SpecialTopic st = host.getContentProvider().getSpecialTopic( 319 );
		    		if( st != null )
		    			host.showWebViewFragmentContent( st.getHTML(), st.getTitle(), "MI : " + st.getTitle() );
		    	}
			    else if( id == R.string.notification_settings )
			    {
			    	host.showSubFragment( new NotificationSettingsFragment() );
			    }
		    }
		} );
		list.setAdapter( adapter );
		return view;
	}
	
	/**
	 * Logs a screen view on every start, not only when the view is first created.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		host.trackView("More Info");
	}
	
}
