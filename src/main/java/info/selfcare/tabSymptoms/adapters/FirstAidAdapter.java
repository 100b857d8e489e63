/*
 * Shows a flat list of RowData texts. View creation comes from SectionBaseAdapter's
 * getConvertView, and getView sets only the text.
 */
package info.selfcare.tabSymptoms.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.HostActivity;
import info.selfcare.common.RowData;
import info.selfcare.common.SectionBaseAdapter;

import java.util.List;

public class FirstAidAdapter extends SectionBaseAdapter
{

	public FirstAidAdapter(HostActivity host)
	{
		super(host);
	}
	
	/**
	 * Appends to the inherited rows without calling notifyDataSetChanged.
	 */
	public void addList(List<RowData> list)
	{
		rows.addAll(list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View convertView1= getConvertView(position,convertView,parent);
		
		RowData row=rows.get(position);
		
		if (row!=null && convertView1!=null)
		{
			TextView cmdTxt=(TextView)convertView1.findViewById(R.id.text);

			if (cmdTxt!=null)
			{	
				cmdTxt.setText(row.getText());
			}
		}
		
		return convertView1;
	}

}
