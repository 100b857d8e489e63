/*
 * Shows a share summary as six fixed rows. Headers for the selected guideline, symptom and
 * recommendation are each followed by a value row. getView draws a value that equals the
 * no-symptoms or no-recommendations string as an italic placeholder.
 */
package info.selfcare.tabSymptoms.adapters;

import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.HostActivity;
import info.selfcare.common.RowData;
import info.selfcare.common.SectionBaseAdapter;

public class SelfcareShareAdapter extends SectionBaseAdapter
{

	public SelfcareShareAdapter(HostActivity host, String title,String recommend,String symptom)
	{
		super(host);
		if (rows!=null)
		{
			// Header rows use their string resource ids as row ids.
			rows.add(new RowData(inflater.getContext().getString(R.string.selected_guideline),R.string.selected_guideline,true));
			rows.add(new RowData(title));
			rows.add(new RowData(inflater.getContext().getString(R.string.symptom),R.string.symptom,true));
			rows.add(new RowData(symptom));
			rows.add(new RowData(inflater.getContext().getString(R.string.recommendation),R.string.recommendation,true));
			rows.add(new RowData(recommend));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View convertView1= getConvertView(position,convertView,parent);
		
		RowData row=null;
		 
		if (rows!=null) 
		{
			row=rows.get(position);
		}
		
		if (row!=null && convertView1!=null)
		{
			TextView cmdTxt=(TextView)convertView1.findViewById(R.id.text);
			String rowText=row.getText();

			if (cmdTxt!=null)
			{	
				cmdTxt.setText(rowText);

				if (!row.isSection())
				{	
					// Both branches set the colour and the typeface, because a recycled view may
					// still carry the placeholder style from another row.
					if (rowText.equals(inflater.getContext().getString(R.string.no_symptoms)) || rowText.equals(inflater.getContext().getString(R.string.no_recommendations)))
					{
						cmdTxt.setTextColor(inflater.getContext().getResources().getColor(R.color.Placeholder));
						cmdTxt.setTypeface(Typeface.create(Typeface.SANS_SERIF,Typeface.ITALIC));
					}
					else
					{	
						cmdTxt.setTextColor(inflater.getContext().getResources().getColor(R.color.CellText));
						cmdTxt.setTypeface(Typeface.create(Typeface.SANS_SERIF,Typeface.NORMAL));
					}
				}
				
				// On API level 15 and below, each row's background is set as a header or a cell.
				if(Build.VERSION.SDK_INT<=15)
				{
					if (row.isSection())
					{
						cmdTxt.setBackgroundColor(inflater.getContext().getResources().getColor(R.color.HeaderBackground));
					}					
					else
					{
						cmdTxt.setBackgroundColor(inflater.getContext().getResources().getColor(R.color.CellBackground));
					}
				}
			}
		}
		
		return convertView1;
	}
	

}
