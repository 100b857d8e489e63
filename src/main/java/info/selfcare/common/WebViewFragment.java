/*
 * Shows either a URL or an HTML string in a WebView, with an optional call button below it.
 * Content can be set before or after the view exists. loadUrl and loadData store their arguments
 * and load at once only if the WebView is already built, and onCreateView loads whatever was
 * stored. The back button first steps back through page history, except on a maps search page,
 * where it leaves the fragment.
 */
package info.selfcare.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.dialogs.CallDialog;

public class WebViewFragment extends BaseFragment
{
    /**
     * Null until onCreateView runs, so the setters check it before loading.
     */
    private WebView webView = null;
    /**
     * An empty string means there is nothing to load, and onCreateView checks the length. The same
     * holds for data below.
     */
    private String url = "";
    private String data = "";
    /**
     * Base URL for the HTML data; it may stay null.
     */
    private String base = null;
    /**
     * The call button appears only for a phone of more than two characters.
     */
    private String phone = null;
    private String callTitle = "";

    public WebViewFragment()
    {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setBackVisible();
        final View view = inflater.inflate(R.layout.frag_webview, container, false);
        webView = (WebView) view.findViewById(R.id.web_view);
        // JavaScript, DOM storage and script-opened windows are enabled before any load, so they
        // apply from the first page.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

	    webView.requestFocusFromTouch();
        webView.setWebViewClient(new SCWebViewClient(host));

        // Overview mode, wide viewport and zoom are set only for URL loads, not for inline HTML.
        if (url.length() > 0)       // http://..... format load now
        {
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.loadUrl(url);
        }

        // If both url and data are set, the data load runs second and replaces the URL page.
        if (data.length() > 0)      // html code
        {
            webView.loadDataWithBaseURL(base, data, "text/html", "utf-8", null);
        }

        // For example, "911" (3 characters) shows the button, while "" or "12" does not.
        if (phone != null && phone.length() > 2)
        {
            // add a call button to the bottom of the screen
	        ViewGroup group = (ViewGroup) view.findViewById(R.id.call_group);
            group.setVisibility(View.VISIBLE);
            TextView title = (TextView) view.findViewById(R.id.call_title);
            title.setText(callTitle);
            View btn = view.findViewById(R.id.btn_call);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Dials the stored number directly, with no confirmation dialog.
                    CallDialog.call(host, phone);
                }
            });
        }

        return view;

    }

    /**
     * Stores data and base so onCreateView can load them if the view is not built yet. The title
     * bar is refreshed only when a host is attached.
     */
    public void loadData(String data, String title, String base)
    {
        this.data = data;
        this.base = base;
        if (webView != null)
            webView.loadDataWithBaseURL(base, data, "text/html", "utf-8", null);
        this.title = title;
        if (host != null)
            host.setTitleBar(this);
    }

    public void loadUrl(String url, String title)
    {
        // Same store-then-load rule as loadData: the URL is kept for onCreateView and loaded at
        // once only if the WebView exists.
        this.url = url;
        if (webView != null)
            webView.loadUrl(url);
        this.title = title;
        if (host != null)
            host.setTitleBar(this);
    }

    /**
     * Must be called before onCreateView, which is the only place the call button is set up.
     */
    public void setPhone(String phone, String callTitle)
    {
        this.phone = phone;
        this.callTitle = callTitle;
    }

    @Override
    protected void leftButtonClick()
    {
        // A maps search page skips WebView history and leaves at once. Any other page, including
        // inline HTML with url still empty, first goes back in history if it can.
        if (url != null && !url.startsWith("https://www.google.com/maps/search/"))       // maps are internal google maps - don't allow go back
        {
            if (webView != null && webView.canGoBack())     // use web views back button
            {
                webView.goBack();
                return;
            }
        }
        if (host != null)
            host.goBack();

    }
}
