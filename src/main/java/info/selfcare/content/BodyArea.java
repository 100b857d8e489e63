/*
 * Holds one body area with an id, a title, a derived image name, an age group and a sort order,
 * built either directly or from JSON. showForPeds and showForAdults decide visibility, and BOTH
 * counts for either audience.
 */
package info.selfcare.content;

import org.json.JSONException;
import org.json.JSONObject;

public class BodyArea {
	public static enum BodyAreaAge { CHILD, ADULT, BOTH }
	public static final String ID_KEY = "id";
	public static final String TITLE_KEY = "title";
	public static final String ORDER_KEY = "order";
	public static final String AGE_KEY = "age";
	
	private String id = "";
	private String title = "";
	private String imgName = "";
	private BodyAreaAge age = BodyAreaAge.BOTH;
	private int order = 0;

	
	/**
	 * This constructor leaves imgName empty.
	 */
	public BodyArea(String id, String title, BodyAreaAge age, int order)
	{
		this.id = id;
		this.title = title;
		this.age = age;
		this.order = order;
	}
	
	public BodyArea(JSONObject jso)
	{
		try {
			id = jso.getString(ID_KEY);
			if (id != null)
			{
				// The image name is "ba_" plus the lowercased id, cut at its first space, so "Baby
				// Symptoms" gives "ba_baby".
				imgName = "ba_" + id.toLowerCase();
				int spc = imgName.indexOf(' ');
				// The prefix makes any found space sit at index 3 or later, so > 0 simply means a
				// space exists.
				if (spc > 0) imgName = imgName.substring(0, spc);
			}
		} catch (JSONException e) {	}
		try {
			title = jso.getString(TITLE_KEY);
		} catch (JSONException e) { }
		try {
			String agestr = jso.getString(AGE_KEY);
			if (agestr != null)
			{
				// Any age string other than child or adult, with case ignored, leaves the default
				// BOTH.
				if ("child".equalsIgnoreCase(agestr))
					age = BodyAreaAge.CHILD;
				else
					if ("adult".equalsIgnoreCase(agestr))
						age = BodyAreaAge.ADULT;
			}
		} catch (JSONException e) { }
		try {
			order = jso.getInt(ORDER_KEY);
		} catch (JSONException e) {	}
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImgName() {
		return imgName;
	}

	public BodyAreaAge getAge() {
		return age;
	}

	public int getOrder() {
		return order;
	}

	public boolean showForPeds()
	{
		return age == BodyAreaAge.CHILD || age == BodyAreaAge.BOTH;
	}

	public boolean showForAdults()
	{
		return age == BodyAreaAge.ADULT || age == BodyAreaAge.BOTH;
	}

}
