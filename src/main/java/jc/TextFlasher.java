/*
 * Panel holding one label that blinks. flash(true) starts a thread that flips the label's
 * visibility every timeout milliseconds while flashing is true. After flash(false), the thread
 * makes one last flip, shows the label and ends.
 */
package jc;

import java.awt.Color;
import java.awt.GridLayout;

public class TextFlasher extends FramedPanel implements Runnable {

    Thread textFlasher = null;

    public LabelEx text;

    public long timeout = 1000L;

    public boolean flashing = false;

    public TextFlasher(Color colour) {
        setLayout(new GridLayout(1, 1));
        this.frameColour = colour;
        setBackground(colour);
        text = new LabelEx("", LabelEx.LEFT, LabelEx.CENTRE, false);
        text.setMargin(4, 2, 4, 2);
        add(text);
    }

    public void setText(String newtext) {
        text.setText(newtext);
    }

    /**
     * A thread still held is stopped and the label shown before a new thread is started;
     * flash(false) only clears the flag.
     */
    public void flash(boolean flashing) {
        this.flashing = flashing;
        if (flashing) {
            if (textFlasher != null) {
                textFlasher.stop();
                textFlasher = null;
                text.show();
            }
            textFlasher = new Thread(this,"textflasher");
            textFlasher.start();
        }
    }

    public void run() {
        while (flashing) {
            try {
                textFlasher.sleep(timeout);
            }
            catch (InterruptedException e) {
            }
            text.show(!text.isVisible());
        }
        text.show();
        // A newer thread that flash has stored meanwhile keeps its place.
        if (textFlasher == Thread.currentThread())
            textFlasher = null;
    }
}
