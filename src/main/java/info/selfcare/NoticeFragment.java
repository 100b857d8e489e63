/*
 * Shows the initial notice. onCreateView loads one of two special topics into a WebView with
 * JavaScript and DOM storage on. Once the page finishes, the nested NoticeWebViewClient fills
 * every AppName element with the app_long_name string.
 */
package info.selfcare;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gss.android.Steps2Care.R;

import info.selfcare.content.ContentProvider;
import info.selfcare.content.SCDSetup;
import info.selfcare.content.SpecialTopic;

/**
 * Shows the initial notice
 *
 */
public class NoticeFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.frag_notice, container, false);
        
        WebView noticeWeb = (WebView) view.findViewById(R.id.webview_notice);
        // JavaScript must stay on, because the javascript: URL run in onPageFinished needs it to
        // fill in the app name.
        noticeWeb.getSettings().setJavaScriptEnabled(true);
        noticeWeb.getSettings().setDomStorageEnabled(true);
        noticeWeb.setWebViewClient(new NoticeWebViewClient());        

        SCDSetup scdSetup = null;
		ContentProvider cp = SCDApplication.contentProvider; 
        scdSetup = cp.getSetup();
		SpecialTopic st = null;
        // A null setup falls back to "317s", the same as a setup whose getIsPedsOnly is false.
        if (scdSetup!=null && scdSetup.getIsPedsOnly())
        	st = cp.getSpecialTopic("317sp");
        else
        	st = cp.getSpecialTopic("317s");

        if (st!=null)
        	noticeWeb.loadDataWithBaseURL("file://", st.getHTML(false), "text/html", "utf-8", "");
        return view;
	}
	
	public class NoticeWebViewClient extends WebViewClient {
		private ProgressDialog pd = null;

	    @Override
	    public void onPageFinished(WebView view, String url) {
	        // This runs after each page load, so the AppName elements from the topic HTML exist by
	        // the time the script looks for them.
	        super.onPageFinished(view, url);
	        String app_long_name = view.getContext().getString(R.string.app_long_name); 
	        // Fill every element of class AppName with the application name
	        if (view!=null) 
	        	view.loadUrl("javascript:for(i=0; i < document.getElementsByClassName('AppName').length; i++) document.getElementsByClassName('AppName')[i].innerHTML = '"+ app_long_name +"'");
	        
	        if (pd != null) {
	    	    pd.dismiss ();  
	        }
	    }		
	}
	

}
