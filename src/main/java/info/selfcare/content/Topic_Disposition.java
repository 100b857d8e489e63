/*
 * Represents one disposition of a Topic: a numeric level, its text and the questions from the
 * "questions" array, each question given this disposition as its parent so it can reach back to
 * the Topic. Questions keep the array's order, and get, size and getById look them up by index or
 * id.
 */
package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Topic_Disposition
{
	/**
	 * Level codes compared against getLevel; they are not listed in numeric order, for example
	 * LEVEL_CALL_ER_NOW (93) comes after LEVEL_GOTO_ER (95).
	 */
	public static final int LEVEL_SELFCARE               = 10;
	public static final int LEVEL_CALL_DENTOFF           = 19;
	public static final int LEVEL_CALL_DOCOFF            = 20;
	public static final int LEVEL_CALL_DENT24HR          = 64;
	public static final int LEVEL_CALL_DOC24HR           = 65;
	public static final int LEVEL_CALL_POISON_CENTER     = 85;
	public static final int LEVEL_CALL_DENT_DOC          = 89;
	public static final int LEVEL_CALL_DR_NOW_OR_GOTO_ER = 90;
	public static final int LEVEL_GOTO_LABOR_DELIVERY    = 94;
	public static final int LEVEL_GOTO_ER                = 95;
	public static final int LEVEL_CALL_ER_NOW            = 93;
	public static final int LEVEL_CALL911                = 100;
		
	private int level = 0;
	private String text = "";
	private List<Topic_Disposition_Q> questions = new ArrayList<Topic_Disposition_Q>();
	private Topic topic = null;
	
	public Topic_Disposition(JSONObject jso, Topic topic) throws JSONException
	{
		this.topic = topic;
		
		// Catches Exception rather than JSONException so that a non-numeric string, which makes
		// parseInt throw NumberFormatException, also leaves the level at 0.
		try	{ this.level = Integer.parseInt(jso.getString("level")); } catch (Exception ex) { Log.i("Topic_Disposition", ex.getMessage()); }
		try { this.text = jso.getString("text"); } catch (JSONException ex) { Log.i("Topic_Disposition", ex.getMessage()); }
		
	    try
		{
		    JSONArray ary = jso.getJSONArray("questions");
		    this.questions = new ArrayList<Topic_Disposition_Q>(ary.length());
		    for(int idx = 0; idx < ary.length(); idx++)
		    { this.questions.add(new Topic_Disposition_Q(ary.getJSONObject(idx), this)); }
		}
		catch(JSONException ex)
		{ Log.e("Topic_Disposition", ex.getMessage()); }
	}
	
	public Topic getTopic()
	{ return(this.topic); }
	
	public int getLevel()
	{ return(this.level); }
	
	public String getText()
	{ return(this.text); }
	
	public List<Topic_Disposition_Q> getQuestions()
	{ return(this.questions); }
	
	public int size()
	{ return(this.questions.size()); }
	
	public Topic_Disposition_Q get(int i)
	{ return(this.questions.get(i)); }
	
	// find a Question by id
	public Topic_Disposition_Q getById(String id)
	{
	    Topic_Disposition_Q retval = null;
	    for(int idx = 0; idx < this.questions.size(); idx++)
	    {
	        if(this.questions.get(idx).getId().equals(id))
	        {
	            retval = this.questions.get(idx);
	            break;
	        }
	    }
	    return(retval);
	}
}
