/*
 * Holds an ordered list of BodyArea items, built either from a plain array of id strings or from
 * an object's "bodyareas" array of full area objects, with get checking its bounds.
 */
package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BodyAreaList {
	ArrayList<BodyArea> bodyAreas = new ArrayList<BodyArea>(); 
	
	public BodyAreaList(JSONArray array)
	{
		if (array != null)
		{
			bodyAreas = new ArrayList<BodyArea>(array.length());
			for (int i = 0; i < array.length(); i++) {
				try {
					String id = array.getString(i);
					// Ids from the string array get their age from the name alone: Pregnancy is
					// adult only, Baby Symptoms is child only, and anything else is both.
					BodyArea.BodyAreaAge age = BodyArea.BodyAreaAge.BOTH;
					if ("Pregnancy".equalsIgnoreCase(id))
							age = BodyArea.BodyAreaAge.ADULT;
					if ("Baby Symptoms".equalsIgnoreCase(id))
						age = BodyArea.BodyAreaAge.CHILD;
					// The id also serves as the title, and order steps by ten, so the third entry
					// gets order 20.
					bodyAreas.add(new BodyArea(id, id, age, i * 10));
				} catch (JSONException jse) {
					// An element that cannot be read is logged and skipped, and later elements are
					// still added.
					Log.e("BodyAreaList", "constructor: " + jse.getMessage());
					
				}
			}
		}
	}
	
	public BodyAreaList(JSONObject object)
	{
		try {
			JSONArray ary = object.getJSONArray("bodyareas");
			if (ary != null)
			{
				bodyAreas = new ArrayList<BodyArea>(ary.length());
				for (int i = 0; i < ary.length(); i++) {
					// Unlike the array constructor, a bad element ends the loop here, keeping the
					// areas added before it.
					bodyAreas.add(new BodyArea(ary.getJSONObject(i)));
				}
				
			}
		} catch (JSONException jse) {
			Log.e("BodyAreaList", "constructor: " + jse.getMessage());
		}
		
	}
	
	public BodyArea get(int pos) {
		// An out-of-range position returns null instead of throwing.
		if (pos >= 0 && pos < bodyAreas.size())
		{
			return bodyAreas.get(pos);
		}
		return null;
	}

	public int size() {
		return bodyAreas.size();
	}

}
