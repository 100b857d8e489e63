/*
 * Builds a titled directory from JSON with one DirectorySection for each element of "sections".
 * Each section gets a reference back to this directory, so its entries can fall back to the
 * directory's title.
 */
package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Directory {
	private String title = "";
	private List<DirectorySection> sections = new ArrayList<DirectorySection>();
	
	public Directory(JSONObject section)
	{
		try {
			title = section.getString("title");
		} catch (JSONException e) {
			Log.e("Directory", e.getMessage());
		}
		try {
			JSONArray sarry = section.getJSONArray("sections");
			
			// A missing sections array leaves the empty list, and an element that is not an object
			// stops the loop while keeping the sections before it.
			sections = new ArrayList<DirectorySection>(sarry.length());
			
			for (int i = 0; i < sarry.length(); i++) {
				DirectorySection sect = new DirectorySection(sarry.getJSONObject(i), this);
				sections.add(sect);
			}
		} catch (Exception e) {
			Log.e("Directory", e.getMessage());
		}
	}

	public String getTitle() {
		return title;
	}
	
	public List<DirectorySection> getSections()
	{
		return sections;
	}
}
