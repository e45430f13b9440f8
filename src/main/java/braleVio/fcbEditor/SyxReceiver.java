package braleVio.fcbEditor;

import java.util.Vector;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.SysexMessage;

/**
 * Collects the SysEx message that the FCB1010 sends in answer to a dump or version request. FcbApp
 * wires it to the input device's transmitter for each request, and its wait loop polls
 * messageComplete on the event thread while MIDI's thread sets it.
 */
class SyxReceiver implements Receiver {

	/**
	 * The received message, F0 to F7 whole, as Byte elements.
	 */
	protected static Vector syxMessage;
	/**
	 * Set once the closing F7 is in; FcbApp clears it before each request.
	 */
	protected static volatile boolean messageComplete = false;
	private static final byte EOX = (byte) 0xF7;

	/**
	 * Nothing to release.
	 */
	public void close() {
	}

	public void send(MidiMessage message, long timeStamp) {
		// Short messages, such as the unit's merged traffic, are ignored.
		if (!(message instanceof SysexMessage)) {
			return;
		}
		// b[0] is the status byte, F0 or F7, and the payload follows it.
		byte[] b = message.getMessage();
		int first;
		// A long message may come in packets: F0 and its first bytes, then packets led by F7
		// whose payload continues it, as WatchReceiver joins them.
		if (message.getStatus() == 0xF0) {
			// A new F0 drops any earlier message, finished or not.
			syxMessage = new Vector();
			first = 0;
		} else if (syxMessage != null && !messageComplete) {
			// skip the F7 status byte of a continuation packet
			first = 1;
		} else {
			// A continuation with no message under way, or one that arrives after the closing F7,
			// is dropped.
			return;
		}
		for (int i = first; i < message.getLength(); i++) {
			syxMessage.addElement(Byte.valueOf(b[i]));
		}
		// The flag is written last, so the waiting thread sees the whole message once it is set.
		messageComplete = ((Byte) syxMessage.lastElement()).byteValue() == EOX;
	}
}
