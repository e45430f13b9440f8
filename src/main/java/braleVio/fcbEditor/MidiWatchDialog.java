package braleVio.fcbEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.sound.midi.MidiUnavailableException;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;

/**
 * Opens a dialog for users to watch incoming MIDI messages "live" on incoming
 * MIDI interfaces. The MIDI messages are converted to text for easier reading
 * using the {@link WatchReceiver} class. If the MIDI in device can not be
 * configured, this dialog will not open.
 * 
 */
class MidiWatchDialog extends JDialog {
	/**
	 * Static, so each new dialog replaces these, and the listeners of every open dialog act on the
	 * most recent text area and receiver.
	 */
	private static JTextArea wTa;
	private static WatchReceiver wr;

	/**
	 * 100 px narrower and 52 px shorter than the main frame, centred on it; e.g. main frame at x
	 * 100, width 1000 gives width 900, x 150.
	 */
	protected MidiWatchDialog() {
		super(FcbApp.mainFrame, "MIDI Watch");
		this.setSize(new Dimension((FcbApp.mainFrame.getWidth() - 100),
				(FcbApp.mainFrame.getHeight() - 52)));
		this.setLocation((int) FcbApp.mainFrame.getLocation().getX()
				+ (int) FcbApp.mainFrame.getSize().getWidth() / 2
				- this.getWidth() / 2,
				(int) FcbApp.mainFrame.getLocation().getY() + 26);

		// Base panel is divided into an "info" upper panel and an "action" lower
		// panel. Upper panel shows the received MIDI messages. Lower panel is to
		// control the functions of the MIDI watching.
		JPanel contentPane = new JPanel();
		JPanel topPan = new JPanel();
		topPan.setLayout(new BoxLayout(topPan, BoxLayout.Y_AXIS));
		topPan.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(" View MIDI Messages on "
						+ FcbApp.midiInDevice + " "), BorderFactory
				.createEmptyBorder(2, 2, 2, 2)));
		topPan.setAlignmentX(Component.CENTER_ALIGNMENT);
		JPanel botPan = new JPanel();
		botPan.setLayout(new BoxLayout(botPan, BoxLayout.Y_AXIS));
		botPan.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
		botPan.setAlignmentX(Component.CENTER_ALIGNMENT);
		JPanel buttonPan = new JPanel();
		FlowLayout fl = new FlowLayout();
		fl.setHgap(10);
		buttonPan.setLayout(fl);
		buttonPan.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));

		Dimension btnDim = new Dimension(58, 30);

		JToggleButton pause = new JToggleButton("Pause", false);
		pause.setMinimumSize(btnDim);
		pause.setMaximumSize(btnDim);
		JButton clear = new JButton("Clear");
		clear.setMinimumSize(btnDim);
		clear.setMaximumSize(btnDim);
		JButton line = new JButton("Add Line");
		line.setMinimumSize(btnDim);
		line.setMaximumSize(btnDim);

		// Make the "watch" JTextArea read only to indicate output only function.
		// Instantiate the WatchReceiver.
		wTa = new JTextArea();
		wTa.setMargin(new Insets(0, 10, 0, 10));
		wTa.setFont(new Font("Courier", Font.PLAIN, 12));
		wTa.setEditable(false);
		wr = new WatchReceiver(wTa);

		clear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				wTa.setText("");
			}
		});

		// Switch to pause or resume watching MIDI messages.
		pause.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Selected means paused: the receiver stops listening until the button is
				// released.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					wr.setListen(false);
				} else {
					wr.setListen(true);
				}
			}
		});

		line.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The caret is set near the end of the text so the view scrolls to the added line.
				wTa.append(SyxUtil.LB);
				wTa.select((wTa.getText().length() - 1),
						(wTa.getText().length() - 1));
			}
		});

		JScrollPane scrlpn = new JScrollPane(wTa);
		buttonPan.add(pause);
		buttonPan.add(clear);
		buttonPan.add(line);
		botPan.add(buttonPan);
		topPan.add(scrlpn);

		// GridBagLayout is used to make the upper panel more easily resized to
		// both horizontal and vertical dialog changes. The lower panel only
		// resizes horizontally.
		GridBagLayout gb = new GridBagLayout();
		contentPane.setLayout(gb);
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridwidth = 3;
		c.gridheight = 1;
		c.gridx = 0;
		c.gridy = 0;
		contentPane.add(topPan, c);
		c.fill = GridBagConstraints.HORIZONTAL;
		// Zero vertical weight gives all extra height to the message panel.
		c.weighty = 0.0;
		c.gridwidth = 3;
		c.gridheight = 2;
		c.gridx = 0;
		c.gridy = 1;
		contentPane.add(botPan, c);
		this.setContentPane(contentPane);
		// The receiver is attached before the device opens so the first incoming messages reach
		// it.
		try {
			FcbApp.ipXmtr = FcbApp.inDevice.getTransmitter();
			FcbApp.ipXmtr.setReceiver(wr);
			FcbApp.inDevice.open();
		} catch (MidiUnavailableException mue) {
			FcbApp.showError("MIDI device is not responding.",
					"Opening MIDI Device");
			return;
		} catch (NullPointerException npe) {
			FcbApp
					.showError(
							"Selected MIDI input device can not be configured to receive MIDI. Please select another MIDI input device.",
							"MIDI In Device");
			return;
		}
		this.setVisible(true);
		// Close the MIDI In device when closing this dialog.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				FcbApp.inDevice.close();
				// A Get Patch Dump or firmware check made meanwhile has closed it and set it to null.
				if (FcbApp.ipXmtr != null) {
					FcbApp.ipXmtr.close();
				}
				FcbApp.ipXmtr = null;
			}
		});
	}

}
