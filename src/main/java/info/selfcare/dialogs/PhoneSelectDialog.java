/*
 * Lets the user pick one of up to four phone numbers for a name, reusing the action-sheet layout.
 * setPhoneList and setResponder return the dialog for chaining and must run before the view is
 * built. Tapping a number button hands the name and that number to the responder and closes the
 * dialog; cancel just closes it.
 */
package info.selfcare.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import java.util.List;

public class PhoneSelectDialog extends BaseDialog {
	private IPhoneSelectResponder responder = null;
	private List<String> phones = null;
	private String name = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_action_sheet, container, false);
		// Without a phone list, nothing is filled in and no button gets a listener, not even
		// cancel.
		if (phones != null)
		{
			if (name != null)
			{
				TextView title = (TextView)v.findViewById(R.id.title);
				title.setText(name);
			}
			Button cancel = (Button)v.findViewById(R.id.btn_cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					dismiss();
				}
			});
			
			int max = phones.size();
			// Only four number buttons exist. For example, six numbers show only the first four.
			if (max > 4) max = 4;
			for (int i = 0; i < max; ++i)
			{
				Button b = (Button)v.findViewById(getButtonIdByNumber(i));
				b.setText(phones.get(i));
				// The tag carries the number, so the shared listener knows which button was
				// tapped.
				b.setTag(phones.get(i));
				b.setVisibility(View.VISIBLE);
				b.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// With no responder set, a tap leaves the dialog open.
						if (responder != null)
						{
							responder.numberSelected(name, (String) view.getTag());
							dismiss();
						}
					}
				});
			}
		}
		return v;
	}

	public PhoneSelectDialog setResponder(IPhoneSelectResponder responder) {
		this.responder = responder;
		return this;
	}

	public PhoneSelectDialog setPhoneList(String name, List<String> phones) {
		this.name = name;
		this.phones = phones;
		return this;
	}
	
	protected int getButtonIdByNumber(int num) {
		int i;
		switch(num)
		{
		case 0:	i = R.id.btn_1;	break;
		case 1:	i = R.id.btn_2;	break;
		case 2:	i = R.id.btn_3;	break;
		case 3:	i = R.id.btn_4;	break;
		// Returns 0 for indexes past 3, which the capped loop never requests.
		default:	i = 0;	break;
		}
		return i;
	}
	
	public interface IPhoneSelectResponder {
		void numberSelected(String name, String phone);
	}
}
