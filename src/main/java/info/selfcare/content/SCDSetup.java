/*
 * Reads an app's setup JSON into display settings: names, a pediatric-only flag, the navigation
 * style and tab list, an emergency action, and a two-level color scheme. The constructor fills
 * each field from its own key and keeps the default when that key is missing or has the wrong
 * type. It then parses the palette, the color aliases and the nav action names in one shared
 * block. getColor resolves a name through the colors map into the palette, and getColorHex formats
 * the result for use in CSS.
 */
package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCDSetup {
    String appLongName;
    String appName;
    String appIconTitle;
    boolean peds;
    boolean useHomunculus;
    HashMap<String, Integer> palette;
    HashMap<String, String> colors;
    ArrayList<SCDAction> actions;
    String navType;
    ArrayList<String> navActionNames;
    ContentProvider cp;
    SeekHelp erAction;

    /**
     * Every field gets a default first, so each try block below can fail on its own and still
     * leave a usable value; a setup without nav_type keeps "tabs".
     */
    public SCDSetup(JSONObject setupJson, ContentProvider contentProvider) {
        appLongName = "";
        appName = "";
        appIconTitle = "";
        peds = false;
        useHomunculus = false;
        palette = new HashMap<String, Integer>();
        colors = new HashMap<String, String>();
        actions = new ArrayList<SCDAction>();
        navType = "tabs";
        navActionNames = new ArrayList<String>();
        cp = null;
        erAction = null;

        cp = contentProvider;
        try {
            appLongName = setupJson.getString("app_long_name");
        } catch (JSONException e) {
            Log.i("SCDSetup.SCDSetup", e.getMessage());
        }
        try {
            appName = setupJson.getString("app_name");
        } catch (JSONException e) {
            Log.i("SCDSetup.SCDSetup", e.getMessage());
        }
        try {
            appIconTitle = setupJson.getString("app_icon_title");
        } catch (JSONException e) {
            Log.i("SCDSetup.SCDSetup", e.getMessage());
        }
        try {
            peds = setupJson.getBoolean("peds_only");
        } catch (JSONException e) {
            Log.i("SCDSetup.SCDSetup", e.getMessage());
        }
        try {
            useHomunculus = setupJson.getBoolean("use_homunculus");
        } catch (JSONException e) {
            Log.i("SCDSetup.SCDSetup", e.getMessage());
        }
        try {
            navType = setupJson.getString("nav_type");
        } catch (JSONException e) {
            Log.i("SCDSetup.SCDSetup", e.getMessage());
        }
        // A missing or non-object er_action leaves erAction null, so callers of getErAction must
        // handle null.
        try {
            JSONObject erobj = setupJson.getJSONObject("er_action");
            if (erobj != null) {
                erAction = new SeekHelp(erobj);
            }
        } catch (Exception e) {
            Log.i("SCDSetup", "get er_action:" + e.getMessage());
        }
        // These steps share one try, so order matters: a missing palette also skips colors and
        // nav_actions, and a missing colors skips nav_actions. navActionNames then stays empty and
        // both tab checks return false.
        try {
            parsePalette(setupJson.getJSONObject("palette"));
            parseColors(setupJson.getJSONObject("colors"));
            JSONArray nary = setupJson.getJSONArray("nav_actions");
            navActionNames = new ArrayList<String>(nary.length());
            for (int i = 0; i < nary.length(); i++) {
                navActionNames.add(nary.getString(i));
            }
        } catch (Exception e) {
            Log.e("SCDSetup.SCDSetup", e.getMessage());
        }
    }

    public String getAppLongName() {
        return appLongName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppIconTitle() {
        return appIconTitle;
    }

    public boolean getIsPedsOnly() {
        return peds;
    }

    public boolean getUseHomunculus() {
        return useHomunculus;
    }

    public String getNavType() {
        return navType;
    }

    public List<String> getNavActionNames() {
        return navActionNames;
    }

    public SeekHelp getErAction() {
        return erAction;
    }

    /**
     * The match ignores case, so "FirstAid" counts.
     */
    public boolean isFirstAidTab() {
        boolean found = false;
        for (int i = 0; i < navActionNames.size(); i++) {
            if (navActionNames.get(i).equalsIgnoreCase("firstaid")) {
                found = true;
                break;
            }
        }
        return found;
    }

    public boolean isMoreInfoTab() {
        boolean found = false;
        for (int i = 0; i < navActionNames.size(); i++) {
            if (navActionNames.get(i).equalsIgnoreCase("more")) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Replaces the whole palette rather than merging into it. Values go through parseColor, so one
     * that cannot be parsed is stored as 0 instead of throwing.
     */
    public void parsePalette(JSONObject obj) throws JSONException {
        // names() is null for an empty object
        JSONArray cnames = obj.names() != null ? obj.names() : new JSONArray();
        palette = new HashMap<String, Integer>(cnames.length());
        for (int i = 0; i < cnames.length(); i++) {
            String name = cnames.getString(i);
            palette.put(name, parseColor(obj.getString(name)));
        }
    }

    /**
     * Each value names the palette key that this name stands for, and getColor reads it that way;
     * this map is also replaced, not merged.
     */
    public void parseColors(JSONObject obj) throws JSONException {
        // names() is null for an empty object
        JSONArray cnames = obj.names() != null ? obj.names() : new JSONArray();
        colors = new HashMap<String, String>(cnames.length());
        for (int i = 0; i < cnames.length(); i++) {
            String name = cnames.getString(i);
            colors.put(name, obj.getString(name));
        }
    }

    /**
     * With colors {"ContentText": "dark"} and palette {"dark": 0x333333}, getColor("ContentText")
     * gives 0x333333. A name with no alias is tried directly as a palette key, and a name found in
     * neither map gives 0.
     */
    public int getColor(String name) {
        String cn = colors.get(name);
        String s = (cn != null) ? cn : name;
        Integer ci = palette.get(s);
        return ci != null ? ci : 0;
    }

    /**
     * toHexString drops leading zeros, so 0x00FF00 gives "ff00" and the loop pads it to "00ff00";
     * a missing color gives "000000".
     */
    public String getColorHex(String name) {
        String hex = Integer.toHexString(getColor(name));
        while (hex.length() < 6) hex = "0" + hex;
        return hex;
    }

    /**
     * Drops the first character and reads the rest as base 16, so "#FF8000" gives 16744448. Null,
     * empty input, or digits above 7FFFFFFF such as "#80FF0000" all give 0.
     */
    private int parseColor(String colorValue) {
        int ci = 0;
        try {
            ci = Integer.parseInt(colorValue.substring(1), 16);
        } catch (Exception e) {

        }
        return ci;
    }
}
