/*
 * Lists a directory loaded by file name from the host's content provider, using DirectoryAdapter.
 * The file name defaults to "directory.json" and is replaced through setDirectory. On a tap, an
 * entry with a non-empty type goes to actionHandler.doSeekHelpAction; an entry with an empty type
 * opens a DirectoryDetailFragment for that entry.
 */
package info.selfcare.tabHospital;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;
import info.selfcare.content.Directory;
import info.selfcare.content.DirectoryEntry;

public class DirectoryFragment extends BaseFragment {
	
	private DirectoryAdapter adapter = null;
	private LayoutInflater inflater = null;
	private ListView list = null;
	private String directoryName = "directory.json";
	private Directory directory = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		directory = host.getContentProvider().getDirectory(directoryName);
		if (directory != null) {
			// When the directory fails to load, the title falls back to the organization name
			// string.
			title = directory.getTitle();  
		} else {
			title = host.getString(R.string.organization_name);
		}
		setBackVisible();
		
		View view = inflater.inflate(R.layout.frag_directory, container, false);
		this.inflater = inflater;
		// A null directory still yields an adapter, with no rows.
		adapter = new DirectoryAdapter(host, directory);
		
		list = (ListView) view.findViewById(R.id.dir_list);
		list.setAdapter(adapter);
		
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
				DirectoryEntry de = null;
				try {
					// When a row holds something other than a DirectoryEntry, such as a section
					// header, the cast throws and is ignored. de stays null, so the tap does
					// nothing.
					de = (DirectoryEntry)adapter.getRowDataObject(pos);
				} catch (ClassCastException cce) {}
				if (de!=null) {
					if (! "".equals(de.getType())) {
						actionHandler.doSeekHelpAction(de);
					} else {
						DirectoryDetailFragment ddf = new DirectoryDetailFragment();
						ddf.setDirectoryEntry(de);
						host.track("Directory", de.getHeading(), de.getTitle(), 0);
						// The entry is set on the new fragment before it is shown, as
						// DirectoryDetailFragment requires.
						host.showSubFragment(ddf);  // shows the contact detail
					}
				}
			}
		});
		
		ImageView iv = (ImageView) view.findViewById(R.id.image);
		// The header image always uses this fixed drawable name.
		host.getContentProvider().setDrawable("cust_onetime.png", iv);
		return view;
	}

	/**
	 * Takes effect only if called before onCreateView, where directoryName is read.
	 */
	public void setDirectory(String directoryName) {
		this.directoryName = directoryName;
	}
	
	@Override 
	public void onStart() {
		super.onStart();
		// No view is recorded when the directory failed to load.
		if (directory != null)
			host.trackView("Directory : " + directory.getTitle());
	}

}
