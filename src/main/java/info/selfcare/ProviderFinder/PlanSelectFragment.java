/*
 * Shows a list of plans downloaded over HTTP beside a letter index, and hands the tapped plan's
 * text to the registered IPickerTarget. onCreateView starts a ProviderFindAsyncTask whose finish
 * callback feeds the downloaded bytes into the AlphaAdapter, which reads them through a
 * PFStringParser, and then hides the progress view. Tapping a letter scrolls the plan list to that
 * letter. Tapping a plan or the clear button reports a value to the target and then runs
 * leftButtonClick. Call setPickerTarget before the user picks, since with a null target the choice
 * is dropped.
 */
package info.selfcare.ProviderFinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.AlphaLetterAdapter;
import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.tabSymptoms.adapters.AlphaAdapter;

/**
 * Picker screen for a list of selectable plans with a
 * navigation alpha list.
 *
 */
public class PlanSelectFragment extends BaseFragment {
    private ListView listNav = null;
    private ListView listLetter = null;

    private AlphaAdapter items = null;
    private AlphaLetterAdapter alphabet = null;

    private ProviderFindAsyncTask provAsync = null;

    private IPickerTarget target = null;
    private View progBar = null;

    /**
     * Text of the last plan picked; stays empty until a row is tapped.
     */
    String text = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        title = host.getString(R.string.plan);
        setBackVisible();
        rightBtnText = host.getString(R.string.clear);

        View view = inflater.inflate(R.layout.frag_alpha, container, false);

        progBar = view.findViewById(R.id.progress);
        progBar.setVisibility(View.VISIBLE);

        provAsync = new ProviderFindAsyncTask();
        provAsync.setFinishedItem(
                new ProviderFindAsyncTask.ITaskFinished() {

                    @Override
                    public void allDone(byte[] buffer) {
                        // Runs when the download finishes; the bytes go through the adapter's
                        // parser and the list redraws from them.
                        items.setBytes(buffer);
                        if (progBar != null)
                            progBar.setVisibility(View.GONE);
                    }
                }
        );
        provAsync.execute("http://provider-data.example:22221/plans/DataServices/Products");

        items = new AlphaAdapter(host, new PFStringParser());

        listNav = (ListView)view.findViewById(R.id.lst_alpha_nav);
        listNav.setAdapter(items);

        listNav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's display text is the value reported, so the target receives whatever
                // text the parser put in that row.
                text = ((RowData) items.getItem(position)).getText();
                if (target != null)
                    target.setPlan(text);
                leftButtonClick();
            }
        });

        listLetter = (ListView)view.findViewById(R.id.lst_alpha_lett);
        alphabet = new AlphaLetterAdapter(inflater);
        listLetter.setAdapter(alphabet);

        listLetter.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // positionOf maps the tapped letter to a position in the plan adapter, and
                        // setSelection jumps the plan list there.
                        listNav.setSelection(items.positionOf((String) alphabet.getItem(position)));
                    }
                }
        );

        return view;
    }

    @Override
    protected void rightButtonClick() {
        // Clearing reports an empty string rather than null, so a target sees "no plan" as "".
        if (target != null)
            target.setPlan("");
        leftButtonClick();
    }

    /**
     * Set the widget to receive the value selected.
     *
     * @param picker
     */
    public void setPickerTarget(IPickerTarget picker) {
        // May be null; both places that report a value check for it first.
        this.target = picker;
    }



}
