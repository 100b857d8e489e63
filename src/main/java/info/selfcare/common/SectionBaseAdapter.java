/*
 * Abstract base for list adapters that mix section headers with ordinary rows in the inherited
 * rows list. It reports two view types per position, so the list recycles each kind separately.
 * getConvertView inflates the layout matching a row's type, or reuses the recycled view;
 * subclasses fill the rows and bind the data.
 */
package info.selfcare.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gss.android.Steps2Care.R;

import info.selfcare.HostActivity;

public abstract class SectionBaseAdapter extends RowDataBaseAdapter {
	public static final int TYPE_SECTION = 0;
	public static final int TYPE_ROW  = 1;
	public static final int TYPE_COUNT = 2;
	
	protected HostActivity host = null;
	protected Context ctx			= null;
    
    public SectionBaseAdapter( HostActivity host) {
    	super( host.getLayoutInflater());
    	this.host = host;
    	if( host!=null) {
			this.ctx=host.getApplicationContext();
		}
    }
    
    @Override
    public int getViewTypeCount() { return TYPE_COUNT; }
    
    @Override
    public int getItemViewType( int position) {
    	RowData row = this.rows.get(position);
    	// A null row is treated as an ordinary row.
    	return row==null || !row.isSection() ? TYPE_ROW : TYPE_SECTION;
    }
    
    protected View getConvertView( int position, View convertView, ViewGroup parent) {
    	View view = null;
      	int type = getItemViewType(position); 
    	if( convertView==null) {
    		switch( type) {
    			case TYPE_SECTION:
    				view = inflater.inflate(R.layout.row_section, null);
    				break;
    			default:
    				view = inflater.inflate(R.layout.row_common, null);
    				break;
    		}
    	} else {
       		// Reuse needs no type check, because the list only passes back views of the type
       		// getItemViewType gave for this position.
       		view = convertView;
    	}
    	return view;
    }
	
	public void addSection( String sectionText) {
		if( sectionText!=null) {
			// The row id is the text's hashCode, so sections with equal text share an id; null
			// text adds nothing.
			rows.add( new RowData(sectionText, sectionText.hashCode(), true));
		}
	}
	
	protected void setDrawableByName( String name, ImageView iv) {
		if( host!=null && iv!=null) {
			// The view is made visible only when the content provider reports it set the drawable;
			// otherwise its visibility is left unchanged.
			if( host.getContentProvider().setDrawable( name, iv)) {
				iv.setVisibility( View.VISIBLE);
			} 
		}
	}    
}
