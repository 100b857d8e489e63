/*
 * List adapter over a list of RowData rows. setBytes and setUri fill the rows through the
 * XMLTopicParser given to the constructor, and setDataSourceContext refills them from the stored
 * providers. getView draws section rows as white headers and other rows as office entries. The
 * single distance set through setTempDist is shown on every office row.
 */
package info.selfcare.ProviderFinder;

import android.content.Context;
import android.util.Log;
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

public class OfficeAdapter extends BaseAdapter {

	protected LayoutInflater inflater=null; // inflater from container activity
	protected ArrayList<RowData> rows = new ArrayList<RowData>();
	protected XMLTopicParser parser = null;
	/**
	 * Any value of 9999 or more hides the distance. This default keeps it hidden until setTempDist
	 * is given a smaller value.
	 */
	protected double tempDist = 9999.99;
	protected String TAG = this.getClass().getName();
	
	public OfficeAdapter(LayoutInflater contextInflater, XMLTopicParser xmlParser) {
		super();
		this.inflater = contextInflater;
		this.parser = xmlParser;		
	}

	/**
	 * The parser appends to rows without clearing them. A row built from the select_a_location
	 * string is then put at index 0, ahead of the parsed rows.
	 */
	public void setBytes(byte[] bytes) {
        parser.parse(inflater.getContext(), rows, bytes);
        rows.add(0,new RowData(inflater.getContext().getString(R.string.select_a_location),0,true));
		notifyDataSetChanged();
	}
	
	public void setUri(String uri) {
        parser.parse(inflater.getContext(), rows, uri);
		notifyDataSetChanged();
	}

	/**
	 * Clears the rows and, for a non-null context, adds one row per stored provider, with the last
	 * name as its text and the Provider as its object. A null context leaves the list empty.
	 */
	public void setDataSourceContext(Context context) {
		if (this.rows != null) {
			this.rows.clear();
		}
		if (context != null) {
			ProviderDataSource ds = new ProviderDataSource(context);
			List<Provider> plist = ds.getAllProviders();
			for (int i = 0; i < plist.size(); i++) {
				RowData row = new RowData(plist.get(i).getLastName());
				row.setObject(plist.get(i));
				rows.add(row);
			}
		}
	}
	
	public void setTempDist (double distance) {
		this.tempDist = distance;
	}

	public int getCount() {
			return (rows.size());
		}

	public Object getItem(int position) {
				return ((position>=0 && position<rows.size())?rows.get(position):null);
	}

	/**
	 * Section rows get -1, other rows get their RowData id, and out-of-range positions get 0. For
	 * example, with rows [section, id 7], position 0 gives -1, position 1 gives 7 and position 5
	 * gives 0.
	 */
	public long getItemId(int position) {
		long retval=0;
		if (position>=0 && position<rows.size()) {
			RowData rval = rows.get(position);
			retval = rval.isSection()?-1:rows.get(position).getId();
		}
		else
			retval = 0;
		return(retval);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View result=null;
		RowData row = rows.get(position);
		if (row.isSection()) {
			result = inflater.inflate(R.layout.row_white_header, null);
			TextView header=(TextView)result.findViewById(R.id.text);
            header.setText(row.getText());
		}
		else {
			result = inflater.inflate(R.layout.row_office_result, null);
	        Office pr = (Office)row.getObject();
	        Log.e("OFFICEADAPTER", pr.getName());
			TextView name=(TextView) result.findViewById(R.id.name);
			name.setVisibility(View.GONE);
			TextView add1=(TextView) result.findViewById(R.id.address);
			add1.setText(pr.getAddress());
                        TextView add2=(TextView) result.findViewById(R.id.address_city);
                        add2.setText(pr.getCity() + ", " + pr.getState() + " " + pr.getZip());
			TextView phone=(TextView) result.findViewById(R.id.phone);
                        phone.setText(pr.getPhone());
			if (tempDist<9999) {
				TextView dist = (TextView) result.findViewById(R.id.dist);
				// For example, 1234.56 formats as "1,234.6 " in an English locale, followed by the
				// miles string.
				dist.setText(String.format("%1$,.1f ", tempDist) + inflater.getContext().getString(R.string.miles));
			}
			else {
				TextView dist = (TextView) result.findViewById(R.id.dist);
				dist.setVisibility(View.GONE);
			}
		}
	    
	    return result;
	}
	
}
