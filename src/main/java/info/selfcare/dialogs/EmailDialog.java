package info.selfcare.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

/**
 * Asks how to get the address to e-mail to: typed in (the listener set by setOnDialogAccept) or
 * taken from a contact (the listener set by setOnEmailContact). Reuses the action-sheet layout.
 */
public class EmailDialog extends BaseDialog {
	protected OnDialogAccept contactCaller = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_action_sheet, container, false);
		TextView title = (TextView)v.findViewById(R.id.title);
		title.setText(R.string.send);
		
		Button typed = (Button)v.findViewById(R.id.btn_1);
		typed.setText(R.string.email);
		typed.setVisibility(View.VISIBLE);
		typed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				accept(R.id.btn_1);
			}
		});
		
		Button contact = (Button)v.findViewById(R.id.btn_2);
		contact.setText(R.string.contact);
		contact.setVisibility(View.VISIBLE);
		contact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (contactCaller != null) contactCaller.onAccept(R.id.btn_2);
				dismiss();
			}
		});
		setupButtons(v);
		return v;
	}

	public void setOnEmailContact(OnDialogAccept caller) {
		contactCaller = caller;
	}

	public static void email(Fragment fragment, String address, String subject, String htmlBody) {
		email(fragment.getActivity(), address, subject, htmlBody);
	}

	/**
	 * Starts an e-mail with the subject and the HTML body; an address of "" leaves the recipient
	 * to the user.
	 */
	public static void email(Context context, String address, String subject, String htmlBody) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/html");
		if (!"".equals(address))
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(htmlBody));
		context.startActivity(intent);
	}
}
