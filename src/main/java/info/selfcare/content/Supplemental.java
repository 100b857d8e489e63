/*
 * Holds a supplemental item's id and title from JSON; each one stays an empty string and the
 * failure is logged when its key is missing or cannot be read.
 */
package info.selfcare.content;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Supplemental {
    private String id;
    private String title;

    public Supplemental(JSONObject jso) {
        id = "";
        title = "";

        try {
            id = jso.getString("id");
        }catch (JSONException e) {
            Log.i("Supplemental", e.getMessage());
        }
        try {
            title = jso.getString("title");
        }catch (JSONException e) {
            Log.i("Supplemental", e.getMessage());
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

}
