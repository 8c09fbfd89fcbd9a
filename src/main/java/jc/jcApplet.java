/*
 * Applet base class. It prints system and parameter information, draws a black border that is
 * border pixels thick, reads typed applet parameters with defaults, and keeps an accumulating user
 * timer. init reads settings and adds the key listener. Each start runs page scripts through
 * liveConnect and starts a thread that asks for keyboard focus after one second. liveConnect
 * evaluates scripts only after useLiveConnect has found the browser window object, and a held
 * mouse button holds off refocus until it is released.
 */
package jc;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.StringTokenizer;

import netscape.javascript.JSObject;

public class jcApplet extends Applet implements KeyListener, MouseListener, Runnable {

    public Frame frame = null;

    public JSObject js;
    public boolean liveConnectEnabled;

    public double jvmVersion;

    public int border;
    public Color bgcolour;

    public boolean mousedown;

    public Thread refocuser;

    public long starttime;
    public long endtime;
    public long duration;

    public void init() {

        super.init();

        // reset timer
        resetUserTimer();

        // clear mousedown flag
        mousedown = false;

        // jvm version
        jvmVersion = 1.1;
        if (!Sniffer.isMicrosoftVM()) {
            jvmVersion = Sniffer.getJVMVersion();
        }

        // heading and foot
        String line = new String();
        for (int i = 0; i < 80; i++)
            line += "-";
        System.out.println(line);
        System.out.println(getAppletInfo());
        System.out.println();
        System.out.println("System Information:");
        System.out.println("Microsoft JVM: " + Sniffer.isMicrosoftVM());
        System.out.println("JVM Version: " + jvmVersion);
        System.out.println("OS: " + System.getProperty("os.name"));
        System.out.println(line);

        // get applet frame
        getAppletFrame();

        // border
        border = getParameter("border", 0);

        // background colour
        bgcolour = getParameter("bgcolour", Color.white);
        setBackground(bgcolour);

        // focuser thread
        refocuser = new Thread(this);

        // keyboard commands
        addKeyListener(this);
    }

    public void start() {
        System.out.println("starting...");
        super.start();
        // Until useLiveConnect has succeeded, these scripts are only printed; the last one asks
        // the page's first applet to call refocus.
        liveConnect("if (waitmsg !== undefined) closeWaitMsg();");
        liveConnect("window.focus();");
        liveConnect("window.document.applets[0].refocus();");
        // A Thread can be started once, so each start takes a new one.
        refocuser = new Thread(this);
        refocuser.start();
        System.out.println("started");
    }

    /**
     * Reporting border on every side keeps laid-out children clear of the rectangles that paint
     * draws.
     */
    public Insets insets() {
        return new Insets(border,border,border,border);
    }

    public void paint(Graphics g) {

        g.setColor(Color.black);

        Dimension d = getSize();

        int w = d.width;
        int h = d.height;

        // Each pass draws one rectangle a pixel further in. Example: border 2 on a 100 by 50
        // applet draws (0,0,99,49) and then (1,1,97,47).
        for (int c = 0; c < border; c++) {
            g.drawRect(c, c, w-(c*2)-1, h-(c*2)-1);
        }
    }

    public void startUserTimer() {
        starttime = (new Date()).getTime();
        endtime = starttime;
    }

    public void stopUserTimer() {
        endtime = (new Date()).getTime();
        // Each stop adds the milliseconds since the last start, so start and stop pairs accumulate
        // in duration until resetUserTimer.
        duration += endtime - starttime;
    }

    public void resetUserTimer() {
        starttime = 0L;
        endtime = 0L;
        duration = 0L;
    }

    /**
     * liveConnect()
     * <u>description</u>
     * Execute JavaScript code contained in the parameter script.
     *<P>
     * @param script the JavaScript code to be executed
     */
    public void liveConnect(String script) {
        System.out.println("js: " + script);
        if (liveConnectEnabled) {
            try {
                // Exceptions from the script are swallowed, so a failing script shows only as its
                // printed line.
                js.eval(script);
            }
            catch (Exception e) {
            }
        }
    }

    public boolean useLiveConnect() {
        try {
            // LinkageError covers a runtime without the LiveConnect classes; other exceptions from
            // getWindow are not caught here.
            js = JSObject.getWindow(this);
        }
        catch (LinkageError e) {
            js = null;
            System.out.println("WARNING: LiveConnect disabled.");
        }
        liveConnectEnabled = (js == null ? false : true);
        return liveConnectEnabled;
    }

    public Frame getAppletFrame() {
        if (this.frame == null) {
            Component parent = this;
            // Walks up the containers until it finds a Frame; when there is none, frame stays null
            // and the walk repeats on the next call.
            while (parent != null && !(parent instanceof Frame))
                parent = parent.getParent();
            this.frame = null;
            if (parent != null)
                this.frame = (Frame)parent;
        }
        return this.frame;
    }

    public void keyPressed(KeyEvent e) {
        if (e.isControlDown()) {
            switch (e.getKeyCode()) {
                // Ctrl+F1 prints the applet info and each parameter row as name (type),
                // description, following the Applet getParameterInfo layout.
                case (KeyEvent.VK_F1):
                    String line = new String();
                    for (int i = 0; i < 80; i++)
                        line += "-";
                    System.out.println(line);
                    System.out.println(getAppletInfo());
                    System.out.println();
                    String[][] pinfo = getParameterInfo();
                    for (int i = 0; i < pinfo.length; i++) {
                        System.out.println(pinfo[i][0] + " (" + pinfo[i][1] + "), " + pinfo[i][2]);
                    }
                    System.out.println(line);
                    break;
            }
        }
    }

    public void keyReleased(KeyEvent e) { }
    public void keyTyped(KeyEvent e) { }

    public void refocus() {
        // Skipped while a mouse button is held, so a press is not interrupted; mouseReleased calls
        // it again.
        if (!mousedown)
            requestFocus();
    }

    public void mouseClicked(MouseEvent e) { }

    public void mousePressed(MouseEvent e) {
        mousedown = true;
    }

    public void mouseReleased(MouseEvent e) {
        mousedown = false;
        refocus();
    }

    public void mouseEntered(MouseEvent e) { }
    public void mouseExited(MouseEvent e) { }

    public void run() {
        try {
            // sleep is static, so it pauses this refocusing thread, which then asks for focus
            // once.
            refocuser.sleep(1000);
        }
        catch (InterruptedException e) {
        }
        requestFocus();
    }

    /**
     * The typed overloads return defaultValue when the parameter is absent.
     */
    public String getParameter(String name,String defaultValue) {
        String rv = defaultValue;
        String v = getParameter(name);
        if (v != null) rv = v;
        return rv;
    }

    public int getParameter(String name,int defaultValue) {
        int rv = defaultValue;
        String v = getParameter(name);
        // A value that is not an integer leaves the default.
        if (v != null) {
            try {
                rv = Integer.parseInt(v);
            }
            catch (NumberFormatException e) {
            }
        }
        return rv;
    }

    public double getParameter(String name,double defaultValue) {
        double rv = defaultValue;
        String v = getParameter(name);
        // A value that is not a number throws NumberFormatException from Double.valueOf instead of
        // falling back to the default.
        if (v != null) rv = Double.valueOf(v).doubleValue();
        return rv;
    }

    public boolean getParameter(String name,boolean defaultValue) {
        boolean rv = defaultValue;
        String v = getParameter(name);
        if (v != null) {
            // Accepts true, yes or 1 and false, no or 0, ignoring case; any other value keeps the
            // default.
            if (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("1"))
                rv = true;
            else if (v.equalsIgnoreCase("false") || v.equalsIgnoreCase("no") || v.equalsIgnoreCase("0"))
                rv = false;
        }
        return rv;
    }

    public Color getParameter(String name, Color defaultValue) {
        Color rv = defaultValue;
        String v = getParameter(name);
        if (v != null) rv = ColourUtils.makeColour(v);
        return rv;
    }

    // parses comma-delimited parameter and sums the indices of the matching names
    public int getBitsetParameter(String name,String defaultValue,String[] names)
    {
        int ret = 0;
        // defaultValue is parsed in the same way when the parameter is absent.
        String v = getParameter(name,defaultValue);
        StringTokenizer tok = new StringTokenizer(v,",");
        String token;
        while (tok.hasMoreTokens()) {
            token = tok.nextToken().trim();
            // get index of token
            for (int i = 0; i < names.length; i++) {
                if (names[i].equalsIgnoreCase(token)) {
                    ret += i;
                }
            }
        }
        return ret;
    }
}
