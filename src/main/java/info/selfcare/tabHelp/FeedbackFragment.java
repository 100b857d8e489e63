/*
 * Shows a feedback form. When Send is tapped, it builds an HTML-style message from the name,
 * phone, email and message fields plus device and app details, then hands it to EmailDialog.email
 * with a subject of the long app name followed by Feedback.
 */
package info.selfcare.tabHelp;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;
import info.selfcare.dialogs.EmailDialog;

public class FeedbackFragment extends BaseFragment{
  
  /**
   * Kept as fields so sendEmail reads their text at the moment Send is tapped.
   */
  private EditText name, phone, email, msg;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
  
    title = host.getString(R.string.send_feedback);
    setBackVisible();
    
    View view = inflater.inflate(R.layout.frag_help_feedback, container, false);
    
    name = (EditText) view.findViewById(R.id.name);
    phone = (EditText) view.findViewById(R.id.phone);
    email = (EditText) view.findViewById(R.id.email);
    msg = (EditText) view.findViewById(R.id.message);
    
    final Button b = (Button) view.findViewById(R.id.send);
    
    b.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        sendEmail();
      }
    });
    
    return view;
  }
  
  private void sendEmail(){
    String ver = "";
    try {
      // Uses the installed package's versionName; any failure leaves ver empty, so the VERSION
      // line ends blank.
      PackageInfo pInfo = host.getPackageManager().getPackageInfo(host.getPackageName(), 0);
      ver = pInfo.versionName;
    } catch (Exception e) {
      // Version stays empty
    }
    
    String subjectstr = host.getString(R.string.app_long_name) + " Feedback";
    StringBuilder builder = new StringBuilder();
    // Field text is appended as typed, wrapped in bold tags and separated by line-break tags.
    builder.append("<br/><b>NAME: ").append(name.getText()).append("</b><br/>");
    builder.append("<br/><b>PHONE: ").append(phone.getText()).append("</b><br/>");
    builder.append("<br/><b>EMAIL: ").append(email.getText()).append("</b><br/>");
    builder.append("<br/><b>MESSAGE: ").append(msg.getText()).append("</b><br/>");
    
    // Device details come from Build; Build.VERSION.SDK is the API level as a string.
    builder.append("<br/>DEVICE: ").append(Build.DEVICE).append(" ");
    builder.append(Build.MANUFACTURER).append(" ").append(Build.MODEL);
    builder.append("<br/>SYSTEM: ").append(Build.VERSION.RELEASE).append(" - ").append(Build.VERSION.SDK);
    builder.append("<br/>VERSION: ").append(ver);

    EmailDialog.email(this, "support@app.example", subjectstr, builder.toString());
  }
}
