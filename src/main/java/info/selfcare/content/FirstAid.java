/*
 * Holds one first-aid topic read from JSON: its id, title, thumbnail reference, a life-threatening
 * flag and a list of keywords. Each field is read separately, and a missing one is logged while
 * its default stays, so no JSONException escapes the constructor despite its throws clause.
 */
package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstAid {
	private String id = "";
	private String title = "";
	private String thumbref = "";
	private boolean lifethreat = false;
	private List<String> keywords = new ArrayList<String>();
	
	public FirstAid(JSONObject jso) throws JSONException{
		
		try {
			id = jso.getString("id");
		} catch (JSONException e) {
			Log.e("FirstAid", e.getMessage());
		}
		try {
			title = jso.getString("title");
		} catch (JSONException e) {
			Log.e("FirstAid", e.getMessage());
		}
		try {
			thumbref = jso.getString("thumbref");
		} catch (JSONException e) {
			Log.e("FirstAid", e.getMessage());
		}
		try {
			// A missing or unreadable flag leaves lifethreat false.
			lifethreat = jso.getBoolean("lifethreatening");
		} catch (JSONException e) {
			Log.e("FirstAid", e.getMessage());
		}
		try
		{
			JSONArray ary = jso.getJSONArray("keywords");
			// An element that cannot be read ends the loop, keeping the keywords read before it.
			keywords = new ArrayList<String>(ary.length());
			for (int i = 0; i < ary.length(); i++) {
				keywords.add(ary.getString(i));
			}
		} catch (JSONException e) {
			Log.e("FirstAid", e.getMessage());
		}
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getThumbref() {
		return thumbref;
	}

	public boolean isLifethreat() {
		return lifethreat;
	}

	public List<String> getKeywords() {
		return keywords;
	}
	
	
}
