/*
 * Parses a full topic from the nested "topic" JSON object: text fields, definition, alternate
 * topics, first-aid, image and disposition lists, advice, background HTML and body areas, then
 * fetches dosages from the content provider. Each part is read in its own try, so a missing or
 * broken part keeps its default while the rest still load. An outer handler catches anything else,
 * including a missing "topic" object, and leaves all later fields at their defaults.
 * getBackgroundHTML renders the background as a page styled with the setup's ContentText and
 * ContentBackground colors.
 */
package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Topic {
    private String id;
    private String title;
    private boolean peds;
    private String gender;
    private String disclaimer;
    private String copyright;
    private Topic_Def definition;
    private Topic_AltTopic altTopic;
    private List<Topic_FirstAid> firstAid;
    private List<Topic_Image> images;
    private List<Topic_Disposition> dispositions;
    private Topic_Advice advice;
    private String background;
    private List<String> bodyareas;
    private List<Dosage> dosages;
    private ContentProvider contentProvider;

    /**
     * Defaults are set before any parsing so every getter has a value even if parsing stops early.
     * definition, altTopic and advice may still be null.
     */
    public Topic(JSONObject jstopic, ContentProvider contentProvider) {
        id = "";
        title = "";
        peds = false;
        gender = "B";
        disclaimer = "";
        copyright = "";

        definition = null;
        altTopic = null;
        firstAid = new ArrayList<Topic_FirstAid>();
        images = new ArrayList<Topic_Image>();
        dispositions = new ArrayList<Topic_Disposition>();
        advice = null;
        background = "";
        bodyareas = new ArrayList<String>();
        dosages = new ArrayList<Dosage>();

        this.contentProvider = contentProvider;
        try {
            JSONObject tpobj = jstopic.getJSONObject("topic");
            try {
                id = tpobj.getString("id");
            } catch (JSONException e) {
                Log.i("Topic", e.getMessage());
            }
            try {
                title = tpobj.getString("title");
            } catch (JSONException e) {
                Log.i("Topic", e.getMessage());
            }
            // This must be read before advice and dosages, which both receive peds.
            try {
                peds = tpobj.getBoolean("pediatric");
            } catch (JSONException e) {
                Log.i("Topic", e.getMessage());
            }
            try {
                gender = tpobj.getString("gender");
            } catch (JSONException e) {
                Log.i("Topic", e.getMessage());
            }
            try {
                disclaimer = tpobj.getString("disclaimer");
            } catch (JSONException e) {
                Log.i("Topic", e.getMessage());
            }
            try {
                copyright = tpobj.getString("copyright");
            } catch (JSONException e) {
                Log.i("Topic", e.getMessage());
            }
            // A missing definition or alternatetopics object leaves that field null.
            try {
                definition = new Topic_Def(tpobj.getJSONObject("definition"));
            } catch (JSONException e) {
                Log.i("Topic", e.getMessage());
            }

            try {
                altTopic = new Topic_AltTopic(tpobj.getJSONObject("alternatetopics"));
            } catch (JSONException e) {
                Log.i("Topic", e.getMessage());
            }
            // Each list is replaced before its loop, so when one element fails to parse, the
            // elements before it are kept and the rest of that list is skipped.
            try {
                JSONArray ary = tpobj.getJSONArray("firstaid");
                firstAid = new ArrayList<Topic_FirstAid>(ary.length());
                for (int i = 0; i < ary.length(); i++) {
                    firstAid.add(new Topic_FirstAid(ary.getJSONObject(i)));
                }
            } catch (JSONException e) {
                Log.e("Topic", e.getMessage());
            }
            try {
                JSONArray ary = tpobj.getJSONArray("images");
                images = new ArrayList<Topic_Image>(ary.length());
                for (int i = 0; i < ary.length(); i++) {
                    images.add(new Topic_Image(ary.getJSONObject(i)));
                }
            } catch (JSONException e) {
                Log.e("Topic", e.getMessage());
            }

            try {

                JSONArray ary = tpobj.getJSONArray("dispositions");
                dispositions = new ArrayList<Topic_Disposition>(ary.length());
                for (int i = 0; i < ary.length(); i++) {
                    // Each disposition receives this Topic while it is still being built. Advice,
                    // background, body areas and dosages are not set yet, so anything read from
                    // the topic during this call sees their defaults.
                    dispositions.add(new Topic_Disposition(ary.getJSONObject(i), this));
                }
            } catch (JSONException e) {
                Log.e("Topic", e.getMessage());
            }

            // A missing advice object leaves advice null.
            try {
                advice = new Topic_Advice(tpobj.getJSONObject("advice"), peds, contentProvider);
            } catch (JSONException e) {
                Log.i("Topic", e.getMessage());
            }

            try {
                background = tpobj.getString("background");
            } catch (JSONException e) {
                Log.i("Topic", e.getMessage());
            }

            try {
                JSONArray ary = tpobj.getJSONArray("bodyareas");
                bodyareas = new ArrayList<String>(ary.length());
                for (int i = 0; i < ary.length(); i++) {
                    bodyareas.add(ary.getString(i));
                }
            } catch (JSONException e) {
                Log.e("Topic", e.getMessage());
            }

            // This call sits outside any inner try. If it throws, for example with a null
            // contentProvider, the outer handler catches it and dosages stays an empty list.
            dosages = contentProvider.getDosages(peds);
        } catch (Exception e) {
            Log.e("Topic.Topic", e.getMessage());
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPeds() {
        return peds;
    }

    public String getGender() {
        return gender;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public String getCopyright() {
        return copyright;
    }

    public Topic_Def getDefinition() {
        return definition;
    }

    public Topic_AltTopic getAltTopic() {
        return altTopic;
    }

    public List<Topic_FirstAid> getFirstAid() {
        return firstAid;
    }

    public List<Topic_Image> getImages() {
        return images;
    }

    public List<Topic_Disposition> getDispositions() {
        return dispositions;
    }

    public Topic_Advice getAdvice() {
        return advice;
    }

    public String getBackground() {
        return background;
    }

    public List<String> getBodyareas() {
        return bodyareas;
    }

    /**
     * Both colors are looked up through getSetup on every call. A color name missing from the
     * setup gives "000000", so text and background would then be the same black. The background
     * string is inserted unescaped, as HTML.
     */
    public String getBackgroundHTML() {
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head>").
                        append("<style>body{ color: #").
                append
                        (contentProvider.getSetup().getColorHex("ContentText")).
                append("; background: #").append(contentProvider.getSetup().getColorHex("ContentBackground")).
                append("; }</style>").
                append("</head><body>").
                append(background).
                append("</body></html>");
        return sb.toString();
    }
}
