package info.selfcare.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import info.selfcare.common.RowData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's content store (not an android.content.ContentProvider). It reads the content files
 * under assets, keeps the text and the parsed JSON of each file once read, and builds the content
 * classes from them.
 * Files: setup.json (with the actions), specialtopics.json, titles.json, topics.json,
 * bodyareas.json, images.json, firstaid.json, dosages.json, pam.json, popups.json,
 * seekhelp.json, the files the code names (share.json, directory.json, hospital files,
 * Homunculus pages), css/*.css and the images under img/.
 */
public class ContentProvider {
	private static final String TAG = "ContentProvider";
	private Context context;
	private HashMap<String, String> files = new HashMap<String, String>();
	private HashMap<String, JSONObject> jsons = new HashMap<String, JSONObject>();
	private SCDSetup setup = null;

	public ContentProvider(Context context) {
		this.context = context;
	}

	/**
	 * The text of an asset file, or null when it cannot be read.
	 */
	public String getFileContents(String name) {
		String s = files.get(name);
		if (s == null) {
			try {
				InputStream is = context.getAssets().open(name);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = is.read(buf)) != -1)
					out.write(buf, 0, n);
				is.close();
				s = out.toString("UTF-8");
				files.put(name, s);
			} catch (Exception e) {
				Log.e(TAG, "getFileContents " + name + ": " + e);
			}
		}
		return s;
	}

	/**
	 * The JSON object of an asset file, parsed once, or null when it is missing or not valid.
	 */
	private JSONObject json(String name) {
		JSONObject obj = jsons.get(name);
		if (obj == null) {
			try {
				obj = new JSONObject(getFileContents(name));
				jsons.put(name, obj);
			} catch (Exception e) {
				Log.e(TAG, "json " + name + ": " + e);
			}
		}
		return obj;
	}

	public SCDSetup getSetup() {
		if (setup == null)
			setup = new SCDSetup(json("setup.json"), this);
		return setup;
	}

	public String getAppName() {
		return getSetup().getAppName();
	}

	/**
	 * The action of setup.json's "actions" with that name (any case), or null.
	 */
	public SCDAction getAction(String name) {
		try {
			JSONArray ary = json("setup.json").getJSONArray("actions");
			for (int i = 0; i < ary.length(); i++) {
				if (name.equalsIgnoreCase(ary.getJSONObject(i).optString("name")))
					return new SCDAction(ary.getJSONObject(i));
			}
		} catch (Exception e) {
			Log.e(TAG, "getAction " + name + ": " + e);
		}
		return null;
	}

	public SpecialTopic getSpecialTopic(int id) {
		return getSpecialTopic("" + id);
	}

	/**
	 * Null when specialtopics.json has no topic with that id.
	 */
	public SpecialTopic getSpecialTopic(String id) {
		try {
			return new SpecialTopic(json("specialtopics.json").getJSONObject(id), context, this);
		} catch (Exception e) {
			Log.e(TAG, "getSpecialTopic " + id + ": " + e);
			return null;
		}
	}

	public Popup getPopup() {
		return getPopup("popup", Popup.PopupType.POPUP);
	}

	public Popup getRateThisApp() {
		return getPopup("rateThisApp", Popup.PopupType.RATE);
	}

	public Popup getSurvey() {
		return getPopup("survey", Popup.PopupType.SURVEY);
	}

	/**
	 * A popup missing from popups.json is a popup of type NONE, never null.
	 */
	private Popup getPopup(String key, Popup.PopupType type) {
		try {
			return new Popup(json("popups.json").getJSONObject(key), type, this);
		} catch (Exception e) {
			Log.e(TAG, "getPopup " + key + ": " + e);
			return new Popup(Popup.PopupType.NONE);
		}
	}

	/**
	 * Sets an image from a drawable id written as decimal text, or from img/ in the assets
	 * (".png" is added to a name without an extension). Returns whether an image was set; never
	 * throws.
	 */
	public boolean setDrawable(String name, ImageView iv) {
		try {
			if (name.matches("\\d+")) {
				iv.setImageResource(Integer.parseInt(name));
				return true;
			}
			InputStream is = context.getAssets().open("img/" + (name.contains(".") ? name : name + ".png"));
			Bitmap bm = BitmapFactory.decodeStream(is);
			is.close();
			if (bm == null)
				return false;
			iv.setImageBitmap(bm);
			return true;
		} catch (Exception e) {
			Log.i(TAG, "setDrawable " + name + ": " + e);
			return false;
		}
	}

	public Directory getDirectory(String name) {
		JSONObject obj = json(name);
		return obj == null ? null : new Directory(obj);
	}

	public ActionSheet getActionSheet(String name) {
		JSONObject obj = json(name);
		return obj == null ? null : new ActionSheet(obj);
	}

	public Hospital getHospital() {
		return getHospitalFromFile("hospital.json");
	}

	public Hospital getHospitalFromFile(String name) {
		JSONObject obj = json(name);
		return obj == null ? null : new Hospital(obj);
	}

	/**
	 * The items of seekhelp.json, or null when it cannot be read.
	 */
	public List<SeekHelpBase> getSeekHelps() {
		try {
			JSONArray ary = json("seekhelp.json").getJSONArray("seekhelp");
			List<SeekHelpBase> list = new ArrayList<SeekHelpBase>(ary.length());
			for (int i = 0; i < ary.length(); i++)
				list.add(new SeekHelp(ary.getJSONObject(i)));
			return list;
		} catch (Exception e) {
			Log.e(TAG, "getSeekHelps: " + e);
			return null;
		}
	}

	public List<RowData> getPedTitles() {
		return getTitleRows(true, null, null);
	}

	public List<RowData> getAdultTitles() {
		return getTitleRows(false, null, null);
	}

	public List<RowData> getBodyAreaTopicList(String bodyArea, boolean isPeds, String gender) {
		return getTitleRows(isPeds, bodyArea, gender);
	}

	/**
	 * Rows of the child or adult titles, sorted by title, with the numeric id and the upper-case
	 * keywords as keys. With a body area, only titles of that area (any case) whose gender is "B"
	 * or the given one ("A" takes any).
	 */
	private List<RowData> getTitleRows(boolean isPeds, String bodyArea, String gender) {
		List<Title> titles = new ArrayList<Title>();
		try {
			JSONArray ary = json("titles.json").getJSONArray("titles");
			for (int i = 0; i < ary.length(); i++) {
				Title t = new Title(ary.getJSONObject(i));
				boolean inArea = bodyArea == null;
				for (String ba : t.getBodyAreas())
					inArea |= ba.equalsIgnoreCase(bodyArea);
				if (t.isPeds() == isPeds && inArea && (bodyArea == null || "A".equalsIgnoreCase(gender)
						|| "B".equalsIgnoreCase(t.getGender()) || t.getGender().equalsIgnoreCase(gender)))
					titles.add(t);
			}
		} catch (Exception e) {
			Log.e(TAG, "getTitleRows: " + e);
		}
		Collections.sort(titles, new Comparator<Title>() {
			public int compare(Title a, Title b) {
				return a.getTitle().compareTo(b.getTitle());
			}
		});
		List<RowData> rows = new ArrayList<RowData>(titles.size());
		for (Title t : titles) {
			RowData row = new RowData(t.getTitle(), Integer.parseInt(t.getId()));
			for (String k : t.getKeywords())
				row.addKey(k.toUpperCase());
			rows.add(row);
		}
		return rows;
	}

	public CategoryIndex getBodyAreaIndex(boolean isPeds) {
		return new CategoryIndex(isPeds, new BodyAreaList(json("bodyareas.json")));
	}

	/**
	 * Null when topics.json has no topic with that id.
	 */
	public Topic getTopic(String id) {
		try {
			return new Topic(json("topics.json").getJSONObject(id), this);
		} catch (Exception e) {
			Log.e(TAG, "getTopic " + id + ": " + e);
			return null;
		}
	}

	/**
	 * Null when images.json has no image with that id.
	 */
	public Image getImage(String id) {
		try {
			return new Image(json("images.json").getJSONObject(id), this);
		} catch (Exception e) {
			Log.e(TAG, "getImage " + id + ": " + e);
			return null;
		}
	}

	public String getLocalDrawableURL(String imageRef) {
		return "file:///android_asset/img/";
	}

	/**
	 * Rows of the life-threatening first-aid items, or of all of them; a row's id is the id of
	 * the item's image.
	 */
	public List<RowData> getFirstAidList(boolean lifeThreatening) {
		List<RowData> rows = new ArrayList<RowData>();
		try {
			JSONArray ary = json("firstaid.json").getJSONArray("firstaid");
			for (int i = 0; i < ary.length(); i++) {
				FirstAid fa = new FirstAid(ary.getJSONObject(i));
				if (!lifeThreatening || fa.isLifethreat())
					rows.add(new RowData(fa.getTitle(), Integer.parseInt(fa.getId())));
			}
		} catch (Exception e) {
			Log.e(TAG, "getFirstAidList: " + e);
		}
		return rows;
	}

	/**
	 * The child or adult dosages of dosages.json in their order (acetaminophen, ibuprofen, the
	 * rest).
	 */
	public List<Dosage> getDosages(boolean isPeds) {
		List<Dosage> list = new ArrayList<Dosage>();
		try {
			JSONArray ary = json("dosages.json").getJSONArray(isPeds ? "child" : "adult");
			for (int i = 0; i < ary.length(); i++)
				list.add(new Dosage(ary.getJSONObject(i), this));
		} catch (Exception e) {
			Log.e(TAG, "getDosages: " + e);
		}
		Collections.sort(list, new Comparator<Dosage>() {
			public int compare(Dosage a, Dosage b) {
				return a.getOrder() - b.getOrder();
			}
		});
		return list;
	}

	public ArrayList<RowData> getDosageRows(boolean isPeds) {
		List<Dosage> list = getDosages(isPeds);
		ArrayList<RowData> rows = new ArrayList<RowData>(list.size());
		for (Dosage d : list)
			rows.add(new RowData(d.getTitle(), Integer.parseInt(d.getId())));
		return rows;
	}

	/**
	 * The dosage with that id filled from its "detail" object, or null.
	 */
	public Dosage getCompleteDosage(int id, boolean isPeds) {
		try {
			JSONArray ary = json("dosages.json").getJSONArray(isPeds ? "child" : "adult");
			for (int i = 0; i < ary.length(); i++) {
				JSONObject obj = ary.getJSONObject(i);
				if (("" + id).equals(obj.getString("id")))
					return new Dosage(obj, this).fill(obj.getJSONObject("detail"));
			}
		} catch (Exception e) {
			Log.e(TAG, "getCompleteDosage " + id + ": " + e);
		}
		return null;
	}

	public CategoryIndex getCategoryIndex() {
		try {
			return new CategoryIndex(json("pam.json").getJSONArray("categories"));
		} catch (Exception e) {
			Log.e(TAG, "getCategoryIndex: " + e);
			return null;
		}
	}

	public List<RowData> getPAMTitles() {
		return getPAMRows(null);
	}

	public List<RowData> getCategoryTopicList(String category) {
		return getPAMRows(category);
	}

	/**
	 * Rows of the parent-advice titles (of one category, when given), sorted by title, with the
	 * numeric id, the upper-case keywords as keys and the PAMTopic as object.
	 */
	private List<RowData> getPAMRows(String category) {
		List<PAMTitle> titles = new ArrayList<PAMTitle>();
		try {
			JSONArray ary = json("pam.json").getJSONArray("titles");
			for (int i = 0; i < ary.length(); i++) {
				PAMTitle t = new PAMTitle(ary.getJSONObject(i));
				if (category == null || category.equals(t.getCategory()))
					titles.add(t);
			}
		} catch (Exception e) {
			Log.e(TAG, "getPAMRows: " + e);
		}
		Collections.sort(titles);
		List<RowData> rows = new ArrayList<RowData>(titles.size());
		for (PAMTitle t : titles) {
			RowData row = new RowData(t.getTitle(), Integer.parseInt(t.getId()));
			for (String k : t.getKeywords())
				row.addKey(k.toUpperCase());
			row.setObject(getPAMTopic(row.getId()));
			rows.add(row);
		}
		return rows;
	}

	/**
	 * Null when pam.json has no topic with that id.
	 */
	public PAMTopic getPAMTopic(int id) {
		try {
			return new PAMTopic(json("pam.json").getJSONObject("topics").getJSONObject("" + id), this);
		} catch (Exception e) {
			Log.e(TAG, "getPAMTopic " + id + ": " + e);
			return null;
		}
	}

	public String getDosageCSS() {
		return getCSS("css/dosage.css");
	}

	public String getImageCSS() {
		return getCSS("css/image.css");
	}

	public String getSpecialTopicCSS() {
		return getCSS("css/specialtopic.css");
	}

	public String getTopicAdviceCSS() {
		return getCSS("css/advice.css");
	}

	/**
	 * A style element for a page's head.
	 */
	private String getCSS(String name) {
		return "<style>" + getFileContents(name) + "</style>";
	}
}
