/*
 * Lists the names of the medicines stored for one person, loaded through MedDataSource whenever a
 * person id is set. The list starts empty. setPerId clears it and then, for any id other than
 * NO_PERSON_ID, replaces it with the query result. The BaseAdapter methods all read from that
 * list, and item ids are each Med's own id, so a click handler can take the record id straight
 * from the adapter.
 */
package info.selfcare.tabMeds.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.db.Med;
import info.selfcare.db.MedDataSource;

import java.util.ArrayList;
import java.util.List;

public class MedListAdapter extends BaseAdapter {
    public static final int NO_PERSON_ID = -1;

    private List<Med> rows = new ArrayList<Med>();
    private LayoutInflater inflater = null;

    public MedListAdapter(LayoutInflater inflater, long perId) {
        this.inflater = inflater;
        setPerId(perId);
    }

    /**
     * Passing NO_PERSON_ID (-1) only leaves the cleared list, so the adapter shows no rows.
     */
    public void setPerId(long perId) {
        if (rows != null)
            rows.clear();

        if (perId != NO_PERSON_ID) {
            MedDataSource ds = new MedDataSource(inflater.getContext());
            rows = ds.getMedNames(perId);
        }
    }

    @Override
    public int getCount() {
        return rows != null ? rows.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return (i >= 0 && i < rows.size() && rows != null) ? rows.get(i)
                : null;
    }

    @Override
    public long getItemId(int i) {
        // A position outside the list gives 0 instead of throwing.
        return (i >= 0 && i < rows.size() && rows != null) ? rows.get(i).getId()
                : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Med med = rows.get(position);
        String name = "";

        if (med != null)
            name = med.getName();

        View newView = view;
        if (view == null)
            newView = inflater.inflate(R.layout.row_common, null);

        TextView cmdTxt = (TextView) newView.findViewById(R.id.text);
        if (cmdTxt != null)
            cmdTxt.setText(name);

        return newView;
    }

    public void clear() {
        if (rows != null)
            rows.clear();
    }
}
