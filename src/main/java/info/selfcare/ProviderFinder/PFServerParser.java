/*
 * Parses an ArrayOfstring XML document into one RowData per string element's text, using the
 * text's hashCode as the row id. parse then runs sort and then alphaSection on the filled list.
 */
package info.selfcare.ProviderFinder;

import android.content.Context;

import info.selfcare.common.RowData;
import info.selfcare.common.XMLTopicParser;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PFServerParser extends XMLTopicParser {
	public PFServerParser(){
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
	        	// Equal strings get equal ids; for example, "abc" always gets 96354. Duplicates
	        	// are kept as separate rows.
	        	RowData row = new RowData(text,text.hashCode(),0,0);
	            rows.add(row);
	        }
	    }		
	}
	
}
