/*
 * Shows a provider's name with degree, specialties and board certification text, read from the
 * Provider given to setProviderResult before the view is created; without one, the layout is shown
 * unfilled.
 */
package info.selfcare.ProviderFinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;
import info.selfcare.db.Provider;

public class ProvMoreInfoFragment extends BaseFragment {

    private Provider provResult = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        title = "";
        setBackVisible();

        View view = inflater.inflate(R.layout.frag_prov_more_info, container, false);

        if (provResult != null) {
            TextView tv = (TextView) view.findViewById(R.id.prov_name);
            tv.setText(provResult.getFirstName() + " "
                    + provResult.getLastName() + " "
                    + provResult.getDegree());

            tv = (TextView)view.findViewById(R.id.prov_specialty);
            tv.setText(provResult.getSpecialties());

            tv = (TextView)view.findViewById(R.id.tv_board_cert);
            // getBoardCertified is passed straight to setText, so it is shown as the text it
            // returns.
            tv.setText(provResult.getBoardCertified());

        }

        return view;
    }

    /**
     * Set the provider to show.
     */
    public void setProviderResult(Provider providerResult) {
        // Only stores the provider; the view reads it on the next onCreateView.
        provResult = providerResult;
    }

}
