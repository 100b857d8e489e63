/*
 * Asks the user to confirm deleting one item. The id, title and message come from the arguments
 * bundle, and the id is passed to an OnDeleteItem callback when the delete button is pressed.
 */
package info.selfcare.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

public class DeleteDialog extends BaseDialog {

	protected OnDeleteItem deleter = null;
	protected long id;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_delete, container, false);
		TextView title = (TextView)v.findViewById(R.id.title);
		Bundle args = getArguments();
		if (args != null)
		{
			String tt = args.getString("title");
			title.setText(tt);
			String msg = args.getString("msg");
			TextView msgView = (TextView)v.findViewById(R.id.msg);
			if (msgView != null && msg != null)
				msgView.setText(msg);
			// getLong returns 0 when the id key is missing, so the callback would then receive 0.
			id = args.getLong("id");
		}
		setupButtons(v);
		Button delBtn = (Button) v.findViewById(R.id.btn_delete);
		delBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Without a callback the delete button does nothing and the dialog stays open.
				// Cancel still closes it through setupButtons.
				if (deleter != null)
				{
					deleter.deleteItem(id);
					dismiss();
				}
			}
		});
		return v;
	}

	public interface OnDeleteItem
	{
		void deleteItem(long id);
	}
	
	public void setOnDeleteItem(OnDeleteItem deleter)
	{
		this.deleter = deleter;
	}
}
