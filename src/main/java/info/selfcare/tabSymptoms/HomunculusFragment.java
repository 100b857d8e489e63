package info.selfcare.tabSymptoms;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;

import java.net.URLDecoder;
import java.util.List;

public class HomunculusFragment extends BaseFragment 
{
	private WebView wv;
	private ProgressBar progress;
	private TopicListFragment topicFragment = null;
	private String gender = "F";
	private TextView babyBtn = null;
	private String bodyView = "Front";
	/**
	 * Entry n holds n zeros; pad uses it to left-fill hex strings to six digits.
	 */
	private static final String[] zilch = { "", "0", "00", "000", "0000", "00000", "000000"};
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		title = host.getString(R.string.body_area_index);
		setBackVisible();
		rightBtnText = host.getString(R.string.list);
		View view = inflater.inflate(R.layout.frag_homunculus, container, false);

		babyBtn  = (TextView)view.findViewById(R.id.btn_baby);
		babyBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Children's mode opens the baby area and adult mode opens pregnancy; setGender
				// hides this button for males.
				if (host.isPeds())
					showBodyArea("Baby");
				else
					showBodyArea("Pregnancy");
			}
		});
		
		wv = (WebView)view.findViewById(R.id.homunculus);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new Homunculus_WebViewClient());
		
		progress = (ProgressBar)view.findViewById(R.id.progress);

		String data;
    	if(host.isPeds())	
    		data = host.getContentProvider().getFileContents("Homunculus/homchild-new.html");
    	else
    		data = host.getContentProvider().getFileContents("Homunculus/homadult-new.html");
    	
    	// Placeholder colours in the page template. Entry i is replaced by hcolors[i], so both
    	// arrays must keep the same length and order.
    	String pcolors[] = { "#FFFFFF", "#261C5B", "#5B2791", "#FF0000", "#0011EA",
    				"#F3FF00", "#882D60", "#579532", "#000"  };

    	// Masking with 0xFFFFFF drops alpha, and pad restores leading zeros: a colour 0xFF0000FF
    	// gives "ff", padded to "0000ff", so "#0000ff".
    	String hcolors [] = { "#" + pad(Integer.toHexString(host.getResources().getColor(R.color.HomunculusHighlight) & 0xFFFFFF)),
    				  "#" + pad(Integer.toHexString(host.getResources().getColor(R.color.HomunculusFace) & 0xFFFFFF)),
    				  "#" + pad(Integer.toHexString(host.getResources().getColor(R.color.HomunculusBody) & 0xFFFFFF)),
    				  "#" + pad(Integer.toHexString(host.getResources().getColor(R.color.HomunculusText) & 0xFFFFFF)),
    				  "#" + pad(Integer.toHexString(host.getResources().getColor(R.color.HomunculusButtonTextColor) & 0xFFFFFF)),
    				  "#" + pad(Integer.toHexString(host.getResources().getColor(R.color.HomunculusButtonColor) & 0xFFFFFF)),
    				  "#" + pad(Integer.toHexString(host.getResources().getColor(R.color.NavigationBarContrast) & 0xFFFFFF)),
    				  "#" + pad(Integer.toHexString(host.getResources().getColor(R.color.Selected) & 0xFFFFFF)),
    				  "#" + pad(Integer.toHexString(host.getResources().getColor(R.color.CellBackground) & 0xFFFFFF))  };
    	
    	
    	if(data != null)
    	{
    		// Replacements run one after another on the whole page. A placeholder matches only a
    		// whole colour, so "#000" leaves alone a colour such as "#000080" written before it.
    		for (int i = 0; i < 9; i++)
    			data = data.replaceAll(pcolors[i] + "(?![0-9A-Fa-f])", hcolors[i]);
    		
    		
    		// Children's pages use gender "A"; adult pages refresh the baby button for the stored
    		// gender. This must come after babyBtn is found, since setGender changes that button.
    		if (host.isPeds())
    			setGender("A");
    		else
    			setGender(this.gender);	
    		
    		// The template must contain these default assignments word for word; if it differs,
    		// replace does nothing and the page opens as the female front view.
    		if ("M".equalsIgnoreCase(this.gender))
    			data = data.replace("var mf = 'f';", "var mf = 'm';");
    			
    		if (this.bodyView.equalsIgnoreCase("Head"))
    			data = data.replace("var pos = 'f'", "var pos = 'h'");
    		else if (this.bodyView.equalsIgnoreCase("Back"))
    			data = data.replace("var pos = 'f'", "var pos = 'b'");
    			
    		// The asset base URL lets relative links in the page resolve to files under
    		// assets/Homunculus.
    		wv.loadDataWithBaseURL("file:///android_asset/Homunculus/", data, "text/html", "utf-8", null);	
    	}
    	
		View otherBtn = view.findViewById(R.id.btn_other);
		otherBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showBodyArea("Other");
			}
		});
		
    	return view;
    }
	
    /**
     * Callers mask to 24 bits and Integer.toHexString never returns an empty string, so str has
     * one to six digits, len is 0 to 5 and the index stays inside zilch.
     */
    protected String pad(String str)
    {
    	int len = 6 - str.length(); 
    	return (len==0)?str:(zilch[len] + str);
    }
	
	
	@Override
	protected void rightButtonClick ()
	{
		host.showSubFragment(new BodyAreaFragment());
	}
	
	/**
	 * Unknown codes change nothing. "M" hides the baby button; "F" and "A" show it with pregnancy
	 * or baby text.
	 */
	protected void setGender(String gender)
	{
		if ("M".equalsIgnoreCase(gender))
		{
			this.gender = gender;
			babyBtn.setVisibility(View.GONE);
		}
		else if ("F".equalsIgnoreCase(gender))
		{
			this.gender = gender;
			babyBtn.setVisibility(View.VISIBLE);
			babyBtn.setText(R.string.pregnancy);
			
		}
		else if ("A".equalsIgnoreCase(gender))
		{
			this.gender = gender;
			babyBtn.setVisibility(View.VISIBLE);
			babyBtn.setText(R.string.baby_symptoms);
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		host.trackView("SC : Homunculus ; " + (host.isPeds() ? "Child" : "Adult"));
	}
	
	protected void showBodyArea (String bodyArea)
	{
		try
		{
			// The name is URL-decoded here, then used as title, analytics label and query key
			// together with the peds flag and current gender.
			bodyArea = URLDecoder.decode(bodyArea, "utf-8");
			Log.e("Body Area",bodyArea);
			topicFragment = new TopicListFragment();
			
			host.trackView
			    (
			    	"SC : Body Area " + bodyArea + (host.isPeds() ?	" ; Child" : " ; Adult")
			    );
			
			topicFragment.setTitle(bodyArea);
			List<RowData> rows = 
				host.getContentProvider().getBodyAreaTopicList
				   (bodyArea, host.isPeds(), this.gender);

			topicFragment.setListRows(rows, new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long iid)
				{
					
					// Ids of 990 and up are advice topics; smaller ids are self-care guide ids.
					if (iid >= 990)
						 AlphaFragment.showAdviceTopic(host, (int)iid);
					else
					{
						SelfCareFragment scFragment = new SelfCareFragment();
						scFragment.setGuideId(iid);
						
						host.setSCButtonId(R.id.btn_selfcare_def);
						
						host.showSubFragment(scFragment);	
					}
				}
			});
			host.showSubFragment(topicFragment);
		}
		catch (Exception ex)
		{
			// Any failure, including a bad encoding, ends in a toast instead of navigation.
			Toast.makeText(host, "Bad Body Area" + bodyArea + " "  + ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	
	private class Homunculus_WebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			boolean handled = false;
			if (url.startsWith("bodyarea://"))
			{
				String bodyArea = url.substring(url.indexOf("//") + 2);
				if (bodyArea != null && bodyArea.length() > 0)
				{
					// These five words only update state for later: nothing navigates, and the
					// page itself draws the new gender or view.
					if ("female".equalsIgnoreCase(bodyArea)) 
						setGender("F");
					else if ("male".equalsIgnoreCase(bodyArea))
						setGender("M");
					else if ("front".equalsIgnoreCase(bodyArea))
						bodyView = "Front";
					else if ("back".equalsIgnoreCase(bodyArea))
						bodyView = "Back";
					else if ("Head".equalsIgnoreCase(bodyArea))
						bodyView = "Head";
					else
					{
						try
						{
							bodyArea = URLDecoder.decode(bodyArea, "utf-8");
						    
						    
						    if (host.isPeds())
						    	host.track("Homunculus", bodyView, bodyArea + " : Child", 0L);
						    else
						    	host.track("Homunculus", bodyView + ("F".equals(gender) ? " : Female" : " : Male")
						    		       , bodyArea + " : Adult", 0L);
						    
						    showBodyArea(bodyArea);
						}
						catch (Exception ex)
						{
							Toast.makeText(host, "Bad Body Area" + bodyArea + " "  + ex.getMessage(), Toast.LENGTH_LONG).show();
						}
					}
				}
				handled = true;
			}
			return handled;
		}
		
		@Override
		public void onPageFinished(WebView  view, String url)
		{
			// The spinner stays visible until the page has finished loading.
			progress.setVisibility(View.GONE);
			wv.setVisibility(View.VISIBLE);
		}
	}
	

}
