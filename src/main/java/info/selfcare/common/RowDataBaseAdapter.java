package info.selfcare.common;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the RowData lists: holds the rows, and gives each row's own id as the item id.
 */
public abstract class RowDataBaseAdapter extends BaseAdapter {
	protected LayoutInflater inflater = null;
	protected List<RowData> rows = new ArrayList<RowData>();

	public RowDataBaseAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return rows.get(position).getId();
	}

	public RowData getRowData(int position) {
		return rows.get(position);
	}

	public Object getRowDataObject(int position) {
		return rows.get(position).getObject();
	}

	public void clear() {
		rows.clear();
		notifyDataSetChanged();
	}
}
