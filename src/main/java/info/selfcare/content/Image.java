/*
 * Holds one image entry parsed from the "image" object of a JSON record and renders it as HTML for
 * a web view. The constructor fails only when that object is absent; each field inside it is
 * optional and stays empty if missing. getHTMLData builds the detail page with styles and drawable
 * URLs from the ContentProvider. getFullSizeHTML needs no provider and points at the image under a
 * relative img/ path.
 */
package info.selfcare.content;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Image 
{
	// Fields
	private String id = "", title = "", 
		imageRef = "", thumbRef = "", 
		text = "", source = "", copyright = "";
	/**
	 * Kept for later getHTMLData calls, so it must be non-null before those run.
	 */
	private ContentProvider cp = null;

	// Constructor
	public Image(JSONObject jso, ContentProvider contentProvider) throws JSONException 
	{
		cp = contentProvider;
		JSONObject obj = jso.getJSONObject("image");
		
		try {
			id = obj.getString("id");
		} catch (JSONException e) {
			Log.e("Image", e.getMessage());
		}

		try {
			title = obj.getString("title");
		} catch (JSONException e) {
			Log.e("Image", e.getMessage());
		}
		
		try {
			imageRef = obj.getString("imageref");
		} catch (JSONException e) {
			Log.e("Image", e.getMessage());
		}
		
		try {
			thumbRef = obj.getString("thumbref");
		} catch (JSONException e) {
			Log.e("Image", e.getMessage());
		}
		
		try {
			text = obj.getString("text");
		} catch (JSONException e) {
			Log.e("Image", e.getMessage());
		}
		
		try {
			source = obj.getString("source");
		} catch (JSONException e) {
			Log.e("Image", e.getMessage());
		}
		
		try {
			copyright = obj.getString("copyright");
		} catch (JSONException e) {
			Log.e("Image", e.getMessage());
		}
	}

	// Accessors
	public String getId() { return id; }
	public String getTitle() { return title; }
	public String getImageRef() { return imageRef; }
	public String getThumbRef() { return thumbRef; }
	public String getText() { return text; }
	public String getSource() { return source; }
	public String getCopyright() { return copyright; }

	public String getHTMLData()
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("<html><head><meta name=\"viewport\" content=\"width=320\" />")
			.append(cp.getImageCSS())
			.append("</head>\n<body>\n")
			.append("<div class=\"titleBox\"><h1 id=\"title\">")
			.append(title)
			.append("</h1></div>");
		
		// Image link is optional
		if(imageRef.length() > 0) 
		{
			sb.append("<a href=\"zoom://").append(id).append("?").append(cp.getLocalDrawableURL(imageRef)).append(imageRef).append("\">")
				.append("\n<img width=\"50%\" src=\"" + cp.getLocalDrawableURL(imageRef)).append(imageRef).append("\" />")
				.append("</a>")
				.append("<p class=\"tap\"><a class=\"tap\" href=\"zoom://").append(id).append("?").append(cp.getLocalDrawableURL(imageRef)).append(imageRef).append("\">")
				.append("(tap to enlarge)")
				.append("</a></p>");
		}
		
		// The description text is inserted verbatim, so any HTML markup in the content is
		// rendered.
		sb.append("\n<br/><div class=\"imageDescription\">").append(text).append("</div>");
						
		if(copyright.length() > 3)
		{
			sb.append("<div class=\"copyrightBox\"><h3>Image Copyright Information</h3>")
				.append("<div style=\"text-align:left; margin:0.7em;\">").append(copyright).append("</div></div>");
		}
		
		sb.append("<br/></body></html>");
		
		return sb.toString();
	}
	
	public String getFullSizeHTML()
	{
		StringBuilder sb = new StringBuilder();
		
		// Only imageRef is used here; with an empty imageRef the src is just "img/".
		sb.append("<html><head></head><body>")
			.append("<img src=\"img/").append(imageRef).append("\" />")
			.append("\n</body></html>");
		
		return sb.toString();
	}
}
