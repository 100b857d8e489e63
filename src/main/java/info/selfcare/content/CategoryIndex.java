/*
 * Builds a list of Category entries either from an array of titles, using each position as the id,
 * or from a BodyAreaList filtered by audience.
 */
package info.selfcare.content;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CategoryIndex {
	private List<Category> list = new ArrayList<Category>();
	
	public CategoryIndex(JSONArray ary) throws JSONException 
	{
		if (ary != null)
		{
			list = new ArrayList<Category>(ary.length());
			for (int i = 0; i < ary.length(); i++) {
				// Ids are positions turned into strings, so the first title gets id "0".
				list.add(new Category(ary.getString(i), "" + i));
			}
		}
	}
	
	public CategoryIndex(boolean isPeds, BodyAreaList bodyAreaList) {
		if (bodyAreaList != null)
		{
			for (int i = 0; i < bodyAreaList.size(); i++) {
				BodyArea ba = bodyAreaList.get(i);
				if (ba != null)
				{
					// With isPeds true, CHILD and BOTH areas are kept; otherwise ADULT and BOTH.
					if ((isPeds && ba.showForPeds()) || (!isPeds && ba.showForAdults()))
						list.add(new Category(ba.getTitle(), ba.getId(), ba.getImgName()));
				}
			}
		}
	}

	public int size() {
		return list.size();
	}
	
	public Category get(int i)
	{
		// Unlike BodyAreaList.get, an out-of-range index throws here.
		return list.get(i);
	}
}
