/*
 * Shows a Google map for either one directory entry or a whole directory section, chosen by
 * whichever setter ran last before the view is created. onCreateView inflates the layout, finds
 * the nested map fragment and hands off to setupDirectoryEntry or setupDirectory. In single-entry
 * mode one marker is placed at the entry's own zoom, and an info box shows the address plus an
 * optional call button. In section mode there is one marker per entry, with the camera centred on
 * the mean position. Tapping an info window can open the entry's detail fragment, and PopupAdapter
 * draws those windows based on the shared use_detail flag.
 */
package info.selfcare.common;

import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gss.android.Steps2Care.R;

import info.selfcare.content.DirectoryEntry;
import info.selfcare.content.DirectorySection;
import info.selfcare.dialogs.CallDialog;
import info.selfcare.tabHospital.DirectoryDetailFragment;

public class SCMapFragment extends BaseFragment {
	/**
	 * Never non-null together with directoryEntry after either setter, because each setter clears
	 * the other.
	 */
	private DirectorySection ds    	   = null;
	private DirectoryEntry   directoryEntry = null;
	/**
	 * Zoom level used when showing all markers of a directory section
	 */
	private float 			 scale         = 8;
	private View			 view          = null;
	private GoogleMap		 map           = null;
	/**
	 * Chooses what a marker snippet holds: the entry index when true, the address when false. Both
	 * addMarker overloads also rewrite it.
	 */
	private boolean			 use_detail    = true;
		
	/**
	 * Kept so setupDirectory can build the PopupAdapter.
	 */
	LayoutInflater inflater = null;
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		
		setBackVisible();
		title=host.getString( R.string.map);

		// The view survives across calls, so it is detached from its old parent first. If
		// inflation fails, the old view can then be returned and attached again.
		if( view!=null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if( parent!=null) {
				parent.removeView( view);
			}
		}
		
		try {
			view = inflater.inflate( R.layout.frag_map, container, false);
		} catch( InflateException e) {
			// keep the previously inflated view
		}
		
		// The map lives inside frag_map, so it is looked up through the child fragment manager. If
		// either the fragment or its map is missing, a toast is shown and the bare view is
		// returned.
		SupportMapFragment mfrag = ((SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.map) );
		if( mfrag!=null) {
			map = mfrag.getMap();
			if( map!=null) {
				// An entry is checked first, but the setters make at most one of the two non-null.
				if( directoryEntry!=null) {
					setupDirectoryEntry();
				} else if( ds!=null) {
					setupDirectory();
				}
			} else {
				Log.e( "SCMapFragment", "MAP WAS NULL!!!");
				Toast.makeText( host, "Unable to create Map, please install Google Play Services", Toast.LENGTH_LONG).show();
			}		
		} else {
			Log.e( "SCMapFragment", "Map Fragment was null");
			Toast.makeText( host, "Unable to create Map Fragment", Toast.LENGTH_LONG).show();
		}
		
		return view;
	}
	
	private void setupDirectoryEntry() {
		try {
			// parseDouble throws on null or non-numeric text. That skips the marker and info box,
			// leaving the map unmoved.
			double lat = Double.parseDouble(directoryEntry.getLatitude());
			double lon = Double.parseDouble(directoryEntry.getLongitude());
			
			MarkerOptions mo = new MarkerOptions();
			// The marker's title is the fragment title (the map string); the entry title goes into
			// the info box header.
			mo.position( new LatLng( lat, lon)).title(title);
			map.addMarker( mo);
			map.moveCamera( CameraUpdateFactory.newLatLngZoom( new LatLng( lat, lon), directoryEntry.getZoom()));
			
			View box = view.findViewById( R.id.info_box);
			box.setVisibility( View.VISIBLE);
			TextView hdr = (TextView) view.findViewById( R.id.header);
			hdr.setText( directoryEntry.getTitle());
			String infoTxt = directoryEntry.getAddressRet();
			
			ImageView phone = (ImageView) view.findViewById( R.id.info_phone);
			// An empty phone string hides the call button and adds no phone line to the text.
			if( "".equals(directoryEntry.getPhone())) {
				phone.setVisibility(View.GONE);
			} else {
				phone.setVisibility(View.VISIBLE);
				phone.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick( View view) {
						host.track("Map", "touch", "Call", 0L);
						CallDialog.call(host, directoryEntry.getPhone());
					}
				});
				// The info text becomes the address, then the phone number on the next line.
				infoTxt+="\n" + directoryEntry.getPhone();
			}
			
			
			TextView text  = (TextView) view.findViewById( R.id.info_text);
			text.setText( infoTxt);

		} catch( Exception e) {
			Log.e("SCMapFragment", "setupDirectoryEntry: " + e.getMessage());
		}	
	}
	
	private void setupDirectory() {
		try {
			map.setInfoWindowAdapter( new PopupAdapter( inflater));
			// Section mode uses marker info windows instead of the info box and header.
			view.findViewById( R.id.info_box).setVisibility( View.GONE);
			view.findViewById( R.id.header).setVisibility( View.GONE);
			
			if( ds!=null) {
				double totalLat = 0.0;
				double totalLon = 0.0;
				for( int i=0;i<ds.size();i++) {
					DirectoryEntry de = ds.get(i);
					// One unparsable coordinate stops the loop. Markers added before it stay, but
					// the camera is not moved and no click listener is set.
					double lat = Double.parseDouble(de.getLatitude());
					double lon = Double.parseDouble(de.getLongitude());
					// Marker i matches ds.get(i), which lets the click listener map a snippet back
					// to its entry.
					if( use_detail) {
						addMarker( lat, lon, de.getTitle(), i);
					} else {
						addMarker( lat, lon, de.getTitle(), de.getAddressRet());
					}
					totalLat+=lat;
					totalLon+=lon;
				}				
				// The centre is the mean of all coordinates; for example, entries at (10,20) and
				// (12,24) give a centre of (11,22) at zoom scale.
				map.moveCamera( CameraUpdateFactory.newLatLngZoom( new LatLng( totalLat/ds.size(), totalLon/ds.size()), scale));
				map.setOnInfoWindowClickListener( new GoogleMap.OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick( Marker marker) {
						if( use_detail && ds!=null) {
							DirectoryDetailFragment ddf = new DirectoryDetailFragment();
							// The snippet holds the index as text, so "3" opens ds.get(3).
							ddf.setDirectoryEntry( ds.get(Integer.parseInt(marker.getSnippet())));
							host.track("Multi Map", "touch", ddf.getDirectoryEntry().getTitle(), 0L);
							host.showSubFragment( ddf);
						}
					}
				});
			}

		} catch( Exception e) {
			Log.e("SCMapFragment", "setupDirectory: " + e.getMessage());
		}	
	}
	
	/**
	 * A scale of zero or less keeps the previous zoom, which starts at 8. Clearing directoryEntry
	 * makes onCreateView pick section mode.
	 */
	public void setDirectorySection( DirectorySection section, float scale, boolean useDirectoryDetail) {
		ds = section;		
		if( scale>0) {
			this.scale = scale;
		}
		use_detail = useDirectoryDetail;
		directoryEntry = null;
	}
	
	public void setDirectoryEntry( DirectoryEntry directoryEntry) {
		this.directoryEntry = directoryEntry;
		ds = null;
	}
	
	private void addMarker( double lat, double lon, String title, String address) {
		if( map!=null) {
			MarkerOptions mo = new MarkerOptions();
			mo.position( new LatLng(lat, lon));
			mo.title( title);
			mo.snippet( address);
			// Turns use_detail off, so the popup shows this snippet (the address) as its text.
			use_detail = false;
			map.addMarker( mo);
		}
	}	
	
	private void addMarker( double lat, double lon, String title, int pos) {
		if( map!=null) {
			MarkerOptions mo = new MarkerOptions();
			mo.position( new LatLng(lat, lon));
			mo.title( title);
			mo.snippet( "" + pos);
			// Turns use_detail on, so the popup shows a tap hint instead of the raw index.
			use_detail = true;
			map.addMarker( mo);
		}
	}	
	
	/**
	 * Returns null from getInfoWindow so the default window frame is drawn around its contents. A
	 * single popup view, inflated on first use, is reused for every marker.
	 */
	private class PopupAdapter implements GoogleMap.InfoWindowAdapter {
		private View popup = null;
		private LayoutInflater inflater = null;
		
		PopupAdapter( LayoutInflater inflater) {
			this.inflater = inflater;
		}
		@Override
		public View getInfoWindow( Marker marker) {
			// NULL -> use default frame
			return null;
		}

		@Override
		public View getInfoContents( Marker marker) {
			if( popup==null) {
				popup = inflater.inflate( R.layout.map_popup, null);
			}
			
			TextView tv = (TextView) popup.findViewById( R.id.title);
			tv.setText( marker.getTitle());
			
			tv = (TextView) popup.findViewById( R.id.snippet);

			// Reads the enclosing fragment's flag as it stands when the window is drawn.
			if( use_detail) {
				tv.setText( host.getString(R.string.tap_for_more_information));
			} else {
				tv.setText( marker.getSnippet());
			}
			
			return popup;
		}		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Builds a tracking name such as "Map : <entry title>" or "Multi Map : <section title>",
		// and leaves it empty if neither is set.
		String viewTrackTitle="";
		if(  directoryEntry!=null) {
			viewTrackTitle+="Map";
			viewTrackTitle+= " : " + directoryEntry.getTitle(); 
		} else if( ds!=null) {
			viewTrackTitle+="Multi Map";			
			viewTrackTitle+= " : " + ds.getTitle(); 
		}
		if( host!=null) {
			host.trackView( viewTrackTitle);
		}		
	}	
}
