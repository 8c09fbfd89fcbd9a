/*
 * A sorting pile panel: a title box sits above a PileFrame, and the frame holds a TextBox that
 * shows one card at a time from the cards Vector. addCard inserts each card at index 0, so the
 * newest card is shown first; visibleindex tracks the card on display, and -1 means none. The full
 * flag is set when the count reaches maxcards. It blocks addCard and tints the card. After each
 * change, the frame's stack depth is rescaled against the applet's total card count.
 */
package TorsaNex;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.util.Vector;

import jc.TextBox;

public class Pile extends Panel {
	static Color CARDCOLOUR = new Color(255,255,200);
	static Color FULLCARDCOLOUR = new Color(240,240,185);
	static Color SCROLLCARDCOLOUR = new Color(240,240,190);
						
	String title;
	PileFrame pileframe;
	TextBox cardtext;
	TextBox titlebox;
	Vector cards;
	int visibleindex = -1;
	int maxcards;
	boolean full;
	
	public Pile( String title, int maxcards ) {
		this.title = title;
		this.maxcards = maxcards;
		full = false;
		setFont( new Font("SansSerif", Font.PLAIN, 10) );
		GridBagLayout gridBag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		Container container = new Panel();
		container.setLayout( gridBag );
		c.fill = GridBagConstraints.BOTH;

		titlebox = new TextBox( title,new Dimension(160,30) );
		titlebox.enableScrollRegions( false );
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		gridBag.setConstraints( titlebox, c );
		container.add( titlebox );
		
		pileframe = new PileFrame(this);
		cardtext = new TextBox( "[ No Cards ]");
		cardtext.setBackground( CARDCOLOUR );
		cardtext.scrollbuttonbg = SCROLLCARDCOLOUR;
		pileframe.add( "Center", cardtext );
		gridBag.setConstraints( pileframe, c );
		container.add( pileframe );

		add( "Center", container );
		
		cards = new Vector(100,50);
	}
	
	/**
	 * Joins the leading digit run of each card string with commas, skipping cards that do not
	 * start with a digit, e.g. "12. Cries" and "3. Smiles" give "12,3".
	 */
	public String getPileItemsString() {
		String items = new String();
		String S = new String();
		for( int n=0; n<cards.size(); n++ ) {
			S = (String)cards.elementAt(n);
			StringBuffer S2 = new StringBuffer();
			char c;
			for( int m=0; m<S.length(); m++ ) {
				c = S.charAt(m);
				if( c<'0' || c>'9') break;
				S2.append(c);
			}
			if( S2.length()>0 ) {
				if( items.length()>0 ) items = items + ",";
				items = items + S2.toString();
			}
		}
		return items;
	}

	/**
	 * Returns the text after the first space, trimmed, e.g. "12. Cries often" gives "Cries often";
	 * a string with no space comes back unchanged.
	 */
	public String stripCardNumber(String S) {
		String S2 = new String(S);
		int n = S.indexOf(" ");
		if( n>-1 ) {
			S2 = S.substring(n).trim();
		}
		return S2;
	}
	
	public boolean hasCards() {
		return cards.size()>0;
	}
	
	public void doPileFrameBorder() {
		// Scales the drawn stack depth to this pile's share of all loaded cards, e.g. 10 of 45
		// cards with MAXINSET 4 gives round(0.89) = 1.
		int inset = Math.round( (float) cards.size() * pileframe.MAXINSET / TorsaNex_2.applet.numcards );
		// Stops a pile of three or more cards from drawing flat when the rounding gives 0.
		if( cards.size()>2 && inset<1 ) inset = 1;
		pileframe.setInset( inset );
	}

	public void highLight( boolean on ) {
		pileframe.select = on;
		pileframe.repaint();
	}
	
	public void showCard( int n ) {
		cardtext.startline = 1;
		if( !hasCards() ) {
			cardtext.setText("[ No Cards ]");
			visibleindex = -1;
			return;
		}
		// Out-of-range indexes wrap, so stepping before the first card shows the last one and
		// stepping past the last shows the first.
		if( n<0 ) {
			n = cards.size()-1;
		} else if( n>(cards.size()-1) ) {
			n = 0;
		}
		Object o = cards.elementAt(n);
		// A non-String element leaves both the text and visibleindex unchanged.
		if( o instanceof String ) {
			cardtext.setText( stripCardNumber((String)o) );
			visibleindex = n;
		}
	}
	
	public void showFirstCard() {
		showCard(0);
	}

	public void showNextCard() {
		showCard(visibleindex+1);
	}

	public void showPrevCard() {
		showCard(visibleindex-1);
	}

	public void addCard( String S ) {
		// Adding to a full pile is ignored, so moveCard checks full before it removes the card
		// from its source.
		if( full ) return;
		cards.insertElementAt(S,0);
		setFullStatus( cards.size()==maxcards );
		showFirstCard();
		doPileFrameBorder();
	}
	
	public void addCards( Vector v ) {
		for( int n=0; n<v.size(); n++ ) {
			// Inserting at n puts v's cards, in v's order, in front of any existing cards; this
			// path neither checks nor updates the full status.
			cards.insertElementAt(v.elementAt(n),n);
		}
		showFirstCard();
		doPileFrameBorder();
	}
	
	public void removeCard( int n ) {
		cards.removeElementAt(n);
		// After removal the same index holds the following card; if the last card was removed, the
		// display steps back to the new last card, and an emptied pile gives -1, which showCard
		// turns into the placeholder.
		int i = n;
		if( i>cards.size()-1 ) {
			i = cards.size()-1;
		}
		showCard(i);
		doPileFrameBorder();
		setFullStatus( false );
	}

	public void removeAllCards() {
		cards.removeAllElements();
		showFirstCard();
		doPileFrameBorder();
		setFullStatus( false );
	}

	public String getVisibleCardText() {
		return cardtext.getText();
	}
	
	public String getVisibleCardTextNumber() {
		// Requires visibleindex to point at a card; returns the part before the first space, with
		// dots turned to spaces and trimmed, e.g. "12. Cries" gives "12".
		Object o = cards.elementAt(visibleindex);
		int n;
		if( o instanceof String ) {
			if( (n=((String)o).indexOf(" "))>-1 ) { 
				return ((String)o).substring(0,n).replace('.',' ').trim();
			}
		}
		return "Unknown card!";
	}

	public void setFullStatus( boolean status ) {
		full = status;
		cardtext.setBackground( full? FULLCARDCOLOUR:CARDCOLOUR );
		repaint();
	}

}
