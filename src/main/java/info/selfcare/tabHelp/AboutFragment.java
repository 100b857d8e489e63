/*
 * Shows the About screen and writes the version label, followed by the installed package's
 * versionName, into R.id.version. It also reports an About view to the host's tracker each time
 * the fragment starts.
 */
package info.selfcare.tabHelp;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;

public class AboutFragment extends BaseFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    title = host.getString(R.string.about);
    setBackVisible();

    View view = inflater.inflate(R.layout.frag_help_about, container, false);

    try {
      TextView v = (TextView) view.findViewById(R.id.version);
      String ver = host.getString(R.string.version);
      PackageInfo pInfo = host.getPackageManager().getPackageInfo(host.getPackageName(), 0);
      v.setText(ver+" "+pInfo.versionName);
    } catch (PackageManager.NameNotFoundException e) {
      Toast.makeText(host, "Unable to get version", Toast.LENGTH_SHORT)
          .show();
    }

    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Tracking is skipped when no host is attached.
    if(host != null){
      host.trackView("MI : About");
    }
  }
}
