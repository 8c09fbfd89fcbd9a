package jc;

/**
 * General String utility methods.
 */
public class StringUtils {
	/**
	 * Remove all characters that are not letters or digits.
	 * @param strFrase text to strip
	 * @return String with only the letters and digits left
	 */

	public static String stripNonWordCharacters(String strFrase)
	{
		String strNew=new String();
		// outside is true between runs of letters or digits; each run is copied whole when it
		// ends, so "a-b c" becomes "abc".
		boolean outside=true;
		int start=0;
		for(int i=0,l=strFrase.length(); i<l; i++)
		{
			boolean isLetter=Character.isLetterOrDigit(strFrase.charAt(i));
			if(outside && isLetter){
				outside = false;
				start=i; 
			} else if(!outside && !isLetter){
				outside = true;
				strNew+=strFrase.substring(start, i);
			}
		}
		// A run that reaches the end of the string has no closing character, so it is copied here.
		if(!outside) {
			strNew+=strFrase.substring(start); 
		}
		return(strNew);
	}

	public static String deAngleQuotes(String s)
	{
		char cs[]=s.toCharArray();
		int sstart=-1;
		int sstartB=-1;
		int dstart=-1;
		int dstartB=-1;
		// Characters 0x91 and 0x93 open a quote and 0x92 and 0x94 close one. A closer that meets a
		// pending opener turns both into '"'; otherwise 0x92 becomes an apostrophe and 0x94 a
		// double quote.
		for(int i=0;i<cs.length;i++)
		switch(cs[i])
		{
		case 0x91:
			sstart=i;
			cs[sstart]='\'';
			break;
		case 0x92:
			int Rq=i;
			if(sstart>=0 
			   || sstartB>=0
			)
			{
				cs[sstart]='"';
				cs[Rq]='"';
				sstart=sstartB=dstart=dstartB=-1;
			}
			else 
			if(dstart>=0
			   || dstartB>=0
			)
			{
				cs[dstart]='"';
				cs[Rq]='"';
				sstart=sstartB=dstart=dstartB=-1;
			}
			else cs[Rq]='\'';			
			sstartB=sstart;
			sstart=-1;
			break;
		case 0x93:
			dstart=i;
			sstart=-1;
			cs[dstart]='"';
			break;
		case 0x94:
			Rq=i;
			if(sstart>=0 
			   || sstartB>=0
			)
			{
				cs[sstart]='"';
				cs[Rq]='"';
				sstart=sstartB=dstart=dstartB=-1;			
			}
			else 
			if(dstart>=0
			   || dstartB>=0
			)
			{
				cs[dstart]='"';
				cs[Rq]='"';
				sstart=sstartB=dstart=dstartB=-1;
			}
			else 
			    cs[Rq]='"';
			dstartB=dstart;
			dstart=-1;
			break;
		}
		return new String(cs);
	}
    
	/**
	 * Parse an integer value from the specified String.  This uses
	 * only the digits it finds at the start of the string - trailing
	 * chars are ignored.  If there are no digits then 0 is returned.
	 * @return Integer value
	 */
	public static int parseInteger(String s)
	{
	    int val=0;
	    
	    // Whitespace around the number is ignored, but a space after the minus ends the digits, so
	    // "- 5" gives 0.
	    s=s.trim();

	    StringBuffer sb=new StringBuffer();
	    int i=0;
	    boolean neg=false;
	    // Only one leading minus is recognised; "+5" gives 0.
	    if(s.length()>0 && s.charAt(i)=='-')
	    {
	        neg=true;
	        i++;
	    }

       
	   	for(;i<s.length();i++)
	   	{
	   	    char c=s.charAt(i);
	   	    if(c>='0' && c<='9')
	   	    	sb.append(c);
	   	    else break;
	   	}
	   	
        // With no digits the buffer is empty and parseInt throws; digit runs beyond int range also
        // throw. Both give 0.
        try{
            val=Integer.parseInt(sb.toString());
        } catch(NumberFormatException e)
            {
            val=0;
            }
        
        if(neg)
            val=-val;
        
	    return val;
	}
}
