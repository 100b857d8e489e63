/*
 * Dialog with a call button and a map button. Each click hands its own view id to BaseDialog's
 * accept, so that id tells the two choices apart.
 */
package info.selfcare.ProviderFinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gss.android.Steps2Care.R;

import info.selfcare.dialogs.BaseDialog;

public class CallOrMapDialog extends BaseDialog {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
         View v = inflater.inflate(R.layout.dialog_call_or_map, container, false); 
         
         final Button callBtn = (Button) v.findViewById(R.id.btn_call);
         callBtn.setOnClickListener(new Button.OnClickListener() {
 			public void onClick(View v) {
                    // The id passed, btn_call or btn_map, is the only thing that distinguishes the
                    // two buttons' results.
                    accept(R.id.btn_call);
 			}
         });

         final Button mapBtn = (Button) v.findViewById(R.id.btn_map);
         mapBtn.setOnClickListener(new Button.OnClickListener() {
 			public void onClick(View v) {
                    accept(R.id.btn_map);
 			}
         });
         
         setupButtons(v);
         
         return v;
    }
}
