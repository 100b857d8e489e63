/*
 * Lists the names of all people from PersonDataSource in single-text rows. The constructor loads
 * the list right away, refresh reloads it by replacing the list with a new query result, and clear
 * empties it in place. The BaseAdapter methods all read that one list and use each Person's own id
 * as the item id.
 */
package info.selfcare.tabMeds.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.db.Person;
import info.selfcare.db.PersonDataSource;

import java.util.ArrayList;
import java.util.List;

public class PersonListAdapter extends BaseAdapter {
    public static final int ADD_PERSON_ID = -1;

    List<Person> rows = new ArrayList<Person>();
    LayoutInflater inflater = null;

    public PersonListAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        refresh();
    }

    /**
     * Needs the inflater from the constructor, since its Context opens the data source.
     */
    public void refresh() {
        PersonDataSource ds = new PersonDataSource(inflater.getContext());
        rows = ds.getPersonNames();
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
        return (i >= 0 && i < rows.size() && rows != null) ? rows.get(i).getId()
                : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A null person in the list shows as an empty name instead of failing.
        Person person = rows.get(position);
        String name = "";

        if (person != null)
            name = person.getName();

        View newView = view;
        if (view == null)
            newView = inflater.inflate(R.layout.row_common, null);

        TextView cmdTxt = (TextView)newView.findViewById(R.id.text);
        if(cmdTxt !=null)
            cmdTxt.setText(name);
        return newView;
    }

    public void clear() {
        if (rows != null)
            rows.clear();
    }
}
