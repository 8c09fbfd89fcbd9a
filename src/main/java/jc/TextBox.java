/*
 * Shows text marked up with a few HTML-like tags in a canvas, wrapped to its width and scrolled by
 * clicks in its top and bottom margins. setText or searchReplace hands the text to parseTags,
 * which splits it into runs held in three parallel vectors of strings, fonts and colours.
 * layoutText then breaks those runs at whitespace into Line objects made of positioned StyledText
 * pieces. paint lays the text out again at the current size, draws from startline down, and
 * records which scroll arrows apply and how many lines fit; the scroll methods read those values,
 * so they act on the state left by the last paint.
 */
package jc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;
import java.util.Vector;

public class TextBox extends CanvasEx implements MouseListener {

    static public boolean DEBUG = false;

    static public int NO_REGION = 0;
    static public int SCROLL_UP_REGION = 1;
    static public int SCROLL_DOWN_REGION = 2;

    static public int LEFT_JUSTIFIED = 0;
    static public int CENTRED = 1;
    static public int RIGHT_JUSTIFIED = 2;

    /**
     * Indices into the tag name table built in parseTags, with numtags as its length; a first word
     * matching none of the names leaves currentTag equal to numtags, so no case of either switch
     * applies to that tag.
     */
    static final int A = 0;
    static final int B = 1;
    static final int I = 2;
    static final int FONT = 3;
    static final int numtags = 4;

    public int leftMargin = 4;
    public int topMargin = 6;
    public int rightMargin = 4;
    public int bottomMargin = 6;

    /**
     * 1-based index of the first laid-out line that paint draws; lineUp and pageUp keep it at 1 or
     * more.
     */
    public int startline = 1;

    /**
     * When set, ascents, heights and token widths are measured with this font, while each piece is
     * still drawn in its own run font.
     */
    Font layoutFont;
    
    public int alignment = LEFT_JUSTIFIED;

    public boolean hasScrollRegions = true;

    /**
     * Default text colour that parseTags gives to runs outside any A or FONT tag.
     */
    Color colour = Color.black;
    /**
     * When not null, getPreferredSize returns it as is instead of measuring the text.
     */
    Dimension initialRequestedSize;

    /**
     * Set by each paint: upButton when lines are scrolled off the top, downButton when a line did
     * not fit below. Both start true, so scrolling works before the first paint, and the scroll
     * methods do nothing while the matching flag is false.
     */
    boolean downButton = true;
    boolean upButton = true;

    public Color scrollbuttonbg = Color.white;

    /**
     * Number of lines paint counted as fitting; pageUp and pageDown use it as the page size.
     */
    public int visLines = 1;

    /**
     * holds the original contents
     */
    String rawtext;

    /**
     * holds the contents with all tokens (#1 etc.) replaced
     */
    String currenttext;

    /**
     * Parallel vectors: entry i of strings is drawn with font i of styles and colour i of colours,
     * and parseTags rebuilds all three together.
     */
    Vector strings; // strings for each region
    Vector styles; // styles for each region
    Vector colours;

    /**
     * Line objects built by the latest layoutText call.
     */
    Vector lines;

    /**
     * One piece of a line: x is its left edge in pixels, w its measured width, and s is drawn with
     * font f and colour c.
     */
    class StyledText {
        int x;
        int w;
        Font f;
        Color c;
        String s;
        StyledText(int x, int w, Font f, Color c, String s) {
            this.x = x;
            this.w = w;
            this.f = f;
            this.c = c;
            this.s = s;
        }
    }

    /**
     * A laid-out line. paint draws each piece on the baseline at the line's top plus ascent, then
     * moves down by height; both are the largest font metrics seen while the line was filled.
     */
    class Line {
        int ascent = 0;
        int height = 0;
        int width = 0;
        Vector text = new Vector();
    }

    public TextBox() {
        this("");
    }

    public TextBox(String text) {
        this(text, Color.black);
    }

    /**
     * A fixed size here makes getPreferredSize skip measuring the text.
     */
    public TextBox(String text, Dimension size) {
        this(text, null, Color.black, size);
    }

    public TextBox(String text, Font font) {
        this(text, font, Color.black);
    }

    public TextBox(String text, Color colour) {
        this(text, null, colour);
    }

    public TextBox(String text, Font font, Color colour) {
        this(text, font, colour, null);
    }

    /**
     * The font and colour are stored before setText because parseTags takes its default name,
     * style, size and colour from getFont and this.colour.
     */
    public TextBox(String text, Font font, Color colour, Dimension size) {
        if (font == null)
            font = new Font("SansSerif", Font.PLAIN, 11);
        setFont(font);
        this.colour = colour;
        this.initialRequestedSize = size;
        setText(text);
        layoutFont = null;
        addMouseListener(this);
    }

    /**
     * The margins are the clickable scroll areas and hold the arrows, so with regions off they
     * shrink to 0 and the text may use the full height.
     */
    public void enableScrollRegions(boolean onoff) {
        // adjust margins...
        if (onoff) {
            topMargin = 6;
            bottomMargin = 6;
        }
        else {
            topMargin = 0;
            bottomMargin = 0;
        }
        this.hasScrollRegions = onoff;
        invalidate();
    }

    public Dimension getPreferredSize() {

        if (this.initialRequestedSize != null) {
            return this.initialRequestedSize;
        }

        // Laid out without a width, so each line is as long as the text between line breaks, and
        // the widest one sets the preferred width.
        layoutText();

        int width = 0;
        int height = 0;

        // based on size of the laid-out lines...
        for (int i = 0; i < lines.size(); i++) {
            Line l = (Line)lines.elementAt(i);
            if (l.width > width)
                width = l.width;
            height += l.height;
        }

        width += leftMargin + rightMargin;
        height += topMargin + bottomMargin;

        if (DEBUG)
            System.out.println("jc.TextBox.getPreferredSize(): " + width + "," + height);

        return new Dimension(width, height);
    }

    public void setText(String text) {
        this.rawtext = text;
        this.currenttext = text;
        parseTags();
        repaint();
    }

    public String getText() {
        return rawtext;
    }

    public void setFont(Font font) {
        super.setFont(font);
        // During construction this runs before setText, when there are no runs yet to update.
        if (styles == null) {
            return;
        }
        // reset all fonts if currently in text
        for (int i = 0; i < styles.size(); i++) {
            // Every run gets a plain copy of the new font, so bold, italic, NAME and SIZE set by
            // tags stop showing until setText or searchReplace parses the text again with the new
            // default.
            styles.setElementAt(new Font(
                font.getName(),
                font.getStyle(),
                font.getSize()
            ), i);
        }
        repaint();
    }

    /**
     * use the given font for layout (but not rendering)
     */
    public void setLayoutFont(Font font) {
        this.layoutFont = font;
    }

    public void lineUp() {
        if (!this.upButton)
            return;
        this.startline = (this.startline > 1 ? this.startline - 1: 1);
        repaint();
    }

    public void lineDown() {
        if (!this.downButton)
            return;
        // There is no upper bound here; paint clears downButton once all remaining lines fit, and
        // that stops further moves down.
        this.startline += 1;
        repaint();
    }

    public void pageUp() {
        if (!this.upButton)
            return;
        // Example: startline 5 with visLines 3 becomes 2, while startline 3 becomes 1 rather than
        // 0.
        this.startline = (this.startline > this.visLines ? this.startline - this.visLines : 1);
        repaint();
    }
        
    public void pageDown() {
        if (!this.downButton)
            return;
        this.startline += this.visLines;
        repaint();
    }

    public boolean inScrollUpRegion(int x, int y) {
        // The region spans the full width: only y is tested, from 0 to topMargin inclusive.
        return (hasScrollRegions && (y >= 0 && y <= topMargin));
    }

    public boolean inScrollDownRegion(int x, int y) {
        Dimension size = getSize();
        int topLine = size.height-bottomMargin;
        return (hasScrollRegions && y >= topLine && y <= size.height);
    }

    public int inScrollRegion(int x, int y) {
        if (inScrollUpRegion(x,y))
            return SCROLL_UP_REGION;
        else if (inScrollDownRegion(x,y))
            return SCROLL_DOWN_REGION;
        else
            return NO_REGION;
    }

    public void mousePressed(MouseEvent event) {
        int x = event.getX();
        int y = event.getY();
        boolean shift = event.isShiftDown();
        
        // A shift-click moves one line, and a plain click moves one page of visLines.
        if (inScrollUpRegion(x,y)) {
            if (shift)
                lineUp();
            else
                pageUp();
        }
        else if (inScrollDownRegion(x,y)) {
            if (shift)
                lineDown();
            else
                pageDown();
        }
    }

    public void mouseClicked(MouseEvent event) {
    }

    public void mouseReleased(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }
        
    /**
     * replace tags in original text (#1..#9) with
     * the strings passed in newtext at the corresponding
     * index and then parse all tags into string/style/colour
     * data structures.
     */
    public void searchReplace(String[] newtext) {

        if (newtext != null) {
            currenttext = new String();

            // Example: rawtext "Hi #1, #3! #12" with newtext {"x"} gives "Hi x, ! x2". #3 has no
            // entry and is dropped, and only one character after '#' is read, so #12 is token 1
            // followed by a literal 2.
            int ptr = 0;
            while (ptr < rawtext.length()) {
                int hashptr = rawtext.indexOf("#", ptr);
                if (hashptr < 0) {
                    currenttext += rawtext.substring(ptr);
                    break;
                }
                // Math.min stops a '#' at the very end from reading past the text; the empty token
                // then fails to parse and counts as no token.
                String token = rawtext.substring(hashptr + 1, Math.min(hashptr + 2, rawtext.length()));
                int index;
                try {
                    index = Integer.valueOf(token).intValue();
                }
                catch (NumberFormatException e) {
                    index = 0;
                }
                // A '#' not followed by 1..9 is no token and stays in the text.
                currenttext += rawtext.substring(ptr, (index > 0 ? hashptr : hashptr + 1));
                if ((index > 0) && (index <= newtext.length))
                    currenttext += newtext[index-1];
                // Skips both characters of a token, or only the '#' otherwise, so the character
                // after a plain '#' is scanned again.
                ptr = (index > 0 ? hashptr + 2 : hashptr + 1);
            }
        }
        else {
            // Null restores the text exactly as given to setText.
            currenttext = rawtext;
        }

        parseTags();
        repaint();
    }

    /**
     * split the text into different text/tag pairs
     */
    public void parseTags() {

        String[] tags = new String[numtags];
        tags[A] = "A";
        tags[B] = "B";
        tags[I] = "I";
        tags[FONT] = "FONT";

        strings = new Vector();
        styles = new Vector();
        colours = new Vector();

        // currentTag stays -1 until a tag's first word is read. inQuote is declared outside the
        // tag loop, so a tag left with an unmatched quote starts the next tag still in quote mode.
        int currentTag = -1;
        boolean inQuote = false;
        boolean isCloser = false;
        Font defFont = getFont();
        String defFontName = defFont.getName();
        int defFontStyle = defFont.getStyle();
        int defFontSize = defFont.getSize();
        Color defColour = this.colour;
        // style, size, name and colour are the running state; each run gets the values in force
        // before the tag that ends it.
        int style = defFontStyle;
        int size = defFontSize;
        String name = defFontName;
        Color colour = defColour;
        int j = 0;
        int len = currenttext.length();
        int k;
        for (;;) {

            if (j >= len)
                break;

            // search for text up to a tag
            int i = currenttext.indexOf('<',j); // first '<'
            // With no '<' left, the rest is added after the loop as one last run; a '<' with no
            // '>' also ends the loop, and that '<' and everything after it stay plain text.
            if (i < 0) break;
            k = currenttext.indexOf('>',i); // first '>' after first '<'

            // no closing '>'; give up
            if (k < 0) break;

            // strings are between tags...
            strings.addElement(currenttext.substring(j,i));
            styles.addElement(new Font(name, style, size));
            colours.addElement(colour);

            // parse tag
            String token = currenttext.substring(i + 1, k);

            if (token.startsWith("/")) {
                isCloser = true;
                token = token.substring(1);
            }
            else {
                isCloser = false;
            }

            String word = "";
            String key = "";
            String value = "";

            // Delimiters come back as tokens, so spaces, '=' and quotes can drive the small state
            // machine below.
            StringTokenizer tok = new StringTokenizer(token, " =\"",true);

            while (tok.hasMoreTokens()) {

                token = tok.nextToken();

                // Outside quotes a space ends the current word.
                if (token.equals(" ")) {
                    if (inQuote) {
                        word += token;
                    }
                    else {
                        word = "";
                    }
                    continue;
                }
                // The word just before '=' becomes the attribute name, and the next word supplies
                // its value.
                if (token.equals("=") && !inQuote) {
                    key = word;
                    value = "";
                    continue;
                }
                if (token.equals("\"")) {
                    inQuote = !inQuote;
                    if (inQuote) {
                        word = "";
                        continue;
                    }
                }

                // Inside quotes each word adds to the value; a closing quote leaves it whole.
                if (inQuote) {
                    word += token;
                    continue;
                }
                if (!token.equals("\""))
                    word = token;

                // The tag's first word picks the tag, ignoring case; a closing tag's attributes
                // are ignored further down.
                if (currentTag == -1) {
                    for (currentTag = 0; (currentTag < tags.length); currentTag++) {
                        if (word.equalsIgnoreCase(tags[currentTag])) break;
                    }
                    switch (currentTag) {
                        case (A):
                            if (isCloser) {
                                // At a closer, the last run (size-1) is the enclosed text and
                                // size-2 is the run before the opening tag. Example: "x<A>y</A>z"
                                // gives runs x in the default colour and y in blue, and </A>
                                // restores x's colour for z.
                                colour = (colours.size() > 1 ? (Color)colours.elementAt(colours.size()-2) : defColour);
                            }
                            else {
                                colour = Color.blue;
                            }
                            break;

                        // Font.BOLD is 1 and Font.ITALIC is 2, so adding and subtracting them
                        // tracks the style: from plain 0, <B> gives 1, <I> then gives 3, and </B>
                        // leaves 2, italic.
                        case (B):
                            if (isCloser)
                                style--;
                            else
                                style++;
                            break;

                        case (I):
                            if (isCloser)
                                style -= 2;
                            else
                                style += 2;
                            break;

                        case (FONT):
                            if (isCloser) {
                                // Name and size return to those of the run before the opening tag,
                                // or to the default font when there is no such run; style is left
                                // to B and I.
                                Font previousFont = (styles.size() > 1 ? (Font)styles.elementAt(styles.size()-2) :
                                                    new Font(defFont.getName(), defFont.getStyle(), defFont.getSize()));
                                name = previousFont.getName();
                                size = previousFont.getSize();
                                colour = (colours.size() > 1 ? (Color)colours.elementAt(colours.size()-2) : defColour);
                                if (DEBUG)
                                    System.out.println("font closed");
                            }
                            else {
                                if (DEBUG)
                                    System.out.println("font opened");
                            }
                            break;
                    }
                }

                else {

                    // Only the first word after a key becomes its value, and only on opening tags.
                    // Example: <FONT SIZE=14 COLOR="red"> sets size 14 and then hands "red" to
                    // ColourUtils.makeColour.
                    if (!isCloser && key.length() > 0 && value.length() == 0) {

                        value = word;

                        key = key.toUpperCase();

                        switch (currentTag) {

                            case (A):
                                if (key.equals("HREF")) {
                                    colour = Color.blue;
                                }
                                break;

                            case (FONT):
                                if (key.equals("NAME")) {
                                    name = value;
                                }
                                else if (key.equals("SIZE")) {
                                    // A SIZE that is not an integer keeps the current size.
                                    try {
                                        size = Integer.parseInt(value);
                                    }
                                    catch (NumberFormatException e) {
                                    }
                                }
                                else if (key.equals("COLOR") || key.equals("COLOUR")) {
                                    colour = ColourUtils.makeColour(value);
                                }
                                break;
                        }
                        key = "";
                    }
                }
            }

            // Reset so that the next tag's first word is matched against the tag names again.
            currentTag = -1;

            // continue search from end of current tag
            j = k + 1;
        }

        // Text after the last tag, or the whole text when it has no tags, becomes the final run.
        if (j < len) {
            strings.addElement(currenttext.substring(j));
            styles.addElement(new Font(name, style, size));
            colours.addElement(colour);
        }

        if (DEBUG) {
            for (int l = 0; l < strings.size(); l++) {
                System.out.println(strings.elementAt(l) + ", " + styles.elementAt(l) + ", " + colours.elementAt(l));
            }
        }
    }

    public void  layoutText() {
        layoutText(-1, -1);
    }

    /**
     * split text into lines
     */
    public void  layoutText(int width, int height) {

        lines = new Vector();

        Font defFont = getFont();
        Color defColour = getForeground();

        int max_ascent = 0;
        int max_height = 0;
        int line_width = 0;
        int x = leftMargin;

        // A negative width, as from layoutText(), makes max_x negative and turns wrapping off.
        // Example: width 100 with rightMargin 4 gives max_x 96, so a 10-pixel word starting at x
        // 90 moves to a new line.
        int max_x = width - rightMargin;

        // current string
        String string = "";
        Font font = defFont;
        Color colour = defColour;

        Line currentLine = new Line();

        for (int i = 0; i < strings.size(); i++) {

            // get next string
            string = (String)strings.elementAt(i);

            // get styles for string
            font = (Font)styles.elementAt(i);
            colour = (Color)colours.elementAt(i);

            FontMetrics fontMetrics = getFontMetrics(font);
            if (layoutFont != null)
                fontMetrics = getFontMetrics(layoutFont);

            int ascent = fontMetrics.getAscent();
            int fontHeight = fontMetrics.getHeight();

            // The line's ascent and height grow to match the tallest run that contributes to it.
            if (ascent > max_ascent)
                max_ascent = ascent;

            if (fontHeight > max_height)
                max_height = fontHeight;

            // get as many words as will fit on current line
            StringTokenizer tok = new StringTokenizer(string," \t\n\r\f",true);
            while (tok.hasMoreTokens()) {

                String token = tok.nextToken();
                int token_width = fontMetrics.stringWidth(token);
                // line_width sums every token measured on the line, spaces included.
                line_width += token_width;

                boolean isCR = token.equals("\n") || token.equals("\r");
                boolean exceedsMaxWidth = !isCR && (max_x >= 0) && (x + token_width > max_x);

                // start a new line on a line break or when the token doesn't fit
                if (isCR || exceedsMaxWidth) {

                    currentLine.ascent = max_ascent;
                    currentLine.height = max_height;
                    currentLine.width = line_width;

                    // The finished line is kept even when it has no pieces, so "a\n\nb" yields a
                    // blank line of full height between a and b.
                    lines.addElement(currentLine);
                    currentLine = new Line();

                    x = leftMargin;

                    // The new line starts from the current run's metrics, not from the largest
                    // ones seen before.
                    max_height = fontHeight;
                    max_ascent = ascent;
                    line_width = 0;

                    // A space or tab that caused the wrap is dropped rather than opening the new
                    // line.
                    if (token.equals(" ") || token.equals("\t")) {
                        continue;
                    }
                }

                // Line breaks and form feeds are never drawn, and tabs add no piece and leave x
                // unchanged; spaces are stored as pieces, so they move x along.
                if (!(token.equals("\n") || token.equals("\r") || token.equals("\f"))) {

                    if (token.equals("\t"))
                        continue;

                    currentLine.text.addElement(new StyledText(x, token_width, font, colour, token));
                    x += token_width;
                }
            }
        }

        // A last line with no pieces is dropped, so a final line break adds no extra empty line.
        if (currentLine.text.size() > 0) {
            currentLine.ascent = max_ascent;
            currentLine.height = max_height;
            currentLine.width = line_width;
            lines.addElement(currentLine);
        }
    }

    public void paint(Graphics gc) {

        Dimension size = getSize();
        
        // Layout is redone on every paint, so wrapping follows the current width.
        layoutText(size.width, size.height);

        int y = topMargin;

        int max_y = size.height - bottomMargin;

        // upButton is set whenever lines are scrolled off the top; downButton stays false unless a
        // line fails to fit below.
        this.upButton = (hasScrollRegions && startline > 1 ? true : false);
        this.downButton = false;

        this.visLines = 0;
        
        for (int i = (startline - 1); i < lines.size(); i++) {
            
            Line l = (Line)lines.elementAt(i);

            // The first line whose bottom would pass max_y stops drawing, and only then is there
            // more to scroll down to.
            if (y + l.height > max_y) {
                this.downButton = hasScrollRegions;
                break;
            }

            for (int j = 0; j < l.text.size(); j++) {
                StyledText st = (StyledText)l.text.elementAt(j);
                gc.setFont(st.f);
                gc.setColor(st.c);
                // Text is drawn on the baseline, ascent pixels below the line's top.
                gc.drawString(st.s, st.x, y+l.ascent);
            }
            
            // On the last line, the remaining free space is counted in lines of that height, this
            // line included, so a page step stays close to the box height. Example: max_y 94, y 60
            // and height 15 add 34 / 15 = 2.
            if (i == (lines.size() - 1))
                this.visLines += Math.round((max_y - y) / l.height);
            else
                this.visLines++;

            y += l.height;
        }

        int mid = size.width / 2;

        if (upButton) {
            gc.setColor(scrollbuttonbg);
            gc.fillRect(0, 0, size.width, topMargin);
            gc.setColor(Color.black);
            // An upward arrow 10 px wide, with its tip on the top edge, inside the top margin.
            gc.fillPolygon(new int[]{ mid, mid - 5, mid + 5 },new int[]{ 0, 5, 5 },3);
        }

        if (downButton) {
            gc.setColor(scrollbuttonbg);
            gc.fillRect(0, size.height-bottomMargin, size.width, bottomMargin);
            gc.setColor(Color.black);
            // A downward arrow with its tip on the bottom pixel row.
            gc.fillPolygon(new int[]{ mid, mid - 4, mid + 4 },new int[]{ size.height - 1, size.height - 5, size.height - 5 },3);
        }
    }

}
