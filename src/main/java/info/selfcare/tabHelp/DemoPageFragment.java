/*
 * Draws one demo page from the index stored under ARG_INDEX, which picks the screenshot, the
 * caption and the highlighted page indicator. Captions come from one of two string sets, depending
 * on whether getIsPedsOnly is set in the host's setup.
 */
package info.selfcare.tabHelp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;

public class DemoPageFragment extends BaseFragment {
  public static String ARG_INDEX = "idx";
  /**
   * Kept as a field so setPageSelected can find the indicator views; it is null until onCreateView
   * inflates the layout.
   */
  private View view = null;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    
    title = host.getString(R.string.app_name);
    setBackVisible();
    
    Bundle args = getArguments();
    // getInt yields 0 when the key is absent, so such a page shows the first screenshot.
    int idx = args.getInt(ARG_INDEX);

    view = inflater.inflate(R.layout.frag_demo_page, container, false);
    ImageView sshot = (ImageView) view.findViewById(R.id.screen_shot);
    
    // An index outside 0 to 4 leaves the image, caption and indicators as the layout defines them.
    switch(idx){
    case 0: sshot.setImageResource(R.drawable.sshot0); break;
    case 1: sshot.setImageResource(R.drawable.sshot1); break;
    case 2: sshot.setImageResource(R.drawable.sshot2); break;
    case 3: sshot.setImageResource(R.drawable.sshot3); break;
    case 4: sshot.setImageResource(R.drawable.sshot4); break;
    }
    
    final TextView txt = (TextView) view.findViewById(R.id.msg_text);
    
    boolean pedsOnly = host.getContentProvider().getSetup().getIsPedsOnly();

    // When true the demo_str_ captions are used, otherwise the demo_str_a_ set; both sets cover
    // the same five indices.
    if(pedsOnly) {
      switch (idx){
        case 0: txt.setText(host.getString(R.string.demo_str_0)); break;
        case 1: txt.setText(host.getString(R.string.demo_str_1)); break;
        case 2: txt.setText(host.getString(R.string.demo_str_2)); break;
        case 3: txt.setText(host.getString(R.string.demo_str_3)); break;
        case 4: txt.setText(host.getString(R.string.demo_str_4)); break;
      }
    } else {
      switch (idx){
        case 0: txt.setText(host.getString(R.string.demo_str_a_0)); break;
        case 1: txt.setText(host.getString(R.string.demo_str_a_1)); break;
        case 2: txt.setText(host.getString(R.string.demo_str_a_2)); break;
        case 3: txt.setText(host.getString(R.string.demo_str_a_3)); break;
        case 4: txt.setText(host.getString(R.string.demo_str_a_4)); break;
      }
    }

    switch(idx) {
      case 0:
        setPageSelected(R.id.page_ind_1);
        break;
      case 1:
        setPageSelected(R.id.page_ind_2);
        break;
      case 2:
        setPageSelected(R.id.page_ind_3);
        break;
      case 3:
        setPageSelected(R.id.page_ind_4);
        break;
      case 4:
        setPageSelected(R.id.page_ind_5);
        break;
    }
    
    return view;
  }
  
  /**
   * Recolours one indicator TextView with CurrentPageIndicator; it must run after view is
   * assigned, or nothing changes.
   */
  private void setPageSelected(int pageId) {
    if(view != null) {
      TextView pageInd = (TextView) view.findViewById(pageId);
      pageInd.setTextColor(host.getResources().getColor(R.color.CurrentPageIndicator));
    }
  }
}
