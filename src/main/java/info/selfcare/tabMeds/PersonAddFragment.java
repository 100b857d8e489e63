/*
 * Lets the user add a person by typing a name and pressing the right-hand Save button.
 * rightButtonClick trims the text; if anything is left, it tracks the event, inserts the row and
 * pops the back stack to return. A blank or whitespace-only name saves nothing and keeps the
 * screen open.
 */
package info.selfcare.tabMeds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;
import info.selfcare.db.PersonDataSource;

public class PersonAddFragment extends BaseFragment {

    /**
     * Null until onCreateView runs, which is why rightButtonClick checks it before reading.
     */
    EditText editName = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        title = host.getString(R.string.add_person);
        setBackVisible();
        rightBtnText = host.getString(R.string.save);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_person_add, container, false);

        editName = (EditText) view.findViewById(R.id.edit_person_name);

        return view;
    }

    @Override
    public void rightButtonClick(){
        String name = "";
        if(editName != null && editName.getText() != null){
            name = editName.getText().toString().trim();
        }

        // For example, "  Ann " is saved as "Ann", while "   " trims to length 0 and nothing
        // happens.
        if(name.length() > 0) {
            host.track("Medication Tracker", "touch", "New Person Saved", 0L);
            PersonDataSource ds = new PersonDataSource(host);
            ds.createRow(name);
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        host.trackView("MT : Add Person");
    }

}
