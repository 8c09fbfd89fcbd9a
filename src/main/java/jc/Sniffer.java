package jc;

/**
 * Reports which Java VM the applet runs on.
 */
public class Sniffer {

    public static boolean isMicrosoftVM() {
        return System.getProperty("java.vendor").indexOf("Microsoft") >= 0;
    }

    /**
     * The major and minor number of java.version, such as 1.8 for "1.8.0_392" or 17.0 for
     * "17.0.15".
     */
    public static double getJVMVersion() {
        // With no second dot, as in "17", the whole string is parsed, giving 17.0; likewise with
        // no dot.
        String v = System.getProperty("java.version");
        int dot = v.indexOf('.');
        int end = (dot < 0 ? -1 : v.indexOf('.', dot + 1));
        if (end < 0)
            end = v.length();
        return Double.valueOf(v.substring(0, end)).doubleValue();
    }
}
