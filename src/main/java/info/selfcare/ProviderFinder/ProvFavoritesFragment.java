/*
 * Lists providers saved as favourites in the local ProviderDataSource, and opens
 * ProvDetailFragment for the tapped one with "favorites" as the tracking action. Rows are read
 * synchronously in onCreateView, so the progress view is hidden straight away.
 */
package info.selfcare.ProviderFinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.db.Provider;

public class ProvFavoritesFragment extends BaseFragment {

    private ListView listNav = null;
    private ProvAdapter items = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        title = host.getString(R.string.provider_favorites);
        setBackVisible();

        View view = inflater.inflate(R.layout.frag_prov_results, container, false);

        View v = view.findViewById(R.id.progress);
        v.setVisibility(View.GONE);

        items = new ProvAdapter(inflater, new PFProviderParser());

        // Loads the rows before the adapter is attached. setDataSourceContext does not notify, and
        // attaching afterward lets the list read the full count.
        items.setDataSourceContext(host);

        listNav = (ListView)view.findViewById(R.id.lst_nav);
        listNav.setAdapter(items);

        listNav.setOnItemClickListener(
            new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Null for an out-of-range position; otherwise the row object is the Provider
                    // set by setDataSourceContext.
                    RowData row = (RowData) items.getItem(position);

                    if (row != null) {
                        Provider pr = (Provider) row.getObject();

                        if (pr != null) {

                            // launch details view
                            ProvDetailFragment provdetail = new ProvDetailFragment();
                            // Passes true as isProvider and "favorites" as the label that
                            // ProvDetailFragment sends to host.track.
                            provdetail.setProviderResult(pr, true, "favorites");
                            host.showSubFragment(provdetail);

                        }
                    }
                }
            }
        );

        return view;
    }


}
