/*
 * Builds a call prompt from arguments: string resource ids for the title and the message, plus a
 * plain name appended to the message. A static helper starts a phone call intent. Accept and
 * cancel come from the base dialog's button wiring.
 */
package info.selfcare.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

public class CallDialog extends BaseDialog {

	/**
	 * ARG_MSG and ARG_TITLE hold string resource ids, read with getInt; ARG_NAME holds text.
	 */
	public static final String ARG_MSG = "msg";
	public static final String ARG_NAME = "name";
	public static final String ARG_TITLE = "title";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_call, container, false);
		TextView title = (TextView)v.findViewById(R.id.title_dialog_call);
		Bundle args = getArguments();
		if (args != null)
		{
			String msg = "";
			String name = "";
			if (args.containsKey(ARG_TITLE))
				title.setText(inflater.getContext().getString(args.getInt(ARG_TITLE)));
			if (args.containsKey(ARG_MSG))
				msg = inflater.getContext().getString(args.getInt(ARG_MSG));
			if (args.containsKey(ARG_NAME))
				name = args.getString(ARG_NAME);
			// With message text "Call" and name "Clinic", the shown text is "Call Clinic". If both
			// are empty, the message view is hidden.
			if (name != null && !"".equals(name))
				msg += " " + name;
			TextView msgView = (TextView)v.findViewById(R.id.msg_dialog_call);
			if (msgView != null && "".equals(msg))
				msgView.setVisibility(View.GONE);
			else if (msgView != null)
				msgView.setText(msg);
		}
		setupButtons(v);
		return v;
	}
 
	public static void call(Context context, String phone) {
		// ACTION_CALL dials immediately rather than opening the dialer, and it needs the
		// CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}
}
