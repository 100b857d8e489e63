/*
 * Builds one help action from JSON on top of the SeekHelpBase fields: titles, image name and URL,
 * type, resource names and indices, a red-label flag, and an optional nested action sheet and
 * alert view. Each key is read in its own try, so a missing or mistyped key keeps the default from
 * the no-argument base constructor. An alert view's buttons are themselves SeekHelp objects, so
 * parsing can recurse.
 */
package info.selfcare.content;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SeekHelp extends SeekHelpBase {

    private String imageUrl = "";

    public SeekHelp(JSONObject json) {
        try {
            title = json.getString("title");
        } catch (JSONException e) {
            Log.i("SeekHelp", e.getMessage());
        }

        try {
            subTitle = json.getString("subTitle");
        } catch (JSONException e) {
            Log.i("SeekHelp", e.getMessage());
        }

        try {
            imageName = json.getString("imageName");
        } catch (JSONException e) {
            Log.i("SeekHelp", e.getMessage());
        }

        try {
            imageUrl = json.getString("image");
        } catch (JSONException e) {
            Log.i("SeekHelp", e.getMessage());
        }

        try {
            type = json.getString("type");
        } catch (JSONException e) {
            Log.i("SeekHelp", e.getMessage());
        }

        // type must already be read here. A "DialPhoneNumber" type, in any letter case, takes the
        // number from phoneNumber; any other type prefers andResourceName over resourceName when
        // both are present.
        try {
            if ("DialPhoneNumber".equalsIgnoreCase(type)) {
                resourceName = json.getString("phoneNumber");
            } else {
                if (json.has("andResourceName")) {
                    resourceName = json.getString("andResourceName");
                } else {
                    resourceName = json.getString("resourceName");
                }
            }
        } catch (JSONException e) {
            Log.i("SeekHelp", e.getMessage());
        }

        // Uses the same preference for the second resource; if neither key exists, resourceName2
        // stays "".
        try {
            if (json.has("andResourceName2")) {
                resourceName2 = json.getString("andResourceName2");
            } else {
                resourceName2 = json.getString("resourceName2");
            }
        } catch (JSONException e) {
            Log.i("SeekHelp", e.getMessage());
        }
        try {
            resourceIndex = json.getInt("resourceIndex");
        } catch (JSONException e) {
            Log.i("SeekHelp", e.getMessage());
        }

        try {
            resourceIndex2 = json.getInt("resourceIndex2");
        } catch (JSONException e) {
            Log.i("SeekHelp", e.getMessage());
        }

        try {
            disclosureindicator = json.getString("disclosureindicator");
        } catch (JSONException e) {
            Log.i("SeekHelp", e.getMessage());
        }

        try {
            redLabel = json.getBoolean("redLabel");
        } catch (JSONException e) {
            Log.i("SeekHelp", e.getMessage());
        }
        // These objects are built only when their key exists, so actionSheet and alertView
        // otherwise stay null and callers must check for that.
        try {
            if (json.has("seekHelpActionSheet")) {
                actionSheet = new ActionSheet(json.getJSONObject("seekHelpActionSheet"));
            }
        } catch (JSONException e) {
            Log.i("SeekHelp", e.getMessage());
        }

        try {
            if (json.has("seekHelpAlertView")) {
                alertView = new SeekHelpAlertView(json.getJSONObject("seekHelpAlertView"));
            }
        } catch (JSONException e) {
            Log.i("SeekHelp", e.getMessage());
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
