/*
 * Hosts the demo walkthrough: the inflated frag_demo layout is itself the ViewPager, and a
 * DemoPageAdapter fills it.
 */
package info.selfcare.tabHelp;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;

public class DemoFragment extends BaseFragment{
  
  ViewPager pager;
  private DemoPageAdapter adapter;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    
    title = host.getString(R.string.app_name);
    setBackVisible();
    
    View view = inflater.inflate(R.layout.frag_demo, container, false);
    
    // The cast assumes the layout's root view is a ViewPager; any other root would throw
    // ClassCastException here.
    this.pager = (ViewPager) view;
    // Pages are added to this fragment's child FragmentManager, so they go when it goes.
    adapter = new DemoPageAdapter(getChildFragmentManager());
    pager.setAdapter(adapter);

    return view;
  }
}
