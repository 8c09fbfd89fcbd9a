package jc;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;

/**
 * This class extends Canvas in some useful ways:
 * <br><dd>Allows setting of double buffering when graphics update is called or not.
 * <br><dd>Has some utility functions like retrieving parent Frame.
 */
public class CanvasEx extends Canvas
{
	public Image offscreen=null;
	Graphics og=null;					// Offscreen graphics
	Dimension osize=new Dimension(0,0);	// Offscreen size

	/**
	 * Should double buffering be used when graphics updated.
	 */
	public boolean doublebuffer=true;

	public CanvasEx()
	{
		
	}

	/**
	 * Get the parent Frame (if there is one).
	 * @return parent Frame or null if none.
	 */
	public Frame getAppletFrame()
	{
		// Walks up the container chain to the first Frame; reaching a null parent means no
		// enclosing Frame, so null is returned.
		Component c=getParent();
		while(c != null && !(c instanceof Frame))
			c=c.getParent();		
		Frame f=null;
		if(c != null)
			f=(Frame)c;
		return f;
	}
	/**
	 * Update the graphics (called from event handling thread).
	 * This uses double buffering if that is enabled.
	 *
	 * @param g graphics to use.
	 */
	public void update(Graphics g)
	{
		// If double buffer painting set up offscreen image and paint
		// into that instead then copy on
		if(doublebuffer)
		{
			Dimension d=size();
			// The offscreen image is rebuilt only when missing or when the canvas size has
			// changed, and the old image and graphics are released first.
			if(offscreen == null || osize.width != d.width || osize.height != d.height)
			{
				osize=d;
				if(offscreen != null)
					offscreen.flush();
				offscreen=createImage(osize.width,osize.height);
				if(og != null)
					og.dispose();
				og=offscreen.getGraphics();
			}
	    	// This clear stands in for the one the default update would do, since paint now draws
	    	// into the offscreen image.
	    	og.setColor(getBackground());
      		og.fillRect(0,0,osize.width,osize.height);

	  		paint(og);
			g.drawImage(offscreen,0,0,null);
		}
		else
			super.update(g);			
	}
}
