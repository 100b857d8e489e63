/*
 * Offers two choices, finding an existing contact or creating one. It reports which was tapped by
 * calling accept with that button's own view id, so a listener set through BaseDialog, such as the
 * ones in CallEditFragment, can switch on those ids.
 */
package info.selfcare.tabOptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.dialogs.BaseDialog;

public class FindCreateContactDialog extends BaseDialog {

    private String altTitle = null;
    private TextView txtTitle = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_find_create_contact, container, false);

        Button findBtn = (Button)v.findViewById(R.id.btn_find_contact);
        findBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accept(R.id.btn_find_contact);
            }
        });
        Button createBtn = (Button)v.findViewById(R.id.btn_create_contact);
        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accept(R.id.btn_create_contact);
            }
        });
        txtTitle = (TextView)v.findViewById(R.id.txt_title);
        if(altTitle!=null)
            txtTitle.setText(altTitle);

        setupButtons(v);

        return v;
    }

    /**
     * Works before or after the view exists: the title is kept and applied in onCreateView, or set
     * at once if the text view is already there.
     */
    public void setAltTitle(String title){
        altTitle = title;
        if(txtTitle!=null)
            txtTitle.setText(altTitle);
    }
}
