/*
 * Holds the id and title of one alternate topic from a JSON object; a missing key leaves that
 * field an empty string and is only logged, so no JSONException escapes the constructor.
 */
package info.selfcare.content;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Topic_AltTopic_Alternate {
	
	private String id = "";
	private String title = "";
	
	public Topic_AltTopic_Alternate(JSONObject jso) throws JSONException {
		
		try { this.id = jso.getString("id"); } catch (JSONException ex) { Log.i("Topic_AltTopic_Alternate", ex.getMessage()); } 
		try { this.title = jso.getString("title"); } catch (JSONException ex) { Log.i("Topic_AltTopic_Alternate", ex.getMessage()); } 
		
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
	

}
