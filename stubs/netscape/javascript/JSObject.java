/*
 * Stand-in: a compile-time replacement for the browser's LiveConnect JSObject, with only the
 * members jc.jcApplet calls. It is not packed in the applet jar; at run time the host's
 * netscape.javascript is used. With no browser page, getWindow fails with a LinkageError, as the
 * JDK's own class does.
 */
package netscape.javascript;

import java.applet.Applet;

public abstract class JSObject {

    public static JSObject getWindow(Applet applet) {
        throw new UnsatisfiedLinkError("no browser page hosts this applet");
    }

    public abstract Object eval(String script);
}
