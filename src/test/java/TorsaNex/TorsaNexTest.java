/*
 * Drives the TorsaNex_2 applet end to end under JUnit. open hands it page parameters through a
 * ParamStub, puts it in a Frame, calls init then start and lays it out. Each test then sends
 * synthetic mouse, key and action events straight to its components and checks the piles, the
 * message box and what was printed. The shared fields hold the frame, the applet, a capture buffer
 * and the real System.out; close restores System.out and disposes the frame after each test, and
 * tests that open twice call it themselves in between.
 */
package TorsaNex;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.SwingUtilities;

import jc.ParamStub;
import jc.TextBox;

import org.junit.After;
import org.junit.Test;

/**
 * The applet as a host runs it: parameters from the page, the applet in a Frame, init and start,
 * then the user's mouse, keys and the Next button.
 */
public class TorsaNexTest {

    Frame frame;
    TorsaNex_2 applet;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    /**
     * Value of the border parameter that open passes; a test changes it before calling open.
     */
    String border = "0";

    /**
     * Calls init before start as a host does, then shows and validates the frame so the text boxes
     * get real sizes, which drag and the dog-ear test compute their points from.
     */
    TorsaNex_2 open(String dataurl) {
        applet = new TorsaNex_2();
        applet.setStub(new ParamStub(new String[] { "title", "Test sort", "dataurl", dataurl, "border", border }));
        frame = new Frame();
        frame.add(applet);
        frame.setSize(760, 560);
        applet.init();
        applet.start();
        frame.setVisible(true);
        frame.validate();
        return applet;
    }

    /**
     * Turns a resource at the root of the test classpath into a URL string used as the dataurl
     * parameter; a missing resource makes toString fail on null.
     */
    String card(String name) {
        return getClass().getResource("/" + name).toString();
    }

    @After
    public void close() {
        // Runs whether or not the test captured output; frame is null when the test never opened
        // the applet.
        System.setOut(stdout);
        if (frame != null)
            frame.dispose();
    }

    /**
     * Flushes so everything printed so far is in the byte buffer before it is read.
     */
    String captured() {
        System.out.flush();
        return out.toString();
    }

    /**
     * Only output printed after this call is kept, so tests call it after open to leave out
     * whatever loading prints.
     */
    void capture() {
        System.setOut(new PrintStream(out, true));
    }

    /**
     * Drag events carry the button-1 mask so the listener sees a held left button; other ids carry
     * no modifiers, one click and no popup trigger.
     */
    void mouse(Component c, int id, int x, int y) {
        int mods = (id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0);
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1, false));
    }

    /** Drags the shown card of pile src by its text onto the middle of pile dst's card. */
    void drag(int src, int dst) {
        // All three events go to the source box, as if it had captured the pointer, so the
        // target's centre is converted into the source's coordinates; the press at (20, 20) lands
        // inside the source card.
        TextBox from = applet.pile[src].cardtext;
        TextBox to = applet.pile[dst].cardtext;
        Point p = SwingUtilities.convertPoint(to, to.getWidth() / 2, to.getHeight() / 2, from);
        mouse(from, MouseEvent.MOUSE_PRESSED, 20, 20);
        mouse(from, MouseEvent.MOUSE_DRAGGED, p.x, p.y);
        mouse(from, MouseEvent.MOUSE_RELEASED, p.x, p.y);
    }

    /**
     * Every key is sent with Ctrl held and no character; the single key listener is called
     * directly, so focus does not matter, and any id other than KEY_PRESSED is treated as a
     * release.
     */
    void key(int id, int keyCode) {
        KeyEvent e = new KeyEvent(applet, id, System.currentTimeMillis(), InputEvent.CTRL_MASK, keyCode,
            KeyEvent.CHAR_UNDEFINED);
        KeyListener[] listeners = applet.getKeyListeners();
        assertEquals(1, listeners.length);
        if (id == KeyEvent.KEY_PRESSED)
            listeners[0].keyPressed(e);
        else
            listeners[0].keyReleased(e);
    }

    @Test
    public void plainCardFileLoads() {
        open(card("cards.txt"));
        // The file's lines end in CR LF and each card keeps its trailing carriage return.
        assertEquals(10, applet.numcards);
        Pile unsorted = applet.pile[0];
        assertEquals(10, unsorted.cards.size());
        assertTrue(unsorted.cards.contains("2. Stops when Mother says \"no\".\r"));
        assertTrue(unsorted.cards.contains("4. Holds on to Mother's leg.\r"));
        String shown = (String)unsorted.cards.elementAt(unsorted.visibleindex);
        // The shown text is the card without its leading number and space, trimmed, so "2. Stops
        // when Mother says \"no\".\r" shows as Stops when Mother says "no".
        assertEquals(shown.substring(shown.indexOf(' ') + 1).trim(), unsorted.getVisibleCardText());
    }

    @Test
    public void startsAgainAfterStop() {
        open(card("cards.txt"));
        applet.stop();
        capture();
        applet.start();
        // After a stop, starting again prints "started" as its last line.
        assertTrue(captured().endsWith("started" + System.getProperty("line.separator")));
    }

    @Test
    public void encipheredCardFileLoadsTheSameCards() {
        Vector plain = (Vector)open(card("cards.txt")).cardstrings.clone();
        close();
        Vector enc = open(card("cards.enc")).cardstrings;
        assertEquals(10, enc.size());
        // containsAll rather than equals, so the two loads may hold the cards in different orders.
        assertTrue(enc.containsAll(plain));
    }

    @Test
    public void badOrMissingDataurlLeavesUnsortedEmpty() throws Exception {
        File empty = File.createTempFile("cards", ".txt");
        empty.deleteOnExit();
        // An empty URL, a URL with nothing behind it and an existing empty file must each give
        // zero cards and the placeholder text.
        String[] urls = { "", card("cards.txt") + ".missing", empty.toURI().toString() };
        for (int i = 0; i < urls.length; i++) {
            open(urls[i]);
            assertEquals(0, applet.numcards);
            assertEquals("[ No Cards ]", applet.pile[0].getVisibleCardText());
            close();
        }
    }

    @Test
    public void cardDraggedLandsOnPileUnderPointerAndFullPileRefuses() {
        open(card("cards.txt"));
        String moved = (String)applet.pile[0].cards.elementAt(0);
        drag(0, 3);
        assertEquals(9, applet.pile[0].cards.size());
        assertEquals(moved, applet.pile[3].cards.elementAt(0));

        // After the first move 9 cards are left; four more into pile 1 leave 5 and fill it at 4,
        // so a fifth drag shows the full message while hovering and the release moves nothing.
        for (int i = 0; i < 4; i++)
            drag(0, 1);
        assertTrue(applet.pile[1].full);
        TextBox from = applet.pile[0].cardtext;
        TextBox to = applet.pile[1].cardtext;
        Point p = SwingUtilities.convertPoint(to, 20, 20, from);
        mouse(from, MouseEvent.MOUSE_PRESSED, 20, 20);
        mouse(from, MouseEvent.MOUSE_DRAGGED, p.x, p.y);
        assertEquals("\nThis pile is full", applet.messageBox.getText());
        mouse(from, MouseEvent.MOUSE_RELEASED, p.x, p.y);
        assertEquals(4, applet.pile[1].cards.size());
        assertEquals(5, applet.pile[0].cards.size());
    }

    @Test
    public void withBorderCardLetGoJustInsidePilesBottomRightCornerLandsThere() {
        // With a 12-pixel border, a release 3 pixels inside the bottom-right corner of pile 9's
        // text still lands on pile 9.
        border = "12";
        open(card("cards.txt"));
        TextBox from = applet.pile[0].cardtext;
        TextBox to = applet.pile[9].cardtext;
        Point p = SwingUtilities.convertPoint(to, to.getWidth() - 3, to.getHeight() - 3, from);
        mouse(from, MouseEvent.MOUSE_PRESSED, 20, 20);
        mouse(from, MouseEvent.MOUSE_DRAGGED, p.x, p.y);
        assertEquals(applet.slabel[9] + "\n" + applet.llabel[9], applet.messageBox.getText());
        mouse(from, MouseEvent.MOUSE_RELEASED, p.x, p.y);
        assertEquals(1, applet.pile[9].cards.size());
    }

    @Test
    public void dogEarTagsTurnCardsAndWrapRound() {
        open(card("cards.txt"));
        PileFrame pf = applet.pile[0].pileframe;
        // ex is where the dog-ear tags end, measured from the frame's right edge less its border
        // inset and MAXINSET; (ex-3, 3) turns forward and (ex-11, 11) turns back, so 0 goes to 1,
        // back twice to 0 then 9, and forward wraps 9 to 0.
        int ex = pf.getWidth() - pf.borderinset - PileFrame.MAXINSET;
        mouse(pf, MouseEvent.MOUSE_CLICKED, ex - 3, 3);
        assertEquals(1, applet.pile[0].visibleindex);
        mouse(pf, MouseEvent.MOUSE_CLICKED, ex - 11, 11);
        mouse(pf, MouseEvent.MOUSE_CLICKED, ex - 11, 11);
        assertEquals(9, applet.pile[0].visibleindex);
        mouse(pf, MouseEvent.MOUSE_CLICKED, ex - 3, 3);
        assertEquals(0, applet.pile[0].visibleindex);
    }

    @Test
    public void hoveringPileShowsItsDescription() {
        open(card("cards.txt"));
        TextBox box = applet.pile[2].cardtext;
        mouse(box, MouseEvent.MOUSE_ENTERED, 5, 5);
        assertEquals(applet.slabel[2] + "\n" + applet.llabel[2], applet.messageBox.getText());
        mouse(box, MouseEvent.MOUSE_EXITED, 5, 5);
        assertEquals("", applet.messageBox.getText());
    }

    @Test
    public void pressInLongCardsBottomBandScrollsInsteadOfDragging() {
        open(card("cards.txt"));
        Pile unsorted = applet.pile[0];
        // Steps to card 10, then paints it into an off-screen image so the box lays out its lines
        // before the press 2 pixels above its bottom edge.
        while (!unsorted.cards.elementAt(unsorted.visibleindex).toString().startsWith("10."))
            unsorted.showNextCard();
        TextBox box = unsorted.cardtext;
        Image img = box.createImage(box.getWidth(), box.getHeight());
        box.paint(img.getGraphics());
        mouse(box, MouseEvent.MOUSE_PRESSED, 20, box.getHeight() - 2);
        assertTrue(box.startline > 1);
        assertFalse(applet.dragging);
        mouse(box, MouseEvent.MOUSE_RELEASED, 20, box.getHeight() - 2);
        assertEquals(10, unsorted.cards.size());
    }

    @Test
    public void nextSubmitsAndHandsOverEachPilesCardNumbers() {
        open(card("cards.txt"));
        drag(0, 1);
        drag(0, 1);
        drag(0, 2);
        capture();
        // results[i] holds pile i+1's card numbers: two for pile 1, one for pile 2 and an empty
        // string for the untouched pile 9.
        applet.nextButton.dispatchEvent(new ActionEvent(applet.nextButton, ActionEvent.ACTION_PERFORMED, ""));
        assertTrue(captured().matches("(?s)js: submitPileForm\\(\\d+\\);\\s*"));
        assertEquals(applet.pile[1].getPileItemsString(), applet.results[0]);
        assertEquals(2, applet.results[0].split(",").length);
        assertEquals(applet.pile[2].getPileItemsString(), applet.results[1]);
        assertTrue(applet.results[1].matches("\\d+"));
        assertEquals("", applet.results[8]);
    }

    @Test
    public void ctrlZPutsTheLastMovedCardBack() {
        open(card("cards.txt"));
        drag(0, 4);
        drag(0, 4);
        // Moved cards go to the front of a pile, so index 0 is the last one moved; turning the
        // shown card does not change which card Ctrl+Z returns to the front of pile 0.
        String last = (String)applet.pile[4].cards.elementAt(0);
        applet.pile[4].showNextCard();
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_Z);
        assertEquals(1, applet.pile[4].cards.size());
        assertEquals(9, applet.pile[0].cards.size());
        assertEquals(last, applet.pile[0].cards.elementAt(0));
    }

    @Test
    public void ctrlBSubmits() {
        open(card("cards.txt"));
        capture();
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_B);
        assertTrue(captured().matches("(?s)Boss Key\\s+js: submitPileForm\\(\\d+\\);\\s*"));
    }

    @Test
    public void ctrlF1PrintsAppletInfoAndParameters() {
        open(card("cards.txt"));
        capture();
        // Ctrl+F1 acts on the press, unlike Ctrl+Z and Ctrl+B, which the tests send as releases.
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_F1);
        String printed = captured();
        assertTrue(printed.indexOf(applet.getAppletInfo()) >= 0);
        assertTrue(printed.indexOf("dataurl (url), URL of card data to load and display for sorting") >= 0);
    }

    @Test
    public void pileItemsStringListsLeadingCardNumbersInPileOrder() {
        // Built without an applet; an entry with no leading number is skipped and "17.b" counts
        // without a space after the dot.
        Pile p = new Pile("test", 5);
        p.cards.addElement("3. a");
        p.cards.addElement("no number");
        p.cards.addElement("17.b");
        p.cards.addElement("41. c");
        assertEquals("3,17,41", p.getPileItemsString());
    }
}
