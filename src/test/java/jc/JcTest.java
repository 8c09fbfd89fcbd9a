package jc;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

import jc.io.CipherInputStream;
import jc.io.ProperlyBufferedInputStream;
import jc.io.TextFileInputStream;

import org.junit.Test;

/**
 * The jc rules the applet rests on: card files, ciphers, text boxes and parameters.
 */
public class JcTest {

    static TextFileInputStream lines(byte[] data) {
        return new TextFileInputStream(new ByteArrayInputStream(data));
    }

    @Test
    public void textFileLinesKeepCarriageReturnAndLastLineWithoutNewline() {
        TextFileInputStream in = lines("1. a\r\n2. b\n3. c".getBytes());
        assertEquals("1. a\r", in.readln());
        assertEquals("2. b", in.readln());
        assertEquals("3. c", in.readln());
        assertFalse(in.EOF);
        assertNull(in.readln());
        assertTrue(in.EOF);
    }

    @Test(timeout = 10000)
    public void textFileLineEndsWhereTheStreamFails() {
        TextFileInputStream in = new TextFileInputStream(new FilterInputStream(new ByteArrayInputStream("1. a".getBytes())) {
            public int read() throws IOException {
                int b = super.read();
                if (b == -1)
                    throw new IOException("connection lost");
                return b;
            }
        });
        assertEquals("1. a", in.readln());
        assertNull(in.readln());
        assertTrue(in.EOF);
    }

    @Test
    public void deAngleQuotesStraightensCurlyQuotes() {
        assertEquals("say \"no\"", StringUtils.deAngleQuotes("say \u0093no\u0094"));
        assertEquals("Mother's \"hello\"", StringUtils.deAngleQuotes("Mother\u0092s \u0091hello\u0092"));
    }

    @Test
    public void decipherGivesEncipheredTextBack() {
        String s = "Card \u00e9 \u0093quoted\u0094\r\n\u0000\u00ff";
        assertEquals(s, Cipher.decipher(Cipher.encipher(s)));
    }

    @Test
    public void encipheredTextSavedAsBytesReadsBackThroughCipherInputStream() {
        String s = "1. first\n2. second \u0092\n";
        String enc = Cipher.encipher(s);
        byte[] data = new byte[enc.length()];
        enc.getBytes(0, enc.length(), data, 0);
        TextFileInputStream in = new TextFileInputStream(new CipherInputStream(new ByteArrayInputStream(data)));
        assertEquals("1. first", in.readln());
        assertEquals("2. second \u0092", in.readln());
        assertNull(in.readln());
    }

    @Test
    public void cipherStreamDeciphersArrayReadsAndHeaderGivenInPieces() throws Exception {
        String s = "1. first\n2. second\n";
        String enc = Cipher.encipher(s);
        byte[] data = new byte[enc.length()];
        enc.getBytes(0, enc.length(), data, 0);
        CipherInputStream in = new CipherInputStream(new FilterInputStream(new ByteArrayInputStream(data)) {
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 100));
            }
        });
        byte[] b = new byte[s.length() + 4];
        assertEquals(3, in.read(b, 0, 3));
        assertEquals(s.length() - 3, in.read(b, 3, b.length - 3));
        assertEquals(s, new String(b, 0, 0, s.length()));
        assertEquals(-1, in.read(b, 0, 4));
    }

    @Test
    public void bufferedReadWritesFromTheOffset() throws Exception {
        ProperlyBufferedInputStream in = new ProperlyBufferedInputStream(new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
        byte[] b = new byte[6];
        assertEquals(3, in.read(b, 2, 4));
        assertArrayEquals(new byte[] { 0, 0, 1, 2, 3, 0 }, b);
        assertEquals(-1, in.read(b, 0, 4));
    }

    @Test
    public void searchReplaceTextEndingInHash() {
        TextBox box = new TextBox("Total #1 #");
        box.searchReplace(new String[] { "5" });
        assertEquals("Total 5 #", box.currenttext);
    }

    @Test
    public void searchReplaceSubstitutesNumberedTokens() {
        TextBox box = new TextBox("#1 and #2, #3#x!");
        box.searchReplace(new String[] { "cats", "dogs" });
        assertEquals("cats and dogs, #x!", box.currenttext);
        box.searchReplace(null);
        assertEquals("#1 and #2, #3#x!", box.currenttext);
    }

    @Test
    public void markupSetsBoldAndFontColourOfEachRun() {
        TextBox box = new TextBox("<b>Bold</b> <font color=red>Red</font> plain");
        int bold = box.strings.indexOf("Bold");
        int red = box.strings.indexOf("Red");
        int plain = box.strings.indexOf(" plain");
        assertTrue(((Font)box.styles.elementAt(bold)).isBold());
        assertFalse(((Font)box.styles.elementAt(red)).isBold());
        assertEquals(Color.red, box.colours.elementAt(red));
        assertEquals(Color.black, box.colours.elementAt(plain));
        box = new TextBox("plain <font color=red>Red</font> plain", Color.blue);
        assertEquals(Color.blue, box.colours.elementAt(0));
        assertEquals(Color.blue, box.colours.elementAt(box.strings.lastIndexOf(" plain")));
    }

    @Test
    public void offsetPolygonIsFoundAtItsNewPlace() {
        PolygonEx p = new PolygonEx(new int[] { 0, 10, 10 }, new int[] { 0, 0, 10 }, 3);
        assertTrue(p.contains(8, 2));
        p.offset(20, 5);
        assertEquals(new Rectangle(20, 5, 10, 10), p.getBounds());
        assertTrue(p.contains(28, 7));
        assertFalse(p.contains(8, 2));
    }

    @Test
    public void scrollBandsPageOnlyWhileThereIsMoreToShow() {
        StringBuffer text = new StringBuffer();
        for (int i = 1; i <= 12; i++)
            text.append("Line " + i + "\n");
        TextBox box = new TextBox(text.toString());
        box.setSize(new Dimension(100, 60));
        BufferedImage img = new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB);
        box.paint(img.getGraphics());
        box.pageUp();
        assertEquals(1, box.startline);
        int last = 1;
        while (true) {
            box.pageDown();
            box.paint(img.getGraphics());
            if (box.startline == last)
                break;
            last = box.startline;
        }
        assertTrue(last > 1);
        assertEquals(box.lines.size(), last + box.visLines - 1);
        box.pageUp();
        assertTrue(box.startline < last);
    }

    @Test
    public void typedParameterReaders() {
        jcApplet applet = new jcApplet();
        applet.setStub(new ParamStub(new String[] {
            "border", "3", "yes", "Yes", "no", "0", "maybe", "maybe", "named", "red", "hex", "#10A0FF" }));
        assertEquals(3, applet.getParameter("border", 0));
        assertEquals(7, applet.getParameter("absent", 7));
        assertTrue(applet.getParameter("yes", false));
        assertFalse(applet.getParameter("no", true));
        assertTrue(applet.getParameter("maybe", true));
        assertEquals(Color.red, applet.getParameter("named", Color.black));
        assertEquals(new Color(0x10, 0xA0, 0xFF), applet.getParameter("hex", Color.black));
        assertEquals(Color.white, applet.getParameter("absent", Color.white));
    }

    @Test
    public void parseIntegerReadsLeadingDigits() {
        assertEquals(42, StringUtils.parseInteger("  42abc"));
        assertEquals(-7, StringUtils.parseInteger("-7.5"));
        assertEquals(0, StringUtils.parseInteger("abc"));
    }
}
