package jc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * This is similar to the normal Label except that it draws on a Framed
 * Canvas which can be raised/sunken or fixed colour.
 */
public class LabelEx extends FramedCanvas
{
	/**
	 * Text in the label.
	 */
	String text;

	/**
	 * Colour of the label.
	 */
	Color colour;
	
	/**
	 * The x-alignment of the text.
	 */
	public int xjustify;

	/**
	 * The y-alignment of the text.
	 */
	public int yjustify;

	/**
	 * The left margin (in pixels) between the text and the border
	 */
	public int leftMargin=0;

	/**
	 * The right margin (in pixels) between the text and the border
	 */
	public int rightMargin=0;

	/**
	 * The top margin (in pixels) between the text and the border
	 */
	public int topMargin=0;

	/**
	 * The bottom margin (in pixels) between the text and the border
	 */
	public int bottomMargin=0;
    
	/**
	 * Alignment to the left side
	 */
	public static int LEFT=0;

	/**
	 * Alignment to the centre
	 */
	public static int CENTRE=1;

	/**
	 * Alignment to the right side
	 */
	public static int RIGHT=2;

	/**
	 * Alignment to the top
	 */
	public static int TOP=0;

	/**
	 * Alignment to the bottom
	 */
	public static int BOTTOM=2;

	/**
	 * Construct a LabelEx with the specified text and the default font.
	 * @param t Text to go in the label
	 * @param xj X alignment
	 * @param yj Y alignment
	 * @param hframe TRUE if it should have a frame around it
	 */
	public LabelEx(String t, int xj, int yj, boolean hframe)
	{
		// The default font is plain 12-point Helvetica.
		this(t,xj,yj,hframe,new Font("Helvetica",Font.PLAIN,12));
	}

	/**
	 * Construct a LabelEx containing the specified text and with the 
	 * specified font.
	 * @param t Text to go in the label
	 * @param xj X alignment
	 * @param yj Y alignment
	 * @param hframe TRUE if it should have a frame around it
	 * @param f Font to use with text
	 */
	public LabelEx(String t,int xj,int yj,boolean hframe,Font f)
	{
		text=t;
		setFont(f);
		xjustify=xj;
		yjustify=yj;
		hasframe=hframe;
		colour=Color.black;
		// setText and setTextFont only repaint, so the size set here stays until setMargin is
		// called.
		resize(preferredSize()); 
	}

	/**
	 * Get the preferred size for this LabelEx, this is based on the text,
	 * the margins and the height of the font.
	 *
	 * @return preferred size.
	 */
	public Dimension preferredSize()
	{
		// Width is the pixel width of the text plus left and right margins; height is one line of
		// font height plus top and bottom margins.
		FontMetrics fm=getFontMetrics(getFont());
		int fh=fm.getHeight();
		int width=leftMargin+fm.stringWidth(text)+rightMargin;
		int height=topMargin+fh+bottomMargin;
		return new Dimension(width,height);
	}

	/**
	 * Set the left (x)/top (y)/right (rx)/bottom(by) margins explicitly.  Note that
	 * these (as all values is the LabelEx) are in pixels (not dialog
	 * units).
	 *
	 * @param x Left margin in pixels
	 * @param y Top margin in pixels
	 * @param rx Right margin in pixels
	 * @param by Bottom margin in pixels
	 */
	public void setMargin(int x, int y, int rx, int by)
	{
		leftMargin=x;
		topMargin=y;
		rightMargin=rx;
		bottomMargin=by;
		// Margins change the preferred size, so the component is resized at once.
		resize(preferredSize());
	}

	/**
	 * Set text explicitly replacing existing contents.
	 *
	 * @param t Text to use
	 */
	public void setText(String t)
	{
		text=t;
		repaint();
	}

	/**
	 * Get LabelEx text
	 *
	 * @return LabelEx Text.
	 */
	public String getText()
	{
		return(text);
	}

	/**
	 * Set LabelEx font explicitly
	 *
	 * @param f Font to use
	 */
	public void setTextFont(Font f)
	{
		setFont(f);
		repaint();
	}

	/**
	 * Paint LabelEx - actually does the custom drawing.
	 *
	 * @param g Graphics to paint into. 
	 */
	public void paint(Graphics g)
	{
		super.paint(g);		// Paints frame
		FontMetrics fm=getFontMetrics(getFont());
		int fh=fm.getHeight();

		// Set the text position, top-left is baseline left
		// so we can add size, height to get bottom-right extent.
		int xp=leftMargin;
		// drawString places text by its baseline, so the ascent is added to put the top of the
		// text on the top margin.
		int yp=topMargin+fm.getAscent();

		// Adjust x extent according to alignment setting
		if(xjustify==CENTRE)
			xp=leftMargin+(size().width-leftMargin-rightMargin)/2-fm.stringWidth(text)/2;
		else if(xjustify==RIGHT)
			xp=size().width-rightMargin-fm.stringWidth(text);

		// Adjust y extent according to alignment setting
		if(yjustify==CENTRE)
			yp=topMargin+(size().height-topMargin-bottomMargin)/2+(fh/2-fm.getDescent());
		else if(yjustify==BOTTOM)
			yp=size().height-bottomMargin-fm.getDescent();

		// Paint the text itself.
		g.setColor(Color.black);
			g.drawString(text,xp,yp);			
	}
}
