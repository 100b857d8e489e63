/*
 * Holds one directory location read from JSON: contact, address, web, map and wait-time text, plus
 * the SeekHelpBase fields that decide its action. Each field is read in its own try, so a missing
 * key keeps its default: an empty string, or 16 for zoom. The entry keeps its parent section, and
 * getHeading reaches through it to the section's or the directory's title.
 */
package info.selfcare.content;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectoryEntry extends SeekHelpBase {
	
	private String detailText = "";
	private String phone = "";
	private String phone2 = "";
	private String email = "";
	private String address = "";
	private String addressRet = "";
	private String imageName = "";
	private String mapUrl = "";
	private String erWaitTime = "";
	private String erWaitTimeDisplay = "";
	private String website = "";
	private String websiteDisplay = "";
	private String shortName = "";
	private String latitude = "";
	private String longitude = "";
	private String message = "";
	private String notes = "";
	private int zoom = 16;
	private DirectorySection section = null;
	
	public DirectoryEntry(JSONObject entry, DirectorySection section) {
		this.section = section;
		try {
			title = entry.getString("title");
		} catch (Exception e) { }
		
		try {
			detailText = entry.getString("detailtext");
		} catch (Exception e) { }
		
		try {
			phone = entry.getString("phone");
		} catch (Exception e) { }
		
		try {
			phone2 = entry.getString("phone2");
		} catch (Exception e) { }
		try {
			email = entry.getString("email");
		} catch (Exception e) { }
		
		try {
			address = entry.getString("address");
		} catch (Exception e) { }
		
		try {
			addressRet = entry.getString("addressreturns");
		} catch (Exception e) { }
		
		try {
			imageName = entry.getString("image");
		} catch (Exception e) { }
		
		// type is read before the resourceName step below, which branches on it.
		try {
			type = entry.getString("type");
		} catch (Exception e) { }

		try {
			erWaitTime = entry.getString("erwaittime");
		} catch (Exception e) { }

		try {
			erWaitTimeDisplay = entry.getString("erwaittimedisplay");
		} catch (Exception e) { }

		try {
			website = entry.getString("website");
		} catch (Exception e) { }

		try {
			websiteDisplay = entry.getString("websitedisplay");
		} catch (Exception e) { }

		try {
			mapUrl = entry.getString("mapurl");
		} catch (Exception e) { }
		
		try {
			shortName = entry.getString("shortname");
		} catch (Exception e) { }
		
		try {
			latitude = entry.getString("latitude");
		} catch (Exception e) { }
		
		try {
			longitude = entry.getString("longitude");
		} catch (Exception e) { }
		
		try {
			message = entry.getString("message");
		} catch (Exception e) { }
		
		try {
			notes = entry.getString("notes");
		} catch (Exception e) { }
		
		try {
			// A value that cannot be read as an int keeps zoom at 16.
			zoom = entry.getInt("zoom");
		} catch (Exception e) { }
			
		try {
			// The has check leaves actionSheet as SeekHelpBase set it when the key is absent,
			// without logging.
			if (entry.has("seekHelpActionSheet"))
				actionSheet  = new ActionSheet(entry.getJSONObject("seekHelpActionSheet"));
		} catch (JSONException e) {
		}

		try {
			// Dial actions take their target from phoneNumber; otherwise andResourceName is
			// preferred over resourceName when present.
			if ("DialPhoneNumber".equalsIgnoreCase(type))
				resourceName  = entry.getString("phoneNumber");
			else
			{
				if (entry.has("andResourceName"))
					resourceName  = entry.getString("andResourceName");
				else
					resourceName  = entry.getString("resourceName");
			}
			} catch (JSONException e) {
				Log.i("SeekHelp", e.getMessage());
			}

		// When resourceName is still the empty string, a ShowWebView entry uses its website, so
		// website "x" with no resource key gives resourceName "x".
		if ("ShowWebView".equals(type) && "".equals(resourceName))
			resourceName = website;
		
		try {
			// The second resource follows the same andResourceName2-over-resourceName2 preference.
			if (entry.has("andResourceName2"))
				resourceName2  = entry.getString("andResourceName2");
			else
				resourceName2  = entry.getString("resourceName2");
			} catch (JSONException e) {
				Log.i("SeekHelp", e.getMessage());
			}

		// Missing indexes, indicator and flags are logged at info level and keep the base class
		// values.
		try {
			resourceIndex  = entry.getInt("resourceIndex");
			} catch (JSONException e) {
				Log.i("SeekHelp", e.getMessage());
			}

		try {
			resourceIndex2  = entry.getInt("resourceIndex2");
			} catch (JSONException e) {
				Log.i("SeekHelp", e.getMessage());
			}

		try {
			disclosureindicator  = entry.getString("disclosureindicator");
			} catch (JSONException e) {
				Log.i("SeekHelp", e.getMessage());
			}

		try {
			redLabel  = entry.getBoolean("redLabel");
			} catch (JSONException e) {
				Log.i("SeekHelp", e.getMessage());
			}
		
		try {
			if (entry.has("seekHelpAlertView"))
				alertView  = new SeekHelpAlertView(entry.getJSONObject("seekHelpAlertView"));
			} catch (JSONException e) {
				Log.i("SeekHelp", e.getMessage());
			}
	}

	/**
	 * The hash comes from the title alone, so entries with equal titles share it.
	 */
	public int getHash()
	{
		return title.hashCode();
	}

	public String getAddress() {
		return address;
	}

	public String getAddressRet() {
		return addressRet;
	}

	@Override
	public String getImageName() {
		return imageName;
	}

	public String getMapUrl() {
		return mapUrl;
	}

	public String getERWaitTime() {
		return erWaitTime;
	}

	public String getERWaitTimeDisplay() {
		return erWaitTimeDisplay;
	}

	public String getWebsite() {
		return website;
	}

	public String getWebsiteDisplay() {
		return websiteDisplay;
	}

	public String getShortName() {
		return shortName;
	}
	
	/**
	 * The short name is preferred, and an empty one falls back to the full title.
	 */
	public String getMobileTitle()
	{
		String title = getShortName();
		if (title.length() < 1)
			title = getTitle();
		return title;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getPhone() {
		return phone;
	}

	public String getPhone2() {
		return phone2;
	}

	public String getEmail() {
		return email;
	}

	public String getDetailText() {
		return detailText;
	}

	public String getMessage() {
		return message;
	}

	public String getNotes() {
		return notes;
	}

	public int getZoom() {
		return zoom;
	}
	
	public DirectorySection getSection()
	{
		return section;
	}
	
	/**
	 * Returns the section title, or the directory title when the section title is empty and a
	 * directory exists; with no section it returns "".
	 */
	public String getHeading()
	{
		if (section == null)
			return "";
		else
			if ("".equals(section.getTitle()) && section.getDirectory() != null)
				return section.getDirectory().getTitle();
			else
				return section.getTitle();
	}
}
