/*
 * Fragment that shows the full disclaimer: it inflates frag_disclaimer, loads special topic 317
 * from the shared SCDApplication content provider into its WebView, and reports a "Full
 * Disclaimer" screen view each time it starts.
 */
package info.selfcare;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gss.android.Steps2Care.R;

import info.selfcare.content.ContentProvider;
import info.selfcare.content.SpecialTopic;

/**
 * Shows the full disclaimer
 *
 */
public class DisclaimerFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.frag_disclaimer, container, false);
        
        WebView dispWeb = (WebView) view.findViewById(R.id.webview_disclaimer);
		ContentProvider cp = SCDApplication.contentProvider;
        SpecialTopic st = cp.getSpecialTopic(317);
        if (st!=null)
        	dispWeb.loadDataWithBaseURL("file://", st.getHTML(), "text/html", "utf-8", "");
        return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Tracker t = SCDApplication.tracker;
		t.setScreenName("Full Disclaimer");
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
