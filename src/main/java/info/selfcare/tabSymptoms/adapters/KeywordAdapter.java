/*
 * Filters a full keyword list into the displayed rows. setList keeps the whole list, and
 * setFilterString rebuilds rows from it and notifies the list.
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

public class KeywordAdapter extends RowDataBaseAdapter
{
	List<RowData> superset=null;
	
	public KeywordAdapter(LayoutInflater inflater)
	{
		super(inflater);
	}
	
	public void setList(List<RowData> titleRows)
	{
		// Keeps a reference to the caller's list, not a copy.
		superset=titleRows;
	}
	
	/**
	 * The filter is upper-cased and trimmed before matchKey is called. A null or empty filter
	 * leaves the shown list empty. Nothing happens until both lists exist.
	 */
	public void setFilterString(String filter)
	{
		if (superset!=null && rows!=null)
		{
			rows.clear();
			
			if (filter!=null && filter.length()>0)
			{
				String ucFilter = filter.toUpperCase().trim();
				
				for (int i=0;i<superset.size();i++)
				{
					if (superset.get(i).matchKey(ucFilter)) 
						rows.add(superset.get(i));
				}
			}
			
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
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
