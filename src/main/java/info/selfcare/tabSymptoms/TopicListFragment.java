/*
 * Shows a list of RowData topics in a ListView. The rows and click listener may arrive before or
 * after the view exists. setListRows stores both and, once onCreateView has kept the inflater and
 * found the list, builds a new TopicListAdapter at once. Otherwise onCreateView builds the adapter
 * from the stored rows.
 */
package info.selfcare.tabSymptoms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.tabSymptoms.adapters.TopicListAdapter;

import java.util.List;

public class TopicListFragment extends BaseFragment
{
	private TopicListAdapter adapter = null;
	private LayoutInflater inflater = null;
	private List<RowData> rows = null;
	private ListView lstCmd = null;
	AdapterView.OnItemClickListener itemClickListener=null;
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		// Only an exact empty string falls back to the topics string; a null title is kept as it
		// is.
		if ("".equals(title))
			title = host.getString(R.string.topics);
		
		setBackVisible();
		
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.frag_topic_list, container, false);
		
		lstCmd=(ListView) view.findViewById(R.id.lst_topic_cmd);
		
		if (rows != null)
		{
			adapter = new TopicListAdapter(inflater,rows);
			lstCmd.setAdapter(adapter);
		}
		
		if (itemClickListener!=null)
			lstCmd.setOnItemClickListener(itemClickListener);
		
		return view;
	}
	
	public void setListRows(List<RowData> rows,AdapterView.OnItemClickListener l)
	{
		this.rows=rows;
		itemClickListener=l;
		
		// Before onCreateView both fields are null, so the rows wait until the view is created.
		if (inflater!=null && lstCmd!=null)			
		{
			adapter = new TopicListAdapter(inflater,rows);
			lstCmd.setAdapter(adapter);
			
			lstCmd.setOnItemClickListener(l);
		}
	}
	
	public void setTitle(String title)
	{
		this.title=title;
	}
	
	/**
	 * Returns null until one of the two paths has built an adapter.
	 */
	public TopicListAdapter getTopicListAdapter()
	{
		return adapter;
	}
}
