/*
 * Flattens a Directory into a flat list of RowData rows for a sectioned list view. The constructor
 * calls fillRows once; fillRows appends a header row for each titled section, followed by one row
 * per entry. getView then binds each row's title and, for entry rows, the detail text and the
 * disclosure image.
 */
package info.selfcare.tabHospital;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.HostActivity;
import info.selfcare.common.RowData;
import info.selfcare.common.SectionBaseAdapter;
import info.selfcare.content.Directory;
import info.selfcare.content.DirectoryEntry;
import info.selfcare.content.DirectorySection;

public class DirectoryAdapter extends SectionBaseAdapter {
	
	public DirectoryAdapter(HostActivity _host, Directory directory) {
		super(_host);
		// A null directory leaves rows empty, so the list shows nothing.
		fillRows(directory);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = getConvertView(position, convertView, parent);
		RowData data = rows.get(position);
		// A row whose text is empty, such as an entry with an empty mobile title, is hidden. The
		// else branch is needed because recycled views may still be GONE from an earlier row.
		if (data != null && data.getText().length() == 0) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
		try {
			TextView cmdTxt = (TextView) view.findViewById(R.id.text);
			if (cmdTxt == null) {
				Log.e("DirectoryAdapter", "Error!! Could not find text view");
			} else if (data != null) {
				String title = data.getText();
				cmdTxt.setText(title);
				DirectoryEntry de;
				// Header rows hold a DirectorySection, so only non-section rows are cast to
				// DirectoryEntry.
				if (!data.isSection()) {
					de = (DirectoryEntry) data.getObject();
					if (de != null) {
						TextView cmdSubTxt = (TextView) view.findViewById(R.id.sub_text);
						if (cmdSubTxt != null) {
							String subTitle = de.getDetailText();	
							if (subTitle.length() > 0) {
								cmdSubTxt.setText(subTitle);
								cmdSubTxt.setVisibility(View.VISIBLE);
							} else {
								cmdSubTxt.setVisibility(View.GONE);
							}
						}
						// A non-empty indicator is treated as a drawable name and loaded into the
						// disclosure view; an empty one hides that view.
						if (!"".equals(de.getDisclosureindicator())) {
							ImageView iv = (ImageView) view.findViewById(R.id.disclosure);
							if (iv != null) {
								setDrawableByName(de.getDisclosureindicator(), iv);
							}
						} else {
							ImageView iv = (ImageView) view.findViewById(R.id.disclosure);
							if (iv != null) {
								iv.setVisibility(View.GONE);
							}
						}
					}
				}
			}
			
		} catch (Exception e) {
			Log.e("Directory Adapter", "getView: " + e.getMessage());
		}
		return view;
	}
	
	private void fillRows(Directory directory) {
		if (directory != null) {
			try {
				for (int i = 0; i < directory.getSections().size(); i++) {
					DirectorySection sect = directory.getSections().get(i);
					if (sect != null) {
						// A section with an empty title gets no header row, but its entries are
						// still added under the previous header.
						if (sect.getTitle().length() > 0) {
							// Header rows store the section index i; entry rows store the index j
							// within their own section.
							RowData srd = new RowData(sect.getTitle(), i, true);
							srd.setObject(sect);
							rows.add(srd);
						}
						for (int j = 0; j < sect.size(); j++) {
							DirectoryEntry entry = sect.get(j);
							RowData erd = new RowData(entry.getMobileTitle(), j);
							erd.setObject(entry);
							rows.add(erd);
						}
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

}
