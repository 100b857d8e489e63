/*
 * Stand-in for Google Maps (SupportMapFragment), a map renderer: a fragment that draws no map,
 * showing a plain view, and gives a GoogleMap that keeps what it is given while the view lasts;
 * after the view is destroyed it gives a new, empty map.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(inflater.getContext());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		map = new GoogleMap();
	}

	public GoogleMap getMap() {
		return map;
	}
}
