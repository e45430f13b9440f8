/*
 * Stand-in for the Behringer FCB1010 unit, written from the editor's callers. It is outside code:
 * it lives on the test class path only and is never part of the product jar.
 */
package fcb1010stub;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.SysexMessage;
import javax.sound.midi.Transmitter;

/**
 * The FCB1010 as the editor meets it on a MIDI interface: one device whose receivers are the
 * unit's MIDI IN and whose transmitters are its MIDI OUT. Its settings are system properties,
 * read at each request:
 * <ul>
 * <li>fcb1010.memory: path of a .syx file holding the unit's memory, its patch dump. A received
 * dump is written there. Without it, the memory is empty at start and a dump request gets no
 * answer until a dump is received.</li>
 * <li>fcb1010.version: the firmware version as major,minor (default 30,13, official v2.5). A
 * longer list of byte values, F0 to F7 (0xF0 or 240 alike), is sent as the reply as it stands, as
 * a device that is no FCB1010 would answer.</li>
 * </ul>
 * Replies and merged messages leave on a thread of their own, as a unit's MIDI OUT does. Receivers
 * and transmitters work before open and after close, so the editor may reopen the device for each
 * request while other windows hold it.
 */
public final class Fcb1010Device implements MidiDevice {

	static final MidiDevice.Info INFO = new MidiDevice.Info("FCB1010 stand-in", "Behringer (stand-in)",
			"Stand-in for the FCB1010 foot controller", "1.0") {
	};
	static final Fcb1010Device DEVICE = new Fcb1010Device();

	// F0, the Behringer manufacturer id 00 20 32, device 01 and model 0C lead each unit message.
	private static final byte[] HEADER = { (byte) 0xF0, 0x00, 0x20, 0x32, 0x01, 0x0C };
	private static final byte DUMP_REQ = 0x7E;
	private static final byte VER_REQ = 0x7D;
	// A dump: the header, the function byte 0F, 293 packets of 8 bytes, F7.
	private static final byte DUMP = 0x0F;
	private static final int DUMP_LEN = 2352;

	private final List<Receiver> receivers = new CopyOnWriteArrayList<Receiver>();
	private final List<Transmitter> transmitters = new CopyOnWriteArrayList<Transmitter>();
	private final ExecutorService midiOut = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "FCB1010 stand-in MIDI OUT");
		t.setDaemon(true);
		return t;
	});
	/** The memory while no memory file is set. */
	private volatile byte[] memory;
	private volatile boolean open;

	private Fcb1010Device() {
	}

	public MidiDevice.Info getDeviceInfo() {
		return INFO;
	}

	public void open() {
		open = true;
	}

	public void close() {
		open = false;
	}

	public boolean isOpen() {
		return open;
	}

	public long getMicrosecondPosition() {
		return -1;
	}

	public int getMaxReceivers() {
		return -1;
	}

	public int getMaxTransmitters() {
		return -1;
	}

	public Receiver getReceiver() {
		Receiver r = new UnitIn();
		receivers.add(r);
		return r;
	}

	public List<Receiver> getReceivers() {
		return new ArrayList<Receiver>(receivers);
	}

	public Transmitter getTransmitter() {
		Transmitter t = new UnitOut();
		transmitters.add(t);
		return t;
	}

	public List<Transmitter> getTransmitters() {
		return new ArrayList<Transmitter>(transmitters);
	}

	/** What the unit does with a message that reaches its MIDI IN. */
	private void receive(MidiMessage message) {
		byte[] b = message.getMessage();
		boolean unit = b.length >= 8 && Arrays.equals(Arrays.copyOf(b, HEADER.length), HEADER);
		try {
			if (unit && b.length == 8 && b[6] == DUMP_REQ) {
				byte[] dump = readMemory();
				if (dump != null) {
					transmit(new SysexMessage(dump, dump.length));
				}
			} else if (unit && b.length == 8 && b[6] == VER_REQ) {
				byte[] reply = versionReply();
				transmit(new SysexMessage(reply, reply.length));
			} else if (unit && b.length == DUMP_LEN && b[6] == DUMP && b[DUMP_LEN - 1] == (byte) 0xF7) {
				writeMemory(b);
			} else {
				// MIDI merge: anything else is passed on. The sender may refill its message
				// object before this one leaves, so a copy goes out.
				transmit((MidiMessage) message.clone());
			}
		} catch (InvalidMidiDataException | IOException e) {
			System.err.println("FCB1010 stand-in: " + e);
		}
	}

	private byte[] readMemory() throws IOException {
		String file = System.getProperty("fcb1010.memory");
		return file == null ? memory : Files.readAllBytes(Paths.get(file));
	}

	private void writeMemory(byte[] dump) throws IOException {
		String file = System.getProperty("fcb1010.memory");
		if (file == null) {
			memory = dump;
		} else {
			Files.write(Paths.get(file), dump);
		}
	}

	private static byte[] versionReply() {
		String[] v = System.getProperty("fcb1010.version", "30,13").split(",");
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++) {
			b[i] = (byte) Integer.decode(v[i].trim()).intValue();
		}
		if (b.length != 2) {
			return b;
		}
		byte[] reply = Arrays.copyOf(HEADER, HEADER.length + 3);
		reply[HEADER.length] = b[0];
		reply[HEADER.length + 1] = b[1];
		reply[HEADER.length + 2] = (byte) 0xF7;
		return reply;
	}

	/** Sends the message out of every transmitter that has a receiver. */
	private void transmit(final MidiMessage message) {
		midiOut.execute(() -> {
			for (Transmitter t : transmitters) {
				Receiver r = t.getReceiver();
				if (r != null) {
					r.send(message, -1);
				}
			}
		});
	}

	/** A receiver: the unit's MIDI IN. */
	private final class UnitIn implements Receiver {
		public void send(MidiMessage message, long timeStamp) {
			receive(message);
		}

		/**
		 * A closed receiver here still passes on what it is sent, where javax.sound.midi has
		 * Receiver.send throw IllegalStateException once the receiver is closed.
		 */
		public void close() {
			receivers.remove(this);
		}
	}

	/** A transmitter: the unit's MIDI OUT. */
	private final class UnitOut implements Transmitter {
		private volatile Receiver receiver;

		public void setReceiver(Receiver r) {
			receiver = r;
		}

		public Receiver getReceiver() {
			return receiver;
		}

		public void close() {
			transmitters.remove(this);
		}
	}
}
