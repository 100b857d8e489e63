/*
 * Supplies the demo pager with a fresh DemoPageFragment for each position, passing the position as
 * the ARG_INDEX argument.
 */
package info.selfcare.tabHelp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class DemoPageAdapter extends FragmentStatePagerAdapter{

  public DemoPageAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment getItem(int index) {

    DemoPageFragment f = new DemoPageFragment();
    
    Bundle args = new Bundle();
    args.putInt(DemoPageFragment.ARG_INDEX, index);
    f.setArguments(args);
    
    return f;
  }

  @Override
  public int getCount() {
    // Five pages, matching the indices 0 to 4 that DemoPageFragment handles.
    return 5;
  }

}
