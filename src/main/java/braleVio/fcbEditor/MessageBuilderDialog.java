package braleVio.fcbEditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

/**
 * Builds one MIDI message, a Program Change, Control Change or Note On, and sends it to
 * FcbApp.outDevice, which is opened with the dialog and released when it is closed, as the
 * Virtual Footswitch does. If the device can not be opened, the dialog does not open.
 */
class MessageBuilderDialog extends JDialog {
	private static final String[] TYPES = { "Program Change", "Control Change", "Note On" };
	private JComboBox type = new JComboBox(TYPES);
	private ChanSpinner chanSpin = new ChanSpinner();
	private PCSpinner pcSpin = new PCSpinner();
	/**
	 * The controller number of a Control Change, or the note of a Note On.
	 */
	private ContSpinner contSpin = new ContSpinner();
	/**
	 * The value of a Control Change.
	 */
	private ContSpinner valSpin = new ContSpinner();
	private NoteVelSpinner velSpin = new NoteVelSpinner();
	private Receiver receiver;

	protected MessageBuilderDialog() {
		super(FcbApp.mainFrame, "MIDI Message Builder");
		setResizable(false);
		try {
			// The receiver is taken before open. A null outDevice throws the NullPointerException
			// caught below, which is reported as a device that can't transmit.
			receiver = FcbApp.outDevice.getReceiver();
			FcbApp.outDevice.open();
		} catch (MidiUnavailableException mue) {
			FcbApp.showError("MIDI device is not responding.", "Sending MIDI");
			// Returning here leaves the dialog unshown and adds no close listener.
			return;
		} catch (NullPointerException npe) {
			FcbApp.showError(FcbApp.midiOutDevice
					+ " can not be configured to transmit MIDI. Please select another MIDI output device.",
					"MIDI Out Device");
			return;
		}
		// The device and its receiver are released only when the window is closed.
		addWindowListener(new WindowAdapter() {
			// Closing the window hides the dialog (the JDialog default). The device is closed
			// first, then its receiver.
			public void windowClosing(WindowEvent e) {
				FcbApp.outDevice.close();
				receiver.close();
			}
		});

		// Only the fields that the chosen message uses can be edited.
		type.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showFields();
			}
		});
		// Called once so that the enabled fields match the first type before the dialog shows.
		showFields();

		// Six rows of label and field, one for each pair added below.
		JPanel fields = new JPanel(new GridLayout(6, 2, 10, 4));
		fields.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(" Message sent on " + FcbApp.midiOutDevice + " "),
				BorderFactory.createEmptyBorder(2, 8, 2, 8)));
		fields.add(new JLabel("Message"));
		fields.add(type);
		fields.add(new JLabel("Channel"));
		fields.add(chanSpin);
		fields.add(new JLabel("Program"));
		fields.add(pcSpin);
		fields.add(new JLabel("Controller / Note"));
		fields.add(contSpin);
		fields.add(new JLabel("Value"));
		fields.add(valSpin);
		fields.add(new JLabel("Velocity"));
		fields.add(velSpin);

		JButton send = new JButton("Send");
		send.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				send();
			}
		});
		JPanel buttonPan = new JPanel(new FlowLayout());
		buttonPan.add(send);

		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttonPan, BorderLayout.SOUTH);
		pack();
		// Center the dialog on the main application window.
		setLocation((int) FcbApp.mainFrame.getLocation().getX()
				+ (int) FcbApp.mainFrame.getSize().getWidth() / 2 - getWidth() / 2,
				(int) FcbApp.mainFrame.getLocation().getY()
						+ (int) FcbApp.mainFrame.getSize().getHeight() / 2 - getHeight() / 2);
		setVisible(true);
	}

	private void showFields() {
		// The index follows TYPES: 0 Program Change, 1 Control Change, 2 Note On.
		int t = type.getSelectedIndex();
		pcSpin.setEnabled(t == 0);
		// contSpin holds the controller for Control Change and the note for Note On, so it is
		// enabled for both.
		contSpin.setEnabled(t != 0);
		valSpin.setEnabled(t == 1);
		velSpin.setEnabled(t == 2);
	}

	private static int value(JSpinner spin) {
		// The value is read through its text, so a value whose string is not an integer throws
		// NumberFormatException.
		return Integer.valueOf(spin.getValue().toString()).intValue();
	}

	/**
	 * Sends the message and says in the status line what was sent.
	 */
	private void send() {
		// Channels and programs are shown from 1 and sent from 0, so channel 1 goes out as 0.
		int chan = value(chanSpin);
		ShortMessage msg = new ShortMessage();
		String sent;
		try {
			switch (type.getSelectedIndex()) {
			case 0:
				// The program is shown from 1 and sent from 0. The second data byte is unused and
				// set to 0.
				msg.setMessage(ShortMessage.PROGRAM_CHANGE, chan - 1, value(pcSpin) - 1, 0);
				sent = "Program Change " + value(pcSpin);
				break;
			case 1:
				msg.setMessage(ShortMessage.CONTROL_CHANGE, chan - 1, value(contSpin), value(valSpin));
				sent = "Control Change " + value(contSpin) + ", value " + value(valSpin);
				break;
			// Index 2, Note On.
			default:
				msg.setMessage(ShortMessage.NOTE_ON, chan - 1, value(contSpin), value(velSpin));
				sent = "Note On " + SyxUtil.getNoteName(value(contSpin)) + ", velocity "
						+ value(velSpin);
				break;
			}
		} catch (InvalidMidiDataException ime) {
			FcbApp.showError("Attempted to create invalid MIDI message.", "Sending MIDI");
			return;
		}
		// A time stamp of -1 tells the receiver that the message has none.
		receiver.send(msg, -1);
		// The channel is shown as the user sees it, counted from 1.
		FcbApp.setStatusMessage("Sent " + sent + " on channel " + chan);
	}
}
