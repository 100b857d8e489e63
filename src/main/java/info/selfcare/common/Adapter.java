/*
 * List adapter that turns RowData entries into row views, fed either by command string resources
 * or by SeekHelpBase content objects. The addRow and addCustomRow overloads append rows to the
 * inherited rows list. getView then fills in each row's text, colour, image, sub-text and
 * disclosure indicator. A custom layout set by addCustomRow switches getView to inflating that
 * layout for every position instead of calling getConvertView. getSeekHelp maps a position back to
 * the SeekHelpBase stored in that row.
 */
package info.selfcare.common;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.HostActivity;
import info.selfcare.content.SeekHelpBase;

import java.util.List;

public class Adapter extends SectionBaseAdapter {
	/**
	 * Zero means getView uses the inherited getConvertView. Any other value is a layout inflated
	 * for every row, including rows added before it was set.
	 */
	protected int rowLayoutId = 0;

	public Adapter(HostActivity host) {
		super(host);
	}

	/**
	 * A null list gives an empty adapter; otherwise each entry becomes one row, in list order.
	 */
	public Adapter(HostActivity host, List<SeekHelpBase> seekHelpList) {
		this(host);
		if (seekHelpList != null) {
			for (int i = 0; i < seekHelpList.size(); i++) {
				addRow(seekHelpList.get(i));
			}
		}


	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (rowLayoutId != 0) {
				// A fresh inflate ignores convertView, so rows in a custom layout are never
				// recycled.
				convertView = inflater.inflate(rowLayoutId, null);
			} else {
				convertView = getConvertView(position, convertView, parent);
			}
			RowData row = rows.get(position);
			TextView cmdTxt = (TextView) convertView.findViewById(R.id.text);
			cmdTxt.setText(row.getText());
			// Section rows get only their text. Colour, image, sub-text and disclosure are left as
			// the inflated or recycled view already had them.
			if (!row.isSection()) {
				if (row.getRedLabel()) {
					cmdTxt.setTextColor(ctx.getResources().getColor(R.color.call_red));
				} else {
					cmdTxt.setTextColor(ctx.getResources().getColor(R.color.CellText));
				}

				// Support image cells, loaded by drawable name.
				String mDrawableName = row.getImageName();
				ImageView iv = (ImageView) convertView.findViewById(R.id.image);
				// Any non-empty name shows the image, while sub-text and disclosure below need
				// more than one character.
				if (mDrawableName != null && mDrawableName.length() > 0) {
					setDrawableByName(row.getImageName(), iv);
					iv.setVisibility(View.VISIBLE);
				} else {
					iv.setVisibility(View.GONE);
				}

				TextView subTextView = (TextView) convertView.findViewById(R.id.sub_text);
				// A sub-text of one character or fewer hides the sub-text view; the field defaults
				// to "" in RowData.
				if (row.getSubText() != null && row.getSubText().length() > 1) {
					subTextView.setText(row.getSubText());
					subTextView.setVisibility(View.VISIBLE);
				} else {
					subTextView.setVisibility(View.GONE);
				}


				ImageView disc = (ImageView) convertView.findViewById(R.id.disclosure);
				if (row.getDisclosure() != null && row.getDisclosure().length() > 1) {
					setDrawableByName(row.getDisclosure(), disc);
					disc.setVisibility(View.VISIBLE);
				} else {
					disc.setVisibility(View.GONE);
				}
			}
		} catch (Exception ex) {
			// Any failure, such as a layout that lacks one of these ids, is only logged, and the
			// partly filled view is still returned.
			Log.e("Adapter", "GetView: " + ex.getMessage());
		}

		return convertView;
	}

	public void addRow(int commandStringId, String imageName, String disclosureName) {
		// The row id is the string resource id, so a command can be identified from its row; the
		// text is resolved through the inflater's context.
		RowData row = new RowData(inflater.getContext().getString(commandStringId), commandStringId);
		row.setImageName(imageName);
		row.setDisclosure(disclosureName);
		if (rows != null) {
			rows.add(row);
		}
	}

	/**
	 * Copies display fields from the content object and keeps the object itself as the row
	 * payload, so getSeekHelp can return it.
	 */
	public void addRow(SeekHelpBase sh) {
		if (sh != null && rows != null) {
			RowData rd = new RowData(sh.getTitle());
			rd.setObject(sh);
			rd.setRedLabel(sh.isRedLabel());
			rd.setImageName(sh.getImageName());
			rd.setSubText(sh.getSubTitle());
			rd.setDisclosure(sh.getDisclosureindicator());
			rows.add(rd);

		} else {
			Log.e("Adapter", "addRow null SeekHelp Object");
		}
	}
	
	public void addCustomRow(SeekHelpBase sh, int rowLayoutId) {
		// Besides tagging the row with the layout id, this switches the whole adapter to that
		// layout, and the last call wins.
		this.rowLayoutId = rowLayoutId;
		if (sh != null && rows != null) {
			RowData rd = new RowData(sh.getTitle(), rowLayoutId);
			rd.setObject(sh);
			rd.setRedLabel(sh.isRedLabel());
			rd.setImageName(sh.getImageName());
			rd.setSubText(sh.getSubTitle());
			rd.setDisclosure(sh.getDisclosureindicator());
			rows.add(rd);
		} else {
			Log.e("Adapter", "addRow null SeekHelp Object");
		}
	}

	public void addCustomRow(int commandStringId, String imageName, String disclosureName, int rowLayoutId) {
		this.rowLayoutId = rowLayoutId;
		RowData row = new RowData(inflater.getContext().getString(commandStringId), commandStringId);
		row.setImageName(imageName);
		row.setDisclosure(disclosureName);
		if (rows != null) {
			rows.add(row);
		}
	}

	/**
	 * Gets selected SeekHelp object at the position passed in.
	 * 
	 * @param position position of RowData
	 * @return SeekHelp object
	 */
	public SeekHelpBase getSeekHelp(int position) {
		// Returns null when the row holds no object or holds an object of another type.
		Object o = getRowDataObject(position);
		if (o != null && o instanceof SeekHelpBase) {
			o = (SeekHelpBase) o;
		} else {
			o = null;
		}
		return (SeekHelpBase) o;
	}




}
