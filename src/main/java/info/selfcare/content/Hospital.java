/*
 * Builds a hospital screen model from JSON: a title, an image name, named sections of cells in
 * JSON order, and social media icons with a placement string. Every key is optional. A missing or
 * malformed part is logged and leaves the defaults, so the constructor never throws JSONException.
 * Icons are looked up by their image file name without its extension.
 */
package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Hospital
{
	// Fields
	private String title = "";
	private String imageName = "hospital.png";
	private LinkedHashMap<String, List<SeekHelpBase>> cells = new LinkedHashMap<String, List<SeekHelpBase>>();
	private List<SeekHelp> socialmedia = new ArrayList<SeekHelp>();
	private String socialMediaPos = "aboveTableView";

	// Constructor
	public Hospital(JSONObject jso)
	{
		// Parse top level fields
		try {
			title = jso.getString("title");
		} catch (JSONException e) {
			Log.e("Hospital", e.getMessage());
		}
		
		try {
			imageName = jso.getString("imageName");
		} catch (JSONException e) {
			Log.e("Hospital", e.getMessage());
		}
		
		// Parse tableview - NOT required
		try
		{
			JSONArray arry = jso.getJSONArray("tableview");
			// The field is replaced before the loop, so an error in a later section, such as a
			// missing "cells" array, stops parsing but keeps the sections already put.
			cells = new LinkedHashMap<String, List<SeekHelpBase>>(arry.length());
			for(int i=0; i < arry.length(); i++)
			{
				// Attempt to parse section name - if omitted it will be blank ("")
				JSONObject obj = arry.getJSONObject(i);
				// Unnamed sections share the key "", so a later unnamed section replaces the
				// earlier one's cells but keeps its position in the map.
				String name = "";
				try {
					name = obj.getString("section");
				} catch (JSONException e) {
					// ignore
				}
				
				// Parse cell data
				JSONArray cellarry = obj.getJSONArray("cells");
				ArrayList<SeekHelpBase> scells = new ArrayList<SeekHelpBase>(cellarry.length());
				for(int j=0; j < cellarry.length(); j++) 
					scells.add(new SeekHelp(cellarry.getJSONObject(j)));
				
				// Add section (or blank section) to tableview
				cells.put(name, scells);
			}
		} catch (JSONException e) { 
			Log.e("Hospital", e.getMessage());
		}
	
		// Check for optional social media data
		try {
			// Parse social media object
			JSONObject smobj = jso.getJSONObject("socialmedia");
			try {
				// Position is optional; if it is missing, the icons are still parsed and keep the
				// default "aboveTableView".
				socialMediaPos = smobj.getString("position");
			} catch (JSONException e) {
				Log.e("Hospital", e.getMessage());
			}
			JSONArray smarry = smobj.getJSONArray("icons");
			socialmedia = new ArrayList<SeekHelp>(smarry.length());
			for(int i=0; i < smarry.length(); i++)
				socialmedia.add(new SeekHelp(smarry.getJSONObject(i)));
		} catch (JSONException e) {
			Log.e("Hospital", e.getMessage());
		}
	}

	// Accessors
	public String getTitle() { return title; }
	public String getImageName() { return imageName; }
	public List<SeekHelp> getSocialmedia() { return socialmedia; }
	public String getSocialMediaPos() { return socialMediaPos; }
	
	public String[] getSections()
	{
		return cells.keySet().toArray(new String[0]);
	}
	public List<SeekHelpBase> getCells()
	{
		// Returns the first section's list: with sections "Call" then "Visit" it yields the "Call"
		// cells. It returns null when no section was parsed.
		return ((!cells.isEmpty() && !cells.values().isEmpty()) ? cells.values().toArray(new List[0])[0] : null);
	}
	public List<SeekHelpBase> getCells(String sectionName)
	{
		return (cells.containsKey(sectionName) ? cells.get(sectionName) : null);
	}
	
	// Social media getters
	public SeekHelp getSocialMedia(String name)
	{
		for(int i=0; i < socialmedia.size(); i++) {
			String nme = socialmedia.get(i).getImageName();
			// The extension is stripped only when a dot comes after the first character:
			// "share.png" becomes "share" and matches "Share", while ".png" is compared whole.
			int end = nme.lastIndexOf('.');
			if(end > 0)
				nme = nme.substring(0, end);
			
			if(name.equalsIgnoreCase(nme))
				return socialmedia.get(i);
		}
		return null;
	}
}
