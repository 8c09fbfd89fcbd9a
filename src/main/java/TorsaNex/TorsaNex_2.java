/*
 * Loads a card list from the dataurl parameter, shuffles it into unsorted pile 0, and lets the
 * user drag the visible card of one pile onto another, with piles 1–9 capped by maxNo. Mouse
 * listeners on each pile's card TextBox drive the drag: mousePressed picks the source,
 * mouseDragged tracks and highlights the target under the pointer, and mouseReleased calls
 * moveCard. The static applet field gives Pile access to numcards. doNext is reached from the Next
 * button or Ctrl+B. It writes each sorted pile's card numbers into results and calls
 * submitPileForm with duration.
 */
package TorsaNex;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import jc.FramedPanel;
import jc.StringUtils;
import jc.TextBox;
import jc.TextFlasher;
import jc.io.CipherInputStream;
import jc.io.RemoteFileInputStream;
import jc.io.TextFileInputStream;
import jc.jcApplet;

/**
 * <b>TorsaNex</b>
 * A drag-and-drop card sorting 'questionnaire'.
 */

public class TorsaNex_2 extends jcApplet implements KeyListener, ActionListener, MouseListener, MouseMotionListener {
	static boolean DEBUG = false;
	static Color PANELCOLOUR;
	/**
	 * doNext fills one entry per pile 1–9 with that pile's comma-separated card numbers.
	 */
	public String [] results = {"","","","","","","","",""};
	/**
	 * The short and long labels are indexed by pile number, with 0 for the unsorted pile;
	 * showDescription shows both only for piles 1–9.
	 */
	String [] slabel = {
		"<b>Unsorted Items</b>",
		"<b>Freely hugs and comforted by Mother</b>",
		"<b>Listens to Mother</b>",
		"<b>Enjoys others\u2019 company</b>",
		"<b>Independent of Mother</b>",
		"<b>Wants 100% of Mother\u2019s attention</b>",
		"<b>Physically clingy, inseparable</b>",
		"<b>Unsociable towards strangers</b>",
		"<b>Fusses, whinges, hard to soothe</b>",
		"<b>Moody/unsure/\"unusual\"</b>"
		};
	String [] llabel = {
		"Source items.", 
		"Mother and child are relaxed and at ease, warm and comfortable. For instance, mother offers physical comfort as well as being a place for upset child to go to.",
		"Mother and child seem to be stress-free with one another. Child listens to and usually obeys mother\u2019s requests/directions.",
		"Happy and friendly, people oriented. Joins in groups without much encouragement; not shy.",
		"Child does not seem to need mother\u2019s help or presence much of the time, even when upset/hurt. Toddler seems able to do things on own, unafraid and fearless.",
		"Child seeks/wants mother\u2019s attention; may sometimes misbehave to gain Mother\u2019s attention.",
		"Child seems dependent upon mother for sense of security. Constantly checks mother\u2019s presence. Tries to keep mother engaged or nearby continuously and gets very upset if sees mother leaving.",
		"Takes a while for child to settle and feel comfortable with unfamiliar people. Not people oriented. Parents comment that child chats and smiles more at home than when out of the house and when visitors arrive, child dries up.",
		"Easily upset, cries often, and hard to soothe.",
		"No clear pattern to behaviours \u2013 simultaneous patterns of contradictory behaviour observed. Child does not seem settled with mother. Child does not know what wants are. At times appears disconnected or remote."
		};
	String instructions = "<b>Instructions</b>\nTo move an item to another pile, click and drag to the target pile. Click on dog-ear tags to review any pile's contents. When you are ready, click Next to continue.";

	public static TorsaNex_2 applet;
	static String title;
	Button [] btn;
	static int screenNo = 0;
	
	String dataurl;

	public String getAppletInfo() {
		return "TorsaNex 1.1.1"+"\n"+"28 March 2007"+"\n"+"Programmer: Sam Porter";
	}

	public String [][] getParameterInfo() {
		return new String[][] {
			{ "title", "string", "title displayed at the top of the applet" },
			{ "dataurl", "url", "URL of card data to load and display for sorting" }
		};
	}

	/**
	 * Card limits per pile, indexed like the labels; a Pile marks itself full when its count
	 * reaches its limit.
	 */
	int [] maxNo = {45,4,5,5,6,5,4,4,5,7};
	int numcards = 0;
	int numpiles;
	Pile [] pile;

	/**
	 * dragSrc and dragDst live only through one press, drag and release; lastSrc and lastDst keep
	 * the last completed move for Ctrl+Z.
	 */
	Pile dragSrc = null;
	Pile dragDst = null;
	Pile lastSrc = null;
	Pile lastDst = null;

	Vector [] groups = new Vector[10];
	
	Panel ui;
	Panel messagePanel;
	Panel controlPanel;
	Panel groupPanel;
	TextBox instructionBox;
	TextBox messageBox;
	Button nextButton;
	Vector cardstrings = null;

	TextFlasher titlebar = null;
	Panel cardpanel = null;
	
	boolean dragging;

	public void init() {
		super.init();
		useLiveConnect(); // Needed for the liveConnect call in doNext()
		applet = this;
		dragging = false;
		
		setFont( new Font("SansSerif",Font.PLAIN,11) );
		title = getParameter("title","");
		dataurl = getParameter("dataurl","");
		PANELCOLOUR = getParameter("panelcolour", new Color(240,240,240));
		Color GROUPPANELCOLOUR = getParameter("groupPanelcolour", Color.lightGray);
		
		pile = new Pile[10];

		Pile praw;

		// Every pile's card TextBox reports mouse events to the applet, because drags start and
		// are tracked on those boxes.
		for( int n=0; n<10; n++ ) {
			praw = new Pile(slabel[n],maxNo[n]);
			praw.cardtext.addMouseListener(this);
			praw.cardtext.addMouseMotionListener(this);
			pile[n] = praw;
		}
		
		ui = new Panel();
		ui.setLayout(new BorderLayout());
		
		titlebar = new TextFlasher( PANELCOLOUR );
		titlebar.setText(title);
		if( title.length()>0 )
			ui.add("North", titlebar );
		
		cardpanel = new Panel();	
		// Pile 0 sits in the left column above the messages, while piles 1–9 go into the centre
		// grid.
		cardpanel.add(pile[0]);
		
		messageBox = new TextBox("", new Dimension(150,140));
		messageBox.enableScrollRegions(false);
		
		Color c = new Color(250,250,250);
		FramedPanel messageFrame = new FramedPanel(c,true,false);
		messageFrame.setLayout(new BorderLayout());
		messageFrame.add("Center",messageBox);
		instructionBox = new TextBox(instructions,new Dimension(150,100));
		instructionBox.enableScrollRegions(false);
		messageBox.setBackground(c);
		messagePanel = new Panel();
		messagePanel.setLayout( new BorderLayout() );
		messagePanel.add( "North", messageFrame );
		messagePanel.add( "South", instructionBox );

		// Add control buttons
		controlPanel = new FramedPanel(PANELCOLOUR,true,true);
		controlPanel.setBackground(PANELCOLOUR);
		controlPanel.add(nextButton = new Button("    Next >>    "));
		nextButton.addActionListener(this);

		Panel leftPanel = new Panel();
		leftPanel.setLayout( new BorderLayout() );
		leftPanel.resize(300,size().height);
		leftPanel.add( "North", cardpanel );
		leftPanel.add( "Center", messagePanel );
		leftPanel.add( "South", controlPanel );
		ui.add( "West", leftPanel );
		
		groupPanel = new Panel();
		ui.add( "Center", groupPanel );
		
		// Build panel for piles 1-9:		
		GridBagLayout gridBag;
		GridBagConstraints c2;
		gridBag = new GridBagLayout();
		c2 = new GridBagConstraints();
		groupPanel.setLayout( gridBag );
		groupPanel.setBackground(GROUPPANELCOLOUR);
		c2.fill = GridBagConstraints.BOTH;
		c2.anchor = GridBagConstraints.NORTHWEST;
		c2.gridx=0;
		c2.gridy=0;
		c2.insets = new Insets(0,6,0,6);
		
		c2.fill = GridBagConstraints.NONE;
		c2.anchor = GridBagConstraints.CENTER;
		// Places piles 1–9 in a 3×3 grid row by row: after every third pile, gridx wraps to 0 and
		// gridy advances.
		for( int n=1; n<10; n++ ) {
			gridBag.setConstraints( pile[n],c2 );
			groupPanel.add( pile[n] );
			c2.gridx++;
			if( c2.gridx==3 ) {
				c2.gridx=0;
				c2.gridy++;
			}
		}
		
		setLayout( new BorderLayout() );
		add( ui, "Center" );
		
		cardstrings = new Vector(100,100);
		loadCards();
		shuffleCards();
		for( int n=0; n<10; n++ ) {
			groups[n] = new Vector();
		}
		
		// Copies the shuffled cards in reverse; addCards keeps that order, so the last element of
		// cardstrings becomes the first card shown.
		for( int n=numcards-1; n>=0; n-- ) {
			 groups[0].addElement( cardstrings.elementAt(n) );
		}
		pile[0].addCards( groups[0] );
		requestFocus();
		
		startUserTimer();
		
	}

	void loadCards() {
		TextFileInputStream tin;
		String S;
		// Each line read becomes one card after deAngleQuotes; the loop tests tin.EOF after each
		// readln, so the read that reaches the end is not added.
		if( dataurl.endsWith(".enc") ) {
			tin = new TextFileInputStream(new CipherInputStream(new RemoteFileInputStream(dataurl)));
		} else {
			tin = new TextFileInputStream(new RemoteFileInputStream(dataurl));
		}
		for( S = tin.readln(); !tin.EOF; S = tin.readln() ) {
			S = StringUtils.deAngleQuotes(S);
			cardstrings.addElement(S);
		}
		try {
			tin.close();
		} catch( IOException e ) { }
		numcards = cardstrings.size();
	}

	void shuffleCards() {
		Random r = new Random();
		int n;
		String cardstring;
		int ss = cardstrings.size();
		while( ss>0 ) {
			// Each pass moves a random element from the first ss positions to the end and then
			// shrinks ss, so every card is moved once; e.g. with 3 cards it picks from 3, then
			// from the 2 unmoved, then the last. Math.abs keeps n in 0..ss-1 when nextInt is
			// negative.
			n = Math.abs(r.nextInt()%ss);
			cardstring = (String)cardstrings.elementAt(n);
			cardstrings.removeElementAt(n);
			cardstrings.addElement(cardstring);
			ss--;
		}
	}

	void moveCard( Pile src, Pile dst ) {
		// Does nothing if either pile is null, both piles are the same, the target is full, or the
		// source shows no card; the visible card is the one moved, and it becomes the target's
		// first card.
		if( src!=null && dst!=null && src!=dst ) {
			if( dst.full ) return;
			int n = src.visibleindex;
			if( n<0 ) return;
			String s = (String)src.cards.elementAt(n);
			src.removeCard(n);
			dst.addCard(s);
			lastSrc = src;
			lastDst = dst;
		}
	}

	public void doNext() {
		stopUserTimer();
		// Pile 1's card numbers go to results[0], and so on up to pile 9 in results[8].
		for( int n=1; n<10; n++ ) {
			results[n-1] = pile[n].getPileItemsString();
		}
		liveConnect( "submitPileForm("+duration+");" );
	}

	public void keyTyped(KeyEvent e) {
		super.keyTyped(e);
	}
		
	public void keyPressed(KeyEvent e) {
		super.keyPressed(e);
	}
	
	public void keyReleased(KeyEvent e) {
		int kc = e.getKeyCode();
		if( e.isControlDown() ) {
			switch( kc ) {
				case KeyEvent.VK_Z:
					// addCard put the moved card at index 0, so showFirstCard makes it visible for
					// moveCard; moveCard then stores the piles swapped, so a second Ctrl+Z moves
					// the card again.
					if( lastDst!=null ) lastDst.showFirstCard();
					moveCard( lastDst, lastSrc );
					break;
				case KeyEvent.VK_B:
					System.out.println("Boss Key");
					doNext();
					break;
			}	
		} else {
			// Digit keys 1–9 and F1 are swallowed here rather than passed to the inherited
			// handler.
			if( (kc>=KeyEvent.VK_1 && kc<=KeyEvent.VK_9) || kc==KeyEvent.VK_F1 ) {
				// ignore	
			} else {
				super.keyReleased(e);
			}
		}
	}

	public void showDescription( Pile ep ) {
		if( ep!=null ) {
			// During a drag, a full pile other than the source shows a warning instead of its
			// description; pile 0 and null leave the message box unchanged.
			if( dragging && ep!=dragSrc && ep.full ) {
				messageBox.setText("\nThis pile is full");
				return;
			}
			for( int n=1; n<10; n++ ) {
				if( pile[n]==ep ) {
					String S = slabel[n]+"\n"+llabel[n];
					messageBox.setText(S);
					break;
				}
			}
		}
	}

	public Pile findParentPile(Object b) {
		Object parent = b;
		// Walks up the container chain from the event source; returns null when no Pile encloses
		// it.
		while( parent!=null && !(parent instanceof Pile) ) {
			parent = ((Component) parent).getParent();
		}
		return (Pile)parent;
	}

	public Pile mouseInWhichPile( MouseEvent e ) {
		int ex,ey;
		Object o = e.getSource();
		if( !(o instanceof Component) ) return null;
		Component c = (Component) o;
		Component parent = c.getParent();
		Pile ep = null;
		Point p;
		ex = e.getX();
		ey = e.getY();
		// Converts the event point into ui's coordinates by adding each ancestor's location until
		// ui is reached.
		while( c!=null ) {
			if( c==ui ) break;
			p = c.getLocation();
			ex = ex+p.x;
			ey = ey+p.y;
			parent = c.getParent();
			c = parent;
		}
		parent = c.getComponentAt(ex,ey);
		c = null;
		// Descends from ui with getComponentAt, subtracting each child's location, and remembers
		// the last Pile passed; it returns that Pile at the first PileFrame or TextBox. When no
		// child holds the point, getComponentAt returns the container itself, which ends the loop
		// with null.
		while( parent!=null && c!=parent ) {
				c = parent;
				if( c instanceof Pile ) {
					ep = (Pile)c;
				} else if( c instanceof PileFrame ) {
					return ep;
				} else if( c instanceof TextBox ) {
					return ep;
				}
				p = c.getLocation();
				ex -= p.x;
				ey -= p.y;
				parent = c.getComponentAt(ex,ey);
		}
		return null;
	}

	public void mouseClicked( MouseEvent e ) {	}

	public void mousePressed( MouseEvent e ) {
		super.mousePressed(e);
		Object o = e.getSource();
		int x = e.getX();
		int y = e.getY();
		if( o instanceof TextBox ) {
			// A press on a TextBox scroll region is left to that TextBox and does not start a
			// drag.
			int n=((TextBox)o).inScrollRegion(x,y);
			if( n!=TextBox.NO_REGION ) return;
		}
		dragSrc = findParentPile(o);
		// An empty pile cannot be a drag source.
		if( dragSrc!=null ) {
			if( dragSrc.hasCards() ) {
				dragSrc.highLight(true);
				applet.frame.setCursor( Cursor.MOVE_CURSOR );
				dragging = true;				
			} else {
				dragSrc = null;
			}
		}		
	}

	public void mouseReleased( MouseEvent e ) {
		dragging = false;
		applet.frame.setCursor( Cursor.DEFAULT_CURSOR );
		// With no target, dragDst is null and moveCard does nothing; the highlights are cleared
		// after the move.
		moveCard( dragSrc, dragDst );
		if( dragSrc!=null ) dragSrc.highLight(false);
		if( dragDst!=null ) dragDst.highLight(false);
		dragSrc = null;
		dragDst = null;
		super.mouseReleased(e);
	}

	public void mouseEntered( MouseEvent e ) {
		Object o = e.getSource();
		Pile ep = findParentPile(o);
		if( ep!=null ) {
			showDescription(ep);
		}
	}

	public void mouseExited( MouseEvent e ) {
		messageBox.setText("");
	}

	public void mouseDragged( MouseEvent e ) {
		if( dragSrc==null ) return;
		Pile ep;
		ep = mouseInWhichPile(e);
		// Clears the old target's highlight once the pointer leaves it; the source and full piles
		// never become the target.
		if( ep!=dragDst && dragDst!=null ) {
			dragDst.highLight(false);
			dragDst = null;
		}
		if( ep!=null && ep!=dragSrc && ep!=dragDst && !ep.full ) {
			dragDst = ep;
			dragDst.highLight(true);
		}
		showDescription( ep );
	}

	public void mouseMoved( MouseEvent e ) {	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if( source==nextButton ) {
			doNext();
		}
	}
}
