/*
 * Reads a header and the "alternatetopic" array from JSON, building one Topic_AltTopic_Alternate
 * per element. A missing header leaves it empty and a missing array leaves the list empty, each
 * failure only being logged.
 */
package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Topic_AltTopic
{
	private String							header	   = "";
	private List<Topic_AltTopic_Alternate>	altTopics  = new ArrayList<Topic_AltTopic_Alternate>();
	
	public Topic_AltTopic(JSONObject jso) throws JSONException
	{
		try { this.header = jso.getString("header"); } catch (JSONException ex) { Log.i("Topic_AltTopic", ex.getMessage()); }
		
		try
		{
			JSONArray ary = jso.getJSONArray("alternatetopic");
			// The list is replaced only after the array is found; if an element is not an object,
			// getJSONObject throws and the entries added before it are kept.
			this.altTopics = new ArrayList<Topic_AltTopic_Alternate>(ary.length());
		    for(int idx = 0; idx < ary.length(); idx++)
		    { this.altTopics.add(new Topic_AltTopic_Alternate(ary.getJSONObject(idx))); }
		}
		catch(JSONException ex)
		{ Log.e("Topic_AltTopic", ex.getMessage()); }
	}
	
	public String getHeader() {
		return header;
	}
	public void setHeader(String header) {
		this.header = header;
	}
	
	public List<Topic_AltTopic_Alternate> getAltTopics() {
		return altTopics;
	}	
}
