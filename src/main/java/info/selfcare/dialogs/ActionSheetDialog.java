/*
 * Shows up to four help actions and a cancel button. They are filled from an ActionSheet or, if
 * none is set, from a SeekHelpAlertView. Callers set the sheet or alert, the launch text and the
 * action handler before the view is created, because onCreateView reads them only once. A tap on
 * an action button is tracked through the host activity with the launch text. The button's
 * SeekHelp then goes to the action handler, and the dialog closes.
 */
package info.selfcare.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.SeekHelpActionHandler;
import info.selfcare.content.ActionSheet;
import info.selfcare.content.SeekHelp;
import info.selfcare.content.SeekHelpAlertView;

import java.util.List;

public class ActionSheetDialog extends BaseDialog {
	protected ActionSheet sheet = null;
	protected SeekHelpAlertView alert = null;
	protected SeekHelpActionHandler actionHandler = null;
	protected View v;
	/**
	 * Sent as the second tracking value on every tap. It stays empty unless setLaunchText is
	 * called.
	 */
	protected String launchText = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.dialog_action_sheet, container, false);
		TextView title = (TextView)v.findViewById(R.id.title);
		
		// An ActionSheet wins when both are set. With neither set, no button in the layout gets a
		// listener.
		if (sheet != null)
		{
			title.setText(sheet.getTitle());
			List<SeekHelp> btns = sheet.getButtons();
			setupButtons(btns, sheet.getCancelTitle());
		}
		else if (alert != null)
		{
			title.setText(alert.getMessage());
			List<SeekHelp> btns = alert.getButtons();
			setupButtons(btns, alert.getCancelTitle());
		}
		return v;
	}

	public void setActionSheet(ActionSheet actionSheet) {
		sheet = actionSheet;
	}
	
	public void setAlertView(SeekHelpAlertView alertView) {
		alert = alertView;
	}

	public void setLaunchText(String value) {
		launchText = value;
	}
	
	public void setActionHandler(SeekHelpActionHandler seekHelpActionHandler) {
		actionHandler = seekHelpActionHandler;
	}

	protected void setupButtons(List<SeekHelp> btns, String cancelTitle)
	{
		// Only a null cancel title falls back to the cancel string resource; an empty string is
		// kept as it is.
		String s = cancelTitle == null? host.getString(R.string.cancel):cancelTitle;
		Button cancel = (Button)v.findViewById(R.id.btn_cancel);
		cancel.setText(s);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				host.track("Custom Action Sheet", launchText, ""+((Button)view).getText(), 0);
				dismiss();
			}
		});
		
		if (btns != null)
		{
			int max = btns.size();
			// The layout holds four action buttons, so extra entries are ignored. For example, six
			// items show only the first four.
			if (max > 4) max = 4;
			for (int i = 0; i < max; ++i)
			{
				Button b = (Button)v.findViewById(getButtonIdByNumber(i));
				b.setText(btns.get(i).getTitle());
				b.setTag(btns.get(i));
				b.setVisibility(View.VISIBLE);
				b.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// With no handler set, the tap does nothing and the dialog stays open.
						if (actionHandler != null)
						{
							host.track("Custom Action Sheet", launchText, ""+((Button)view).getText(), 0);
							actionHandler.doSeekHelpAction((SeekHelp)view.getTag());
							dismiss();
						}
					}
				});
			}
		}
	}

	protected int getButtonIdByNumber(int num) {
		int i;
		switch(num)
		{
		case 0:	i = R.id.btn_1;	break;
		case 1:	i = R.id.btn_2;	break;
		case 2:	i = R.id.btn_3;	break;
		case 3:	i = R.id.btn_4;	break;
		// Numbers outside 0 to 3 give 0, which is not a view id. setupButtons never asks for them
		// because it caps the count at four.
		default:	i = 0;	break;
		}
		return i;
	}
}
