/*
 * Asks for one line of text. The title and accept label come from string resource ids in the
 * arguments, with an optional input type. On accept, the base dialog's listener passes the typed
 * text to an OnDialogAcceptText callback.
 */
package info.selfcare.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

public class GetTextDialog extends BaseDialog {
	protected EditText edit;
	protected OnDialogAcceptText callerText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_gettext, container, false);
		TextView title = (TextView)v.findViewById(R.id.dialog_title);
		edit = (EditText)v.findViewById(R.id.dialog_text);
		Button btnAccept = (Button)v.findViewById(R.id.btn_accept);
		Bundle args = getArguments();
		if (args != null)
		{
			// When arguments exist, the title and accept keys must hold valid resource ids; a
			// missing key reads as 0.
			title.setText(inflater.getContext().getString(args.getInt("title")));
			btnAccept.setText(inflater.getContext().getString(args.getInt("accept")));
			if (args.containsKey("inputType"))
				edit.setInputType(args.getInt("inputType"));
		}
		setupButtons(v);
		// Replaces any OnDialogAccept set earlier, so callers must use setOnDialogAcceptText.
		// callerText has to be set before accept is pressed, or the call throws a
		// NullPointerException.
		setOnDialogAccept(new OnDialogAccept() {
			@Override
			public void onAccept(int buttonId) {
				callerText.onAcceptText(edit.getText().toString());
			}
		});
		return v;
	}

	public void setOnDialogAcceptText(OnDialogAcceptText caller) {
		callerText = caller;
	}
	
	public interface OnDialogAcceptText
	{
		void onAcceptText(String text);
	}
}
