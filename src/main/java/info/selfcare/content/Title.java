/*
 * Parses one index entry for a topic: id, title, special-topic and pediatric flags, gender, body
 * areas and keywords. Each key is read in its own try, so a missing key keeps its default: empty
 * strings, false, gender "B" and empty lists.
 */
package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Title {
    private String id;
    private String title;
    private boolean special;
    protected boolean ped;
    private String gender;
    private List<String> bodyAreas;
    private List<String> keywords;

    /**
     * Although the constructor is declared to throw JSONException, every JSON read in it is
     * caught, so it finishes with whatever keys could be read.
     */
    public Title(JSONObject jso) throws JSONException {
        id = "";
        title = "";
        special = false;
        ped = false;
        gender = "B";
        bodyAreas = new ArrayList<String>();
        keywords = new ArrayList<String>();

        try {
            id = jso.getString("id");
        } catch (JSONException e) {
            Log.i("Title", e.getMessage());
        }
        try {
            title = jso.getString("title");
        } catch (JSONException e) {
            Log.i("Title", e.getMessage());
        }
        try {
            special = jso.getBoolean("specialtopic");
        } catch (JSONException e) {
            Log.i("Title", e.getMessage());
        }
        try {
            ped = jso.getBoolean("pediatric");
        } catch (JSONException e) {
            Log.i("Title", e.getMessage());
        }
        try {
            // The gender is kept as given, without any check of its value.
            gender = jso.getString("gender");
        } catch (JSONException e) {
            Log.i("Title", e.getMessage());
        }

        // A missing key keeps the empty list. A failure partway through keeps the entries already
        // added, because the list is replaced before the loop.
        try {
            JSONArray ary = jso.getJSONArray("bodyareas");
            bodyAreas = new ArrayList<String>(ary.length());
            for (int i = 0; i < ary.length(); i++) {
                bodyAreas.add(ary.getString(i));
            }
        } catch (JSONException e) {
            Log.e("Title", e.getMessage());
        }

        try {
            JSONArray ary = jso.getJSONArray("keywords");
            keywords = new ArrayList<String>(ary.length());
            for (int i = 0; i < ary.length(); i++) {
                keywords.add(ary.getString(i));
            }
        } catch (JSONException e) {
            Log.e("Title", e.getMessage());
        }

    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSpecial() {
        return special;
    }

    public boolean isPeds() {
        return ped;
    }

    public String getGender() {
        return gender;
    }

    public List<String> getBodyAreas() {
        return bodyAreas;
    }

    public List<String> getKeywords() {
        return keywords;
    }

}
