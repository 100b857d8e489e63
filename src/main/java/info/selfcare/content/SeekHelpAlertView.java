/*
 * Holds an alert's message, its cancel-button title and a list of SeekHelp buttons parsed from
 * JSON, defaulting to an empty message, "Cancel" and no buttons.
 */
package info.selfcare.content;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeekHelpAlertView {
    private String message;
    private String cancelTitle;
    private List<SeekHelp> buttons;

    public SeekHelpAlertView(JSONObject jso) {
        this.message = "";
        this.cancelTitle = "Cancel";
        this.buttons = new ArrayList<SeekHelp>();

        try {
            message = jso.getString("message");
        } catch (JSONException e) {
        }

        try {
            cancelTitle = jso.getString("cancelButtonTitle");
        } catch (JSONException e) {
        }


        // The list is replaced before the loop, so if the third entry is not an object, the first
        // two buttons are kept and the rest are dropped.
        try {
            JSONArray ary = jso.getJSONArray("alertViewButtons");
            buttons = new ArrayList<SeekHelp>(ary.length());
            for (int i = 0; i < ary.length(); i++) {
                JSONObject obj = ary.getJSONObject(i);
                buttons.add(new SeekHelp(obj));
            }
        } catch (JSONException e) {
        }
    }

    public String getMessage() {
        return message;
    }

    public String getCancelTitle() {
        return cancelTitle;
    }

    public List<SeekHelp> getButtons() {
        return buttons;
    }
}
