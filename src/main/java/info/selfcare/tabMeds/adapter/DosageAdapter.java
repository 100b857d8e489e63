/*
 * Shows each RowData's text in a list row, reusing the recycled row view when the list passes one
 * in. The rows and inflater fields come from RowDataBaseAdapter, and setRows swaps in a new list.
 */
package info.selfcare.tabMeds.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.RowData;
import info.selfcare.common.RowDataBaseAdapter;

import java.util.ArrayList;

public class DosageAdapter extends RowDataBaseAdapter {


	public DosageAdapter(LayoutInflater inflater) {
		super(inflater);
	}

	/**
	 * Only the list reference is stored, so later edits to the caller's list show in this adapter.
	 */
	public void setRows(ArrayList<RowData> rows){
		this.rows = rows; 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if(convertView==null)
			view = inflater.inflate(R.layout.row_common, null);

		TextView cmdTxt = (TextView) view.findViewById(R.id.text);
		RowData rdata = rows.get(position);
		if ((cmdTxt != null) && (rdata != null)) {
			cmdTxt.setText(rdata.getText());
		}

		return view;
	}

}
