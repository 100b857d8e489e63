/*
 * Reads a definition's header and its "detail" array of strings from JSON. Failures in either part
 * are logged and leave the empty defaults; because the list is replaced before the loop, an
 * element that getString rejects stops the loop and keeps the strings added before it.
 */
package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Topic_Def
{
	private String			header  = "";
	private List<String>	details = new ArrayList<String>();
	
	public Topic_Def(JSONObject jso) throws JSONException
	{
        try { this.header = jso.getString("header"); } catch (JSONException ex) { Log.i("Topic_def", ex.getMessage()); }
        
        try
        {
            JSONArray ary = jso.getJSONArray("detail");
            this.details = new ArrayList<String>(ary.length());
            for(int idx = 0; idx < ary.length(); idx++)
            { this.details.add(ary.getString(idx)); }
        }
        catch(JSONException ex)
        { Log.e("Topic_def", ex.getMessage()); }
	}
	
	public String getHeader() {
		return header;
	}
	public void setHeader(String header) {
		this.header = header;
	}
	
	public List<String> getDetails()
	{ return(this.details); }

}
