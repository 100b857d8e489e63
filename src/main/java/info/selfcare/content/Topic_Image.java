/*
 * Holds one image entry read from JSON: id, title, thumbref and the top4 flag. Each key is read on
 * its own, so a missing one leaves only that field at its default, "" or false, and is logged.
 */
package info.selfcare.content;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Topic_Image {
	
	private String id = "";
	private String title = "";
	private String thumbref = "";
	private boolean top4 = false;
	
	public Topic_Image(JSONObject jso)
	{
		try { this.id = jso.getString("id"); } catch (JSONException ex) { Log.i("Topic_Image", ex.getMessage()); }
		try { this.title = jso.getString("title"); } catch (JSONException ex) { Log.i("Topic_Image", ex.getMessage()); }
		try { this.thumbref = jso.getString("thumbref"); } catch (JSONException ex) { Log.i("Topic_Image", ex.getMessage()); }
		// getBoolean also accepts the strings "true" and "false"; any other value throws and keeps
		// top4 false.
		try { this.top4 = jso.getBoolean("top4"); } catch (JSONException ex) { Log.i("Topic_Image", ex.getMessage()); }
		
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

	public boolean isTop4() {
		return top4;
	}
}
