/*
 * Gives the app's dialogs a shared frame. It keeps the attaching HostActivity, applies the
 * frameless style and background, and wires accept and cancel buttons found by id in a subclass's
 * view. The accept path reports the button id to an OnDialogAccept listener before dismissing.
 * Host and listener are cleared on detach, so they are usable only between onAttach and onDetach.
 */
package info.selfcare.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;

import com.gss.android.Steps2Care.R;

import info.selfcare.HostActivity;

public class BaseDialog extends DialogFragment {
	protected OnDialogAccept caller = null;
	protected HostActivity host = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a HostActivity is kept; any other activity leaves host null. applyDialogBackground
		// and the subclasses dereference host, so these dialogs expect a HostActivity.
		if (activity instanceof HostActivity)
		{
			host = (HostActivity)activity;
		}
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setStyle(STYLE_NO_FRAME, R.style.dialog_base);
	}

	public void setOnDialogAccept(OnDialogAccept caller) {
		this.caller = caller;
	}
	
	public interface OnDialogAccept
	{
		void onAccept(int buttonId);
	}
	
	/**
	 * Either button may be missing from the layout, and only the buttons found get listeners.
	 * Cancel closes the dialog without calling the listener.
	 */
	protected void setupButtons(View v)
	{
		if (v != null)
		{
			Button acceptBtn = (Button)v.findViewById(R.id.btn_accept);
			if (acceptBtn != null)
			{
				acceptBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (caller != null) caller.onAccept(R.id.btn_accept);
						dismiss();
					}
				});
			}
			
			Button cancelBtn = (Button)v.findViewById(R.id.btn_cancel);
			if (cancelBtn != null)
			{
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dismiss();
					}
				});
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		applyDialogBackground();
		
	}

	/**
	 * Runs from onActivityCreated, after onCreateView, when getDialog() already has a window.
	 */
	private void applyDialogBackground() {
		getDialog().getWindow().setBackgroundDrawable(host.getResources().getDrawable(R.drawable.def_dialog));
	}
	
	protected void accept(int buttonId) {
		if (caller != null) caller.onAccept(buttonId);
		dismiss();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		host = null;
		caller = null;
	}
}
