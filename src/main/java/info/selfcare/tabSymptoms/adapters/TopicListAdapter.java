/*
 * Displays the given topic rows as plain text in the common row layout.
 */
package info.selfcare.tabSymptoms.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.RowData;
import info.selfcare.common.RowDataBaseAdapter;

import java.util.List;

public class TopicListAdapter extends RowDataBaseAdapter
{
	

	public TopicListAdapter(LayoutInflater inflater, List<RowData> rows)
	{
		super(inflater);
		// Copies the caller's rows into the inherited list, so later changes to the caller's list
		// do not appear here.
		if (this.rows!=null)
			this.rows.addAll(rows);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A row is inflated only when the list passes no view to recycle.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.row_common,null);
		}
		
		if (convertView!=null && rows!=null)
		{	
			TextView cmdTxt=(TextView)convertView.findViewById(R.id.text);
			if (cmdTxt!=null)
				cmdTxt.setText(rows.get(position).getText());
		}
		
		return convertView;
	}
}
