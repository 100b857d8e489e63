/*
 * Groups DirectoryEntry objects from a JSON section's "locations" array under a title and keeps
 * the owning Directory, so entries can reach the directory's title through their section.
 */
package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectorySection {
	private ArrayList<DirectoryEntry> list= new ArrayList<DirectoryEntry>();
	private String title = "";
	private Directory directory = null;
	
	public DirectorySection(JSONObject section, Directory directory)
	{
		this.directory = directory;
		try {
			title = section.getString("title");
		} catch (JSONException e) {
			Log.e("DirectorySection", e.getMessage());
		}
		
		try {
			// A missing locations array leaves an empty list, and an element that is not an object
			// stops the loop while keeping the earlier entries.
			JSONArray contacts = section.getJSONArray("locations");
			
			int nCnts = contacts.length();
			list = new ArrayList<DirectoryEntry>(nCnts);
			
			for (int icnts = 0; icnts < nCnts; icnts++) {
					
					// Passing this before the list is filled works because DirectoryEntry only
					// stores the reference.
					DirectoryEntry loc = new DirectoryEntry(contacts.getJSONObject(icnts), this);
					list.add(loc);
			}
		} catch (Exception e) {
			Log.e("DirectorySection", e.getMessage());
		}
	}
	
	public List<DirectoryEntry> getEntries()
	{
		return list;
	}

	public String getTitle() {
		return title;
	}

	public DirectoryEntry get(int idx) {
		// Throws on an out-of-range index, unlike BodyAreaList.get.
		return list.get(idx);
	}
	
	public Directory getDirectory() {
		return directory;
	}
	
	public int size() {
		return list.size();
	}
}
