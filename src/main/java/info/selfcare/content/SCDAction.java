/*
 * Reads an action's name, type, title, icon name and icon title from JSON, leaving an empty string
 * for any missing key.
 */
package info.selfcare.content;

import org.json.JSONException;
import org.json.JSONObject;

public class SCDAction 
{
	// Fields
	String name = "", typ = "", 
		title = "", 
		iconName = "", iconTitle = "";

	// Constructor
	public SCDAction(JSONObject json)
	{
		// Parse action information; missing keys keep their defaults
		try {
			name = json.getString("name");
		} catch (JSONException e) {
		}
		try {
			typ = json.getString("typ");
		} catch (JSONException e) {
		}
		try {
			title = json.getString("title");
		} catch (JSONException e) {
		}
		try {
			// JSON keys differ from field names here: "icon" fills iconName and "icon_title" fills
			// iconTitle, while getType returns the "typ" value.
			iconName = json.getString("icon");
		} catch (JSONException e) {
		}
		try {
			iconTitle = json.getString("icon_title");
		} catch (JSONException e) {
		}
	}
	
	// Accessors
	public String getName() { return name; }
	public String getType() { return typ; }
	public String getTitle() { return title; }
	public String getIconName() { return iconName; }
	public String getIconTitle() { return iconTitle; }
}
