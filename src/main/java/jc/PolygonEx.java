package jc;

import java.awt.Polygon;

/**
 * Polygon that can offset itself.
 */
public class PolygonEx extends Polygon
{
	/**
	 * Construct an empty PolygonEx.
	 */
	public PolygonEx()
	{ 
		super();
	}
	/**
	 * Construct a PolygonEx from x and y arrays.
	 * @param xp x coordinates of points
	 * @param yp y coordinates of points
	 * @param np number of points to use
	 */
	public PolygonEx(int xp[], int yp[], int np)
	{
		super(xp,yp,np);
	}
	/**
	 * Construct a PolygonEx from a 2D array of points (first index is
	 * point number (0..np-1), second index is 0 for x and 1 for y)
	 * @param points points making up polygon
	 * @param np number of points
	 */
    public PolygonEx(int points[][],int np)
    {
		// points must hold at least np rows, each with x at index 0 and y at index 1.
		npoints=np;
        xpoints=new int[npoints];
        ypoints=new int[npoints];
		for(int i=0;i<npoints;i++)
			{ 
			xpoints[i]=points[i][0];
			ypoints[i]=points[i][1];
			}
    }
	
	/**
	 * Move polygon by dx,dy.
	 * @param dx Amount to move in x
	 * @param dy Amount to move in y
	 */
	public void offset(int dx,int dy)
	{
		for(int i=0;i<npoints;i++)
			{
			xpoints[i]+=dx;
			ypoints[i]+=dy;
			}
		// Polygon keeps its bounds once computed; drop them so they are found again at the new place.
		bounds=null;
	}

}
