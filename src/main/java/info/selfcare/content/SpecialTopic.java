/*
 * Builds a special-topic article from the nested "specialtopic" JSON object and renders it as a
 * full HTML page. The constructor reads each field separately, then writes the app's long name, in
 * bold, into the text. getHTML wraps the title and text with the content provider's special-topic
 * CSS.
 */
package info.selfcare.content;

import android.content.Context;
import android.util.Log;

import com.gss.android.Steps2Care.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialTopic {
  private String id;
  private String author;
  private String copyright;
  private String text;
  private String title;
  private ContentProvider cp;

  public SpecialTopic(JSONObject jso, Context ctx, ContentProvider contentProvider) throws JSONException {
    this.id = "";
    this.author = "";
    this.copyright = "";
    this.text = "";
    this.title = "";
    this.cp = null;

    String app_name = "<strong>" + ctx.getString(R.string.app_long_name) + "</strong>";
    // Unlike the field reads below, a missing "specialtopic" object is not caught, so the
    // constructor throws JSONException.
    JSONObject obj = jso.getJSONObject("specialtopic");
    try {
      id = obj.getString("id");
    } catch (JSONException e) {
      Log.i("SpecialTopic", e.getMessage());
    }
    try {
      author = obj.getString("author");
    } catch (JSONException e) {
      Log.i("SpecialTopic", e.getMessage());
    }
    try {
      copyright = obj.getString("copyright");
    } catch (JSONException e) {
      Log.i("SpecialTopic", e.getMessage());
    }
    try {
      text = obj.getString("text");
    } catch (JSONException e) {
      Log.i("SpecialTopic", e.getMessage());
    }
    // Both the $$ApplicationName$$ marker and the literal phrase "This symptom checker" become the
    // bold app name. The title is read after this step, so it gets no substitution.
    text = text.replaceAll("\\$\\$ApplicationName\\$\\$", app_name);
    text = text.replaceAll("This symptom checker", app_name);
    try {
      title = obj.getString("title");
    } catch (JSONException e) {
      Log.i("SpecialTopic", e.getMessage());
    }
    cp = contentProvider;
  }

  public String getId() {
    return id;
  }

  public String getAuthor() {
    return author;
  }

  public String getCopyright() {
    return copyright;
  }

  public String getTitle() {
    return title;
  }

  public String getHTML() {
    return getHTML(true);
  }

  /**
   * Title and text are inserted unescaped, as HTML. With showTitle false, the title still appears
   * in the head's title tag.
   */
  public String getHTML(boolean showTitle) {
    StringBuilder sb = new StringBuilder();
    sb.append("<html><head><title>").
            append(title).
            append("</title>").
            append(cp.getSpecialTopicCSS()).
            append("</head><body>");
    if (showTitle) {
      sb.append("<div class=\"titleBox\"><h1>").append(title).append("</h1></div>");
    }
    sb.append(text);
    sb.append("</body></html>");
    return sb.toString();
  }

}
