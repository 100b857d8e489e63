/*
 * Collects an urgent-care search (a region, a location given as current position or typed zip, and
 * a name) and opens an UrgentSearchResultFragment with those values. It serves as the
 * RegionSelectFragment's IPickerTarget: the picker writes region through setRegion or setPlan, and
 * onCreateView puts region into its TextView, so the pick shows once this view is rebuilt. The
 * location field is filled through a LocationDialog: one choice inserts the current-location
 * label, the other clears the field for zip entry.
 */
package info.selfcare.ProviderFinder;

import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;
import info.selfcare.dialogs.BaseDialog;

public class UrgentSearchFragment extends BaseFragment implements IPickerTarget{
	private RegionSelectFragment rgnSelect = new RegionSelectFragment();
	private TextView regionTv = null;
	private EditText locEd = null;
	/**
	 * Written by the region picker. Its clear button calls both setPlan("") and setRegion(""), and
	 * both land here.
	 */
	private String region = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		title = host.getString(R.string.urgent_care_directory);
		setBackVisible();
		View view = inflater.inflate(R.layout.frag_urgent_search,container,false);

		regionTv = (TextView)view.findViewById(R.id.txt_region);
		regionTv.setText(region);
        // Registers this fragment before the picker can be opened, so a pick always has a target.
        rgnSelect.setPickerTarget(this);
        regionTv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
                host.showSubFragment(rgnSelect);
				
			}});
        
        locEd = (EditText)view.findViewById(R.id.location);
        locEd.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// Returning false leaves the keyboard action to the default handling.
				return false;
			}
        	
        });
        
        locEd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				LocationDialog ld = new LocationDialog();
				ld.setOnDialogAccept(new BaseDialog.OnDialogAccept(){

					@Override
					public void onAccept(int buttonId) {
						switch(buttonId) {
						case R.id.btn_curr_location:
							locEd.setText(host.getString(R.string.current_location));
							// The field is made non-focusable so the label cannot be edited. The
							// search button detects current location by comparing against this
							// exact text.
							locEd.setFocusableInTouchMode(false);
							break;
						case R.id.btn_input_zip:
							// Posted with a 100 ms delay, so enabling focus, clearing, focusing
							// and showing the keyboard happen after this accept handler returns.
							locEd.postDelayed(new Runnable(){
								@Override
								public void run() {
					            	
					                locEd.setFocusableInTouchMode(true);	            	
					                locEd.setText("");
									locEd.requestFocus();
									InputMethodManager imm = (InputMethodManager)host.getSystemService(host.INPUT_METHOD_SERVICE);
									imm.showSoftInput(locEd,InputMethodManager.SHOW_IMPLICIT);
								}
							}, 100);
							break;
						}						
					}});
				ld.show(getFragmentManager(), "location");
				
			}

        	
        });
        Button btn = (Button)view.findViewById(R.id.btn_search);
        btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String lat = null;
				String lon = null;
				String zip = null;
				String locTxt = locEd.getText().toString();
				// Location text equal to the current-location label means the device position is
				// used. If host.getLocation returns null, lat, lon and zip all stay null and the
				// search has no location.
				if (host.getString(R.string.current_location).equals(locTxt)) {
					Location location = host.getLocation();
					if (location != null) {
						lat = "" + location.getLatitude();
						lon = "" + location.getLongitude();
					}
				}else {
					// Any other non-empty text, for example "90210", is passed on as zip
					// unchanged.
					if (!"".equals(locTxt) && (locTxt != null)) {
						zip = locTxt;
					}
				}
				// Get values from fields.
				EditText nametv = (EditText)getView().findViewById(R.id.ed_name);
				String lname = nametv.getText().toString();
				// region is passed as is, so an empty string is sent when nothing was picked.
				UrgentSearchResultFragment urgentSrchResultFrag =  UrgentSearchResultFragment.newInstance(region, lname, lat, lon, zip);
				host.showSubFragment(urgentSrchResultFrag);
				
			}});

		return view;
	}
	
	@Override
	public void setPlan(String plan) {
		region = plan;
	}

	@Override
	public void setSpecialty(String spec) {
		
	}

	@Override
	public void setLocation(String loc) {
		
	}
	@Override
	public void setRegion(String region) {
		this.region = region;	
	}
}
