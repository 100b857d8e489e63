/*
 * Dialog offering btn_curr_location, btn_input_zip and btn_cancel. Each button reports its click
 * through BaseDialog's accept, using its own view id.
 */
package info.selfcare.ProviderFinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gss.android.Steps2Care.R;

import info.selfcare.dialogs.BaseDialog;

public class LocationDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
         View v = inflater.inflate(R.layout.dialog_location, container, false); 
         
         final Button currBtn = (Button) v.findViewById(R.id.btn_curr_location);
         currBtn.setOnClickListener(new Button.OnClickListener() {
 			@Override
 			public void onClick(View v) {
                    accept(R.id.btn_curr_location);
 			}
         });

         final Button zipBtn = (Button) v.findViewById(R.id.btn_input_zip);
         zipBtn.setOnClickListener(new Button.OnClickListener() {
 			@Override
 			public void onClick(View v) {
                    accept(R.id.btn_input_zip);
 			}
         });
         
         setupButtons(v);
         // This listener is attached after setupButtons(v), so it replaces any click listener that
         // call may have set on btn_cancel. Cancel therefore goes through accept like the other
         // two choices.
         final Button cancelBtn = (Button) v.findViewById(R.id.btn_cancel);
         cancelBtn.setOnClickListener(new Button.OnClickListener() {
 			@Override
 			public void onClick(View v) {
                     accept(R.id.btn_cancel);
 			}
         });
 
         return v;
    }
}
