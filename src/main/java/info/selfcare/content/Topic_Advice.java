package info.selfcare.content;

import android.util.Log;

import java.util.List;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class Topic_Advice
{
	private String		title  = "";
	private String		text   = "";
	private boolean		isPeds = false;
	private String		footer = "";
	private ContentProvider	cp      = null;
	
	public Topic_Advice(JSONObject jso, boolean isPeds, ContentProvider cp)
	{
		// getHTML and getAdjustedText dereference cp, so a null provider makes them throw
		// NullPointerException.
		this.cp = cp;
		this.isPeds = isPeds;
		
        // Each key has its own try, so a missing key leaves only that field at its empty default
        // and is logged while the others are still read.
        try { this.title = jso.getString("title"); }    catch (JSONException ex) { Log.i("Topic_Advice", ex.getMessage()); }
        try { this.text = jso.getString("text"); }      catch (JSONException ex) { Log.i("Topic_Advice", ex.getMessage()); }
        try { this.footer = jso.getString("footer"); }  catch (JSONException ex) { Log.i("Topic_Advice", ex.getMessage()); }
	}
	
	public String getAdviceRaw()
	{ return(this.text); }
	
	/**
	 * Rewrites list markup for email: ol/ul/li tags become line breaks, &nbsp; indentation and
	 * numbers or bullets, and other tags are re-emitted with lowercased names.
	 */
	public String getAdviceEmail()
	{
	    String s = this.text;
	    StringBuilder b = new StringBuilder(s.length() + 64);
	    Tag tag = new Tag();
	    // The stack records the open ol and ul tags so an li can tell from the top entry whether
	    // to number or bullet; an li with no list open makes peek throw EmptyStackException.
	    Stack<Tag> stack = new Stack<Tag>();
	    // Runs until no further tag is found after last, then copies the rest; idx carries the
	    // start of the latest tag.
	    for(int idx = 0, last = 0, ol = 0, level = 0; idx >= 0; )
	    {
	        tag = getNextTag(s, last);
	        // getNextTag gives -1 when no complete tag remains, which sends control to the copy of
	        // the remainder and ends the loop.
	        if((idx = tag.start) >= 0)
	        {
	            b.append(s.substring(last, tag.start));
	            // Names are compared whole, so a tag with attributes such as "ol start=3" matches
	            // no list case and is re-emitted, lowercased, by the last branch.
	            if("ol".equals(tag.name))
	            {
	                ol = 1;
	                level++;
	                b.append("<br>");
	                stack.push(tag);
	            }
	            else if("li".equals(tag.name))
	            {
	                if("ol".equals(stack.peek().name))
	                {
	                    b.append("<br>");
	                    addTabs(b, level);
	                    // For example, the second li of an ol at level 1 gives "<br>", five
	                    // &nbsp;, then "2.&nbsp;&nbsp;".
	                    b.append(ol).append(".&nbsp;&nbsp;");
	                    ol++;
	                }
	                else
	                {
	                    // For example, "<ul><li>x" at level 1 gives "<br>", five &nbsp;,
	                    // "&bull;&nbsp;&nbsp;x".
	                    b.append("<br>");
	                    addTabs(b, level);
	                    b.append("&bull;&nbsp;&nbsp;");
	                }
	            }
	            else if("ul".equals(tag.name))
	            { level++; stack.push(tag); }
	            else if("/li".equals(tag.name))
	            {}
	            else if("/ul".equals(tag.name))
                { stack.pop(); level--; }
	            else if("/ol".equals(tag.name))
	            { stack.pop(); level--; }
	            else
	            { b.append("<" + tag.name + ">"); }
	            
	            // reset last
	            last = tag.end + 1;
	        }
	        else
	        { b.append(s.substring(last)); }
	    }
	    return(b.toString());
	}
	
	public String getFooter()
    { return(this.footer); }
	
	public String getTitle()
    { return(this.title); }
	
	public String getHTML()
	{
        StringBuilder b = new StringBuilder();
        b.append("<html><head>")
            .append(this.cp.getTopicAdviceCSS())
            .append("</head><body><div class=\"hdr\">")
            .append(this.title)
            .append("</div>")
            .append("<div class=\"hdr_line\"></div>")
            .append(getAdjustedText())
            .append("<hr width=\"100%\" /><p class=\"ftr\">")
            .append(this.footer)
            .append("</p>")
            .append("</body></html>");
        
        return(b.toString());
	}
    
    /**
     * Returns start -1 when no '<' with a '>' after it follows pos. The name is the lowercased
     * text between the brackets, and closing is set when that name starts with '/'.
     */
    private Tag getNextTag(String s, int pos)
    {
        Tag tag = new Tag();
        tag.start = s.indexOf("<", pos);
        if(tag.start > -1)
        {
            tag.end = s.indexOf(">", tag.start);
            // indexOf returns -1 when no '>' follows, which fails this test; since the character
            // at start is '<', a found '>' always lies after it.
            if(tag.end > tag.start)
            {
                tag.name = s.substring(tag.start + 1, tag.end).toLowerCase();
                if(tag.name.startsWith("/"))
                { tag.closing = true; }
            }
            else
            { tag.start = -1; }
        }
        
        return(tag);
    }
    
    /**
     * Five &nbsp; per nesting level, so level 2 adds ten.
     */
    private void addTabs(StringBuilder b, int level)
    {
        for(int idx = 0; idx < level; idx++)
        { b.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"); }
    }
    
    /**
     * Runs one pass per dosage, each pass scanning the previous pass's output and wrapping matches
     * of that dosage's search string in a link whose href keeps the search string's own case.
     */
    private String getAdjustedText()
    {
	    List<Dosage> dosages = this.cp.getDosages(this.isPeds);
	    String s = this.text;
	    StringBuilder b = new StringBuilder(s.length() + 64);
	    
	    // over each dosage...
	    for(int unit = 0; unit < dosages.size(); unit++)
	    {
	        boolean isLower = true;
	        String title = dosages.get(unit).getSearchString();
	        
	        for(int idx = 1, last = 0; idx >= 0; )
	        {
	            // Lowercase matches are taken first, the exact form only once none remain after
	            // last. For "Syrup" in "syrup, Syrup": a hit at 0 links "syrup", last becomes 5,
	            // the lowercase search fails, and the exact search finds 7.
	            idx = s.indexOf(title.toLowerCase(), last);
	            isLower = true;
	            if(idx == -1)
	            {
	                idx = s.indexOf(title, last);
	                isLower = false;
	            }
	            
		        if(idx >= 0)
	            {
	                b.append(s.substring(last, idx));
	                if(isLower)
	                { b.append("<a href=\"dosage://" + title + "\">" + title.toLowerCase() + "</a>"); }
	                else
	                { b.append("<a href=\"dosage://" + title + "\">" + title + "</a>"); }
	                last = idx + title.length();
	            }
	            else
	            { b.append(s.substring(last)); }
	        }
	        
	        // The pass's result becomes the next dosage's input, and the builder is emptied for
	        // reuse.
	        s = b.toString();
	        b.setLength(0);
	    }
	    
	    return(s);
	}
	
    /**
     * Bracket positions found by getNextTag; start stays -1 when no complete tag was found.
     */
    private class Tag
    {
        public int start   = -1;
        public int end     = -1;
        public String name = "";
        public boolean closing = false;
        
        public int length()
        { return(this.end - this.start); }
    }
}
