/*
 * Builds a topic's definition screen as a fixed sequence: definition details, alternative topics,
 * a causes link and images. The LEVEL_ constants tag rows by kind, not urgency. getItemViewType
 * combines them with the section flag to choose one of three layouts in getConvertView. getView
 * then renders each row's text as HTML.
 */
package info.selfcare.tabSymptoms.adapters;

import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.RowData;
import info.selfcare.common.RowDataBaseAdapter;
import info.selfcare.content.Topic;
import info.selfcare.content.Topic_AltTopic;
import info.selfcare.content.Topic_Def;
import info.selfcare.content.Topic_Image;

import java.util.List;

public class SelfcareDefAdapter extends RowDataBaseAdapter
{
	/**
	 * These types must match getViewTypeCount and the cases in getConvertView so that recycled
	 * views match their rows.
	 */
	public static final int TYPE_SECTION = 0;
	public static final int TYPE_ROW = 1;
	public static final int TYPE_ISTHIS = 2;
	public static final int TYPE_COUNT = 3;
	

	private String title;
	
	/**
	 * Kind tags stored in each row's level and kept apart from the row ids.
	 */
	public static final int LEVEL_ISTHIS=1000;
	public static final int LEVEL_IFNOT=2000;
	public static final int LEVEL_MOREINFO=3000;
	public static final int LEVEL_IMAGE=4000;
	
	public SelfcareDefAdapter(LayoutInflater inflater, Topic topic)
	{
		super(inflater);
		
		title=topic.getTitle();
		
		// Add the definition, add is this or if not topics
		Topic_Def def = topic.getDefinition();
		
		if (def!=null)
		{
			if (def.getDetails().size() > 0)
			{	
				// The header's id is 0 and each detail's id is its index. The "b" object and
				// LEVEL_ISTHIS together select the TYPE_ISTHIS layout.
				rows.add(new RowData(def.getHeader(), 0,true));
				
				for (int i = 0 ; i < def.getDetails().size(); i++)
				{
					RowData rd=new RowData(def.getDetails().get(i), i);
					rd.setObject("b");
					rd.setLevel(LEVEL_ISTHIS);
					rows.add(rd);
				}
			}
		}
		
		// add any summary topics links
		Topic_AltTopic alt = topic.getAltTopic();
		if (alt!=null)
		{
			if (alt.getAltTopics().size()>0)
			{
				rows.add(new RowData(alt.getHeader(),0,true));
				
				for(int i=0;i<alt.getAltTopics().size();i++)
				{
					int id=0;
					
					try
					{
						// An id that does not parse stays 0.
						id=Integer.parseInt(alt.getAltTopics().get(i).getId());
					}
					catch(Exception ex)
					{
						
					}
					
					RowData rd=new RowData(alt.getAltTopics().get(i).getTitle(),id);
					rd.setLevel(LEVEL_IFNOT);
					
					rows.add(rd);
				}
			}
		}
		
		// Causes
		rows.add(new RowData(inflater.getContext().getString(R.string.causes),R.string.causes,true));
		// The causes header and this row are added for every topic, so the adapter always holds at
		// least two rows. Both use string resource ids as row ids.
		rows.add(new RowData(inflater.getContext().getString(R.string.causes_and_related_health_information),R.string.causes_and_related_health_information,0,LEVEL_MOREINFO));

		// add any images 
		List<Topic_Image> imgs = topic.getImages();
		if (imgs!=null)
		{
			if (imgs.size()>0)
			{
				rows.add(new RowData(inflater.getContext().getString(R.string.images),0,true));
				
				for(int i=0;i<imgs.size();i++)
				{
					int id=0;
					try
					{
						id=Integer.parseInt(imgs.get(i).getId());
					}
					catch(Exception ex)
					{
						
					}
					RowData rd = new RowData(imgs.get(i).getTitle(),id);
					rd.setLevel(LEVEL_IMAGE);
					rows.add(rd);
					
				}
			}
		}
	}
	
	@Override
	public int getViewTypeCount()
	{
		return TYPE_COUNT;
	}
	
	
	@Override
	public int getItemViewType(int position)
	{
		RowData row=rows.get(position);
		String type = (String)row.getObject();
		// TYPE_ISTHIS is tested before the section flag. Every other row is either a section or a
		// plain row.
		return row!=null && row.getLevel()==LEVEL_ISTHIS && "b".equalsIgnoreCase(type)?TYPE_ISTHIS:row!=null && row.isSection()?TYPE_SECTION:TYPE_ROW;
	}
	
	
	protected View getConvertView(int position,View convertView, ViewGroup parent)
	{
		int type=getItemViewType(position);

		if (convertView==null)
		{
			switch (type)
			{
				case TYPE_SECTION:
					convertView = inflater.inflate(R.layout.row_section, null);
					break;
				case TYPE_ISTHIS:
					convertView = inflater.inflate(R.layout.row_selfcare_isthis, null);
					break;
				default:
					convertView = inflater.inflate(R.layout.row_content, null);
			}
		}
		
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		convertView=getConvertView(position,convertView,parent);
		
		if (convertView!=null)
		{
			if (rows!=null)
			{
				RowData row=rows.get(position);
				
				if (row!=null)
				{
					String text = row.getText();
					
					TextView	cmdTxt=(TextView)convertView.findViewById(R.id.text);
					
					if (cmdTxt!=null)
					{
						cmdTxt.setText(Html.fromHtml(text));
						
						// Backgrounds are set only when the release string starts with "4.0", such
						// as "4.0.3".
						if(Build.VERSION.RELEASE.startsWith("4.0"))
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
		
		return convertView;
	}
	
	public String getTitle()
	{
		return title;
	}	
}
