/*
 * Hosts the app's tabbed screen: it builds a bottom tab bar from the navigation action names in
 * the shared setup, gives each tab one fragment, and swaps those fragments in the real_tab_content
 * container. Other screens call back into it to push sub-fragments onto the back stack, update the
 * shared title bar, open external viewers, pick or add contacts, share a link through the Facebook
 * share dialog and send analytics hits. Switching tabs clears the back stack, and a back-stack
 * listener shows the tab bar again once the stack empties. Contact picking spans two calls:
 * getContacts stores a responder, and onActivityResult fills it and then drops it.
 */
package info.selfcare;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.CursorLoader;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;
import info.selfcare.common.SCMapFragment;
import info.selfcare.common.WebViewFragment;
import info.selfcare.content.ContentProvider;
import info.selfcare.content.DirectoryEntry;
import info.selfcare.content.SCDAction;
import info.selfcare.content.SCDSetup;
import info.selfcare.tabHelp.HelpFragment;
import info.selfcare.tabHospital.MyInfoFragment;
import info.selfcare.tabMeds.MedsFragment;
import info.selfcare.tabSeekHelp.SeekHelpFragment;
import info.selfcare.tabSymptoms.FirstAidFragment;
import info.selfcare.tabSymptoms.SelectFragment;
import info.selfcare.tabSymptoms.SymptomFragment;
import info.selfcare.tabSymptoms.parentAdvice.ParentAdviceFragment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HostActivity extends FragmentActivity {
    /**
     * Request code passed to the contact picker; onActivityResult reads the picked contact only
     * when the returned code equals this value.
     */
    public static final int PICK_CONTACT = 5;

    private static final String TAG = "SCDHost";

	/**
	 * Tab bar container, looked up on each addTab call; it stays null until the first tab is
	 * added, which is why every visibility change checks it first.
	 */
	private ViewGroup tabs = null;
    /**
     * Tabs in the order they were added; a tab's index here is also the id of its view, and setTab
     * takes that index.
     */
    private ArrayList<TabThing> tabList = new ArrayList<TabThing>();
	/**
	 * Currently shown tab, used by setTab to detach the old fragment and clear its selected state;
	 * null before the first switch.
	 */
	private TabThing lastTab =null;
    /**
     * Callback for the pending contact pick, set by getContacts and cleared after onActivityResult
     * has delivered the data.
     */
    private OnContactDataRetrieved responder = null;
    /**
     * Read from the setup's peds-only flag in onCreate, and may be changed afterwards through
     * setPeds.
     */
    private boolean peds=true;
    /**
     * Actions looked up for the setup's navigation names, in the same order, filled while
     * initialiseTabHost builds the tabs.
     */
    List<SCDAction> navActions =null;
    /**
     * A view id stored for other screens to read back through getSCButtonId.
     */
    private int scButtonId;
    /**
     * Share dialog created in onCreate; its results reach the registered callback only through
     * callbackManager, which onActivityResult feeds.
     */
    ShareDialog shareDialog;
    CallbackManager callbackManager;
/*
 * GCM Interface Code starts
 */
    String regid;
    /**
     * Application context captured in onCreate, so it is not tied to this activity instance.
     */
    Context context;

    /**
     * Shared-preferences key for the stored registration ID; PROPERTY_APP_VERSION holds the
     * version code saved alongside it.
     */
    public static final String PROPERTY_REG_ID = "registration_id";

    private static final String PROPERTY_APP_VERSION = "appVersion";
/*
 * GCM Interface Code ends.
 */


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        context=this.getApplicationContext();


		// The no-title feature has to be requested before setContentView, and initialiseTabHost
		// has to come after it because addTab looks up the tabs view in the inflated layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_host);//inflate layout
		initialiseTabHost();
        peds = getContentProvider().getSetup().getIsPedsOnly();


        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // showSubFragment can hide the tab bar; once every pushed sub-fragment has been
                // popped, whether by the back key or by goBack, the bar is shown again here.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0 && tabs != null)
                    tabs.setVisibility(View.VISIBLE);
            }
        });

        //Facebook  share
        FacebookSdk.sdkInitialize(getApplicationContext());

        // The callback manager must exist before the dialog registers with it, and
        // onActivityResult forwards every result to it so share outcomes reach the callback below.
        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Intentionally left blank
            }
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                // Only share errors are reported to the user; success and cancel do nothing.
                Toast.makeText(getApplicationContext(),"Feed Publish Problem " + error.getMessage(),Toast.LENGTH_LONG).show();
            }
        });




	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.host, menu);//inflate menu
		return true;
	}

    /**
     * GONE removes the bar and its space from the layout, unlike INVISIBLE.
     */
    public void setShowTitleBar(boolean showTitle){
        LinearLayout bar = (LinearLayout)findViewById(R.id.title_bar);
        if(showTitle){
            bar.setVisibility(View.VISIBLE);
        }else{
            bar.setVisibility(View.GONE);
        }
    }

    /**
     * Syncs the shared title bar with a fragment: its title text, and its left and right buttons
     * wired to the fragment's own click listeners. A null button text hides that button and
     * removes its listener, using INVISIBLE so the layout keeps its space. A null title is treated
     * as empty text before the marker check.
     */
    public void setTitleBar(BaseFragment frag){
        if(frag==null){
            Toast.makeText(this,"Null Fragment!",Toast.LENGTH_LONG).show();
        }else{
            TextView tv = (TextView)findViewById(R.id.title_bar_text);
            ImageView tiv = (ImageView)findViewById(R.id.title_bar_image);
            String fragTitle = frag.getTitle();
            if(fragTitle==null) fragTitle="";
            // NAV_IMAGE_TITLE is a marker value, not shown text: it swaps the text view for the
            // title image.
            if(fragTitle.equals("NAV_IMAGE_TITLE")){
                tv.setVisibility(View.GONE);
                tiv.setVisibility(View.VISIBLE);
            }else {
                tv.setText(frag.getTitle());
                tv.setVisibility(View.VISIBLE);
                tiv.setVisibility(View.GONE);
            }

            String leftButtonText = frag.getLeftButtonText();
            String rightButtonText = frag.getRightButtonText();

            TextView lb = (TextView)findViewById(R.id.left_button_txt);
            ImageView iv = (ImageView)findViewById(R.id.left_button);
            // The left button is a text and an image sharing one listener, so a tap on either runs
            // the fragment's left action; both are changed only when both views exist in the
            // layout.
            if(lb!=null && iv!=null){
                if(leftButtonText!=null){
                    lb.setText(leftButtonText);
                    lb.setVisibility(View.VISIBLE);
                    iv.setVisibility(View.VISIBLE);
                    lb.setOnClickListener(frag.getLeftButtonClickListener());
                    iv.setOnClickListener(frag.getLeftButtonClickListener());
                }else{
                    lb.setText("");
                    lb.setVisibility(View.INVISIBLE);
                    lb.setOnClickListener(null);
                    iv.setVisibility(View.INVISIBLE);
                    iv.setOnClickListener(null);
                }
            }
            TextView rb = (TextView)findViewById(R.id.right_button);
            if(rb!=null) {
                if (rightButtonText != null) {
                    rb.setText(rightButtonText);
                    rb.setVisibility(View.VISIBLE);
                    rb.setOnClickListener(frag.getRightButtonClickListener());
                } else {
                    rb.setText("");
                    rb.setVisibility(View.INVISIBLE);
                    rb.setOnClickListener(null);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item==null){
            return super.onOptionsItemSelected(item);
        }
        // The home (up) item pops one sub-fragment through goBack; other items get the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

	/**
	 * Switches to the first tab whose action name matches, ignoring case, e.g. "FirstAid" matches
	 * a "firstaid" tab. An exception on one tab, such as one with no action, shows a toast and the
	 * search carries on; no match leaves the current tab shown.
	 */
	public void setNavByActionName(String actionName){
        for(int i=0;i<tabList.size();i++){
            try{
                if(tabList.get(i).action.getName().equalsIgnoreCase(actionName)){
                    setTab(i);
                    return;
                }
            }catch (Exception e){
                Toast.makeText(this,"Cannot Switch to tab",Toast.LENGTH_SHORT).show();
            }
        }
	}

    /**
     * Finds the first tab whose action is "firstaid" and asks its fragment to return to its top;
     * if the fragment is null or not a FirstAidFragment, the cast or call throws and a toast is
     * shown.
     */
    public void setFirstAidIndexToTop(){
        for(int i=0;i<tabList.size();i++) {
            if ("firstaid".equalsIgnoreCase(tabList.get(i).action.getName())) {
                try {
                    FirstAidFragment fragment = (FirstAidFragment) tabList.get(i).fragment;
                    fragment.gotoTop();
                } catch (Exception e) {
                    Toast.makeText(this, "Cannot Switch to tab", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Pushes a fragment with the tab bar left visible.
     */
    public void showSubFragment(Fragment fragment){
        showSubFragment(fragment, true);
    }

    /**
     * Replaces the content area with the fragment and records it on the back stack, so back or
     * goBack returns to the previous screen. Tab bar visibility and the title bar change at once,
     * while the fragment swap runs when the committed transaction executes. Only BaseFragment
     * instances update the title bar; other fragments leave the previous title in place.
     */
    public void showSubFragment(Fragment fragment, boolean showTabs){
        if(fragment!=null){
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.real_tab_content, fragment);
            ft.addToBackStack(null);
            // showTabs false hides the bar with GONE; the back-stack listener in onCreate and
            // goBack show it again.
            if(tabs!=null) tabs.setVisibility(showTabs ? View.VISIBLE:View.GONE);
            if(fragment instanceof BaseFragment) {
                BaseFragment frag = (BaseFragment)fragment;
                setTitleBar(frag);
            }
            ft.commit();
        }else{
            Toast.makeText(this,"Null SubFragment Error",Toast.LENGTH_LONG).show();
        }

    }


    public void showWebViewFragmentContent(String data, String title, String viewTracking){
        showWebViewFragmentContent(data,title,"file://",viewTracking);
    }
    public void showWebViewFragmentContent(String data, String title, String base, String viewTracking){
        WebViewFragment fragment = new WebViewFragment();
        fragment.loadData(data, title, base);
        // The screen view is tracked before the fragment is pushed, and only when a tracking name
        // is given.
        if(viewTracking!=null){
            trackView(viewTracking);
        }
        showSubFragment(fragment);
    }

    public void showWebViewFragment(String url, String title, String viewTracking){
        showWebViewFragment(url,title,true,viewTracking);
    }

    public void showWebViewFragment(String url, String title, boolean showTabs, String viewTracking){
        showWebViewFragment(url, title, showTabs, null, viewTracking);
    }

    public void showWebViewFragment(String url, String title, boolean showTabs, String phone, String viewTracking){
        WebViewFragment fragment = new WebViewFragment();
        // With a phone number, the fragment gets the number paired with the caller's title, and
        // the shown title becomes the map string resource; all three showWebViewFragment overloads
        // end here.
        if(phone!=null) {
            fragment.setPhone(phone, title);
            title = getString(R.string.map);
        }
        fragment.loadUrl(url, title);

        if(viewTracking!=null){
            trackView(viewTracking);
        }
        showSubFragment(fragment, showTabs);
    }

    public interface OnContactDataRetrieved{
		void dataRetrieved(String name, List<String> phones, List<String> emails);
	}


	/**
	 * Starts the contact picker; the responder is called later from onActivityResult with the
	 * picked contact's name, phones and emails. Only one pick can be pending, since a second call
	 * replaces the stored responder.
	 */
	public void getContacts(OnContactDataRetrieved responder){
         this.responder = responder;
         getContact(PICK_CONTACT);
	}


	/**
	 * Pops the top sub-fragment synchronously, so the previous screen is back when this returns,
	 * then shows the tab bar; with an empty back stack nothing is popped.
	 */
	public void goBack(){
		FragmentManager fm = getSupportFragmentManager();
		fm.popBackStackImmediate();
		if(tabs!=null) tabs.setVisibility(View.VISIBLE);

	}


    /**
     * Uses the device's last known Location only as a holder for the entry's coordinates,
     * overwriting both with the parsed longitude and latitude. If no device location is known, or
     * either coordinate fails to parse (e.g. an empty string), loc becomes null and the map is
     * searched by address alone.
     */
    public void showMap(DirectoryEntry directoryEntry, boolean showTabs, int zoomLevel, String phone){
        Location loc = getLocation();
        if(loc!=null){
            try{
                loc.setLongitude(Double.parseDouble(directoryEntry.getLongitude()));
                loc.setLatitude(Double.parseDouble(directoryEntry.getLatitude()));
            }catch(NumberFormatException e){
                loc=null;
            }
        }
        showMap(directoryEntry.getAddress(), loc, showTabs, zoomLevel, phone);
    }

	/**
	 * Searches near the device's last known location with the tab bar shown.
	 */
	public void showMap(String searchString){
		showMap(searchString,true,true);
	}

	public void showMap(String searchString, boolean useCurrLoc, boolean showTabs){
		Location locResults = null;
		if(useCurrLoc){
			locResults = getLocation();
		}
		showMap(searchString, locResults, showTabs);
	}

	public void showMap(String searchString, Location locResults, boolean showTabs){
        showMap(searchString, locResults, showTabs, 13, null);
    }

	public void showMap(String searchString, Location locResults, boolean showTabs, int zoom, String phone){
		String uri = "https://www.google.com/maps/search/" + searchString + "/";
		
		if(locResults!=null) uri+="@" + locResults.getLatitude() +","+ locResults.getLongitude() +",";
		uri+= zoom + "z";
		showWebViewFragment(uri,"", showTabs, phone, null);
	}
    //for pin
    public void showMapWithPin(DirectoryEntry entry){

        // The address is URL-encoded, then the entry's latitude, longitude and zoom follow, e.g.
        // "1 Main St" at 40.1, -75.2, zoom 15 gives .../maps/place/1%20Main%20St/@40.1,-75.2,15z.
        // The tab bar is hidden and the view is tracked as "Map : " plus the URL.
        String uri = "https://www.google.com/maps/place/"+Uri.encode(entry.getAddress());
        uri+="/@" + entry.getLatitude() +","+ entry.getLongitude() +",";
        uri +=   entry.getZoom() + "z" ;
        showWebViewFragment(uri,entry.getTitle(), false, entry.getPhone(), "Map : " + uri);
    }

    /**
     * Shows the entry in the in-app map fragment with the tab bar hidden; a null entry only shows
     * a toast.
     */
    public void showGoogleMap(DirectoryEntry entry){
        if(entry!=null) {
            SCMapFragment mapFragment = new SCMapFragment();
            mapFragment.setDirectoryEntry(entry);
            showSubFragment(mapFragment, false);
        }else{
            Toast.makeText(this, "DirectoryEntry was NULL", Toast.LENGTH_LONG).show();
        }
    }

	/**
	 * Hands a geo: URI to whatever app handles ACTION_VIEW, e.g. "geo:40.1,-75.2?q=clinic";
	 * without a location the coordinates are 0.0,0.0. If no app can handle it, startActivity
	 * throws and the message is shown as a toast.
	 */
	public void showMapGeo(String searchString, Location locResults, boolean showTabs){
		DecimalFormat df = new DecimalFormat("#.00000");
		if(locResults==null){
			 locResults=new Location("default");
			
			if(locResults!=null){
		
				locResults.setLongitude(0.0);
				locResults.setLatitude(0.0);
			}
		}
		
		try{
			String uri = "geo:" + locResults.getLatitude() +"," + locResults.getLongitude() + "?q=" + searchString;
			Log.e("","showmapURL"+uri);
			final Intent mapCall = new Intent(android.content.Intent.ACTION_VIEW);
	        mapCall.setData(Uri.parse(uri));
	        startActivity(mapCall);		
		}catch(Exception e){
			Toast.makeText(this,e.getMessage(), Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * Opens the URL in the maps activity named by package and class; when that activity is not
	 * installed, startActivity throws and the exception message is shown.
	 */
	public void showMapUrl(String mapUrl){
	    try{  
	    Intent intent = new Intent (Intent.ACTION_VIEW,Uri.parse(mapUrl));  
	    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");  
	    startActivity(intent);  
	    }catch(Exception e){
	    	Toast.makeText(this,e.getMessage(), Toast.LENGTH_LONG).show();
	    }
	}

    /**
     * Opens the URI in whichever app handles ACTION_VIEW for it; failure to start one is shown as
     * a toast.
     */
    public void showWebPage(String uri){
		try{
	        final Intent webCall = new Intent(Intent.ACTION_VIEW);
	        webCall.setData(Uri.parse(uri));
	        startActivity(webCall);		
		}catch(Exception e){
			Toast.makeText(this,e.getMessage(), Toast.LENGTH_LONG).show();
		}
    }

    public void showPdf(String filename){
		AssetManager assetManager = getAssets();

		File file=new File(getFilesDir(),filename);
		//copy file from asset
		try{
	        InputStream in = assetManager.open(filename);
	        
	        OutputStream out = openFileOutput(file.getName(), Context.MODE_WORLD_READABLE);

	        // Transfer bytes from in to out
	        byte[] buf = new byte[1024];
	        int len;
	        // read returns how many bytes it filled, which can be under 1024 on the last chunk, so
	        // only len bytes are written; -1 marks the end.
	        while ((len = in.read(buf)) != -1) {
	            out.write(buf, 0, len);
	        }
	        in.close();
	        out.flush();
	        out.close();
		}catch(Exception e){
			Toast.makeText(this,e.getMessage(), Toast.LENGTH_LONG).show();
		}

		//display pdf
		try {
	         Intent intent = new Intent(Intent.ACTION_VIEW);  
	             intent.setDataAndType(Uri.parse("file://"+getFilesDir()+  
	             "/"+filename), "application/pdf");  
	         startActivity(intent);  
		}catch (Exception e) {
		    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}  
		
    }
	
	/**
	 * Returns the newer of the last known GPS and network fixes without requesting a new fix. For
	 * example, GPS at time 1000 and network at 2000 gives the network fix, and equal times also
	 * give the network fix, since only a strictly newer GPS fix wins. Provider errors, such as a
	 * missing location permission, are logged and treated as no fix; with neither fix, a toast is
	 * shown and null is returned.
	 */
	public Location getLocation(){
		Location locResult;
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		Location net_loc=null, gps_loc=null;

		try{
			Log.d(TAG, "trying to get a Gps location");
			gps_loc=lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}catch(SecurityException e){
			e.printStackTrace();
			Log.e(TAG, "Security Exception while checking status of GPS Provider");
		}catch(IllegalArgumentException e){
			e.printStackTrace();
			Log.e(TAG, "Illegal State Exception while checking status of GPS Provider");
		}catch(Exception ex){
			ex.printStackTrace();
			Log.e(TAG, "UnKnown Exception while checking status of GPS Provider");
		}
		
		try{
			Log.d(TAG, "trying to get a location using Network Provider");
			net_loc=lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}catch(SecurityException e){
			e.printStackTrace();
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		//if there are both Network and gps locations
		if(gps_loc!=null && net_loc!=null){
			//return the new location
			if(gps_loc.getTime() > net_loc.getTime())
				locResult = gps_loc;
			else
				locResult = net_loc;			
		}
		else if(gps_loc!=null){
			locResult = gps_loc;
		}
		else if(net_loc!=null){
			locResult = net_loc;
		}else{
			locResult =null;
			Toast.makeText(this, "Cannot Determine Location", Toast.LENGTH_LONG).show();
		}
		if(locResult!=null) Log.i(TAG,"Loc: " + locResult.getLongitude() +" "+ locResult.getLatitude());
		return locResult;
		
	}

    /**
     * Sends an analytics event to the tracker held by SCDApplication; id fills the event's numeric
     * value, e.g. setTab passes the tab index.
     */
    public void track(String category, String action, String label, long id){
        Tracker t = SCDApplication.tracker;
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                        // The value a measurement that has been associated with the hit,
                .setValue(id)
                .build());
    }

    /**
     * Sets the tracker's screen name before sending a screen view, so the hit is recorded under
     * that name; the name stays set on the tracker for later hits.
     */
    public void trackView(String viewName){
        Tracker t = SCDApplication.tracker;
        t.setScreenName(viewName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

	public boolean isPeds() {
		return peds;
	}

	public void setPeds(boolean peds) {
		this.peds = peds;
	}

	/**
	 * Every content lookup in this activity goes through this provider held by SCDApplication.
	 */
	public ContentProvider getContentProvider() {
		return SCDApplication.contentProvider;
	}

	/**
	 * Creates a new contact holding one phone row: an empty raw contact is inserted first to
	 * obtain its id, then the name and phone rows are attached to that id. The number is stored
	 * with the custom type and the name as its label. Any failure, including a missing contacts
	 * permission, shows the exception message instead of the success toast.
	 */
	public void addPhoneToContact(String name, String phone){
		try{
            // The number goes to a new contact of that name, as the caller's create-contact step asks.
            long rawContactId = ContentUris.parseId(getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
            // The structured-name row gives the new contact its display name.
            ContentValues nameValues = new ContentValues();
            nameValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            nameValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            nameValues.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
            getContentResolver().insert(ContactsContract.Data.CONTENT_URI, nameValues);
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
            values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM);
            values.put(ContactsContract.CommonDataKinds.Phone.LABEL, name);

            getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
			Toast.makeText(this,name + " " + getString(R.string.contact_updated),Toast.LENGTH_LONG).show();
		}catch(Exception e){
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * Opens the share dialog with a link built from the link_check_out string plus the package
     * name, and an image, title and description taken from string resources. When canShow is false
     * only a toast appears; exceptions are logged and shown as a request to install a newer app.
     */
    public void  facebookShare(){

        try {
            // canShow checks that the share dialog can present link content on this device before
            // anything is built.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setImageUrl(Uri.parse(getString(R.string.facebook_app_icon_url)))
                        .setContentTitle(getString(R.string.app_long_name))
                        .setContentDescription(getString(R.string.check_out) + " " + getString(R.string.app_long_name) + "!")
                        .setContentUrl(Uri.parse(getString(R.string.link_check_out) + getPackageName()))
                        .build();


                shareDialog.show(linkContent);
            }else{
                Toast.makeText(this, "ShareDialog.canShow was false", Toast.LENGTH_LONG).show();
            }
        }catch(Exception e) {
            Log.e("FACEBOOK",e.getMessage());
            Toast.makeText(this, "Please install the latest version of the Facebook App to use this feature.", Toast.LENGTH_LONG).show();
        }
    }

    public void setSCButtonId(int btnId){
        scButtonId = btnId;
    }

    public int getSCButtonId(){
        return scButtonId;
    }

    @Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
        // Every result goes to callbackManager first so share outcomes reach the dialog callback;
        // contact data is read only for a successful PICK_CONTACT result.
        callbackManager.onActivityResult(reqCode, resultCode, data);

        if(resultCode==RESULT_OK){
		    switch(reqCode){
			case (PICK_CONTACT) :
				try{
					// loadInBackground is called directly, so the query runs here on the calling
					// thread.
					CursorLoader loader = new CursorLoader(this,data.getData(), null, null, null, null);
					Cursor cur = loader.loadInBackground();
					String id="";
					String name = "";
					ArrayList<String> phones = new ArrayList<String>(3);
					ArrayList<String> emails = new ArrayList<String>(3);
					// Only the first row is read; id and name stay empty if the picker returned no
					// row.
					if (cur.moveToFirst()) {
						id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
						name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						String hasPhone = cur.getString(cur.getColumnIndex( ContactsContract.Contacts.HAS_PHONE_NUMBER));
						// HAS_PHONE_NUMBER is read as a string, and phone rows are queried only
						// when it is "1".
						if ("1".equals(hasPhone)) {
						    // You now have the number so now query it like this
						    Cursor curph = getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI, null, CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{id}, null);
						    
							while (curph.moveToNext()) {
						        phones.add(curph.getString(curph.getColumnIndex(CommonDataKinds.Phone.NUMBER)));
						    }
						    curph.close();
						}
					}
					// Emails are queried whenever the contact row exists, regardless of the phone
					// flag; DATA is the email address column.
					if (cur.moveToFirst()) {
					    Cursor curem = getContentResolver().query(CommonDataKinds.Email.CONTENT_URI,null,CommonDataKinds.Email.CONTACT_ID + "=?", new String[]{id}, null);
						while (curem.moveToNext()) {				        	
					        emails.add(curem.getString(curem.getColumnIndex(CommonDataKinds.Email.DATA)));
					    }
					    curem.close();
					}
					cur.close();
					// The responder is called once and then cleared; if getContacts was not called
					// first it is null, and the resulting exception surfaces as the toast below.
					responder.dataRetrieved(name, phones, emails);
					responder = null;
				}catch(Exception e){
					Toast.makeText(this, "Activity Result Error " + e.getMessage(), Toast.LENGTH_LONG).show();
				}
				break;
			}			
		}
	}	
	
	@Override
	public void onResume(){
		super.onResume();


	}

	@Override
	  public void onPause()
	  {
	    super.onPause();
	  }

	  @Override
	  public void onStart()
	  {
		  super.onStart();
	    
	  }
	  @Override
	  public void onStop()
	  {
	    super.onStop();
	  }

	/**
	 * Reads the setup's navigation action names, looks up each action and adds one tab per name in
	 * that order; a name whose lookup throws shows a toast and is skipped so later tabs still get
	 * added. A missing setup or name list only shows a toast and leaves the tab bar empty.
	 */
	private void initialiseTabHost(){
        SCDSetup setup = getContentProvider().getSetup();
        if(setup!=null){
            List<String> navNames = setup.getNavActionNames();
            if(navNames!=null){
                navActions = new ArrayList<SCDAction>(navNames.size());
                for(int i=0;i<navNames.size();i++){
                    try{
                        SCDAction scdAction = getContentProvider().getAction(navNames.get(i));
                        navActions.add(scdAction);
                        addTab(new TabThing(scdAction));
                    }catch(Exception e){
                        Toast.makeText(this,"Error Adding tabs " + e.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }
                // Selecting index 0 adds the first tab's fragment to the content area and marks
                // its tab selected.
                setTab(0);
            }else{
                Toast.makeText(this,"Missing Nav Action Names",Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(this,"Missing Setup File",Toast.LENGTH_LONG).show();
        }
	}

	/**
	 * Maps an action name, ignoring case, to a new fragment; "help" and "more" both give a
	 * HelpFragment. An unknown name returns null, and setTab never adds a null fragment, so such a
	 * tab shows nothing when chosen.
	 */
	private BaseFragment getFragmentByAction(SCDAction act){
		BaseFragment bf = null;
        if(act!=null) {
            String name = act.getName();
            if ("symptom".equalsIgnoreCase(name)) {
                bf = new SymptomFragment();
            } else if ("select".equalsIgnoreCase(name)) {
                bf = new SelectFragment();
            } else if ("seekhelp".equalsIgnoreCase(name)) {
                bf = new SeekHelpFragment();
            } else if ("meds".equalsIgnoreCase(name)) {
                bf = new MedsFragment();
            } else if ("hospital".equalsIgnoreCase(name)) {
                bf = new MyInfoFragment();
            } else if ("firstaid".equalsIgnoreCase(name)) {
                bf = new FirstAidFragment();
            } else if ("pam".equalsIgnoreCase(name)) {
                bf = new ParentAdviceFragment();
            } else if ("help".equalsIgnoreCase(name)) {
                bf = new HelpFragment();
            } else if ("more".equalsIgnoreCase(name)) {
                bf = new HelpFragment();
            }
        }else{
            Toast.makeText(this,"Null Action - Cannot get fragment.",Toast.LENGTH_LONG).show();
        }
        // The action is set only on a created fragment.
        if(bf!=null) bf.setAction(act);
		return bf;
	}

	/**
	 * Resolves a drawable named def_tab_ plus the icon name, e.g. "meds" gives def_tab_meds;
	 * getIdentifier returns 0 when no such drawable exists, as this method does for a null or
	 * empty name.
	 */
	private int getIconByActionIconName(String iconName){
        if(iconName==null || iconName.length()<=0) return 0;
        return getResources().getIdentifier("def_tab_" + iconName, "drawable", getPackageName());
	}

	/**
	 * One tab: its action, its fragment (created once and reused across switches), its bar title
	 * and icon, and its view in the tab bar. added records whether the fragment is already in the
	 * fragment manager, which decides between add and attach in setTab.
	 */
	private class TabThing{
	    BaseFragment fragment = null;
	    String title = "";
	    int drawId = 0;
	    boolean added = false;
	    TextView tab = null;
        SCDAction action = null;

	    public TabThing(SCDAction action){
            if(action!=null){
                this.action = action;
                fragment = getFragmentByAction(action);
                title = action.getIconTitle();
                drawId = getIconByActionIconName(action.getIconName());
            }
	        added=false;
	    }
	}
	
	/**
	 * Opens the system contact picker with the given request code; the choice comes back to
	 * onActivityResult.
	 */
	private void getContact(int reqCode){
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		if(intent!=null){
			startActivityForResult(intent, reqCode);
		}else{
			Toast.makeText(this, "Cannot start contact intent", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Appends the tab to tabList, inflates its view into the tab bar and draws the icon above the
	 * text at 30 by 30 dp in pixels, e.g. 60 by 60 at density 2.0. A zero icon id makes
	 * getDrawable throw; then the toast is shown and no view is added to the bar, though the tab
	 * stays in tabList.
	 */
	private void addTab(TabThing tabThing){
		if(tabThing==null){
			Toast.makeText(this, "Null tab - cannot add",Toast.LENGTH_LONG).show();
		}else{
            try {
                tabList.add(tabThing);

                tabs = (ViewGroup)findViewById(R.id.tabs);
                TextView tab = (TextView)getLayoutInflater().inflate(R.layout.tab, tabs, false);
                tab.setText(tabThing.title);
                // Setting the id after the list add makes it equal the new tab's index, e.g. the
                // third tab gets id 2, which its click listener passes to setTab.
                tab.setId(tabList.size() - 1);
                float density = getResources().getDisplayMetrics().density;
                Drawable drawable = getResources().getDrawable(tabThing.drawId);
                int w = Math.round(DEFAULT_ICON_WIDTH_DP * density);
                int h = Math.round(DEFAULT_ICON_HEIGHT_DP * density);
                drawable.setBounds(0, 0, w, h);
                tab.setCompoundDrawables(null, drawable, null, null);
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setTab(v.getId());
                    }
                });
                tabs.addView(tab);
                tabThing.tab = tab;
            }catch (Exception e){
                Toast.makeText(this,"Error Adding Tab: " + e.getMessage(),Toast.LENGTH_LONG).show();
            }
		}
	}

	/**
	 * Switches to the tab at the index: pops every sub-fragment so the new tab starts at its own
	 * root, detaches the old tab's fragment, adds the new one the first time (tagged with its
	 * title) and attaches it on later switches, so each tab's fragment is kept rather than
	 * recreated. It also moves the selected state, records a "Tab Bar Selection" event and updates
	 * the title bar. An out-of-range index throws from get before any of this.
	 */
	private void setTab(int index){
        TabThing newTab = tabList.get(index);
        if(newTab==null){
            Toast.makeText(this,"Bad Tab Index",Toast.LENGTH_LONG).show();
        }else {
            FragmentManager fm=null;
            FragmentTransaction ft = null;
            // Choosing the tab already shown does nothing, so its sub-fragments stay on the back
            // stack.
            if (lastTab != newTab) {
                try {
                    fm = getSupportFragmentManager();
                    // popBackStack is asynchronous, so one pop is queued per back-stack entry and
                    // they run when executePendingTransactions is called below.
                    for(int i=0;i<fm.getBackStackEntryCount();i++) {
                        fm.popBackStack();
                    }
                    ft = fm.beginTransaction();
                    if (lastTab != null && lastTab.fragment!=null) {
                        ft.detach(lastTab.fragment);
                    }
                    if (newTab != null) {
                        // added is set only when a non-null fragment was added, so a tab without a
                        // fragment is never attached.
                        if (!newTab.added) {
                            if(newTab.fragment!=null){
                                ft.add(R.id.real_tab_content, newTab.fragment, newTab.title);
                                newTab.added = true;
                            }
                        } else {
                            ft.attach(newTab.fragment);
                        }
                    }
                    if (lastTab != null && lastTab.tab != null) {
                        lastTab.tab.setSelected(false);
                    }
                    if (newTab != null && newTab.tab != null) {
                        newTab.tab.setSelected(true);
                        // The tab index is the event value, e.g. the second tab sends 1.
                        track("Tab Bar Selection", "touch", newTab.title, index);
                    }

                    lastTab = newTab;
                    setTitleBar(newTab.fragment);
                }catch (Exception e){
                    Log.e("HostActivity", "setTab: " + e.getMessage());
                    Toast.makeText(this, "SetTab Missing tab", Toast.LENGTH_LONG).show();
                } finally {
                    // Committing and executing in finally applies the queued pops and tab changes
                    // before setTab returns.
                    ft.commit();
                    fm.executePendingTransactions();
                }

            }
        }
	}

    /*
  * GCM Interface starts
  */

    /**
     * Gets the current registration ID for application on GCM service.
     * <p>
     * If result is empty, the registration has failed.
     *
     * @return registration ID, or empty string if there is no existing
     *         registration ID.
     */
    private String getRegistrationId(Context context) {
        // Stays null if reading preferences throws. A missing stored version reads as
        // Integer.MIN_VALUE, which differs from any real version code and from the -1
        // getAppVersion returns on failure, so such an ID is treated as not found.
        String ret=null;
    try {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            ret = "";
        }else {
            // Check if app was updated; if so, it must clear the registration ID
            // since the existing regID is not guaranteed to work with the new
            // app version.
            int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
            int currentVersion = getAppVersion(context);
            if (registeredVersion != currentVersion) {
                Log.i(TAG, "App version changed.");
                ret = "";
            } else {
                ret = registrationId;
            }
        }
    }catch(Exception e){
        Log.e("HostActivity","getRegistrationID: " + e.getMessage());
    }
        return ret;
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId registration ID
     */
    private void storeRegistrationId(Context context, String regId) {
    try {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        // ID and version are written together so getRegistrationId can tell whether the ID was
        // saved under the current version; commit writes synchronously.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }catch(Exception e){
        Log.e("HostActivity","storeRegistrationId "+e.getMessage());
    }
    }

    /**
     * Gets the application version.
     */
    private static int getAppVersion(Context context) {
        // -1 is returned when the package lookup fails.
        int versionCode=-1;
    try {
        PackageInfo packageInfo = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0);
        versionCode = packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
        Log.e("HostActivity","getAppVersion: " + e.getMessage());
    }
        return versionCode;
    }

    /**
     * Only logs that a registration ID was received.
     */
    private void sendRegistrationIdToBackend(String regid) {
        Log.e("RegID===", "registration id received");
    }

    /*
* GCM Interface ends
*/

    private SharedPreferences getGCMPreferences(Context context) {
        // Registration values live in a private preferences file named after this class,
        // "HostActivity".
        return getSharedPreferences(HostActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * Shows the Facebook share dialog with a link to the app.
     */
    private void publishFeedDialog() {

        // Same share flow as facebookShare but with a fixed title and no image; any exception is
        // shown as a toast.
        try {
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentTitle("ParentAdvice Center")
                        .setContentDescription(getString(R.string.check_out)+" " +getString(R.string.app_long_name) + "!")
                        .setContentUrl(Uri.parse(getString(R.string.link_check_out)+ getPackageName()))
                        .build();

                shareDialog.show(linkContent);
            }else{
                Toast.makeText(this, "ShareDialog.canShow was false", Toast.LENGTH_LONG).show();
            }
        }catch(Exception e) {
            Toast.makeText(this,"Feed Publish Problem "+e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tab icon size in dp, converted to pixels with the screen density in addTab.
     */
    private static final int DEFAULT_ICON_WIDTH_DP = 30;
    private static final int DEFAULT_ICON_HEIGHT_DP = 30;

}
