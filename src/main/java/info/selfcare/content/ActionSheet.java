/*
 * Builds an action sheet from JSON: a title, a cancel title that defaults to "Cancel", and one
 * SeekHelp for each element of actionSheetButtons.
 */
package info.selfcare.content;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionSheet {
	private String title = "";
	private String cancelTitle = "Cancel";
	private List<SeekHelp> buttons = new ArrayList<SeekHelp>();
	
	public ActionSheet(JSONObject jso)
	{
		// Each key is read in its own try, so a missing field keeps its default and the rest are
		// still read.
		try {
			title = jso.getString("title");
		} catch (JSONException e) {
		}
		try {
			cancelTitle = jso.getString("cancelButtonTitle");
		} catch (JSONException e) {
		}
		try {
			JSONArray ary = jso.getJSONArray("actionSheetButtons");
			if (ary != null)
			{
				// An element that is not an object ends the loop, and buttons keeps the entries
				// before it.
				buttons = new ArrayList<SeekHelp>(ary.length());
				for (int i = 0; i < ary.length(); i++) {
					JSONObject obj = ary.getJSONObject(i);
					buttons.add(new SeekHelp(obj));
				}
			}
		} catch (JSONException e) {
		}
	}


	public String getTitle()
	{
		return title;
	}
	
	public String getCancelTitle()
	{
		return cancelTitle;
	}

	public List<SeekHelp> getButtons()
	{
		return buttons;
	}



}
