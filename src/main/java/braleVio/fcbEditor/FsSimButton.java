package braleVio.fcbEditor;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * FsSimButton simulates the front panel buttons of the FCB1010 by providing an image that turns red when the button is
 * selected.
 */
final class FsSimButton extends JButton {
    /**
     * These are static, so every button uses the LED images and dialog of the most recently built
     * button; the dialog builds all of them with the same ones.
     */
    private static ImageIcon[] bulb;
    private static FsEmulatorDialog dialog;
    private int buttonKey;

    protected FsSimButton(FsEmulatorDialog dlg, String label, ImageIcon[] led, int btnKey) {
        bulb = led;
        dialog = dlg;
        buttonKey = btnKey;
        setIcon(led[0]);
        setText("<html>" + label + "<br>");
        setHorizontalTextPosition(SwingConstants.CENTER);
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setFont(new Font("SansSerif", Font.PLAIN, 20));
        addActionListener(new ActionListener() {
            // Order matters: dialog.clear() unlights every button, so this one must be lit
            // afterwards, before its preset is sent.
            public void actionPerformed(ActionEvent e) {
                dialog.clear();
                setIcon(bulb[1]);
                dialog.selectPreset(buttonKey);
                transferFocusUpCycle(); // Return focus to dialog.
            }
        });
    }

    protected void clear() {
        setIcon(bulb[0]);
    }

}
