package jc;

import java.awt.Color;
import java.util.Hashtable;

/**
 * Utility class for Colour operations
 */
public class ColourUtils {
	/**
	 * Make a Colour from a string containing either a colour name 
	 * (searching the default supplied colours) 
	 * or a numerical value ("#FF0000" - red)
	 * or a numerical value ("0xFF0000" - red)
	 * @param colourString Text description of colour
	 * @return Colour value of the colour described by the text or null 
	 * if it is an invalid string
	 */
	public static Color makeColour(String colourString)
	{
	    String colStr = colourString.trim();
		Hashtable colours = new Hashtable();
		colours.put("black",Color.black);
		colours.put("blue",Color.blue);
		colours.put("cyan",Color.cyan);		
		colours.put("darkgray",Color.darkGray);
		colours.put("gray",Color.gray);
		colours.put("green",Color.green);
		colours.put("lightgray",Color.lightGray);
		colours.put("magenta",Color.magenta);
		colours.put("orange",Color.orange);
		colours.put("pink",Color.pink);
		colours.put("red",Color.red);
		colours.put("white",Color.white);
		colours.put("yellow",Color.yellow);
		// The lookup is exact after trimming, so "Red" or "light gray" falls through to numeric
		// decoding.
		Color c = (Color)colours.get(colStr);
		if(c==null)
		{
    		if(colStr.startsWith("#"))
    			colStr="0x"+colStr.substring(1);
			// Text that is neither a listed name nor a number makes decode throw, which becomes a
			// null result.
			try{
				c=Color.decode(colStr);
    		} catch (NumberFormatException e)
				{ c=null; }
        }
		return c;
	}
}
