/*
 * Shows a name and phone editor for one contact. The caller passes the starting values, the screen
 * title and a responder through setData before the fragment is shown. onCreateView uses that
 * title, fills both fields through refresh and wires the save button. save hands the edited text
 * to the responder, then calls the base class's leftButtonClick.
 */
package info.selfcare.tabOptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;

public class EditDoctorFragment extends BaseFragment {

	private EditText edName = null;
	private EditText edPhone = null;
	private TextView edTitle = null;
	private String phone = null;
	private String name = null;
	private String parmTitle = null;
	private boolean isPeds = false;
	private EditResponder responder = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		title = parmTitle;
		setBackVisible();
		View view = inflater.inflate(R.layout.frag_editdoctor, container, false);
		edName = (EditText)view.findViewById(R.id.edt_name);
		edPhone = (EditText)view.findViewById(R.id.edt_phone);
		edTitle = (TextView)view.findViewById(R.id.title);
		View saveBtn = view.findViewById(R.id.btn_save);
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				save();
			}
		});
		refresh();
		return view;
	}

	public void setPediatric(boolean peds){
		isPeds = peds;
	}

	/**
	 * Must be called before the view is created, since the title and starting text are read only
	 * in onCreateView. A null name or phone shows as empty.
	 */
	public void setData(String name, String phone, String title, EditResponder responder){
		this.name = name;
		this.phone = phone;
		parmTitle = title;
		this.responder = responder;
	}

	private void refresh(){
		if(edName!=null)
			edName.setText(name!=null?name:"");
		if(edPhone!=null)
			edPhone.setText(phone!=null?phone:"");
	}

	private void save(){
		// With no responder the edits are dropped, but leftButtonClick still runs.
		if(responder!=null)
			responder.sendResponse(edName.getText().toString(),edPhone.getText().toString());
		leftButtonClick();
	}

    public void onStart(){
        super.onStart();
        host.trackView("Select Your Doctor");
    }

	public interface EditResponder {
		public void sendResponse(String name, String phone);
	}
}
