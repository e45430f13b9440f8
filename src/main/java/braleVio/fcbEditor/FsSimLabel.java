/*
 * Shows a text label under an LED icon that clear sets to its unlit image and illuminate sets to
 * its lit one.
 */
package braleVio.fcbEditor;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A labelled LED indicator for the footswitch simulator.
 */
final class FsSimLabel extends JLabel {
    /**
     * Needs at least two icons: index 0 for unlit, index 1 for lit.
     */
    private ImageIcon[] bulb;

    protected FsSimLabel(String label, ImageIcon[] led) {
        bulb = led;
        setIcon(bulb[0]);
        setText(label);
        setHorizontalAlignment(SwingConstants.CENTER);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setFont(new Font("SansSerif", Font.PLAIN, 14));
    }

    protected void clear() {
        setIcon(bulb[0]);
    }

    protected void illuminate() {
        setIcon(bulb[1]);
    }

}
