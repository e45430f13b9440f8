package braleVio.fcbEditor;

import java.awt.Component;
import java.awt.Font;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.ShortMessage;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An expression pedal of the footswitch simulator: a vertical slider under an LED that is lit
 * while the selected preset enables the pedal.
 */
final class ExpSliderPanel extends JPanel {
    private FsEmulatorDialog dialog;
    /**
     * bulb[0] is shown for a disabled pedal and bulb[1] for an enabled one.
     */
    private ImageIcon[] bulb;
    private JLabel led;
    private JSlider slider;
    /**
     * Until setConfig enables the pedal, moving the slider sends nothing.
     */
    private boolean pedalOn = false;
    private int min;
    private int max;
    private int controller;
    private int channel;
    /**
     * The last value sent, so that slider steps giving the same value send nothing more.
     */
    private int lastVal = -1;

    protected ExpSliderPanel(FsEmulatorDialog dlg, String label, ImageIcon[] ledIcons) {
        dialog = dlg;
        bulb = ledIcons;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        // The LED starts dark until a preset is applied; bulb must hold at least two icons.
        led = new JLabel(label, bulb[0], SwingConstants.CENTER);
        led.setHorizontalTextPosition(SwingConstants.CENTER);
        led.setVerticalTextPosition(SwingConstants.BOTTOM);
        led.setFont(new Font("SansSerif", Font.PLAIN, 14));
        led.setAlignmentX(Component.CENTER_ALIGNMENT);
        // The slider always runs 0 (heel down) to 127 (toe down); setConfig maps it onto the
        // preset's min to max, which may also run downwards.
        slider = new JSlider(SwingConstants.VERTICAL, 0, 127, 0);
        slider.setAlignmentX(Component.CENTER_ALIGNMENT);
        slider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (pedalOn) {
                    // Example: min 20, max 120 and the slider half way (64) give 20 + 100 * 64 /
                    // 127 = 70.
                    int val = min + (max - min) * slider.getValue() / 127;
                    if (val == lastVal) {
                        return;
                    }
                    lastVal = val;
                    ShortMessage msg = new ShortMessage();
                    try {
                        // InvalidMidiDataException comes from a channel outside 0-15 or a
                        // controller or value outside 0-127, so min and max must be in 0-127.
                        msg.setMessage(ShortMessage.CONTROL_CHANGE, channel, controller, val);
                        dialog.sendShortMessage(msg);
                    } catch (InvalidMidiDataException ime) {
                        FcbApp.showError("Attempted to create invalid MIDI message.", "Sending MIDI");
                    }
                }
            }
        });
        add(led);
        add(slider);
    }

    /**
     * Sets the pedal up for the selected preset; a disabled pedal shows its LED dark and sends
     * nothing. The slider stays where it is, as a real pedal would.
     */
    protected void setConfig(int minVal, int maxVal, boolean enabled, int cont, int chan) {
        min = minVal;
        max = maxVal;
        pedalOn = enabled;
        controller = cont;
        channel = chan;
        // Cleared so that the first slider move under the new preset sends even if it gives the
        // previous value.
        lastVal = -1;
        led.setIcon(enabled ? bulb[1] : bulb[0]);
    }
}
