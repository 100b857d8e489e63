/*
 * Shows the fixed self-care layout; the base dialog wires its accept and cancel buttons, if
 * present, to close it.
 */
package info.selfcare.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gss.android.Steps2Care.R;

public class ShowSelfcareDialog extends BaseDialog {

	public ShowSelfcareDialog() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_selfcare_self, container, false);
		setupButtons(v);
		return v;
	}

}
