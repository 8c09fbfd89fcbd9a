package jc;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;

/**
 * Panel that can have a frame around it.
 */
public class FramedPanel extends Panel
{
	/**
	 * Frame colour
	 */
	public Color frameColour;
	
	/**
	 * True if the frame is to appear 3d
	 */
	public boolean draw3d;
	
	/**
	 * True if the frame is to appear raised otherwise sunken
	 */
	public boolean raised;

	/**
	 * True if this Panel has a frame
	 */
	public boolean hasframe;
	
	int thickness;
	
	/**
	 * Construct a framed panel with a 3D raised light grey frame.
	 */
	public FramedPanel()
	{
		this(Color.lightGray,true,true,1);
	}
	
	/**
	 * Construct a framed panel with a 3D raised frame of the specified colour.
	 * @param fc Colour of frame drawn around panel
	 */
	public FramedPanel(Color fc)
	{
		this(fc,true,true,1);
	}
	
	/**
	 * Construct a framed panel with the specified framing options
	 * @param fc Colour of frame
	 * @param like3d True for 3d frame
	 * @param raise True for raised 3d frame
	 */
	public FramedPanel(Color fc,boolean like3d,boolean raise)
	{
		this(fc,like3d,raise,1);
	}
	
	/**
	 * Construct a framed panel with the specified framing options
	 * @param fc Colour of frame
	 * @param like3d True for 3d frame
	 * @param raise True for raised 3d frame
	 * @param thick Thickness of frame drawn
	 */
	public FramedPanel(Color fc,boolean like3d,boolean raise,int thick)
	{
		frameColour=fc;
		draw3d=like3d;
		raised=raise;
		thickness=thick;
		hasframe=true;
	}
	
	/**
	 * Get insets needed for the spacing needed for frame
	 * @return FramedPanel insets
	 */
	public Insets insets()
	{
		// Insets equal the frame thickness on every side so laid-out children stay inside the
		// frame.
		return new Insets(thickness,thickness,thickness,thickness);
	}
	
	/**
	 * Draw the frame.
	 * @param g Graphics to draw into
	 */
	public void paint(Graphics g)
	{
		if(hasframe)
		{
			g.setColor(frameColour);
			// One less than the size because the outlines cover width+1 by height+1 pixels.
			Rectangle r=new Rectangle(0,0,size().width-1,size().height-1);
			for(int i=0;i<thickness;i++)
			{
				if(draw3d)
					g.draw3DRect(r.x,r.y,r.width,r.height,raised);
				else
					g.drawRect(r.x,r.y,r.width,r.height);
				// Each pass shrinks the rectangle by one pixel per side, drawing nested outlines:
				// thickness 3 on a 100x60 panel draws 99x59, 97x57 and 95x55. A thickness of zero
				// or less draws nothing.
				r.grow(-1,-1);
			}
		}
	}
}
