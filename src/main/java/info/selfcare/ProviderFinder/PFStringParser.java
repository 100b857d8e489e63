/*
 * Parses an ArrayOfstring XML document the way PFServerParser does, using each string's hashCode
 * as its row id and then sorting and sectioning in parse. Unlike PFServerParser, it keeps only the
 * first of any strings that match once spaces and case are ignored.
 */
package info.selfcare.ProviderFinder;

import android.content.Context;

import info.selfcare.common.RowData;
import info.selfcare.common.XMLTopicParser;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PFStringParser extends XMLTopicParser {
	public PFStringParser(){
	}	

	@Override
	public void parse(Context context, List<RowData> rows, byte[] bytes) {
		super.parse(context, rows, bytes);
		sort(rows);
		alphaSection(rows);
	}

	@Override
	protected void fillRows(XmlPullParser parser, List<RowData> rows)
			throws XmlPullParserException, IOException {
		parser.nextTag();//<ArrayOfstring>
		parser.require(XmlPullParser.START_TAG, null, "ArrayOfstring");
		String currTag=null;
		
	    while (parser.next()!=XmlPullParser.END_DOCUMENT) {
	        if(parser.getEventType() == XmlPullParser.START_TAG)
		        currTag = parser.getName();
	        if(parser.getEventType() == XmlPullParser.END_TAG)
		        currTag = null;
	        if(parser.getEventType() == XmlPullParser.TEXT &&
	        		"string".equals(currTag)) {
	        	String text = parser.getText();
	        	// The check runs against every row already in the list, including rows that were
	        	// there before this parse.
	        	if (checkNoSpaceDupes(rows,text)) {
	        		RowData row = new RowData(text,text.hashCode(),0,0);
	        		rows.add(row);
	        	}
	        }
	    }		
	}

	// True if no existing row matches the text, ignoring spaces and case
	protected boolean checkNoSpaceDupes(List<RowData> rows, String text) {
		// Only space characters are removed, not tabs or other whitespace. With "New York" already
		// present, "newyork" and "NEW  YORK" are dropped, but "New\tYork" is kept.
		String txt = new String(text).replaceAll(" ", "");
		for (int i=0; i<rows.size(); i++) {
			String nugg = new String(rows.get(i).getText()).replaceAll(" ", "");
			if (nugg.equalsIgnoreCase(txt))
				return(false);
		}
		return(true);
	}
	
}
