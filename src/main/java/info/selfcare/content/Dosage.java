package info.selfcare.content;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Dosage {
	private String id = "";
	private String title = "";
	private String longTitle = "";
	private String searchString = "";
	private String shortTitle = "";
	private String text = "";
	private String author = "";
	private String copyright = "";
	private int order = 2;
	private ContentProvider cp;
	
	public Dosage(JSONObject jso, ContentProvider contentProvider){
		this.cp = contentProvider;
		
		try {
			id = jso.getString("id");
		} catch (JSONException e) {
			Log.e("Dosage", e.getMessage());
		}
		try {
			title = jso.getString("title");
		} catch (JSONException e) {
			Log.e("Dosage", e.getMessage());
		}
		// Text before " (" becomes the short title and search string, so "Ibuprofen (liquid)"
		// gives "Ibuprofen"; a title without " (", or starting with it (x is 0), is used whole.
		int x = title.indexOf(" (");
		if (x > 0)
		{
			searchString = title.substring(0, x);
			shortTitle = searchString;
			// For this one name only the search string is swapped; shortTitle keeps the name taken
			// from the title.
			if (searchString.equalsIgnoreCase("Diphenhydramine"))
				searchString = "Benadryl";
		}
		else
		{
			searchString = title;
			shortTitle = title;
		}
		
		// Titles starting "Aceta" get 0 and "Ibup" get 1, ahead of the default 2, so they come
		// first when ordered by this value.
		if (title.startsWith("Aceta"))
			order = 0;
		if (title.startsWith("Ibup"))
			order = 1;
	}
	
	/**
	 * Returns this so it can be chained after construction; each missing key is logged and keeps
	 * its previous value.
	 */
	public Dosage fill(JSONObject jso)
	{
		try {
			longTitle = jso.getString("title");
		} catch (JSONException e) {
			Log.e("Dosage fill", e.getMessage());
		}
		try {
			text = jso.getString("text");
		} catch (JSONException e) {
			Log.e("Dosage.fill", e.getMessage());
		}
		try {
			author = jso.getString("author");
		} catch (JSONException e) {
			Log.e("Dosage.fill", e.getMessage());
		}
		try {
			copyright = jso.getString("copyright");
		} catch (JSONException e) {
			Log.e("Dosage.fill", e.getMessage());
		}
		return this;
	}

	public int getOrder() {
		return order;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public String getLongTitle() {
		return longTitle;
	}

	public String getText() {
		return text;
	}

	public String getSearchString() {
		return searchString;
	}

	public String getAuthor() {
		return author;
	}

	public String getCopyright() {
		return copyright;
	}
	
	public String getHTML()
	{
		StringBuilder sb = new StringBuilder();
		// Title and text go in without escaping, so any markup in them is rendered.
		sb.append("<html><head><title>");
		sb.append(title).append("</title>").append(cp.getDosageCSS()).append("</head><body>");
		sb.append("<h2>").append(title).append("</h2>");
		sb.append(text).append("</body>");
		
		return sb.toString();
	}


}
