package jc;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.Hashtable;

/**
 * Applet host for the tests: hands the applet its parameters, as the page's param tags do.
 */
public class ParamStub implements AppletStub {

    Hashtable params = new Hashtable();

    public ParamStub(String[] namesAndValues) {
        // Entries come in name, value pairs.
        for (int i = 0; i < namesAndValues.length; i += 2)
            params.put(namesAndValues[i], namesAndValues[i + 1]);
    }

    public String getParameter(String name) {
        // An absent name gives null, as a page without that param tag.
        return (String)params.get(name);
    }

    public boolean isActive() { return true; }
    /**
     * No page, so no base URLs and no applet context.
     */
    public URL getDocumentBase() { return null; }
    public URL getCodeBase() { return null; }
    public AppletContext getAppletContext() { return null; }
    public void appletResize(int width, int height) { }
}
