/*
 * Builds the symptom start screen: a three-row command list, a first-aid button and an adult/child
 * toggle. Each row carries its string resource id as a key. A tap goes first to the shared action
 * handler, and only if that does not handle it does the key pick which sub-fragment to open. The
 * content provider's setup decides whether the toggle is hidden, which body-area screen is used
 * and how first aid opens. The toggle flips the host's peds flag and swaps the icon to match.
 */
package info.selfcare.tabSymptoms;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.Adapter;
import info.selfcare.common.FirstScreenBaseFragment;
import info.selfcare.content.SCDSetup;
import info.selfcare.content.SeekHelpBase;

public class SymptomFragment extends FirstScreenBaseFragment {
	/**
	 * Array order sets row order, and each id is also the key matched in the click switch.
	 */
	private static final int[] commands = {
			R.string.alphabetical_index,
			R.string.body_area_index,
			R.string.keyword_search };
	/**
	 * Type tag on rows built here, so clicks can tell these rows from other row kinds.
	 */
	private static String SYMPTOM_LIST_TYPE ="SymptomList";
	private ListView listNav = null;
	private View firstaidButton = null;
	private ImageView adultButton = null;
	private Adapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	setHelpVisible();
        setBackVisible();
    	title = host.getString(R.string.symptom);

		View view = inflater.inflate(R.layout.frag_symptom, container,false);

		adultButton = (ImageView)view.findViewById(R.id.btn_adult);
		// Without setup data the screen is treated as not peds-only and the toggle stays visible.
		boolean isPedsOnly = false;
		SCDSetup setup = host.getContentProvider().getSetup();
		if(setup != null)
			isPedsOnly = setup.getIsPedsOnly();

		if(isPedsOnly) {
			adultButton.setVisibility(View.GONE);
		}
		else {
			adultButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					togglePeds();

				}
			});
		}

		listNav = (ListView)view.findViewById(R.id.lst_nav);
		adapter = new Adapter(host);
		for(int i = 0; i < commands.length; i++) {
			SeekHelpBase shb = new SeekHelpBase(host.getString(commands[i]),SYMPTOM_LIST_TYPE).setResourceIndex(commands[i]);
			adapter.addCustomRow(shb,R.layout.row_command_rounded);
		}

		listNav.setAdapter(adapter);

		listNav.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				SeekHelpBase sh = adapter.getSeekHelp(position);
				if(sh == null) {
					Log.e("SymptomFragment", "Could not get SeekHelp Object");
					return;
				}
				// The shared handler gets the first chance; only when it returns false are this
				// list's own rows handled below.
				if(!actionHandler.doSeekHelpAction(sh)) {
					if(SYMPTOM_LIST_TYPE.equals(sh.getType())) {
						switch(sh.getResourceIndex()) {

                            case R.string.body_area_index:
                                // Defaults to the homunculus screen when no setup data is
                                // available.
                                boolean useHomunculus = true;
                                SCDSetup setup = host.getContentProvider().getSetup();
                                if(setup != null)
                                    useHomunculus = setup.getUseHomunculus();
                                if(useHomunculus)
                                    host.showSubFragment(new HomunculusFragment());
                                else
                                    host.showSubFragment(new BodyAreaFragment());
                                break;
							case R.string.keyword_search:
								host.showSubFragment(new KeywordFragment());
								break;
							case R.string.alphabetical_index:
								host.showSubFragment(new AlphaFragment());
								break;
						}
					}
				}
			}
		});

		firstaidButton = view.findViewById(R.id.btn_first_aid);
		firstaidButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no setup, first aid opens as a sub-fragment rather than switching tabs.
				boolean isFirstAidTab = false;
				SCDSetup setup = host.getContentProvider().getSetup();
				if(setup != null)
					isFirstAidTab = setup.isFirstAidTab();
				if(isFirstAidTab) {
					host.setNavByActionName("firstaid");
					host.setFirstAidIndexToTop();
				}
				else
					host.showSubFragment(new FirstAidFragment());
			}
		});

        // The icon is chosen from the current flag so it matches after the view is re-created.
        if(host.isPeds()) {
            adultButton.setImageResource(R.drawable.ageswitched);
        } else {
            adultButton.setImageResource(R.drawable.ageswitch);
        }

        ImageView image = (ImageView)view.findViewById(R.id.image);
		host.getContentProvider().setDrawable("cmd_symptomchecker.png",image);

    	return view;
    }

	@Override
	public void onStart() {
		super.onStart();
		host.trackView("Symptom");
	}

	/**
	 * Flips the host flag and the icon together; from adult, ip becomes true and the "ageswitched"
	 * image is shown.
	 */
	public void togglePeds() {
		 boolean ip = false;
		 if(!host.isPeds())
			 ip = true;

		 host.setPeds(ip);
		 if(ip) {
			 adultButton.setImageResource(R.drawable.ageswitched);
		 } else {
			 adultButton.setImageResource(R.drawable.ageswitch);
		 }
	}
}
