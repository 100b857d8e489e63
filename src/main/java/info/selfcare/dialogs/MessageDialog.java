/*
 * Shows a title and a message set through setMessage before the view is created, with accept and
 * cancel wired by the base dialog.
 */
package info.selfcare.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

public class MessageDialog extends BaseDialog {
	private String message = "";
	private String titleStr = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_msg, container, false);
		TextView title = (TextView)v.findViewById(R.id.title);
		title.setText(titleStr);
		TextView text = (TextView)v.findViewById(R.id.text);
		text.setText(message);
		setupButtons(v);
		return v;
	}
	
	/**
	 * Both values are read only in onCreateView, so changes made after that do not show. They are
	 * plain fields, so they are not kept when the fragment is recreated.
	 */
	public void setMessage(String message, String titleStr) {
		this.message = message;
		this.titleStr = titleStr;
	}
}
