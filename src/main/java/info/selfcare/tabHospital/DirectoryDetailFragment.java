/*
 * Shows the contact details of one DirectoryEntry, which must be given through setDirectoryEntry
 * before the view is built; without one, only the bare layout is returned. Each optional field
 * (two phones, email, ER wait time, website, address, message, notes) fills its view and shows its
 * group only when non-empty. Taps record a tracking event and then call, email, open a web view or
 * show the address on a map. A button adds a device contact holding the first phone and the title,
 * and onStart records a screen view.
 */
package info.selfcare.tabHospital;

import android.content.ContentProviderOperation;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;
import info.selfcare.content.DirectoryEntry;
import info.selfcare.dialogs.CallDialog;
import info.selfcare.dialogs.EmailDialog;

import java.util.ArrayList;

public class DirectoryDetailFragment extends BaseFragment {

	/**
	 * Read in onCreateView, in every click listener and in onStart.
	 */
	private DirectoryEntry entry = null;
	public DirectoryDetailFragment() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		title = host.getString(R.string.contact);
	
		setBackVisible();
		
		View view = inflater.inflate(R.layout.frag_directory_detail, container, false);
		ImageView iv =  (ImageView) view.findViewById(R.id.site_logo);
		// A group is only ever set VISIBLE here. When its field is empty, it stays as the layout
		// inflates it.
		if (entry != null) {
			String mDrawableName = entry.getImageName();		
			host.getContentProvider().setDrawable(mDrawableName, iv);
			TextView ttlv = (TextView) view.findViewById(R.id.site_name);
			ttlv.setText(entry.getTitle());
			
			if (entry.getPhone().length() > 0) {
				TextView tv = (TextView) view.findViewById(R.id.phone);
				tv.setText(entry.getPhone());
				// The listener reads entry again at click time rather than keeping the text it was
				// bound with.
				tv.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						host.track("Contact", "touch", "Call", 0);
						CallDialog.call(host, entry.getPhone());
					}
				});
				
				view.findViewById(R.id.phone_group).setVisibility(View.VISIBLE);
			}
			if (entry.getPhone2().length() > 0) {
				TextView tv = (TextView) view.findViewById(R.id.phone2);
				tv.setText(entry.getPhone2());
				tv.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						host.track("Contact", "touch", "Call", 0);
						CallDialog.call(host, entry.getPhone2());
					}
				});
				
				view.findViewById(R.id.phone2_group).setVisibility(View.VISIBLE);
			}
			if (entry.getEmail().length() > 0) {
				TextView tv = (TextView) view.findViewById(R.id.email);
				tv.setText(entry.getEmail());
				tv.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						host.track("Contact", "touch", "Send Email", 0);
						// The subject is the entry title prefixed with "RE: ".
						EmailDialog.email(host, entry.getEmail(), "RE: " + entry.getTitle(), "");
					}
				});
				
				view.findViewById(R.id.email_group).setVisibility(View.VISIBLE);
			}
			// The label prefers the display text and falls back to the raw value. A tap always
			// opens the raw value but labels the web view with the same choice: an empty display
			// and a raw value X give "Web View : X".
			if (entry.getERWaitTime().length() > 0) {
				TextView tv = (TextView) view.findViewById(R.id.waittime);
				String waitTimeDisplay = entry.getERWaitTimeDisplay();
				if (waitTimeDisplay.length() > 0) {
					tv.setText(waitTimeDisplay);
				} else {
					tv.setText(entry.getERWaitTime());
				}
				tv.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						String display = entry.getERWaitTimeDisplay();
						if (display.length() <= 0) {
							display = entry.getERWaitTime();
						}
						host.track("Contact", "touch", "ER Wait Time", 0);
						host.showWebViewFragment(entry.getERWaitTime(), entry.getShortName(), "Web View : " + display);
					}
				});
				
				view.findViewById(R.id.waittime_group).setVisibility(View.VISIBLE);
			}
			if (entry.getWebsite().length() > 0) {
				TextView tv = (TextView) view.findViewById(R.id.website);
				String websiteDisplay = entry.getWebsiteDisplay();
				if (websiteDisplay.length() > 0) {
					tv.setText(websiteDisplay);
				} else {
					tv.setText(entry.getWebsite());
				}
				tv.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						String display = entry.getWebsiteDisplay();
						if (display.length() <= 0) {
							display = entry.getWebsite();
						}
						host.track("Contact", "touch", "Visit Website", 0);
						host.showWebViewFragment(entry.getWebsite(), entry.getShortName(), "Web View : " + display);
					}
				});
				
				view.findViewById(R.id.website_group).setVisibility(View.VISIBLE);
			}
			if (entry.getAddress().length() > 0) {
				TextView tv = (TextView) view.findViewById(R.id.address);
				// The address text prefers getAddressRet and falls back to getAddress when that is
				// empty.
				String addressr = entry.getAddressRet();
				if (addressr.length() < 1) {
					addressr = entry.getAddress();
				}
				tv.setText(addressr);
				tv.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						host.track("Contact", "touch", "Address Selected", 0);
						host.showGoogleMap(entry);
					}
				});
				
				view.findViewById(R.id.address_group).setVisibility(View.VISIBLE);
			}
			if (entry.getMessage().length() > 0) {
				TextView tv = (TextView) view.findViewById(R.id.message);
				tv.setText(entry.getMessage());
				view.findViewById(R.id.message_group).setVisibility(View.VISIBLE);
			}
			if (entry.getNotes().length() > 0) {
				TextView tv = (TextView) view.findViewById(R.id.notes);
				tv.setText(entry.getNotes());
				view.findViewById(R.id.notes_group).setVisibility(View.VISIBLE);
			}
			View v = view.findViewById(R.id.add_to_addr);
			v.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					try{
						ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		                // Read before the first add, so it is 0, the position of the raw-contact
		                // insert in this batch.
		                int rawContactInsertIndex = ops.size();
		                // The raw contact is inserted with null account type and name.
		                ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
		                        .withValue(RawContacts.ACCOUNT_TYPE, null)
		                        .withValue(RawContacts.ACCOUNT_NAME, null)
		                        .build());

		                // Both data rows use a back reference to operation 0. Within applyBatch,
		                // they receive the id of the raw contact that operation creates, so this
		                // insert must stay first.
		                ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
		                        .withValueBackReference(ContactsContract.Contacts.Data.RAW_CONTACT_ID, rawContactInsertIndex)
		                        .withValue(ContactsContract.Contacts.Data.MIMETYPE,
		                                Phone.CONTENT_ITEM_TYPE)
		                        .withValue(Phone.NUMBER, entry.getPhone())
		                        .build());

		                ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
		                        .withValueBackReference(Data.RAW_CONTACT_ID, rawContactInsertIndex)
		                        .withValue(Data.MIMETYPE,
		                        		StructuredName.CONTENT_ITEM_TYPE)
		                        .withValue(StructuredName.DISPLAY_NAME, entry.getTitle())
		                        .build());

		                // Tracking and the success toast follow applyBatch, so they run only when
		                // the batch did not throw.
		                host.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
						host.track("Contact", "touch", "Add to Contacts", 0);
						Toast.makeText(host, host.getString(R.string.msg_contact_added), Toast.LENGTH_LONG).show();
					} catch(Exception e) {
						// Any exception from the batch shows its message in a short toast instead.
						Toast.makeText(host, e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				
			});
		}
		return view;
	}

	/**
	 * Must be called before the fragment creates its view.
	 */
	public void setDirectoryEntry(DirectoryEntry dirEntry) {
		entry = dirEntry;
	}
	public DirectoryEntry getDirectoryEntry() {
		return entry;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// A fragment that the system recreated has no entry, as in onCreateView.
		if (entry != null)
			host.trackView("Contact : " + entry.getTitle());
	}
	
}
