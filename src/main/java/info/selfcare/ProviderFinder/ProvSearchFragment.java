/*
 * Collects provider search criteria and opens ProvSearchResultFragment with them. Region and
 * specialty are chosen in RegionSelectFragment and SpecialtySelectFragment, which report back
 * through IPickerTarget into the city and spec fields. Those pickers are shown as sub-fragments,
 * and each onCreateView copies the stored fields into the text views. The location box holds
 * either the current-location label, turned into latitude and longitude at search time, or typed
 * text that is used as a zip code. The favourites button opens ProvFavoritesFragment.
 */
package info.selfcare.ProviderFinder;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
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

public class ProvSearchFragment extends BaseFragment implements IPickerTarget {

    /**
     * The pickers are created once per search fragment, so the same instances and their target are
     * reused on every visit.
     */
    private RegionSelectFragment citySelect = new RegionSelectFragment();
    private SpecialtySelectFragment specSelect = new SpecialtySelectFragment();

    private TextView cityTv = null;
    private TextView specTv = null;
    private EditText locEd = null;

    /**
     * Picked region and specialty; they live longer than the view and refill it each time
     * onCreateView runs.
     */
    private String city = "";
    private String spec = "";
    /**
     * Only used to fill the last-name box; the search reads the box itself.
     */
    private String name = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        title = host.getString(R.string.provider_finder);
        setBackVisible();

        View view = inflater.inflate(R.layout.frag_provider_search, container, false);

        cityTv = (TextView)view.findViewById(R.id.txt_city);
        cityTv.setText(city);
        // Registers this fragment as the picker's target, so its setRegion call fills city.
        citySelect.setPickerTarget(this);
        cityTv.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        host.showSubFragment(citySelect);
                    }
                });

        specTv = (TextView)view.findViewById(R.id.specialty);
        specTv.setText(spec);
        specSelect.setPickerTarget(this);
        specTv.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        host.showSubFragment(specSelect);
                    }
                });

        locEd = (EditText)view.findViewById(R.id.ed_location);

        locEd.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                        // Returning false leaves the editor action to the default handling.
                        return false;
                    }
                }
        );

        locEd.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocationDialog ld = new LocationDialog();
                        ld.setOnDialogAccept(
                                new BaseDialog.OnDialogAccept() {
                                    @Override
                                    public void onAccept(int buttonId) {
                                        switch (buttonId) {
                                            case R.id.btn_curr_location:
                                                // The label itself marks current location; the
                                                // search click compares the box text to this same
                                                // string. Turning off touch focus keeps the keyboard
                                                // from opening over the label.
                                                locEd.setText(host.getString(R.string.current_location));
                                                locEd.setFocusableInTouchMode(false);
                                                break;
                                            case R.id.btn_input_zip:
                                                // Posting with a 100 ms delay runs the focus change
                                                // and keyboard request after this dialog callback
                                                // has returned, not inside it.
                                                locEd.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        locEd.setFocusableInTouchMode(true);
                                                        locEd.setText("");
                                                        locEd.requestFocus();
                                                        InputMethodManager inputMethodManager = (InputMethodManager) host
                                                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                                                        inputMethodManager.showSoftInput(locEd, InputMethodManager.SHOW_IMPLICIT);
                                                    }
                                                }, 100);
                                                break;
                                            default:
                                                // Any other button empties the box, which the search
                                                // then treats as no location.
                                                locEd.setText("");
                                                locEd.setFocusableInTouchMode(false);
                                                break;
                                        }
                                    }
                                });
                        ld.show(getFragmentManager(), "location");
                    }
                }
        );

        EditText nametv = (EditText)view.findViewById(R.id.ed_last_name);
        nametv.setText(name);

        Button btn = (Button)view.findViewById(R.id.btn_search);
        btn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String lat = null;
                        String lon = null;
                        String zip = null;

                        String locTxt = locEd.getText().toString().trim();
                        // Compares the trimmed text with the localized label, so the same words
                        // typed by hand also mean current location.
                        if (host.getString(R.string.current_location).equals(locTxt)) {
                            Log.e("ProvSearchFragment", "curr location");
                            Location location = host.getLocation();
                            // With no location available, lat and lon stay null and the search
                            // runs without coordinates.
                            if (location != null) {
                                // Coordinates become strings by concatenation; a latitude of 40.5
                                // gives "40.5".
                                lat = ""+location.getLatitude();
                                lon = ""+location.getLongitude();
                            }
                        }
                        else if (!"".equals(locTxt)) {
                            Log.e("ProvSearchFragment", "use zip: "+locTxt+"|"+host.getString(R.string.current_location));

                            if (locTxt != null)
                                zip = locTxt;
                        }
                        // Read from the live view at click time so edits to the box are included;
                        // the name field plays no part here.
                        EditText nametv = (EditText)getView().findViewById(R.id.ed_last_name);
                        String lname = nametv.getText().toString();

                        // SearchResults
                        ProvSearchResultFragment provSrchResultFrag =
                                ProvSearchResultFragment.newInstance(city, lname, spec, lat, lon, zip);

                        host.showSubFragment(provSrchResultFrag);
                    }
                }
        );

        Button favBtn = (Button)view.findViewById(R.id.btn_favorites);
        favBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        host.showSubFragment(new ProvFavoritesFragment());
                    }
                }
        );

        return view;
    }


    /**
     * Set the selected Plan
     *
     * @param plan
     */

    @Override
    public void setPlan(String plan) {

    }

    /**
     * Set the selected Specialty
     *
     * @param spec
     */

    @Override
    public void setSpecialty(String spec) {
        // Stores the specialty reported through IPickerTarget; specSelect has this fragment as its
        // target. The new value appears the next time the view is created.
        this.spec = spec;
    }

    /**
     * Set the selected Location
     *
     * @param loc
     */

    @Override
    public void setLocation(String loc) {

    }

    /**
     * Set the selected Region
     *
     * @param region
     */

    @Override
    public void setRegion(String region) {
        // The region is stored as city and is passed to the search as its city argument.
        city = region;
    }
}
