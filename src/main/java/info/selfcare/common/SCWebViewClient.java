/*
 * Handles page events for the app's web views. While a page loads, a progress dialog is shown.
 * When the page finishes, the dialog is dismissed and every element of class AppName gets the
 * app's long name. zoom: links open their image full-width in a new web view fragment, and
 * about:blank pops the fragment back stack.
 */
package info.selfcare.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gss.android.Steps2Care.R;

import info.selfcare.HostActivity;

public class SCWebViewClient extends WebViewClient{
	private String   imageToBeLoaded = null;
	/**
	 * Created only while null and never reset after dismiss, so only the first qualifying load
	 * shows a dialog.
	 */
	private ProgressDialog pd	     = null;
	private Context  context 	     = null;
	private HostActivity host     	 = null;
	
	public SCWebViewClient( HostActivity host) {
		this.host     = host;
		if( host != null) {
			context  = host;
		}
	}
	
	@Override
	public void onPageFinished( WebView view, String url) {
		super.onPageFinished( view, url);
		String app_long_name = view.getContext().getString(R.string.app_long_name);
		// Runs script in the page that sets the innerHTML of each AppName element.
		view.loadUrl( "javascript:for(i=0; i < document.getElementsByClassName('AppName').length; i++) document.getElementsByClassName('AppName')[i].innerHTML = '" + app_long_name + "'");
		if( pd!=null) {
			pd.dismiss();
		}
	}		
	
	@Override
	public boolean shouldOverrideUrlLoading( WebView view, String url) {
		boolean rc = false;
		if( url!=null && url.startsWith("zoom:")) {
			int index = url.indexOf("?");
			url.substring(7, index);
			imageToBeLoaded   = url.substring(index+1);
			StringBuilder sb = new StringBuilder();
			sb.append("<html>");
			sb.append("<head>");
			
			sb.append("</head>");
			sb.append("<body>");
			sb.append( "<img width=\"100%\" src=\"" + imageToBeLoaded + "\"/> ");
			sb.append("</body>");
			sb.append("</html>");
			
			if( host!=null) {
				host.showWebViewFragmentContent( sb.toString(), "" , "file://", null );
			}

			// Returning true stops the web view from loading the zoom URL itself.
			rc=  true;
		}
		return rc;
	}		
	
	@Override
	public void onPageStarted( WebView view, String url, Bitmap favicon) {
		super.onPageStarted( view, url, favicon);
		// Loading about:blank leaves the screen by popping the back stack instead of showing an
		// empty page.
		if( (url!=null) && url.equals("about:blank")) {
			if( host!=null) {
				host.getSupportFragmentManager().popBackStackImmediate();
			}
		} else {
			if( (url!=null) && (!url.startsWith("zoom")) && (context!=null) && (pd==null)) {
				pd = new ProgressDialog(context);
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
			}
		}
	}
}
