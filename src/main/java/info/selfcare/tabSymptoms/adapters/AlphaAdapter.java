/*
 * Lists rows grouped under one-letter header rows and finds where a letter's group begins. Rows
 * come either from setRows, which appends them and inserts the headers, or from setBytes, which
 * hands the inherited list to the parser to fill.
 */
package info.selfcare.tabSymptoms.adapters;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.HostActivity;
import info.selfcare.ProviderFinder.PFStringParser;
import info.selfcare.common.RowData;
import info.selfcare.common.SectionBaseAdapter;

import java.util.List;

public class AlphaAdapter extends SectionBaseAdapter
{
	protected String TAG="AlphaAdapter";
	protected PFStringParser pfs;	

	public AlphaAdapter(HostActivity host) 
	{
		super(host);
	}
	
	public AlphaAdapter(HostActivity host, PFStringParser pfs)
	{
		this(host);
		this.pfs=pfs;
	}
	
	/**
	 * A header is inserted wherever the first character changes, so input should already be sorted
	 * by it: "Acne","Asthma","Burn" becomes "A","Acne","Asthma","B","Burn". The insert at i moves
	 * the current row to i+1, where it then matches c and is passed over. No headers are added
	 * when the first row's text has one character or fewer, as it does after an earlier insertion.
	 */
	public void setRows(List<RowData> rows)
	{
		if (this.rows!=null)
		{
			this.rows.addAll(rows);
			
			char c=0,cc;
			int sz=this.rows.size();
			
			if (sz>0 && this.rows.get(0).getText().length()>1)
			{
				for (int i=0;i<sz;i++)
				{
					cc=this.rows.get(i).getText().charAt(0);
					
					if (cc!=c)
					{
						c=cc;
						this.rows.add(i, new RowData(""+c,0,true));
						sz++;
					}
				}
			}
			
			notifyDataSetChanged();
		}
	}
	
	/**
	 * pfs is assigned only by the two-argument constructor.
	 */
	public void setBytes(byte[] bytes)
	{
		pfs.parse(inflater.getContext(), rows, bytes);
		notifyDataSetChanged();		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View convertView1= getConvertView(position,convertView,parent);
        
		if (convertView1!=null && rows!=null)
		{
			RowData row=rows.get(position);
			
			if (row!=null)
			{
				TextView cmdTxt=(TextView)convertView1.findViewById(R.id.text);
				
				if (cmdTxt!=null)
				{	
					cmdTxt.setText(row.getText());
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
		}
		
		return convertView1;
	}
	
	/**
	 * Returns the first header not below letter, ignoring case, so "C" with headers "A","B","D"
	 * gives the "D" header. With no such header it returns rows.size(), and it returns -1 when
	 * rows or letter is null.
	 */
	public int positionOf(String letter)
	{
		if (rows!=null && letter!=null)
		{
			for (int i=0;i<rows.size();i++)
			{
				if (rows.get(i).isSection())
				{
					if (letter.compareToIgnoreCase(rows.get(i).getText())<=0)
						return i;
				}
			}
			
			return rows.size();
		}
		
		return -1;
	}
}
