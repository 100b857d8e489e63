/*
 * Builds an urgency list from a Topic's dispositions. Each disposition becomes a section row
 * followed by its question rows, all tagged with the disposition's level. The constructor also
 * records each level's text in dispositions, which getRecommend reads back. getView uses
 * getConvertView to pick the section or content layout, then colours section rows and gives
 * content rows an icon, both chosen by level.
 */
package info.selfcare.tabSymptoms.adapters;

import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.HostActivity;
import info.selfcare.common.RowData;
import info.selfcare.common.SectionBaseAdapter;
import info.selfcare.content.Topic;
import info.selfcare.content.Topic_Disposition;
import info.selfcare.content.Topic_Disposition_Q;

import java.util.Hashtable;
import java.util.List;

public class SelfcareCallAdapter extends SectionBaseAdapter
{
	/**
	 * Maps a level to its disposition text; a later disposition with the same level replaces the
	 * earlier text.
	 */
	private Hashtable<Integer,String> dispositions=new Hashtable<Integer, String>();
	private RowData titleRow=null;

	public SelfcareCallAdapter(HostActivity host, Topic topic)
	{
		super(host);
		
		RowData rd;
		List<Topic_Disposition> disps=topic.getDispositions();
		Topic_Disposition disp;
		List<Topic_Disposition_Q> qs;
		Topic_Disposition_Q quest;
		int level;
		
		
		if (disps!=null)
		{
			for(int i=0;i<disps.size();i++)
			{
				disp=disps.get(i);
				level=disp.getLevel();
				// Section rows use the hash code of their text as the id.
				rd=new RowData(disp.getText(),disp.getText().hashCode(),0,level);
				rd.setSection(true);
				rows.add(rd);
				dispositions.put(Integer.valueOf(level), disp.getText());
				
				qs=disp.getQuestions();
				
				if (qs!=null)
				{
					for (int q=0;q<qs.size();q++)
					{
						quest=qs.get(q);
						
						// Question ids must be numeric, since a NumberFormatException from
						// parseInt leaves the constructor.
						rd=new RowData(quest.getText(),Integer.parseInt(quest.getId()),0,level);
						rd.setObject(quest);
						rows.add(rd);
					}
				}
			}
		}
	}
	
	@Override
	protected View getConvertView(int position,View convertView, ViewGroup parent)
	{
		int type=getItemViewType(position);

		// Only new views are inflated by type. A recycled convertView is expected to have the
		// layout for its type already, which ListView arranges through getItemViewType.
		if (convertView==null)
		{
			switch (type)
			{
				case TYPE_SECTION:
					convertView = inflater.inflate(R.layout.row_section_wtc, null);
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
		View convertView1= getConvertView(position, convertView, parent);
		RowData row=rows.get(position);
		
		if (convertView1!=null && row!=null)
		{
			TextView	cmdTxt=(TextView)convertView1.findViewById(R.id.text);
			
			if (cmdTxt!=null)
			{
				// stripHtml runs first so that list items become bullet lines before Html.fromHtml
				// renders the text.
				cmdTxt.setText(Html.fromHtml(stripHtml(row.getText())));
				if (row.isSection())
				{
					// Section rows drop any icon and shadow they may keep from a recycled view.
					cmdTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					cmdTxt.setShadowLayer(0, 0, 0,inflater.getContext().getResources().getColor(R.color.transparent));
					
					// section background colour by urgency level
					switch(row.getLevel())
					{
						// Levels not listed here leave the background unchanged.
						case Topic_Disposition.LEVEL_SELFCARE:
							cmdTxt.setBackgroundColor(inflater.getContext().getResources().getColor(R.color.call_green));
							break;
						case Topic_Disposition.LEVEL_CALL_DENTOFF:
						case Topic_Disposition.LEVEL_CALL_DOCOFF:
						case Topic_Disposition.LEVEL_CALL_DENT24HR:
						case Topic_Disposition.LEVEL_CALL_DOC24HR:
							cmdTxt.setBackgroundColor(inflater.getContext().getResources().getColor(R.color.call_yellow));
							break;
						case Topic_Disposition.LEVEL_CALL_POISON_CENTER:
						case Topic_Disposition.LEVEL_CALL_DENT_DOC:
						case Topic_Disposition.LEVEL_CALL_DR_NOW_OR_GOTO_ER:
						case Topic_Disposition.LEVEL_GOTO_LABOR_DELIVERY:
						case Topic_Disposition.LEVEL_GOTO_ER:
						case Topic_Disposition.LEVEL_CALL911:	
							cmdTxt.setBackgroundColor(inflater.getContext().getResources().getColor(R.color.call_red));
							break;
					}
				}
				else // if not row section
				{
					if(Build.VERSION.SDK_INT<=15)
						cmdTxt.setBackgroundColor(inflater.getContext().getResources().getColor(R.color.ContentBackground));
					
					// Any level not listed gets the bus icon.
					switch(row.getLevel())
					{
						case Topic_Disposition.LEVEL_SELFCARE:
							cmdTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selfcare,0,0,0);
							break;
						case Topic_Disposition.LEVEL_CALL_DENTOFF:
						case Topic_Disposition.LEVEL_CALL_DENT24HR:
						case Topic_Disposition.LEVEL_CALL_DOCOFF:
						case Topic_Disposition.LEVEL_CALL_DOC24HR:
							cmdTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sh_phone,0,0,0);
							break;
						case Topic_Disposition.LEVEL_CALL_POISON_CENTER:
						case Topic_Disposition.LEVEL_CALL_DENT_DOC:
						case Topic_Disposition.LEVEL_CALL_DR_NOW_OR_GOTO_ER:
							cmdTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sh_phone_red,0,0,0);
							break;
						case Topic_Disposition.LEVEL_GOTO_LABOR_DELIVERY:
						case Topic_Disposition.LEVEL_GOTO_ER:
							cmdTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sh_red_car,0,0,0);
							break;
						default:
							cmdTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sh_bus,0,0,0);
							break;
					}
				}
			}
		}
		
		return convertView1;
	}		

	public String getTitle()
	{
		return titleRow!=null?titleRow.getText():"";				
	}
	
	/**
	 * replaceAll takes a regex, but these tags contain no special characters. For example,
	 * "<ul><li>Fever</li></ul>" becomes "\n<br>&nbsp;&nbsp;&nbsp;&nbsp;• Fever". Html.fromHtml
	 * treats the newline as a space, so the <br> gives the line break and the spaces indent the
	 * bullet.
	 */
	public String stripHtml(String htmlText)
	{
		String s=htmlText.replaceAll("<li>", "\n<br>&nbsp;&nbsp;&nbsp;&nbsp;\u2022 ");
		s=s.replaceAll("</li>","");
		s=s.replaceAll("<ul>","");
		s=s.replaceAll("</ul>","");
		
		return s;
	}
	
	/**
	 * Returns null when no disposition has this level, as Hashtable.get does for a missing key.
	 */
	public String getRecommend(int level)
	{
		return dispositions!=null?dispositions.get(Integer.valueOf(level)):"";
	}
	
	/**
	 * Remove all the rows, dispositions and titles
	 */
	@Override
	public void clear()
	{
		rows.clear();
		dispositions.clear();
		titleRow=null;
	}
}
