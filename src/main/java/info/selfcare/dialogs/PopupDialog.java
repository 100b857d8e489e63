/*
 * Shows a Popup's title, text, optional image and up to four help buttons, and records the user's
 * answer on the popup. The dismiss button calls popup.setDismiss. An action button is first handed
 * to the action handler: if the handler returns true, the popup is marked dismissed. If it returns
 * false, a RemindLater type marks it later and a Never type marks it never. Each tap is tracked
 * under the popup's type name and reported to the complete listener before the dialog closes. A
 * missing popup, or one of type NONE, shows only a plain cancel button.
 */
package info.selfcare.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.SeekHelpActionHandler;
import info.selfcare.content.Popup;
import info.selfcare.content.SeekHelp;

import java.util.List;

public class PopupDialog extends BaseDialog {
	protected Popup popup = null;
	protected SeekHelpActionHandler actionHandler = null;
	protected ICompleteListener completeListener = null;
	/**
	 * Used as the tracking category; setPopup replaces it with the popup's type name.
	 */
	protected String typeName = "Popup";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_popup, container, false);
		if (popup != null && popup.getType() != Popup.PopupType.NONE)
		{
			TextView title = (TextView)v.findViewById(R.id.title);
			title.setText(popup.getTitle());
			TextView text = (TextView)v.findViewById(R.id.text);
			text.setText(popup.getText());
			ImageView image = (ImageView)v.findViewById(R.id.image);
			// Only an empty image name hides the image. Otherwise the host's content provider
			// loads the image by name into the view.
			if ("".equals(popup.getImageName()))
				image.setVisibility(View.GONE);
			else
				host.getContentProvider().setDrawable(popup.getImageName(), image);
			
			Button cancel = (Button)v.findViewById(R.id.btn_cancel);
			cancel.setText(popup.getDismiss().getTitle());
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// The cancel press is tracked and reported with the cancel string resource,
					// not with the button's shown title.
					host.track(typeName, "touch", host.getString(R.string.cancel), 0);
					popup.setDismiss(host);
					if (completeListener != null) completeListener.onComplete(host.getString(R.string.cancel));
					dismiss();
				}
			});
			
			List<SeekHelp> btns = popup.getButtons();
			if (btns != null)
			{
				int max = btns.size();
				if (max > 4) max = 4;
				for (int i = 0; i < max; ++i)
				{
					// Button numbers here start at 1, so list index i maps to number i+1 in
					// getButtonIdByNumber.
					Button b = (Button)v.findViewById(getButtonIdByNumber(i+1));
					b.setText(btns.get(i).getTitle());
					b.setVisibility(View.VISIBLE);
					b.setTag(btns.get(i));
					b.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							String buttonText = ""+((Button)view).getText();
							// Without an action handler, nothing is tracked or stored on the
							// popup. The complete listener is still told, and the dialog still
							// closes.
							if (actionHandler != null)
							{
								host.track(typeName, "touch", buttonText, 0);
								SeekHelp seekHelp = (SeekHelp)view.getTag();
								// A false result sends the button to the type check. A RemindLater
								// button then calls setLater, and a type other than the two names
								// stores nothing.
								if (!actionHandler.doSeekHelpAction(seekHelp))
								{
									if ("RemindLater".equalsIgnoreCase(seekHelp.getType()))
										popup.setLater(host);
									else if ("Never".equalsIgnoreCase(seekHelp.getType()))
										popup.setNever(host);
								}
								else
									popup.setDismiss(host);
							}
							if (completeListener != null) completeListener.onComplete(buttonText);
							dismiss();
						}
					});
				}
			}
		}
		else
		{
			Button cancel = (Button)v.findViewById(R.id.btn_cancel);
			cancel.setText(host.getText(R.string.cancel));
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					dismiss();
				}
			});
		}
		
		return v;
	}

	public PopupDialog setPopup(Popup popup) {
		this.popup = popup;
		if (popup != null) typeName = popup.getTypeName();
		return this;
	}
	
	public PopupDialog setActionHandler(SeekHelpActionHandler actionHandler)
	{
		this.actionHandler = actionHandler;
		return this;
	}

	public PopupDialog setCompleteListener(ICompleteListener listener)
	{
		this.completeListener = listener;
		return this;
	}

	/**
	 * Numbers 1 to 4 map to the four buttons; any other number gives 0.
	 */
	public int getButtonIdByNumber(int num) {
		int i;
		switch(num)
		{
		case 1:	i = R.id.btn_1;	break;
		case 2:	i = R.id.btn_2;	break;
		case 3:	i = R.id.btn_3;	break;
		case 4:	i = R.id.btn_4;	break;
		default: i = 0;	break;
		}
		return i;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	public interface ICompleteListener
	{
		void onComplete(String value);
	}
}
