package jc;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Canvas with frame drawn around it
 */
public class FramedCanvas extends Canvas
{
	/**
	 * Frame colour
	 */
	public Color frameColour;
	
	/**
	 * TRUE if the frame is to appear 3D
	 */
	public boolean draw3d;
	
	/**
	 * TRUE if this is to appear raised otherwise sunken
	 */
	public boolean raised;
	
	/**
	 * TRUE if this canvas should draw a frame
	 */
	public boolean hasframe=true;
	
	/**
	 * Construct a FramedCanvas with a light grey raised 3d frame
	 */
	public FramedCanvas()
	{
		// All constructors end in the three-argument one; the default is light grey, 3D and
		// raised.
		this(Color.lightGray);
	}
	/**
	 * Construct a FramedCanvas with a raised 3d frame of the given colour
	 * @param fc Frame colour
	 */
	public FramedCanvas(Color fc)
	{
		this(fc,true,true);
	}
	/**
	 * Construct a FramedCanvas
	 * @param fc Frame colour
	 * @param like3d TRUE to be a 3d frame
	 * @param raise TRUE to be a raised frame (otherwise sunken)
	 */
	public FramedCanvas(Color fc,boolean like3d,boolean raise)
	{
		frameColour=fc;
		draw3d=like3d;
		raised=raise;
	}
	/**
	 * Get insets
	 * @return FramedCanvas insets
	 */
	public Insets insets()
	{
		// One pixel on each side leaves room for the single-pixel frame drawn by paint.
		return new Insets(1,1,1,1);
	}
	
	/**
	 * Paint frame
	 * @param g Graphics to paint with
	 */
	public void paint(Graphics g)
	{
		if(hasframe)
		{
			g.setColor(frameColour);
			if(draw3d)
				g.draw3DRect(0,0,size().width-1,size().height-1,raised);
			else
				g.drawRect(0,0,size().width-1,size().height-1);
		}
	}
}
