/*
 * Shows urgent-care providers that match search criteria passed in through the fragment arguments.
 * newInstance packs the region, name, coordinates and zip into a Bundle, and onCreate reads them
 * back into fields. onCreateView builds a query from the non-empty values, starts a
 * ProviderFindAsyncTask with it and binds a ProvAdapter to the list. When the task reports its
 * bytes, the adapter parses them. An empty result hides the list, shows a toast and navigates
 * back. Tapping a row opens ProvDetailFragment for that row's Provider.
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

public class UrgentSearchResultFragment extends BaseFragment {
	private ListView listNav = null;
	private ProvAdapter items = null;
	private ProviderFindAsyncTask provAsync = null;
	private View progBar = null;
	private View noResults = null;
	private String region = null;
	private String name = null;
	private String lon = null;
	private String lat = null;
	private String zip = null;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Title and back-button text are set here so the host's title bar, which
		// BaseFragment.onStart refreshes after onCreateView, shows them.
		title = host.getString(R.string.urgent_care_directory);
		setBackVisible();
		View view = inflater.inflate(R.layout.frag_prov_results, container, false);
		progBar = view.findViewById(R.id.progress);
		noResults = view.findViewById(R.id.no_results);
		provAsync = new ProviderFindAsyncTask();
		provAsync.setFinishedItem(new ProviderFindAsyncTask.ITaskFinished() {

			// Hands the raw response to the adapter, which parses it with its PFProviderParser.
			// With zero rows, the empty view replaces the list, a toast is shown, and the user is
			// sent back to the previous screen.
			public void allDone(byte[] buffer) {
				items.setBytes(buffer);
				progBar.setVisibility(View.GONE);
				if (items.getCount() == 0) {
					if (noResults != null) {
						noResults.setVisibility(View.VISIBLE);
					}
					if (listNav != null) {
						listNav.setVisibility(View.GONE);
					}
					Toast.makeText(host, host.getString(R.string.zero_results_found_), Toast.LENGTH_LONG).show();					
					host.goBack();
				}
			}

		});

		// The specialty is fixed to urgent care. Each optional criterion is appended only when it
		// is non-null and non-empty, URL-encoded as UTF-8; for example, region "North East"
		// becomes &Region=North+East.
		StringBuilder baseURL = new StringBuilder("http://providers.example:22221/Plan/DataServices/Providers/search?Specialty=URGENT%20CARE");
		try {
			if (region != null && !"".equals(region)) {
				baseURL.append("&Region=").append(URLEncoder.encode(region, "UTF-8"));
			}
			if (name != null && !"".equals(name)) {
				baseURL.append("&Name=").append(URLEncoder.encode(name, "UTF-8"));
			}
			if (lat != null && !"".equals(lat)) {
				baseURL.append("&Latitude=").append(URLEncoder.encode(lat, "UTF-8"));
			}
			if (lon != null && !"".equals(lon)) {
				baseURL.append("&Longitude=").append(URLEncoder.encode(lon, "UTF-8"));
			}
			if (zip != null && !"".equals(zip)) {
				baseURL.append("&Location=").append(URLEncoder.encode(zip, "UTF-8"));
			}
		} catch (UnsupportedEncodingException uee) {
			// UTF-8 support is required on every Java platform, so this branch only shows the
			// message, and the query built so far is still requested.
			Toast.makeText(host, uee.getMessage(), Toast.LENGTH_LONG).show();
		}
		Log.e("UrgentCareSearchResult", baseURL.toString());
		provAsync.execute(baseURL.toString());

		// The adapter starts empty and is filled only through the task callback above.
		items = new ProvAdapter(inflater, new PFProviderParser());

		listNav = (ListView) view.findViewById(R.id.lst_nav);
		listNav.setAdapter(items);

		listNav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Rows that carry no Provider are ignored; otherwise the Provider is opened in the
				// detail screen, with false and "search" passed through to ProvDetailFragment.
				RowData row = (RowData) items.getItem(position);
				if (row != null) {
					Provider pr = (Provider) row.getObject();
					if (pr != null) {
						ProvDetailFragment provdetail = new ProvDetailFragment();
						provdetail.setProviderResult(pr, false, "search");
						host.showSubFragment(provdetail);
					}
				}

			}
		});

		return view;
	}

	/**
	 * Keys must match those read in onCreate. Null values are stored as they are and are later
	 * skipped when the query is built.
	 */
	static UrgentSearchResultFragment newInstance(String Region, String Name, String Latitude, String Longitude, String Zip) {

		UrgentSearchResultFragment rv = new UrgentSearchResultFragment();

		Bundle args = new Bundle();
		args.putString("Region", Region);
		args.putString("Name", Name);
		args.putString("Latitude", Latitude);
		args.putString("Longitude", Longitude);
		args.putString("Zip", Zip);
		rv.setArguments(args);

		return rv;

	}


	public void onCreate(Bundle saveInstState) {
		super.onCreate(saveInstState);
		// The arguments must have been set, as newInstance does; a fragment created without them
		// would get null here.
		Bundle args = getArguments();
		region = args.getString("Region");
		name = args.getString("Name");
		lat = args.getString("Latitude");
		lon = args.getString("Longitude");
		zip = args.getString("Zip");
	}

}
