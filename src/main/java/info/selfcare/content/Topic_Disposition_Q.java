/*
 * Holds one question of a Topic_Disposition, read from JSON, with a reference back to the
 * disposition that created it. The id, sequence, telemedicine value and question text each keep
 * their defaults when their key is missing, and the failure is logged.
 */
package info.selfcare.content;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Topic_Disposition_Q
{
	private String id            = "0";
	private int seq              = 0;
	private String telemedicine  = "";
	private String text          = "";
	private String firstAidId    = "0";
	private String firstAidTitle = "";
	private Topic_Disposition topicDisposition = null;
		
	public Topic_Disposition_Q(JSONObject jso, Topic_Disposition topicDisposition) throws JSONException
	{
	    this.topicDisposition = topicDisposition;
	    
        try { this.id = jso.getString("id"); } catch (JSONException ex) { Log.i("Topic_Disposition", ex.getMessage()); } 
        // Only JSONException is caught, so a "sequence" that is present but not an integer makes
        // parseInt throw NumberFormatException out of this constructor, and Topic_Disposition's
        // loop does not catch it either.
        try { this.seq = Integer.parseInt(jso.getString("sequence")); } catch (JSONException ex) { Log.i("Topic_Disposition", ex.getMessage()); }
        try { this.telemedicine = jso.getString("telemedicine"); } catch (JSONException ex) { Log.i("Topic_Disposition", ex.getMessage()); }
        try { this.text = jso.getString("text"); } catch (JSONException ex) { Log.i("Topic_Disposition", ex.getMessage()); }
        
        // the first aid title is only read when the first aid id is present
	    try {
            this.firstAidId = jso.getString("firstaidid");
            this.firstAidTitle = jso.getString("firstaidtitle");
	    }
	    catch(JSONException ex) { Log.e("Topic_Disposition", ex.getMessage()); }
	}

	public String getId()
	{ return(this.id); }

	public int getSeq()
	{ return(this.seq); }

	public String isTelemedicine()
	{ return(this.telemedicine); }

	public String getText()
	{ return(this.text); }

	public String getFirstAidId()
	{ return(this.firstAidId); }

	public String getFirstAidTitle()
	{ return(this.firstAidTitle); }

	public Topic_Disposition getTopicDisposition()
	{ return(this.topicDisposition); }
}
