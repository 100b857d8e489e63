/*
 * Holds one topic with its text and metadata, read from JSON with every field optional, and
 * renders it as an HTML page. getHTML combines the provider's special-topic CSS, the title in a
 * title box and the text as the body. The ContentProvider passed in must therefore be non-null
 * before getHTML is called.
 */
package info.selfcare.content;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PAMTopic
{
	// Fields
	private String id = "", 
		title = "",
		text = "", 
		copyright = "",
		category = "",
		system = "";
	private ContentProvider cp = null;

	// Constructor
	public PAMTopic(JSONObject jso, ContentProvider contentProvider) 
	{
		cp = contentProvider;
		
		try {
			id = jso.getString("id");
		} catch (JSONException e) {
			Log.e("PAMTopic", e.getMessage());
		}

		try {
			title = jso.getString("title");
		} catch (JSONException e) {
			Log.e("PAMTopic", e.getMessage());
		}		
		
		try {
			text = jso.getString("text");
		} catch (JSONException e) {
			Log.e("PAMTopic", e.getMessage());
		}
		
		try {
			copyright = jso.getString("copyright");
		} catch (JSONException e) {
			Log.e("PAMTopic", e.getMessage());
		}
		
		try {
			category = jso.getString("category");
		} catch (JSONException e) {
			Log.e("PAMTopic", e.getMessage());
		}
		
		try {
			system = jso.getString("system");
		} catch (JSONException e) {
			Log.e("PAMTopic", e.getMessage());
		}
	}

	// Accessors
	public String getId() { return id; }
	public String getTitle() { return title; }
	public String getText() { return text; }
	public String getCopyright() { return copyright; }
	public String getCategory() { return category; }
	public String getSystem() { return system; }

	public String getHTML()
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("<html><head>").append(cp.getSpecialTopicCSS()).append("</head><body>")
			.append("<div class=\"titleBox\"><h1>").append(title).append("</h1></div>")
			
						
			.append(text)
			
			.append("</body></html>");
		
		return sb.toString();
	}
}
