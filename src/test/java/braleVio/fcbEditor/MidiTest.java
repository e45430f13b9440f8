/*
 * Runs the MIDI menu jobs against the MIDI device named UNIT, which MidiSystem finds on the class
 * path. The device's memory is the file named by the fcb1010.memory property, and its firmware
 * reply comes from fcb1010.version. startWithStandIn picks UNIT for input and output, loads a
 * plain blank message and writes it as the device memory. It also attaches a receiver that queues,
 * as text, each short message the device sends, which next reads with a five-second timeout. The
 * tests share this app, device and queue: those that read the queue clear it first, and tearDown
 * closes the transmitter, clears the memory property and turns the prompts back on.
 */
package braleVio.fcbEditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.SysexMessage;
import javax.sound.midi.Transmitter;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The MIDI jobs, run through the menus against the FCB1010 stand-in (stubs/fcb1010), which
 * MidiSystem finds on the test class path.
 */
public class MidiTest {
	/**
	 * The device name picked in both device lists and matched against MidiSystem's device info.
	 */
	private static final String UNIT = "FCB1010 stand-in";
	private static final Integer OK = Integer.valueOf(JOptionPane.OK_OPTION);
	/**
	 * The dump the device returns for Get Patch Dump and overwrites on Send Patch Dump.
	 */
	private static File memory;
	/**
	 * The device's transmitter, whose receiver fills out; it is closed in tearDown.
	 */
	private static Transmitter unitOut;
	/** The short messages coming out of the unit, as "status data1 data2". */
	private static final BlockingQueue<String> out = new LinkedBlockingQueue<String>();

	@BeforeClass
	public static void startWithStandIn() throws Exception {
		Dialogs.startApp();
		// The prompts are turned off before the device dialogs, so no save, connect or prep
		// question interrupts the menu runs.
		prompts(false);
		select("Select Input Device", UNIT);
		select("Select Output Device", UNIT);
		// The unit's memory: a blank official message, written from the program. The tests keep an
		// official message loaded, as the Virtual Footswitch needs one.
		Dialogs.menu("New Blank Message");
		Dialogs.flush();
		memory = File.createTempFile("fcb1010", ".syx");
		memory.deleteOnExit();
		// The program's own blank dump becomes the device memory, so a Get Patch Dump returns
		// exactly this message.
		Files.write(memory.toPath(), FcbMessage.getSysexMessage());
		System.setProperty("fcb1010.memory", memory.getPath());
		// UNIT must be among MidiSystem's devices, or unitOut stays null.
		for (MidiDevice.Info i : MidiSystem.getMidiDeviceInfo()) {
			if (i.getName().equals(UNIT)) {
				unitOut = MidiSystem.getMidiDevice(i).getTransmitter();
			}
		}
		unitOut.setReceiver(new Receiver() {
			public void send(MidiMessage m, long t) {
				if (m instanceof ShortMessage) {
					ShortMessage s = (ShortMessage) m;
					// The status byte is written as two hex digits and the data bytes in decimal:
					// a Note On on channel 2 for note 60 at velocity 64 reads "91 60 64". Sysex
					// and other non-short messages are not queued.
					out.add(String.format("%02x %d %d", s.getStatus(), s.getData1(), s.getData2()));
				}
			}

			public void close() {
			}
		});
	}

	@AfterClass
	public static void tearDown() throws Exception {
		unitOut.close();
		System.clearProperty("fcb1010.memory");
		prompts(true);
	}

	/** Unticks or ticks the prompts, as a user can in Tools > General Options. */
	private static void prompts(final boolean on) throws Exception {
		Dialogs.now(() -> {
			FcbApp.goptPromptForSaveChg.setSelected(on);
			FcbApp.goptPromptForConnect.setSelected(on);
			FcbApp.goptPromptForPrep.setSelected(on);
		});
	}

	/** Picks a device (none for null) in a device list and presses OK. */
	private static void select(String item, final String device) throws Exception {
		Dialogs.menu(item);
		final JList list = Dialogs.find(Dialogs.await().getContentPane(), JList.class);
		Dialogs.now(() -> {
			// The selection is cleared first, so a null device or a name that matches nothing
			// leaves no selection, and OK then gets the no-device message.
			list.clearSelection();
			for (int i = 0; i < list.getModel().getSize(); i++) {
				// Entries are matched by their toString.
				if (list.getModel().getElementAt(i).toString().equals(device)) {
					list.setSelectedIndex(i);
				}
			}
		});
		Dialogs.answer(OK);
	}

	/** Edits a preset's first program change as its panel does, so the message differs from the unit's. */
	private static void edit(final int preset, final int program) throws Exception {
		Dialogs.now(() -> {
			try {
				FcbMessage.patchSet[preset].setParam(FcbPreset.P1_VAL, program);
			} catch (BadParamException e) {
				throw new AssertionError(e);
			}
		});
	}

	private static String next() throws InterruptedException {
		// Returns null after five seconds with nothing queued, so a message that never comes fails
		// the assertEquals instead of hanging the test.
		return out.poll(5, TimeUnit.SECONDS);
	}

	private static JDialog dialog(String title) throws Exception {
		// Polls every 50 ms, 400 times (about 20 s), for a showing JDialog with exactly this
		// title.
		for (int n = 0; n < 400; n++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					return (JDialog) w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	private static void close(final JDialog d) throws Exception {
		// Sends WINDOW_CLOSING as the title-bar close does, so the dialog's own close handling
		// runs, then waits until the dialog is gone.
		Dialogs.now(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
		Dialogs.waitClosed(d);
	}

	/** A preset with nothing enabled. */
	private static FcbPreset preset(int i) {
		FcbPreset p = FcbMessage.patchSet[i];
		// Clears every enable flag directly on the object, so each test switches on only the
		// functions it checks. The dump and the dirty flag are not touched.
		p.p1e = p.p2e = p.p3e = p.p4e = p.p5e = p.c1e = p.c2e = p.e1e = p.e2e = p.ne = false;
		return p;
	}

	@Test
	public void sysexFromPacketsIsJoined() throws Exception {
		SyxReceiver r = new SyxReceiver();
		// SyxReceiver's state is read through static fields, so the message is collected across
		// the two sends.
		r.send(new SysexMessage(new byte[] { (byte) 0xF0, 0x00, 0x20, 0x32 }, 4), -1);
		assertFalse(SyxReceiver.messageComplete);
		// This packet leads with F7, which continues the message. The bytes after that lead byte
		// are appended up to the closing F7, giving the nine bytes shown as signed values (F0 is
		// -16, F7 is -9).
		r.send(new SysexMessage(new byte[] { (byte) 0xF7, 0x01, 0x0C, 30, 13, (byte) 0xF7 }, 6), -1);
		assertTrue(SyxReceiver.messageComplete);
		assertEquals("[-16, 0, 32, 50, 1, 12, 30, 13, -9]", SyxReceiver.syxMessage.toString());

		// the watch, started in the middle of a message, shows nothing of it and then the next one
		Field started = WatchReceiver.class.getDeclaredField("syxMessage");
		started.setAccessible(true);
		started.set(null, null);
		JTextArea ta = new JTextArea();
		WatchReceiver w = new WatchReceiver(ta);
		// A continuation packet that arrives with no message started shows nothing. The complete
		// F0 00 F7 that follows is listed as one line of hex at offset 000.
		w.send(new SysexMessage(new byte[] { (byte) 0xF7, 0x0C, (byte) 0xF7 }, 3), -1);
		assertEquals("", ta.getText());
		w.send(new SysexMessage(new byte[] { (byte) 0xF0, 0x00, (byte) 0xF7 }, 3), -1);
		assertTrue(ta.getText(), ta.getText().contains("000:\tf0  00  f7"));
	}

	/** A device that answers each open and connection as a device in use does. */
	private static MidiDevice busy() {
		// Every method that declares an exception, such as open, getReceiver and getTransmitter,
		// throws MidiUnavailableException; every other method returns null.
		return (MidiDevice) Proxy.newProxyInstance(MidiTest.class.getClassLoader(), new Class<?>[] { MidiDevice.class },
				(proxy, method, args) -> {
					if (method.getExceptionTypes().length > 0) {
						throw new MidiUnavailableException("in use");
					}
					return null;
				});
	}

	@Test
	public void busyDeviceOpensNoWatchAndSendsNothing() throws Exception {
		// The real devices are kept and restored in finally, so later tests use the device again.
		MidiDevice in = FcbApp.inDevice;
		MidiDevice outDev = FcbApp.outDevice;
		FcbApp.inDevice = busy();
		FcbApp.outDevice = busy();
		try {
			Dialogs.menu("MIDI Watch Window");
			assertTrue(Dialogs.answer(OK).contains("MIDI device is not responding."));
			Dialogs.flush();
			for (Window w : Window.getWindows()) {
				// No dialog may remain showing after the error, which shows the watch window never
				// opened.
				assertFalse(w instanceof JDialog && w.isShowing());
			}
			// The edit makes the message dirty, and the failed send must leave it that way: Save
			// enabled and the title marked.
			edit(4, 44);
			Dialogs.menu("Send Patch Dump");
			assertTrue(Dialogs.answer(OK).contains("MIDI device is not responding."));
			Dialogs.flush();
			for (Window w : Window.getWindows()) {
				assertFalse(w instanceof JDialog && w.isShowing());
			}
			assertTrue(FcbApp.miSaveS.isEnabled());
			assertTrue(FcbApp.mainFrame.getTitle().endsWith(" *"));
		} finally {
			Dialogs.closeAll();
			FcbApp.inDevice = in;
			FcbApp.outDevice = outDev;
		}
	}

	@Test
	public void selectDevice() throws Exception {
		// With nothing selected, the program reports that no device was chosen. The second call
		// picks UNIT again, so later tests keep it.
		select("Select Output Device", null);
		assertTrue(Dialogs.answer(OK).contains("No device was selected."));
		select("Select Output Device", UNIT);
		Dialogs.flush();
		// The choice persists as the midiOutDevice preference and shows in the main window's text.
		assertEquals(UNIT, SyxUtil.getPref("midiOutDevice"));
		assertTrue(Dialogs.text(FcbApp.mainFrame.getContentPane()).contains("MIDI OUT: " + UNIT));
	}

	@Test
	public void getPatchDump() throws Exception {
		// The edit makes the message differ from the device memory. After Get Patch Dump, the
		// loaded dump must equal that memory again.
		edit(0, 77);
		Dialogs.menu("Get Patch Dump");
		assertTrue(Dialogs.answer(OK).contains("Success"));
		Dialogs.flush();
		assertArrayEquals(Files.readAllBytes(memory.toPath()), FcbMessage.getSysexMessage());
	}

	@Test
	public void getPatchDumpWithEmptyMemoryTimesOut() throws Exception {
		// With no memory property, no dump arrives and the program reports that nothing was
		// received. The property is restored in finally.
		System.clearProperty("fcb1010.memory");
		try {
			Dialogs.menu("Get Patch Dump");
			assertTrue(Dialogs.answer(OK).contains("No MIDI Sysex message was received on " + UNIT));
		} finally {
			System.setProperty("fcb1010.memory", memory.getPath());
		}
	}

	@Test
	public void sentPatchDumpBecomesTheUnitsMemory() throws Exception {
		edit(12, 99);
		Dialogs.menu("Send Patch Dump");
		// All 2352 bytes are reported sent, and the device memory then equals the message.
		assertTrue(Dialogs.answer(OK).contains("2352 bytes were sent on " + UNIT));
		assertArrayEquals(FcbMessage.getSysexMessage(), Files.readAllBytes(memory.toPath()));
	}

	private static String checkFirmware(String version) throws Exception {
		// Sets the version the device replies with for a single menu run and returns the answered
		// dialog's text. The property is cleared even if the run fails.
		System.setProperty("fcb1010.version", version);
		try {
			Dialogs.menu("Check FCB1010 Firmware Version");
			return Dialogs.answer(OK);
		} finally {
			System.clearProperty("fcb1010.version");
		}
	}

	@Test
	public void saveAfterGetPatchDumpAsksForAFile() throws Exception {
		// The file is written from the current message and then opened, so the message has a file
		// of its own.
		File opened = new File(System.getProperty("user.home"), "opened.syx");
		Files.write(opened.toPath(), FcbMessage.getSysexMessage());
		byte[] before = Files.readAllBytes(opened.toPath());
		Dialogs.menu("Open");
		Dialogs.choose(opened);
		// After Get Patch Dump, Save asks for a file instead of writing over the opened one.
		// Cancelling that chooser must leave the file unchanged.
		Dialogs.menu("Get Patch Dump");
		assertTrue(Dialogs.answer(OK).contains("Success"));
		edit(3, 55);
		Dialogs.menu("Save Sysex File");
		Dialogs.click("Cancel");
		Dialogs.flush();
		assertArrayEquals(before, Files.readAllBytes(opened.toPath()));
	}

	@Test
	public void checkFirmwareVersion() throws Exception {
		assertTrue(checkFirmware("7,14").contains("Your firmware is Pedalsmith's UnO v1.0.2f"));
	}

	@Test
	public void versionReplyThatIsNoFcb1010Message() throws Exception {
		// The reply is a well-formed sysex message, but not of the unit's kind, and the program
		// must report it as such.
		assertTrue(checkFirmware("0xF0,0x7E,0x7F,6,2,0x7F,0xF7").contains("not an FCB1010 SYSEX message"));
	}

	@Test
	public void virtualFootswitch() throws Exception {
		// Preset 0 gets P1 4, C1 controller 7 at 100, note 60, and pedal A on controller 11 over 0
		// to 127; preset 10 gets only P2 9. The global channels are set to P1 1, C1 2, note 3, P2
		// 4 and E1 5.
		FcbPreset p = preset(0);
		p.p1e = p.c1e = p.ne = p.e1e = true;
		p.p1 = 4;
		p.c1C = 7;
		p.c1Val = 100;
		p.n = 60;
		p.e1C = 11;
		p.e1Min = 0;
		p.e1Max = 127;
		preset(10).p2e = true;
		FcbMessage.patchSet[10].p2 = 9;
		FcbGlobal.p1g = 1;
		FcbGlobal.c1g = 2;
		FcbGlobal.ng = 3;
		FcbGlobal.p2g = 4;
		FcbGlobal.e1g = 5;
		out.clear();
		Dialogs.menu("Virtual Footswitch");
		JDialog fs = dialog("Virtual Footswitch");
		// Switch 1 sends, in order: program change 4 with status c1 (0xC0 | 1), controller 7 = 100
		// with status b2, then note 60 on channel index 3 as a Note On at velocity 64 followed by
		// one at velocity 0.
		Dialogs.click("<html>1<br>");
		assertEquals("c1 4 0", next());
		assertEquals("b2 7 100", next());
		assertEquals("93 60 64", next());
		assertEquals("93 60 0", next());
		// pedal A is on for preset 1, pedal B is off: moving B sends nothing
		Container pedals = Dialogs.find(fs.getContentPane(), ExpSliderPanel.class).getParent();
		final JSlider a = Dialogs.find((Container) pedals.getComponent(0), JSlider.class);
		final JSlider b = Dialogs.find((Container) pedals.getComponent(1), JSlider.class);
		// B is moved between A's two moves, so the two messages read next prove that B queued
		// nothing between them.
		Dialogs.now(() -> a.setValue(127));
		Dialogs.now(() -> b.setValue(90));
		Dialogs.now(() -> a.setValue(0));
		assertEquals("b5 11 127", next());
		assertEquals("b5 11 0", next());
		// UP moves to the next bank, where switch 1 is preset 10; its only function, P2 9, goes
		// out as c4 on P2's global channel 4. DOWN returns to the first bank.
		Dialogs.click("UP");
		Dialogs.click("<html>1<br>");
		assertEquals("c4 9 0", next());
		Dialogs.click("DOWN");
		close(fs);
	}

	@Test
	public void repeatedFootswitchPressTogglesC1AndC2() throws Exception {
		FcbPreset p = preset(2);
		p.c1e = p.c2e = true;
		p.c1C = p.c2C = 7;
		p.c1Val = 1;
		p.c2Val = 2;
		FcbGlobal.c1g = FcbGlobal.c2g = 0;
		out.clear();
		Dialogs.menu("Virtual Footswitch");
		JDialog fs = dialog("Virtual Footswitch");
		// Three presses of switch 3 (preset 2) alternate C1 and C2 on the same controller 7 with
		// status b0, sending 1, 2, 1.
		for (int i = 0; i < 3; i++) {
			Dialogs.click("<html>3<br>");
		}
		assertEquals("b0 7 1", next());
		assertEquals("b0 7 2", next());
		assertEquals("b0 7 1", next());
		close(fs);
	}

	/** Opens the builder with a Note On on channel 2. */
	private static JDialog builder(final int note, final int velocity) throws Exception {
		// Sets the type, channel 2, note and velocity, then presses Send, all in one event-thread
		// task; channel 2 goes out as status 0x91.
		Dialogs.menu("MIDI Message Builder");
		final JDialog d = dialog("MIDI Message Builder");
		Dialogs.now(() -> {
			Dialogs.find(d.getContentPane(), JComboBox.class).setSelectedItem("Note On");
			Dialogs.find(d.getContentPane(), ChanSpinner.class).setValue(2);
			Dialogs.find(d.getContentPane(), ContSpinner.class).setValue(note);
			Dialogs.find(d.getContentPane(), NoteVelSpinner.class).setValue(velocity);
			Dialogs.button(d.getContentPane(), "Send").doClick();
		});
		return d;
	}

	@Test
	public void messageBuilder() throws Exception {
		out.clear();
		JDialog d = builder(60, 64);
		// The Note On sent to the device comes back on its transmitter as "91 60 64", and the
		// status text names note 60 as C4.
		assertEquals("91 60 64", next());
		Dialogs.flush();
		assertTrue(Dialogs.text(FcbApp.mainFrame.getContentPane()).contains("Sent Note On C4, velocity 64 on channel 2"));
		close(d);
	}

	@Test
	public void midiWatchShowsWhatTheUnitSends() throws Exception {
		Dialogs.menu("MIDI Watch Window");
		final JDialog w = dialog("MIDI Watch");
		final JTextArea ta = Dialogs.find(w.getContentPane(), JTextArea.class);
		JDialog d = builder(62, 100);
		// Waits up to 5 s (100 × 50 ms) for the watch to show anything.
		for (int n = 0; n < 100 && ta.getText().isEmpty(); n++) {
			Thread.sleep(50);
		}
		assertTrue(ta.getText(), ta.getText().startsWith("Note ON D4 , Vel: 100"));
		// Note 62 and velocity 100 appear in hex as 0x3e and 0x64.
		assertTrue(ta.getText(), ta.getText().contains("on MIDI channel 02  (0x91 0x3e 0x64)"));
		Dialogs.now(() -> Dialogs.button(w.getContentPane(), "Clear").doClick());
		assertEquals("", ta.getText());
		close(d);
		close(w);
	}

	@Test
	public void midiWatchClosesAfterGetPatchDump() throws Exception {
		Dialogs.menu("MIDI Watch Window");
		JDialog w = dialog("MIDI Watch");
		Dialogs.menu("Get Patch Dump");
		// The Get Patch Dump result dialog is answered by setting its option pane's value
		// directly, before the watch is closed.
		final JOptionPane ok = Dialogs.find(dialog("Message received").getContentPane(), JOptionPane.class);
		Dialogs.now(() -> ok.setValue(OK));
		close(w);
		assertFalse(w.isShowing());
		// a reopened watch shows what the unit sends
		Dialogs.menu("MIDI Watch Window");
		w = dialog("MIDI Watch");
		JTextArea ta = Dialogs.find(w.getContentPane(), JTextArea.class);
		// Note 64 is shown as E4.
		JDialog d = builder(64, 90);
		for (int n = 0; n < 100 && ta.getText().isEmpty(); n++) {
			Thread.sleep(50);
		}
		assertTrue(ta.getText(), ta.getText().startsWith("Note ON E4"));
		close(d);
		close(w);
	}
}
