/*
 * Parses a title record (id, category, system, title and optional keywords) from JSON and orders
 * records by title. Any missing field is logged and keeps its default. The constructor declares
 * JSONException, but every lookup sits in its own catch, so none escapes.
 */
package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PAMTitle implements Comparable
{
	// Fields
	private String id = "",
		category = "",
		system = "",
		title = "";
	private List<String> keywords = new ArrayList<String>();
	
	// Constructor
	public PAMTitle(JSONObject jso) throws JSONException 
	{
		try {
			id = jso.getString("id");
		} catch (JSONException e) {
			Log.e("PAMTitle", e.getMessage());
		}

		try {
			category = jso.getString("category");
		} catch (JSONException e) {
			Log.e("PAMTitle", e.getMessage());
		}

		try {
			system = jso.getString("system");
		} catch (JSONException e) {
			Log.e("PAMTitle", e.getMessage());
		}
		
		try {
			title = jso.getString("title");
		} catch (JSONException e) {
			Log.e("PAMTitle", e.getMessage());
		}
		
		// Parse optional Keywords
		try
		{
			JSONArray ary = jso.getJSONArray("keywords");
			keywords = new ArrayList<String>(ary.length());
			// Adds through getKeywords, which returns the list just assigned. A bad element stops
			// the loop but keeps the keywords read so far.
			for(int i=0; i < ary.length(); i++) 
				this.getKeywords().add(ary.getString(i));
		} catch (JSONException e) {
			Log.e("PAMTitle", e.getMessage());
		}
	}
	
	// Accessors
	public String getId() { return id; }
	public String getCategory() { return category; }
	public String getSystem() { return system; }
	public String getTitle() { return title; }
	public List<String> getKeywords() { return keywords; }
	
	// Implement Comparable Interface (to sort by title)
	@Override
	public int compareTo(Object o)
	{
		int val = 0;
		if(o instanceof PAMTitle)
		{
			PAMTitle pt = (PAMTitle)o;
			// String.compareTo makes the order case-sensitive, so "Zinc" sorts before "acne". An
			// object of any other type compares as equal (0).
			val = this.title.compareTo(pt.getTitle());
		}
		return val;
	}
}
