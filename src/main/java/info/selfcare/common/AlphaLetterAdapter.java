/*
 * Feeds a list the 26 letters A to Z, one per row in alphabetical order. A row's position and its
 * item id are the same number, and getView fills a recycled row when one is given.
 */
package info.selfcare.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

/**
 * The letter strip beside the A-Z lists: one row per letter, whose item is the letter as a String.
 */
public class AlphaLetterAdapter extends BaseAdapter {
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	protected LayoutInflater inflater = null;

	public AlphaLetterAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return LETTERS.length();
	}

	@Override
	public Object getItem(int position) {
		// Takes one character: position 0 gives "A" and 25 gives "Z"; a position outside 0 to 25
		// throws.
		return LETTERS.substring(position, position + 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_common, null);
		}
		TextView letter = (TextView) convertView.findViewById(R.id.text);
		letter.setText((String) getItem(position));
		return convertView;
	}
}
