/*
 * Shows provider search results by building a query URL from the search fields, starting a
 * ProviderFindAsyncTask to fetch it, and handing the returned bytes to a ProvAdapter that the list
 * displays. newInstance packs the fields into a Bundle and onCreate unpacks them, so the fields
 * are filled before onCreateView builds the URL. When the fetch completes with no rows, the list
 * is hidden, a toast is shown and the host goes back. Tapping a row opens a ProvDetailFragment for
 * that row's Provider.
 */
package info.selfcare.ProviderFinder;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.db.Provider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ProvSearchResultFragment extends BaseFragment {
	private ListView listNav = null;
	private ProvAdapter items = null;
	private ProviderFindAsyncTask provAsync = null;
	private View progBar = null;
	private View noResults = null;
	
	// search parameters, for URL
	private String product = null;
	private String name = null;
	private String spec = null;
	private String lon = null;
	private String lat = null;
	private String zip = null;
	private String city = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		title = host.getString(R.string.provider_finder);
		setBackVisible();
		View view = inflater.inflate(R.layout.frag_prov_results,container,false);
		progBar = view.findViewById(R.id.progress);
		noResults = view.findViewById(R.id.no_results);
		
		provAsync = new ProviderFindAsyncTask();
		// Runs on the UI thread after the download. items is assigned later in this same
		// onCreateView call, which finishes before the task can post its result, so items is set
		// by the time this runs.
		provAsync.setFinishedItem(new ProviderFindAsyncTask.ITaskFinished(){

			@Override
			public void allDone(byte[] buffer) {
				items.setBytes(buffer);
				progBar.setVisibility(View.GONE);
				if (items.getCount() == 0) {
					if (noResults != null)
						noResults.setVisibility(View.VISIBLE);
					if (listNav != null)
						listNav.setVisibility(View.GONE);
					Toast.makeText(host, host.getString(R.string.zero_results_found_), Toast.LENGTH_LONG).show();
					host.goBack();
				}
				
			}});
		String url = "http://providers.example:22789/stp/stpservice/physicians/search";
		StringBuilder sb = new StringBuilder(url);
		// sortme stays true until a location parameter opens the query with "?Sort=distance", so
		// exactly one '?' starts the query. With no location the sort falls back to last name.
		// Example: zip "12345" with name "Smith" gives
		// ...search?Sort=distance&Location=12345&Name=Smith.
		boolean sortme = true;
		// Collects the same encoded filters as sb but without the Sort key, for the analytics
		// event sent after the URL is built.
		StringBuilder sbTrack = new StringBuilder();
		
		try {
			// URLEncode all the pieces
			if ((zip != null) && !"".equals(zip)) {
				if (sortme) {
					sb.append("?Sort=distance");
					sbTrack = new StringBuilder();
					sortme = false;
				}
				sb.append("&Location=").append(URLEncoder.encode(zip, "UTF-8"));
				sbTrack.append("&Location=").append(URLEncoder.encode(zip, "UTF-8"));
				host.track("PF : Search Params", "Location", zip, 0L);
			}
			
			// Latitude and Longitude are added only as a pair. If a zip was also given, both
			// Location and the coordinates are sent under a single Sort key, because sortme was
			// already cleared.
			if ((lat != null) && !"".equals(lat) && (lon != null) && !"".equals(lon)) {
				if (sortme) {
					sb.append("?Sort=distance");
					sortme = false;
				}
				sb.append("&Latitude=").append(URLEncoder.encode(lat, "UTF-8"));
				sbTrack.append("&Latitude=").append(URLEncoder.encode(lat, "UTF-8"));
				host.track("PF : Search Params", "Location", "Current Location", 0L);
				sb.append("&Longitude=").append(URLEncoder.encode(lon, "UTF-8"));
				sbTrack.append("&Longitude=").append(URLEncoder.encode(lon, "UTF-8"));
			}
			// No location filter was given, so results are sorted by last name and the query
			// starts here.
			if (sortme) {
				sb.append("?Sort=lastname");
				
			}
			if ((product != null) && !"".equals(product)) {
				sb.append("&Product=").append(URLEncoder.encode(product, "UTF-8"));
				sbTrack.append("&Product=").append(URLEncoder.encode(product, "UTF-8"));
				host.track("PF : Search Params", "Product", product, 0L);
			}
			if ((name != null) && !"".equals(name)) {
				// The name is trimmed before it is encoded, but the analytics event records it
				// untrimmed.
				sb.append("&Name=").append(URLEncoder.encode(name.trim(), "UTF-8"));
				sbTrack.append("&Name=").append(URLEncoder.encode(name.trim(), "UTF-8"));
				host.track("PF : Search Params", "Name", name, 0L);
			}
			if ((spec != null) && !"".equals(spec)) {
				sb.append("&Specialty=").append(URLEncoder.encode(spec, "UTF-8"));
				sbTrack.append("&Specialty=").append(URLEncoder.encode(spec, "UTF-8"));
				host.track("PF : Search Params", "Specialty", spec, 0L);
			}
			if ((city != null) && !"".equals(city)) {
				sb.append("&City=").append(URLEncoder.encode(city, "UTF-8"));
				sbTrack.append("&City=").append(URLEncoder.encode(city, "UTF-8"));
				host.track("PF : Search Params", "City", city, 0L);
			}
		} catch (UnsupportedEncodingException uee) {
			Toast.makeText(host, uee.getMessage(), Toast.LENGTH_LONG).show();
		}
		Log.e("ProvSearchResult", ">>>> " + sb.toString());
		// A search with no filters is still tracked, under a fixed label instead of an empty
		// string.
		if (sbTrack.length() == 0)
			sbTrack.append("no filters");
		host.track("PF : Searches", "touch", sbTrack.toString(), 0L);
		// The task runs in the background, and its callback above fills the adapter once the
		// response arrives.
		provAsync.execute(sb.toString());
		items = new ProvAdapter(inflater,new PFProviderParser());
		listNav = (ListView)view.findViewById(R.id.lst_nav);
		listNav.setAdapter(items);
		listNav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {				
				// Rows are RowData wrapping a Provider. A row with no data, or with no Provider
				// inside it, ignores the tap.
				RowData row = (RowData)items.getItem(position);
				if (row != null) {
					Provider pr = (Provider)row.getObject();
					if (pr != null) {
						ProvDetailFragment provdetail = new ProvDetailFragment();
						provdetail.setProviderResult(pr, true, "search");
						host.showSubFragment(provdetail);		
					}
				}				
			}
	    });
		return view;
	}
	/**
	 * The Bundle keys written here must match the ones onCreate reads back. A null argument is
	 * stored as is and later skipped during URL building, because each filter is checked for null.
	 */
	static ProvSearchResultFragment newInstance(String City, String Name, String Specialty,
												String Latitude, String Longitude, String Zip){
		ProvSearchResultFragment rv = new ProvSearchResultFragment();
		Bundle args = new Bundle();
		args.putString("City", City);
		args.putString("Name", Name);
		args.putString("Specialty", Specialty);
		args.putString("Latitude", Latitude);
		args.putString("Longitude", Longitude);
		args.putString("Zip", Zip);
		rv.setArguments(args);
		return rv;
		
	}
	@Override
	public void onCreate(Bundle saveInstState){
		super.onCreate(saveInstState);	
		Bundle args = getArguments();
		city = args.getString("City");
		name = args.getString("Name");
		spec = args.getString("Specialty");
		lat = args.getString("Latitude");
		lon = args.getString("Longitude");
		zip = args.getString("Zip");
	}
	
}
