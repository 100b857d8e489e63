/*
 * Dialog showing a title and a message taken from fields that setDialogText or setDialogTextIds
 * fill. onCreateView copies them into the two TextViews once.
 */
package info.selfcare.ProviderFinder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.dialogs.BaseDialog;

public class MessageDialog extends BaseDialog {

	/**
	 * Both fields start empty, so a dialog shown without setDialogText displays blank text. Set
	 * them before the view is created, because later changes do not reach TextViews that already
	 * exist.
	 */
	private String title = "", msg="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        
         View v = inflater.inflate(R.layout.dialog_message, container, false);
         
         TextView tv = (TextView)v.findViewById(R.id.txt_title);
         tv.setText(title);
         
         TextView tv1 = (TextView)v.findViewById(R.id.txt_msg);
         tv1.setText(msg);        
         
         setupButtons(v);
         
         return v;
    }
    
    public void setDialogText(String Title, String Message){
    	this.title = Title;
    	this.msg = Message;
    }
    
    public void setDialogTextIds(Context context, int titleid, int messageid) {
    	setDialogText(context.getString(titleid), context.getString(messageid));
    }

}
