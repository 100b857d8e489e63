/*
 * Stand-in for Google Maps (GoogleMap), a map renderer: draws nothing, and keeps its markers,
 * its camera, its info-window adapter and its info-window click listener.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraUpdate camera = null;
	private InfoWindowAdapter infoWindowAdapter = null;
	private OnInfoWindowClickListener onInfoWindowClickListener = null;

	/**
	 * Unlike Google Maps, which draws a marker, this stub only keeps it in a list; moveCamera
	 * likewise only stores the update.
	 */
	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public CameraUpdate getCamera() {
		return camera;
	}

	public InfoWindowAdapter getInfoWindowAdapter() {
		return infoWindowAdapter;
	}

	public OnInfoWindowClickListener getOnInfoWindowClickListener() {
		return onInfoWindowClickListener;
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}
}
