/*
 * Holds constants used across the app: social links, share toggles, the numbers dialed by the Seek
 * Help call actions, and a preferences name with its keys.
 */
package info.selfcare.common;

public class StaticVars
{
	public static final String FEEDBACK_EMAIL_ADDRESS = "support@app-support.example";

	public static final String FACEBOOK_URL = "http://www.facebook.com/"; 
	public static final String TWITTER_URL = "http://www.twitter.com/";
    /**
     * Left null, unlike the two social links above.
     */
    public static final String YOUTUBE_URL = null;
    public static final String PINTEREST_URL = null;
	
    public static final boolean SHOW_SMS = true;
    public static final boolean SHOW_EMAIL = true;
    public static final String APPLICATION_NAME_TOKEN = "$$ApplicationName$$";
    /**
     * SeekHelpActionHandler dials these two numbers only after the user accepts its confirmation
     * dialog.
     */
    public static final String EMERGENCY_SERVICES_PHONE = "911";
    public static final String POISON_CONTROL_PHONE = "18002221222";

	/**
	 * The preference key constants below all start with PREF_KEY_.
	 */
	public static final String PREFS_NAME = "SCPREFS";
	public static final String PREF_KEY_PHARM_NAME = "Pname";
	public static final String PREF_KEY_CHILDS_DOC_NAME = "Cname";
	public static final String PREF_KEY_DOC_NAME = "name";
	public static final String PREF_KEY_PHARM_PHONE = "Pnumber";
	public static final String PREF_KEY_CHILDS_DOC_PHONE = "Cnumber";
	public static final String PREF_KEY_DOC_PHONE = "number";
	public static final String PREF_KEY_MEMBER_ID = "memberId";
	public static final String PREF_KEY_AGREE = "SCAGREE";
	/**
	 * Popup, rate and survey each have four keys of the same shape: id, count, date and never.
	 * These match the three popups SeekHelpActionHandler can show.
	 */
	public static final String PREF_KEY_POPUP_ID = "popup_id";
	public static final String PREF_KEY_POPUP_COUNT = "popup_count";
	public static final String PREF_KEY_POPUP_DATE = "popup_date";
	public static final String PREF_KEY_POPUP_NEVER = "popup_never";
	public static final String PREF_KEY_RATE_ID = "rate_id";
	public static final String PREF_KEY_RATE_COUNT = "rate_count";
	public static final String PREF_KEY_RATE_DATE = "rate_date";
	public static final String PREF_KEY_RATE_NEVER = "rate_never";
	public static final String PREF_KEY_SURVEY_ID = "survey_id";
	public static final String PREF_KEY_SURVEY_COUNT = "survey_count";
	public static final String PREF_KEY_SURVEY_DATE = "survey_date";
	public static final String PREF_KEY_SURVEY_NEVER = "survey_never";


}
