/*
 * Builds a menu screen from a Hospital loaded either by default or from a named resource file. Its
 * cells fill an Adapter, sections become headers, and a header image is shown. Social media icons
 * are placed above or below the list. Row taps are tracked and passed to
 * actionHandler.doSeekHelpAction. Icon taps try to launch an intent URI and fall back to showing a
 * web page.
 */
package info.selfcare.tabHospital;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.Adapter;
import info.selfcare.common.BaseFragment;
import info.selfcare.content.Hospital;
import info.selfcare.content.SeekHelp;
import info.selfcare.content.SeekHelpBase;

import java.util.List;

public class HospitalFragment extends BaseFragment {

	private Adapter adapter;
	private String resourceName = null;
	private Hospital hospital = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		super.onCreateView(inflater, container, savedInstanceState);
		
		view = inflater.inflate(R.layout.frag_hospital, container, false);
		
		adapter = new Adapter(host);
		
		// resourceName is null unless setResourceName was called before the view was built.
		if (resourceName == null) {
			hospital = host.getContentProvider().getHospital();
		} else {
			hospital = host.getContentProvider().getHospitalFromFile(resourceName);
		}
		if (hospital != null) {
			String sections[] = hospital.getSections();
			// Zero sections add no rows. One section adds all cells without a header. More
			// sections add a header per section followed by its cells; sections A and B give A,
			// A's cells, B, B's cells.
			switch (sections.length) {
			case 0:
				break;
			case 1:
				List<SeekHelpBase> cells = hospital.getCells();
				for (int i=0; i<cells.size(); i++) {
					adapter.addRow(cells.get(i));
				}
				break;
			default:
				for (int i=0; i < sections.length; i++) {
					// cells, declared under case 1, is in scope here because all switch cases
					// share one block; it is assigned before use.
					cells = hospital.getCells(sections[i]);  // Get cell entries for the given section
					adapter.addSection(sections[i]);
					for (int j=0; j < cells.size(); j++) {
						adapter.addRow(cells.get(j));
					}
				}
				break;
			}
			title = hospital.getTitle();
			String imageName = hospital.getImageName();
			// An empty image name falls back to "cmd_hospital.png".
			if ("".equals(imageName)) {
				imageName = "cmd_hospital.png";
			}
			ImageView image = (ImageView) view.findViewById(R.id.image);
			host.getContentProvider().setDrawable(imageName, image);
		}
		ListView list = (ListView) view.findViewById(R.id.lst_nav);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new ItemClickListener());
		
		if (hospital != null) {
			LinearLayout smlayout;
			// Only "aboveTableView", in any letter case, uses the upper layout. Any other value,
			// including empty, uses the lower one and shows the separator. smlayout is set in both
			// branches for the icon loop.
			if (hospital.getSocialMediaPos().equalsIgnoreCase("aboveTableView")) {
				smlayout = (LinearLayout) view.findViewById(R.id.upper_social_layout);
				smlayout.setVisibility(View.VISIBLE);
				view.findViewById(R.id.lower_social_layout).setVisibility(View.GONE);
			} else {
				smlayout = (LinearLayout) view.findViewById(R.id.lower_social_layout);
				smlayout.setVisibility(View.VISIBLE);
				view.findViewById(R.id.upper_social_layout).setVisibility(View.GONE);
				view.findViewById(R.id.lower_separator).setVisibility(View.VISIBLE);
			}
			float scale = host.getResources().getDisplayMetrics().density;
			
			List<SeekHelp> smlist = hospital.getSocialmedia();
			if (smlist != null) {
				for (int i=0; i<smlist.size(); i++) {
					SeekHelp sh = smlist.get(i);
					// Icons are 40 density-independent units square, with 8 on each side; at
					// density 2.0 that is 80 pixels with 16-pixel margins, truncated by the int
					// cast.
					int dip = (int) (40 * scale);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip, dip);
					layoutParams.leftMargin = (int) (8 * scale);
					layoutParams.rightMargin = (int) (8 * scale);
					String imageName = sh.getImageName();
					ImageView iv;
					iv = new ImageView(host);
					host.getContentProvider().setDrawable(imageName, iv);
					iv.setLayoutParams(layoutParams);
					iv.setVisibility(View.VISIBLE);
					// The tag carries each icon's own SeekHelp, which the listener reads back at
					// click time.
					iv.setTag(sh);
					iv.setOnClickListener(new OnClickListener() {
	
						@Override
						public void onClick(View view) {  // handle social media button action
							SeekHelp lsh = (SeekHelp) view.getTag();
							host.track("Social Media", "touch", lsh.getTitle(), 0);
							try {
								// The resource name is parsed as an intent URI. Adding BROWSABLE
								// and clearing any component makes the system resolve it by its
								// other fields.
								Intent intent = Intent.parseUri(lsh.getResourceName(), Intent.URI_INTENT_SCHEME);
								intent.addCategory(Intent.CATEGORY_BROWSABLE);
								intent.setComponent(null);
								startActivity(intent);
							} catch (Exception se) {
								// Any failure, in parsing or in launching, falls back to
								// resourceName2, or to resourceName when that is null or empty,
								// shown as a web page.
								Log.w("HospitalFragment", se.getMessage());
								String urlStr = lsh.getResourceName2();
								if (urlStr == null || urlStr.length() < 1) {
									urlStr = lsh.getResourceName();
								}
								host.showWebPage(urlStr);
							}
						}
					});
					smlayout.addView(iv);
				}
			}
		}
		
		return view;
	}
	
	/**
	 * Must be called before onCreateView to load a hospital from that file.
	 */
	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}
	@Override
	public void onStart() {
		super.onStart();
		host.trackView("Hospital");  // TODO get title by type
	}
	/**
	 * Records the tapped row's text as the tracking label and passes a non-null SeekHelp to the
	 * shared action handler.
	 */
	private class ItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			SeekHelp sh = (SeekHelp)adapter.getRowDataObject(pos);
			String title = adapter.getRowData(pos).getText();
			host.track("Hospital", "touch", title , 0);
			if (sh != null && !actionHandler.doSeekHelpAction(sh)) {				
				if ("CustomType".equalsIgnoreCase(sh.getType())) {
					// TODO: Something custom
				}
			}
		}
	}	

	
}
