/*
 * Simulates a foot controller in a modal dialog: ten preset buttons, bank up and down, two switch
 * LEDs and two expression sliders, with each button press turned into MIDI messages for the
 * application's chosen output device. The constructor first sets up the MIDI connection through
 * makeMidiObjects and returns without building or showing anything if that fails. Otherwise
 * makeWidgets creates the components, the layout is assembled and the dialog is shown. A preset
 * press runs the button's listener, then clear, then selectPreset. selectPreset reads patchSet and
 * fcbGlob, sends messages through receiver and updates the sliders and switch LEDs. The widgets,
 * bank, lastKey, toggle and receiver are static, so their values carry over to later dialogs in
 * the same run.
 */
package braleVio.fcbEditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

final class FsEmulatorDialog extends JDialog {
    /**
     * Reconfigured by selectPreset on every press from the chosen preset's expression pedal range,
     * enable flag, controller and channel.
     */
    private static ExpSliderPanel exp1;
    private static ExpSliderPanel exp2;
    /**
     * The preset buttons, given button keys 0 to 9 in makeWidgets, so butt10 carries key 9.
     */
    private static FsSimButton butt1;
    private static FsSimButton butt2;
    private static FsSimButton butt3;
    private static FsSimButton butt4;
    private static FsSimButton butt5;
    private static FsSimButton butt6;
    private static FsSimButton butt7;
    private static FsSimButton butt8;
    private static FsSimButton butt9;
    private static FsSimButton butt10;
    /**
     * Mirror the selected preset's sw1 and sw2 flags.
     */
    private static FsSimLabel sw1;
    private static FsSimLabel sw2;
    /**
     * A fixed zero digit shown to the left of bankNum, so bank 3 reads as "03" on the display.
     */
    private static JLabel zero;
    private static JLabel bankNum;
    /**
     * Bank number kept between 0 and 9 by rollBank; being static, it survives closing and
     * reopening the dialog.
     */
    private static int bank = 0;
    private static JButton buttUp;
    private static JButton buttDown;
    private static URL zeroUrl, url0, url1, url2, url3, url4, url5, url6, url7, url8, url9,
            onRectLed, offRectLed, onSquareLed, offSquareLed, upUrl, downUrl;
    private static Image zeroImg, img0, img1, img2, img3, img4, img5, img6, img7, img8,
            img9, onRectImg, offRectImg, onSquareImg, offSquareImg, upImg, downImg;
    private ImageIcon zeroIcon, icn0, icn1, icn2, icn3, icn4, icn5, icn6, icn7, icn8, icn9;
    /**
     * Digit icons indexed by digit value, so icn[bank] is the image for the current bank.
     */
    private ImageIcon[] icn;
    private ImageIcon onRect, offRect, onSquare, offSquare;
    /**
     * Two-element icon pairs where index 0 is the unlit image and index 1 the lit one.
     */
    private ImageIcon[] rectLed, squareLed;
    private ImageIcon up, down;
    /**
     * Presets indexed as bank * 10 + button key, so at least 100 entries are needed for every
     * button in every bank.
     */
    private FcbPreset[] patchSet;
    /**
     * Supplies the MIDI channel used for each kind of message: p1g to p5g, c1g, c2g, e1g, e2g and
     * ng.
     */
    private FcbGlobal fcbGlob;
    /**
     * Preset index of the previous press. It starts at 128, above the highest index 99 this dialog
     * can produce, so the first press never counts as a repeat.
     */
    private static int lastKey = 128;
    /**
     * Tracks whether the last repeated press sent the second control change; it is reset to false
     * by any press that does not qualify for toggling.
     */
    private static boolean toggle = false;
    private static MidiDevice outDevice;
    /**
     * Obtained in makeMidiObjects, used by every sendShortMessage call and closed by close.
     */
    private static Receiver receiver;

    /**
     * The dialog is modal on the main frame, so setVisible at the end of the constructor blocks
     * until the dialog is closed.
     */
    protected FsEmulatorDialog() {
        super(FcbApp.mainFrame, "Virtual Footswitch", true);
        setResizable(false);
        setFocusable(true);
        // Reads the preset and global settings held by FcbMessage when the dialog opens.
        patchSet = FcbMessage.patchSet;
        fcbGlob = FcbMessage.fcbGlob;

        // With the prompt option on, declining the confirmation returns before the MIDI connection
        // or any widget is created.
        if (FcbApp.goptPromptForConnect.isSelected())
            if (!FcbApp.showConfirmDialog("Connect " + FcbApp.midiOutDevice
                    + " to your MIDI device(s) to be controlled.", "Sending MIDI"))
                return;
        // Must succeed before the window listener is added, because close uses the receiver set
        // here.
        if (!makeMidiObjects())
            return;
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        // Has to run before the layout below, which adds the static components this call creates.
        makeWidgets();

        // Create top level JPanel.
        JPanel outer = new JPanel();

        // Assemble the outer panel on the dialog.
        outer.setLayout(new BoxLayout(outer, BoxLayout.Y_AXIS));
        outer.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
                " Virtual FCB1010 Foot Controller "), BorderFactory.createEmptyBorder(2, 2,
                2, 2)));

        // Create a panel to contain buttons, switches, and expression
        // pedal sliders.
        JPanel top = new JPanel();

        // Assemble the top panel inside the outer panel.
        top.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 5));
        top.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        top.setAlignmentY(0f);

        // Create a panel to contain the buttons and the LED display.
        JPanel left = new JPanel();

        // Assemble the left panel inside the top panel.
        left.setLayout(new BoxLayout(left, BoxLayout.Y_AXIS));
        left.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        // Create a panel to contain the bank display and the switches.
        JPanel bankPanel = new JPanel();

        // Assemble the bank panel inside the left panel.
        bankPanel.setLayout(new BorderLayout());
        bankPanel.setAlignmentY(0f);
        // The 30-pixel bottom margin separates the bank display row from the button grid.
        bankPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 30, 2));

        // Create a panel to contain switches.
        JPanel switchPanel = new JPanel();

        // Assemble the switch panel inside the bank panel.
        switchPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 24, 5));
        switchPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        // Create a panel to contain digit icons of bank number displays.
        JPanel digitPanel = new JPanel();

        // Assemble the digit panel inside the bank panel.
        digitPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));
        digitPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder(BevelBorder.LOWERED), BorderFactory
                        .createEmptyBorder(0, 5, 0, 5)));

        // Create a panel to arrange the buttons on a grid.
        JPanel buttonPanel = new JPanel();

        // Assemble the button grid panel inside the left panel.
        buttonPanel.setLayout(new GridLayout(2, 6, 20, 30));
        buttonPanel.setAlignmentY(0f);

        // Create a panel to contain the expression pedal sliders (Exp1 and Exp2).
        JPanel right = new JPanel();

        // Assemble the right panel inside the top panel.
        right.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 2));
        right.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        // Put components into panels.
        switchPanel.add(sw1);
        switchPanel.add(sw2);
        digitPanel.add(zero);
        digitPanel.add(bankNum);
        // Places the switch LEDs on the left and the two-digit bank display on the right.
        bankPanel.add(switchPanel, "West");
        bankPanel.add(digitPanel, "East");
        // The grid has 2 rows of 6 and fills row by row, so these twelve adds give a top row of 6
        // to 10 plus UP and a bottom row of 1 to 5 plus DOWN.
        buttonPanel.add(butt6);
        buttonPanel.add(butt7);
        buttonPanel.add(butt8);
        buttonPanel.add(butt9);
        buttonPanel.add(butt10);
        buttonPanel.add(buttUp);
        buttonPanel.add(butt1);
        buttonPanel.add(butt2);
        buttonPanel.add(butt3);
        buttonPanel.add(butt4);
        buttonPanel.add(butt5);
        buttonPanel.add(buttDown);
        left.add(bankPanel);
        left.add(buttonPanel);
        right.add(exp1);
        right.add(exp2);
        top.add(left);
        top.add(right);
        outer.add(top);
        getContentPane().add(outer);
        // pack must come first so the centering below uses the final size; for example, a frame at
        // x 100 with width 800 and a dialog 400 wide gives x = 100 + 400 - 200 = 300.
        pack();
        // Center the dialog on the main application window.
        setLocation((int) FcbApp.mainFrame.getLocation().getX()
                + (int) FcbApp.mainFrame.getSize().getWidth() / 2 - getWidth() / 2,
                (int) FcbApp.mainFrame.getLocation().getY()
                        + (int) FcbApp.mainFrame.getSize().getHeight() / 2 - getHeight()
                        / 2);
        // Enable the user to select presets with the keyboard.
        addKeyListener(new KeyListener() {
            // Each key calls doClick on a button, so a key goes through the same listener as a
            // mouse click. Digits and numpad digits map to buttons 1 to 9, with 0 mapping to 10. Z
            // X C V B pick buttons 1 to 5 and A S D F G pick buttons 6 to 10. Page keys, arrows,
            // plus, minus, H and N change the bank. The listener is on the dialog itself, so it
            // only fires while the dialog has focus.
            public void keyPressed(KeyEvent e) {
                switch (e.getKeyCode()) {
                case KeyEvent.VK_PAGE_UP:
                    buttUp.doClick();
                    break;
                case KeyEvent.VK_PAGE_DOWN:
                    buttDown.doClick();
                    break;
                case KeyEvent.VK_UP:
                    buttUp.doClick();
                    break;
                case KeyEvent.VK_DOWN:
                    buttDown.doClick();
                    break;
                case KeyEvent.VK_0:
                    butt10.doClick();
                    break;
                case KeyEvent.VK_1:
                    butt1.doClick();
                    break;
                case KeyEvent.VK_2:
                    butt2.doClick();
                    break;
                case KeyEvent.VK_3:
                    butt3.doClick();
                    break;
                case KeyEvent.VK_4:
                    butt4.doClick();
                    break;
                case KeyEvent.VK_5:
                    butt5.doClick();
                    break;
                case KeyEvent.VK_6:
                    butt6.doClick();
                    break;
                case KeyEvent.VK_7:
                    butt7.doClick();
                    break;
                case KeyEvent.VK_8:
                    butt8.doClick();
                    break;
                case KeyEvent.VK_9:
                    butt9.doClick();
                    break;
                case KeyEvent.VK_A:
                    butt6.doClick();
                    break;
                case KeyEvent.VK_B:
                    butt5.doClick();
                    break;
                case KeyEvent.VK_C:
                    butt3.doClick();
                    break;
                case KeyEvent.VK_D:
                    butt8.doClick();
                    break;
                case KeyEvent.VK_F:
                    butt9.doClick();
                    break;
                case KeyEvent.VK_G:
                    butt10.doClick();
                    break;
                case KeyEvent.VK_H:
                    buttUp.doClick();
                    break;
                case KeyEvent.VK_N:
                    buttDown.doClick();
                    break;
                case KeyEvent.VK_S:
                    butt7.doClick();
                    break;
                case KeyEvent.VK_V:
                    butt4.doClick();
                    break;
                case KeyEvent.VK_X:
                    butt2.doClick();
                    break;
                case KeyEvent.VK_Z:
                    butt1.doClick();
                    break;
                case KeyEvent.VK_NUMPAD0:
                    butt10.doClick();
                    break;
                case KeyEvent.VK_NUMPAD1:
                    butt1.doClick();
                    break;
                case KeyEvent.VK_NUMPAD2:
                    butt2.doClick();
                    break;
                case KeyEvent.VK_NUMPAD3:
                    butt3.doClick();
                    break;
                case KeyEvent.VK_NUMPAD4:
                    butt4.doClick();
                    break;
                case KeyEvent.VK_NUMPAD5:
                    butt5.doClick();
                    break;
                case KeyEvent.VK_NUMPAD6:
                    butt6.doClick();
                    break;
                case KeyEvent.VK_NUMPAD7:
                    butt7.doClick();
                    break;
                case KeyEvent.VK_NUMPAD8:
                    butt8.doClick();
                    break;
                case KeyEvent.VK_NUMPAD9:
                    butt9.doClick();
                    break;
                case KeyEvent.VK_ADD:
                    buttUp.doClick();
                    break;
                case KeyEvent.VK_SUBTRACT:
                    buttDown.doClick();
                    break;
                }
            }

            public void keyReleased(KeyEvent e) {
            }

            public void keyTyped(KeyEvent e) {
            }
        });

        // Because the dialog is modal, this call does not return until the user closes the dialog.
        setVisible(true);
    }

    /**
     * Clear all indicators.
     */
    protected void clear() {
        // Only the ten preset button LEDs are reset; the switch LEDs and sliders keep their last
        // state.
        butt1.clear();
        butt2.clear();
        butt3.clear();
        butt4.clear();
        butt5.clear();
        butt6.clear();
        butt7.clear();
        butt8.clear();
        butt9.clear();
        butt10.clear();
    }

    /**
     * Increase or decrease preset bank selection.
     * 
     * @param up
     *            true to increase, false to decrease
     */
    private void rollBank(boolean up) {
        // Wraps around: up from 9 gives 0 and down from 0 gives 9.
        if (up)
            bank++;
        else
            bank--;
        if (bank < 0)
            bank = 9;
        if (bank > 9)
            bank = 0;
        // No button of the new bank has been pressed yet, so all button LEDs go dark; lastKey is
        // kept.
        clear();
        bankNum.setIcon(icn[bank]);
    }

    /**
     * This method receives the ActionEvent of FsSimButton.
     * 
     * @param buttonKey
     *            index of the pressed button within the current bank
     */
    protected void selectPreset(int buttonKey) {
        boolean samePreset = false;
        // For example, bank 3 with butt5 (key 4) gives preset 34; results range from 0 to 99.
        int preset = buttonKey + (bank * 10);
        // samePreset is true only when the same preset is pressed twice in a row, even across bank
        // changes.
        if (lastKey == preset)
            samePreset = true;
        lastKey = preset;
        // One message object is reused; each setMessage replaces its contents before it is sent.
        ShortMessage msg = new ShortMessage();
        try {
            // Messages go out in a fixed order: program changes 1 to 4, then control changes, then
            // program change 5, then the note. Each one is sent only if its enable flag is set.
            if (patchSet[preset].p1e) {
                msg.setMessage(ShortMessage.PROGRAM_CHANGE, fcbGlob.p1g,
                        patchSet[preset].p1, 0);
                sendShortMessage(msg);
            }
            if (patchSet[preset].p2e) {
                msg.setMessage(ShortMessage.PROGRAM_CHANGE, fcbGlob.p2g,
                        patchSet[preset].p2, 0);
                sendShortMessage(msg);
            }
            if (patchSet[preset].p3e) {
                msg.setMessage(ShortMessage.PROGRAM_CHANGE, fcbGlob.p3g,
                        patchSet[preset].p3, 0);
                sendShortMessage(msg);
            }
            if (patchSet[preset].p4e) {
                msg.setMessage(ShortMessage.PROGRAM_CHANGE, fcbGlob.p4g,
                        patchSet[preset].p4, 0);
                sendShortMessage(msg);
            }
            // When both control changes are enabled and address the same controller on the same
            // channel, repeat presses alternate values. The first press takes the else branch and
            // sends c1. The second press flips toggle to true and sends c2, and the third sends c1
            // again.
            if ((patchSet[preset].c1e & patchSet[preset].c2e)
                    & (patchSet[preset].c1C == patchSet[preset].c2C)
                    & (fcbGlob.c1g == fcbGlob.c2g) & samePreset) {
                toggle = !toggle;
                if (toggle) {
                    msg.setMessage(ShortMessage.CONTROL_CHANGE, fcbGlob.c2g,
                            patchSet[preset].c2C, patchSet[preset].c2Val);
                    sendShortMessage(msg);
                } else {
                    msg.setMessage(ShortMessage.CONTROL_CHANGE, fcbGlob.c1g,
                            patchSet[preset].c1C, patchSet[preset].c1Val);
                    sendShortMessage(msg);
                }
            } else {
                // Any press that does not qualify for toggling resets the alternation, so the next
                // repeat of a toggling preset sends c2 first.
                toggle = false;
                if (patchSet[preset].c1e) {
                    msg.setMessage(ShortMessage.CONTROL_CHANGE, fcbGlob.c1g,
                            patchSet[preset].c1C, patchSet[preset].c1Val);
                    sendShortMessage(msg);
                }
                // If c1 and c2 are both enabled and share channel and
                // controller #, send only c1.
                if (!((patchSet[preset].c1e & patchSet[preset].c2e)
                        & (patchSet[preset].c1C == patchSet[preset].c2C) & (fcbGlob.c1g == fcbGlob.c2g))) {
                    if (patchSet[preset].c2e) {
                        msg.setMessage(ShortMessage.CONTROL_CHANGE, fcbGlob.c2g,
                                patchSet[preset].c2C, patchSet[preset].c2Val);
                        sendShortMessage(msg);
                    }
                }
            }
            // Program change 5 is sent after the control changes, unlike the other four.
            if (patchSet[preset].p5e) {
                msg.setMessage(ShortMessage.PROGRAM_CHANGE, fcbGlob.p5g,
                        patchSet[preset].p5, 0);
                sendShortMessage(msg);
            }
            // The sliders take their range, enable flag, controller and channel from the preset,
            // so moving them after a press uses the new preset's settings.
            exp1.setConfig(patchSet[preset].e1Min, patchSet[preset].e1Max,
                    patchSet[preset].e1e, patchSet[preset].e1C, fcbGlob.e1g);
            exp2.setConfig(patchSet[preset].e2Min, patchSet[preset].e2Max,
                    patchSet[preset].e2e, patchSet[preset].e2C, fcbGlob.e2g);
            if (patchSet[preset].ne) {
                // Send note-on with velocity 64, immediately followed by
                // note-on with velocity 0 (note-off).
                msg.setMessage(ShortMessage.NOTE_ON, fcbGlob.ng, patchSet[preset].n, 64);
                sendShortMessage(msg);
                msg.setMessage(ShortMessage.NOTE_ON, fcbGlob.ng, patchSet[preset].n, 0);
                sendShortMessage(msg);
            }
            // The switch LEDs are updated only after every message has been sent.
            if (patchSet[preset].sw1)
                sw1.illuminate();
            else
                sw1.clear();
            if (patchSet[preset].sw2)
                sw2.illuminate();
            else
                sw2.clear();
        } catch (InvalidMidiDataException ime) {
            // setMessage rejects a channel above 15 or a data byte above 127. Any message already
            // sent stays sent, and the sliders and LEDs keep their previous state.
            FcbApp.showError("Attempted to create invalid MIDI message.", "Sending MIDI");
            return;
        }
        toFront();
    }

    /**
     * Collect images and make them into widgets to add to the dialog's JPanels.
     */
    private void makeWidgets() {
        // Images are looked up through the system class loader by classpath path; zeroUrl and url0
        // name the same file.
        zeroUrl = ClassLoader.getSystemResource("braleVio/fcbEditor/images/0.png");
        url0 = ClassLoader.getSystemResource("braleVio/fcbEditor/images/0.png");
        url1 = ClassLoader.getSystemResource("braleVio/fcbEditor/images/1.png");
        url2 = ClassLoader.getSystemResource("braleVio/fcbEditor/images/2.png");
        url3 = ClassLoader.getSystemResource("braleVio/fcbEditor/images/3.png");
        url4 = ClassLoader.getSystemResource("braleVio/fcbEditor/images/4.png");
        url5 = ClassLoader.getSystemResource("braleVio/fcbEditor/images/5.png");
        url6 = ClassLoader.getSystemResource("braleVio/fcbEditor/images/6.png");
        url7 = ClassLoader.getSystemResource("braleVio/fcbEditor/images/7.png");
        url8 = ClassLoader.getSystemResource("braleVio/fcbEditor/images/8.png");
        url9 = ClassLoader.getSystemResource("braleVio/fcbEditor/images/9.png");
        onRectLed = ClassLoader.getSystemResource("braleVio/fcbEditor/images/redRectLed.png");
        offRectLed = ClassLoader
                .getSystemResource("braleVio/fcbEditor/images/blackRectLed.png");
        onSquareLed = ClassLoader.getSystemResource("braleVio/fcbEditor/images/redBall.png");
        offSquareLed = ClassLoader
                .getSystemResource("braleVio/fcbEditor/images/blackBall.png");
        upUrl = ClassLoader.getSystemResource("braleVio/fcbEditor/images/upArrow.png");
        downUrl = ClassLoader.getSystemResource("braleVio/fcbEditor/images/downArrow.png");
        zeroImg = Toolkit.getDefaultToolkit().getImage(zeroUrl);
        img0 = Toolkit.getDefaultToolkit().getImage(url0);
        img1 = Toolkit.getDefaultToolkit().getImage(url1);
        img2 = Toolkit.getDefaultToolkit().getImage(url2);
        img3 = Toolkit.getDefaultToolkit().getImage(url3);
        img4 = Toolkit.getDefaultToolkit().getImage(url4);
        img5 = Toolkit.getDefaultToolkit().getImage(url5);
        img6 = Toolkit.getDefaultToolkit().getImage(url6);
        img7 = Toolkit.getDefaultToolkit().getImage(url7);
        img8 = Toolkit.getDefaultToolkit().getImage(url8);
        img9 = Toolkit.getDefaultToolkit().getImage(url9);
        onRectImg = Toolkit.getDefaultToolkit().getImage(onRectLed);
        offRectImg = Toolkit.getDefaultToolkit().getImage(offRectLed);
        onSquareImg = Toolkit.getDefaultToolkit().getImage(onSquareLed);
        offSquareImg = Toolkit.getDefaultToolkit().getImage(offSquareLed);
        upImg = Toolkit.getDefaultToolkit().getImage(upUrl);
        downImg = Toolkit.getDefaultToolkit().getImage(downUrl);
        ImageIcon zeroIcon = new ImageIcon(zeroImg);
        ImageIcon icn0 = new ImageIcon(img0);
        ImageIcon icn1 = new ImageIcon(img1);
        ImageIcon icn2 = new ImageIcon(img2);
        ImageIcon icn3 = new ImageIcon(img3);
        ImageIcon icn4 = new ImageIcon(img4);
        ImageIcon icn5 = new ImageIcon(img5);
        ImageIcon icn6 = new ImageIcon(img6);
        ImageIcon icn7 = new ImageIcon(img7);
        ImageIcon icn8 = new ImageIcon(img8);
        ImageIcon icn9 = new ImageIcon(img9);
        // The array order matches digit values, which rollBank and bankNum rely on when indexing
        // with bank.
        icn = new ImageIcon[] { icn0, icn1, icn2, icn3, icn4, icn5, icn6, icn7, icn8, icn9 };
        ImageIcon onRect = new ImageIcon(onRectImg);
        ImageIcon offRect = new ImageIcon(offRectImg);
        ImageIcon onSquare = new ImageIcon(onSquareImg);
        ImageIcon offSquare = new ImageIcon(offSquareImg);
        ImageIcon up = new ImageIcon(upImg);
        ImageIcon down = new ImageIcon(downImg);
        // FsSimButton and FsSimLabel show index 0 from clear and index 1 when lit.
        rectLed = new ImageIcon[2];
        squareLed = new ImageIcon[2];
        rectLed[0] = offRect;
        rectLed[1] = onRect;
        squareLed[0] = offSquare;
        squareLed[1] = onSquare;
        // Button keys run from 0 to 9, so butt10 selects the last preset of each bank; in bank 2
        // it selects preset 29.
        butt1 = new FsSimButton(this, "1", squareLed, 0);
        butt2 = new FsSimButton(this, "2", squareLed, 1);
        butt3 = new FsSimButton(this, "3", squareLed, 2);
        butt4 = new FsSimButton(this, "4", squareLed, 3);
        butt5 = new FsSimButton(this, "5", squareLed, 4);
        butt6 = new FsSimButton(this, "6", squareLed, 5);
        butt7 = new FsSimButton(this, "7", squareLed, 6);
        butt8 = new FsSimButton(this, "8", squareLed, 7);
        butt9 = new FsSimButton(this, "9", squareLed, 8);
        butt10 = new FsSimButton(this, "10", squareLed, 9);
        zero = new JLabel(zeroIcon);
        // Starts from the static bank, so a reopened dialog shows the bank left from before.
        bankNum = new JLabel(icn[bank]);
        sw1 = new FsSimLabel("SW1", rectLed);
        sw2 = new FsSimLabel("SW2", rectLed);
        buttUp = new JButton("UP");
        buttUp.setIcon(up);
        buttUp.setHorizontalTextPosition(SwingConstants.CENTER);
        buttUp.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Focus goes back to the dialog after the click so its key listener keeps receiving keys.
        buttUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                rollBank(true);
                buttUp.transferFocusUpCycle(); // Return focus to dialog.
            }
        });
        buttDown = new JButton("DOWN");
        buttDown.setIcon(down);
        buttDown.setHorizontalTextPosition(SwingConstants.CENTER);
        buttDown.setVerticalTextPosition(SwingConstants.TOP);
        buttDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                rollBank(false);
                buttDown.transferFocusUpCycle(); // Return focus to dialog.
            }
        });
        // The sliders share the rectangular LED icons and stay unconfigured until the first preset
        // press.
        exp1 = new ExpSliderPanel(this, "A", rectLed);
        exp2 = new ExpSliderPanel(this, "B", rectLed);
    }

    // Configure a MIDI out connection to use if it has not yet been set.
    private boolean makeMidiObjects() {
        // With no output device chosen, the user must agree to pick one; declining returns false
        // and the dialog is never shown.
        if (FcbApp.midiOutDevice == null) {
            if (!FcbApp.showConfirmDialog("A MIDI output device must first be selected.",
                    "No output device"))
                return false;
            // The selection may still leave FcbApp.outDevice null, which the check below reports.
            FcbApp.selectMidiOutputConnection();
        }
        try {
            if (FcbApp.outDevice == null) {
                FcbApp.showInfMessage(FcbApp.midiOutDevice + " is not available.",
                        "MIDI Out Device");
                return false;
            }
            // The receiver is taken before the device is opened; both are released together in
            // close.
            receiver = FcbApp.outDevice.getReceiver();
            FcbApp.outDevice.open();
            return true;
        } catch (MidiUnavailableException mue) {
            // A receiver obtained before open failed is closed here so it is not left allocated.
            FcbApp.showError("MIDI device is not responding.", "Sending MIDI");
            if (receiver != null) {
                receiver.close();
            }
            return false;
        } catch (java.lang.NullPointerException npe) {
            // A null reference raised while getting the receiver or opening the device is reported
            // as a device that cannot transmit.
            FcbApp.showError(FcbApp.midiOutDevice
                    + " can not be configured to transmit MIDI. Please select another MIDI output device.",
                    "MIDI Out Device");
            return false;
        }
    }

    /**
     * Close all output connections.
     */
    private void close() {
        // Called when the window closes; it releases both the device and the receiver that
        // makeMidiObjects obtained.
        FcbApp.outDevice.close();
        receiver.close();
    }

    /**
     * Send provided short midiMessage.
     */
    protected void sendShortMessage(ShortMessage msg) {
        receiver.send(msg, -1); // -1 means no timestamp: send immediately
    }

}
