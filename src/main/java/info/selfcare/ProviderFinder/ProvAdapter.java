/*
 * Backs a list of provider results made of RowData rows, each of which carries a Provider object.
 * Rows come either from the parser given at construction, fed XML bytes or a URI, or from the
 * local ProviderDataSource through setDataSourceContext. getView reads the name, specialties and
 * distance from each row's Provider, so every row must carry one before the list draws it.
 */
package info.selfcare.ProviderFinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.RowData;
import info.selfcare.common.XMLTopicParser;
import info.selfcare.db.Provider;
import info.selfcare.db.ProviderDataSource;

import java.util.ArrayList;
import java.util.List;

public class ProvAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    protected ArrayList<RowData> rows = new ArrayList<>();
    protected XMLTopicParser parser = null;
    protected String TAG = getClass().getName();

    public ProvAdapter(LayoutInflater inflater, XMLTopicParser parser) {
        this.inflater = inflater;
        this.parser = parser;
    }

    /**
     * Set the contents of this adapter by parsing the given XML bytes.
     *
     * @param bytes bytes of the XML File
     */
    public void setBytes(byte[] bytes) {

        // The parser writes into the shared rows list; notifyDataSetChanged then makes the
        // attached list redraw.
        parser.parse(inflater.getContext(), rows, bytes);
        notifyDataSetChanged();
    }

    /**
     * Set the contents of this adapter using the XML File located
     * at the URI param.
     *
     * @param uri URL for XML File or asset file name if file
     * is on the assets folder
     */
    public void setUri(String uri) {

        parser.parse(inflater.getContext(), rows, uri);
        notifyDataSetChanged();
    }

    public void setDataSourceContext(Context context) {

        // Clears earlier rows so a reload replaces them rather than appending to them.
        if (rows != null) {
            rows.clear();
        }

        if (context != null) {
            ProviderDataSource ds = new ProviderDataSource(context);
            List<Provider> plist = ds.getAllProviders();
            for (int i = 0; i < plist.size(); i++) {
                // Each row is labelled with the provider's last name and keeps the whole Provider
                // for getView and for click handlers.
                RowData row = new RowData(plist.get(i).getLastName());
                row.setObject(plist.get(i));
                rows.add(row);
            }
        }
    }

    /**
     * @return int size of the data
     * @see android.widget.ListAdapter#getCount()
     */
    public int getCount() {
        return rows.size();
    }

    /**
     * see android.widget.ListAdapter#getItem(int position)
     */
    public Object getItem(int position) {

        Object row = null;
        // Out-of-range positions, including negative ones, give null instead of throwing.
        if (position >= 0 && position < rows.size()) {
            row = rows.get(position);
        }

        return row;
    }

    /**
     * see android.widget.ListAdapter#getItemId(int position)
     */
    public long getItemId(int position) {

        long result = 0;
        // Out-of-range positions give id 0; section header rows give -1.
        if (position >= 0 && position < rows.size()) {
            RowData rval = rows.get(position);
            result = rval.isSection() ? -1 : rows.get(position).getId();
        }

        return result;
    }

    /**
     * see android.widget.ListAdapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Unlike getItem, this does no bounds check; the list only asks for positions below
        // getCount.
        RowData row = rows.get(position);

        View lv = convertView;
        if (lv == null) {
            // Inflated only when there is no recycled view; a reused convertView has all of its
            // fields overwritten below.
            lv = inflater.inflate(R.layout.row_prov_result, null);
        }

        Provider pr = (Provider)row.getObject();

        TextView tv = (TextView)lv.findViewById(R.id.phy_name);
        tv.setText(pr.getDisplayName());

        tv = (TextView)lv.findViewById(R.id.phy_specialty);
        tv.setText(pr.getSpecialties());

        // Distances of 9999 or more are hidden. A distance of 1234.56 formats as "1,234.6 "
        // followed by the miles string. Visibility is set in both branches because a recycled row
        // may still be in the other state.
        if (pr.getDistance() < 9999) {
            tv = (TextView)lv.findViewById(R.id.phy_dist);
            tv.setVisibility(View.VISIBLE);
            tv.setText(String.format("%1$,.1f ", pr.getDistance()) + inflater.getContext().getString(R.string.miles_to_nearest));
        }
        else {
            lv.findViewById(R.id.phy_dist).setVisibility(View.GONE);
        }
        return lv;
    }
}
