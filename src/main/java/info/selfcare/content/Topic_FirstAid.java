/*
 * Holds a first-aid description and its text read from JSON; each missing key leaves its field an
 * empty string and is only logged.
 */
package info.selfcare.content;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Topic_FirstAid
{
	private String description = "";
	private String text        = "";
	
	public Topic_FirstAid(JSONObject jso)
	{
		 try { this.description = jso.getString("description"); } catch (JSONException ex) { Log.i("Topic_FirstAid", ex.getMessage()); }
		 try { this.text = jso.getString("text"); } catch (JSONException ex) { Log.i("Topic_FirstAid", ex.getMessage()); }
	}
	
	public String getDescription() {
		return description;
	}
	public String getText() {
		return text;
	}
}
