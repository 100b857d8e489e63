/*
 * Turns a CategoryIndex into rows that may carry images, and draws each row as text plus an image
 * loaded through the host activity's content provider. setList appends to the existing rows.
 * getView inflates the common row layout when needed and shows or hides the image for each row.
 */
package info.selfcare.tabSymptoms.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.HostActivity;
import info.selfcare.common.RowData;
import info.selfcare.common.RowDataBaseAdapter;
import info.selfcare.content.Category;
import info.selfcare.content.CategoryIndex;

public class CategoryAdapter extends RowDataBaseAdapter
{
	protected String TAG="CategoryAdapter";	
	protected HostActivity host;
	

	public CategoryAdapter(LayoutInflater inflater,HostActivity host)
	{
		super(inflater);
		this.host=host;
	}
	
	public void setList(CategoryIndex ci)
	{
		if (ci!=null)
		{
			for (int i=0;i<ci.size();i++)
			{
				Category c=ci.get(i);
				if (c!=null)
				{
					if (rows!=null)
					{
						// A category without an image gets its parsed numeric id, or its index i
						// when parsing fails. A category with an image uses its title's hash code
						// as the id and carries the Category itself.
						if ("".equals(c.getImageName()))
						{
							int id=i;
							
							try
							{
								id=Integer.parseInt(c.getId());
							}
							catch (Exception ex)
							{
								
							}
							
							rows.add(new RowData(c.getTitle(),id));
						}
						else
						{
							RowData row;

							row=new RowData(c.getTitle(),c.getTitle().hashCode(),c.getImageName());
							row.setObject(c);
							rows.add(row);
						}
					}
				}
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RowData row=rows.get(position);
		
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.row_common,null);
		}
		
		if (convertView!=null && row!=null)
		{	
			TextView cmdTxt=(TextView)convertView.findViewById(R.id.text);
			if (cmdTxt!=null)
				cmdTxt.setText(row.getText());
			
			ImageView iv=(ImageView)convertView.findViewById(R.id.image);
			
			// The else branch hides the image because a recycled view may still show one from an
			// earlier row.
			if (row.getImageName()!=null && iv!=null)
			{
				host.getContentProvider().setDrawable(row.getImageName(),iv);
				iv.setVisibility(View.VISIBLE);
			}
			else if (iv!=null)
				iv.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
