package info.selfcare.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  PopupId Values:
 *   -1 = disabled / turned off
 *    0 or anything other than current id will cause the field to be initialized or updated to the specified id and also set the counter value to zero
 *   
 *   showOnLaunchCount=2
		When the popup id is initialized or updated, the count will be reset to zero. 
		On each launch for this app (same popup id), the count will be incremented.
		Once the count has reached showOnLaunchCount the popup may be shown.
		+++ If user selects show delayed then current date + delayed days must be set +++
			If the current date is not past the delayed date, do not show the popup. Once the current date is greater, the popup must be shown
			
		showAgainAfterDays=7
			When the Dismiss option in a popup is selected, the popup will be dismissed 
			and a threshold date will be set to the current date + the specified set of days. 
			Once this specified date is passed, the popup should begin showing again.
			...If values is -1 then this feature is disabled (default)
 * 
 */
public class Popup {
	
	// Fields
	public enum PopupType { POPUP, RATE, SURVEY, NONE }

	/**
	 * A stored id of -1 blocks the popup until the id is overwritten. ID_NEW is what reads return
	 * when nothing is stored yet.
	 */
	public static final int ID_DISABLED = -1, ID_NEW = 0;
	/**
	 * A stored count of -1 marks a permanent dismissal. launchCountIncrement never raises it
	 * again.
	 */
	public static final int COUNT_DISMISSED = -1, COUNT_NEW = 0;
	public static final int DELAY_DAYS_DISABLED = -1, SHOW_AGAIN_IMMEDIATE = 0, SHOW_AGAIN_DISABLED = -1;
	public static final long DATE_UNUSED = 0;
	/**
	 * 24 * 60 * 60 * 1000 ms.
	 */
	public static final long MILLISECS_PER_DAY = 86400000;
	
	/**
	 * A popup whose JSON has no "id" keeps -1, so shouldShow() always returns false for it.
	 */
	private int id = -1;
	private PopupType type = PopupType.POPUP;
	private String title = "";
	private String imageName = "";
	private String text = "";
	private List<SeekHelp> buttons = new ArrayList<SeekHelp>();
	/**
	 * Used when the JSON has no parsable "dismiss" object.
	 */
	private SeekHelpBase dismiss = new SeekHelpBase("Dismiss", "dismiss");
	
	// Scheduling Fields
	private int showOnLaunchCount = 0, laterDelayDays = 0;
			
	// MUST set default to DISABLED => -1
	private int showAgainAfterDays = -1;
	
	// Constructor
	public Popup(PopupType type) {
		this.type = type;
	}
	
	public Popup(JSONObject json, PopupType type, ContentProvider contentProvider)
	{
		this.type = type;
		
		try {
			id = json.getInt("id");
		} catch (JSONException e) {
			// ignore
		}
	
		try {
			title = json.getString("title");
			// Replaces every occurrence of the placeholder. contentProvider must be non-null
			// whenever "title" or "text" is present.
			title = title.replace("$$ApplicationName$$", contentProvider.getAppName());
		} catch (JSONException e) {
			// ignore
		}
		
		try {
			imageName = json.getString("image");
		} catch (JSONException e) {
			// ignore
		}
		
		// Replace top level application name
		try {
			text = json.getString("text");
			text = text.replace("$$ApplicationName$$", contentProvider.getAppName());
		} catch (JSONException e) {
			// ignore
		}
		
		try {
			showOnLaunchCount = json.getInt("showOnLaunchCount");
		} catch (JSONException e) {
			// ignore
		}
		
		try {
			laterDelayDays = json.getInt("laterDelayDays");
		} catch (JSONException e) {
			// ignore
		}
				
		try {
			showAgainAfterDays = json.getInt("showAgainAfterDays");
		} catch (JSONException e) {
			// ignore
		}
		
		try {
			dismiss = new SeekHelp(json.getJSONObject("dismiss"));
		} catch (JSONException e) {
			// ignore
		}
		
		try
		{
			JSONArray arry = json.getJSONArray("buttons");
			buttons = new ArrayList<SeekHelp>(arry.length());
			for(int i=0; i < arry.length(); i++) 
				buttons.add(new SeekHelp(arry.getJSONObject(i)));
		} catch (JSONException e) {
			// ignore
		}
	}
	
	// Accessors
	public int getId() { return id; }
	public PopupType getType() { return type; }
	public String getTypeName() { 
		String s;
		switch(type) {
		case POPUP: s = "Popup"; break;
		case RATE: s = "Rate This App"; break;
		case SURVEY: s = "Survey"; break;
		case NONE: //Continue
		default: s = "None"; break;
		}
		return s;
	}
	
	
	public String getTitle() { return title; }
	public String getImageName() { return imageName; }
	public String getText() { return text; }
	
	public List<SeekHelp> getButtons() { return buttons; }
	public SeekHelpBase getDismiss() { return dismiss; }
			
	/*
	 * SharedPrefs:
			<int name="popup_id" value ="0" />
			<int name="popup_count" value ="0" />
			<long name="popup_date" value="0" />
			<boolean name="popup_never" value="false" />
	 *  
	 */
	public boolean shouldShow(Context context)
	{
		boolean show = true;
		// All popup types share the "SCPREFS" file and are kept apart by the key prefixes from
		// get*Key().
		SharedPreferences sp = context.getSharedPreferences("SCPREFS", Context.MODE_PRIVATE);
		
		// First, check if the Popup ID has changed
		updateId(context);
		
		// Check Popup Type parameters
		int currCount = sp.getInt(getCountKey(), Popup.COUNT_NEW);
		int currId = sp.getInt(getIdKey(), Popup.ID_NEW);
		long currTimeout = sp.getLong(getDateKey(), Popup.DATE_UNUSED);
		
		// Get the current date
		Date d = new Date();
		long currTime = d.getTime(); // returns now in millisecs
		
		// Check for exclusions
		if(isNever(context) 
				|| id == Popup.ID_DISABLED 
				|| currCount == Popup.COUNT_DISMISSED 
				|| currId == Popup.ID_DISABLED) {
			show = false;
		}
		
		// Check scheduling constraints
		else if(currCount >= showOnLaunchCount && (currCount >= showOnLaunchCount && currTimeout==Popup.DATE_UNUSED || currTime > currTimeout || currTimeout==Popup.DATE_UNUSED)) {
			show = true;
		} 
		
		// Launch count not reached or delay still pending
		else {
			show = false;
		}
				
		return show;
	}
	
	// Call if Dismiss is selected	
	public void setDismiss(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("SCPREFS", Context.MODE_PRIVATE);
		int currId = sp.getInt(getIdKey(), Popup.ID_NEW);
		SharedPreferences.Editor ed = sp.edit();
		
		// Scheduling
		if(showAgainAfterDays == Popup.SHOW_AGAIN_DISABLED) { // Check if suppression is permanent
			ed.putInt(getCountKey(), Popup.COUNT_DISMISSED);
			ed.putLong(getDateKey(), Popup.DATE_UNUSED);
		} 
		// Show again after the given number of days
		else if(currId != Popup.ID_DISABLED && showAgainAfterDays > Popup.SHOW_AGAIN_IMMEDIATE) {
			// Set date timeout
			Date d = new Date();
			// For example, 7 days is now + 604,800,000 ms. The count is also reset, so the launch
			// count has to be reached again.
			Long timeout = d.getTime() + (Popup.MILLISECS_PER_DAY * showAgainAfterDays);	
			ed.putInt(getCountKey(), Popup.COUNT_NEW);
			ed.putLong(getDateKey(), timeout);
		}
		ed.commit();
	}

	// Call if Later is selected
	public void setLater(Context context) {
		// Calculate Later Date
		Date d = new Date();
		// laterDelayDays 0 stores "now", which has already passed at the next check. The launch
		// count is left as it is.
		long timeout = d.getTime() + (Popup.MILLISECS_PER_DAY * laterDelayDays);
		// -1 stores DATE_UNUSED, so only the launch count gates the popup.
		if(laterDelayDays == Popup.DELAY_DAYS_DISABLED) { timeout = Popup.DATE_UNUSED; }
		
		// Save Later timeout date
		SharedPreferences sp = context.getSharedPreferences("SCPREFS", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putLong(getDateKey(), timeout);
		ed.commit();
	}
	
	// Call to check if type has been set to Never Show Again
	public boolean isNever(Context context) {
		SharedPreferences sp = context.getSharedPreferences("SCPREFS", Context.MODE_PRIVATE);
		return sp.getBoolean(getNeverKey(), false);
	}
	
	// Set or clear the Never Show Again flag
	public void setNever(Context context) { setEnabled(context, true); }
	public void clearNever(Context context) { setEnabled(context, false); }
	public void setEnabled(Context context, boolean enabled)
	{
		SharedPreferences sp = context.getSharedPreferences("SCPREFS", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putBoolean(getNeverKey(), enabled);
		ed.commit();
	}
	
	/**
	 * The shared preferences fields are:
	 * 		rate_id + rate_count + rate_date + rate_never
	 * 		survey_id + survey_count + survey_date + survey_never
	 * 		popup_id + popup_count + popup_date + popup_never
	 * The field reference key used is determined by the Popup Type
	 * 
	 */
	public void launchCountIncrement(Context context)
	{
		try
		{
			SharedPreferences sp = context.getSharedPreferences("SCPREFS", Context.MODE_PRIVATE);
			int currId = sp.getInt(getIdKey(), Popup.ID_NEW);
			int currCount = sp.getInt(getCountKey(), Popup.COUNT_NEW);
			
			// Do nothing if...
			// 1. if permanently blocked (regardless of id)
			// 2. if this Popup has been disabled (stored id is -1)
			// 3. if dummy popup
			if(isNever(context) || currId == Popup.ID_DISABLED || type == PopupType.NONE) {
				return;
			}
			// Same id: increment the launch count
			else if(currId == id) 
			{
				SharedPreferences.Editor ed = sp.edit();
				
				// Increment unless dismissed
				if(currCount > COUNT_DISMISSED) {
					currCount++;
					ed.putInt(getCountKey(), currCount);
				}
				ed.commit();
			}
			// New id found
			else {
				// The launch that finds a new id only resets the count to 0; that launch itself is
				// not counted.
				updateId(context);
			}
		} catch (Exception ex) {
			Log.e("Popup", "launchCountIncrement " + ex.getMessage());
		}
	}	
	
	/** 
	 * Check if Popup ID has changed => reset count values
	 * 
	 * @param context  Application Context
	 * 
	 */
	public void updateId(Context context)
	{
		try
		{
			SharedPreferences sp = context.getSharedPreferences("SCPREFS", Context.MODE_PRIVATE);
			int currId = sp.getInt(getIdKey(), Popup.ID_NEW);
	
			// Throw away current value if new id found
			if(currId != id && currId > Popup.ID_DISABLED) 
			{
				SharedPreferences.Editor ed = sp.edit();
				ed.putInt(getIdKey(), id);
				ed.putInt(getCountKey(), Popup.COUNT_NEW);
				ed.putLong(getDateKey(), Popup.DATE_UNUSED);
				ed.commit();
			}
		} catch (Exception e) {
			Log.e("Popup", "updateId: " + e.getMessage());
		}
	}
	
	/**
	 * PopupType.NONE uses the "none_*" keys, which match the NONE_* constants below.
	 */
	protected String getIdKey() { return (type == PopupType.RATE ? "rate_id" : type == PopupType.SURVEY ? "survey_id" : (type == PopupType.POPUP ? "popup_id" : "none_key")); }
	protected String getCountKey() { return (type == PopupType.RATE ? "rate_count" : type == PopupType.SURVEY ? "survey_count" : (type == PopupType.POPUP ? "popup_count" : "none_count")); }
	protected String getDateKey() { return (type == PopupType.RATE ? "rate_date" : type == PopupType.SURVEY ? "survey_date" : (type == PopupType.POPUP ? "popup_date" : "none_date")); }
	protected String getNeverKey() { return (type == PopupType.RATE ? "rate_never" : type == PopupType.SURVEY ? "survey_never" : (type == PopupType.POPUP ? "popup_never" : "none_never")); }
		
	public static final String NONE_ID_KEY = "none_key";
	public static final String NONE_COUNT_KEY = "none_count";
	public static final String NONE_DATE_KEY = "none_date";
	public static final String NONE_NEVER_KEY = "none_never";
}
