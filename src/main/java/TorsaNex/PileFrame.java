/*
 * Draws the bordered card frame for one Pile and turns clicks on its top-right dog-ear into next
 * and previous card steps. setBounds rebuilds the two ear triangles from the current width, so
 * paint and mouseClicked depend on a layout pass having run first. paint draws one offset card
 * strip per inset step behind the front card to suggest a stack. It then draws the front border,
 * the ears and a card counter under the ear column.
 */
package TorsaNex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import jc.PolygonEx;

public class PileFrame extends Panel implements MouseListener {	
	Pile pile;
	static int MAXINSET = 4;
	int inset = 0;
	int borderinset = 3;
	int sw = 2;
	int earsize = 14;
	boolean select = false;
	boolean showcounter;
	Polygon nextEar;
	Polygon prevEar;
	
	public PileFrame( Pile p ) {
		pile = p;
		showcounter = true;
		setLayout( new BorderLayout() );
		nextEar = null;
		prevEar = null;
		addMouseListener(this);
	}
	
	public void setInset( int n ) {
		inset = n;
		repaint();
	}
	
	/**
	 * The bottom and right margins leave room for the deepest stack offset, and the right one also
	 * for the ear column, so the card TextBox does not cover what paint draws there.
	 */
	public Insets insets() {
		return new Insets( borderinset, borderinset, MAXINSET+borderinset+2, MAXINSET+borderinset+earsize+2 );
	}

	public Dimension preferredSize() {
		return new Dimension(160,100);
	}

	public void setBounds( int x, int y, int w, int h ) {
		super.setBounds( x, y, w, h );
		// ex is the ear's right edge; the square from ex-earsize to ex is split along its
		// diagonal, with the upper-right triangle as the next ear and the lower-left one as the
		// previous ear.
		int ex = w-borderinset-MAXINSET;

		nextEar = new Polygon();
		nextEar.addPoint(ex-earsize,0);
		nextEar.addPoint(ex,0);
		nextEar.addPoint(ex,earsize);

		prevEar = new Polygon();
		prevEar.addPoint(ex-earsize,0);
		prevEar.addPoint(ex-earsize,earsize);
		prevEar.addPoint(ex,earsize);
	}

	public void mouseClicked( MouseEvent e ) {
		int x = e.getX();
		int y = e.getY();
		// With one card or none, the ears are not drawn and clicks on them do nothing.
		if( pile.cards.size()>1 ) {
			if( nextEar.contains(x,y) ) {
				pile.showNextCard();
			} else if( prevEar.contains(x,y) ) {
				pile.showPrevCard();
			}
		}
	}

	public void mousePressed( MouseEvent e ) {	}
	public void mouseReleased( MouseEvent e ) {	}
	public void mouseEntered( MouseEvent e ) {	}
	public void mouseExited( MouseEvent e ) { }

	public void paint( Graphics g ) {
		Dimension d = getSize();
		int w = d.width-MAXINSET-borderinset, h = d.height-MAXINSET-borderinset;
		Color cardcolour = pile.full? pile.FULLCARDCOLOUR:pile.CARDCOLOUR;
		
		PolygonEx p = new PolygonEx();
		
		// Outlines the L-shaped strip, sw pixels wide, that a card under the front card shows
		// along the bottom and right edges.
		p.addPoint(sw,h);
		p.addPoint(sw,h+sw);
		p.addPoint(w+sw,h+sw);
		p.addPoint(w+sw,sw);
		p.addPoint(w,sw);
		p.addPoint(w,h);
		
		PolygonEx p2 = new PolygonEx(p.xpoints, p.ypoints, p.npoints);
		
		g.setColor(cardcolour);
		// The fill copy and the outline shift by sw each step, so inset 3 draws three strips, each
		// 2 pixels further down and right than the one before.
		for( int n=0; n<inset; n++ ) {
			g.fillPolygon(p2);
			p2.offset(sw,sw);
		}
		
        g.setColor(Color.black);
		for( int n=0; n<inset; n++ ) {
			g.drawPolygon(p);
			p.offset(sw,sw);
		}
		
		g.setColor(Color.black);
		// Draw card edges:	
		g.drawRect( 0,0,w,h );
		g.setColor(cardcolour);
		
		if( select ) {
			g.setColor(Color.gray);
		}
		g.drawRect( 1,1,w-2,h-2);
		g.drawRect( 2,2,w-4,h-4);

		if( nextEar!=null && prevEar!=null ) {
			// Mask out a section of the lower 'card' edge, to show flap:
			g.setColor(cardcolour);
			Rectangle r = nextEar.getBounds();
			g.fillRect( r.x-2,r.y+4,r.width,h-6 );
			
			if( pile.cards.size()>1 ) {
				g.setColor(Color.black);
				g.drawPolygon( nextEar );
				g.drawPolygon( prevEar );
			}
			
		}
		
		// Draw counter:
		if( showcounter ) {
			String S = String.valueOf(pile.cards.size());
			FontMetrics fm = getFontMetrics(getFont());
			Rectangle r = nextEar.getBounds();
			// The counter sits half an ear-height above the bottom; with a limit it moves up two
			// lines so the count, a dash and maxcards stack like a fraction, e.g. 3 over 5.
			int y = h-(r.height/2);
			int lh = fm.getHeight();
			if( pile.maxcards>=0 ) y = y-(2*lh);
			g.setColor(Color.gray);
			g.drawString( S,r.x-2+(r.width-fm.stringWidth(S))/2,y );
			if( pile.maxcards>=0 ) {
				g.drawString( "\u2014", r.x-2+(r.width-fm.stringWidth("\u2014"))/2, y+lh );
				S = String.valueOf(pile.maxcards);
				g.drawString( S, r.x-2+(r.width-fm.stringWidth(S))/2, y+(lh*2) );
			}
		}
	}
}
