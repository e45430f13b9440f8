/*
 * Drives the preset and global editor widgets of a freshly loaded blank message on the event
 * thread and checks each edit three ways: in the preset or global int array, at the matching
 * address of the unpacked sysex dump, and through the enabled Save item that marks the message
 * dirty. Helpers find widgets by tooltip or by class with a depth-first walk of Swing containers,
 * then set or click them through Dialogs.now. Each test calls load first, so it starts from a new
 * message whose save state is clean.
 */
package braleVio.fcbEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JSpinner;

import org.junit.Test;

/**
 * The preset and global editor widgets, as FcbPreset and FcbGlobal build them in a blank message:
 * each edit must reach the preset or global bytes, the saved dump, and mark the message dirty.
 */
public class EditorWidgetsTest {

	/**
	 * ShowE1 is set before the menu item builds the message, so the message is built with that
	 * setting. The save-changes prompt is turned off so the menu item does not stop on a question.
	 * The closing assert requires a clean message, so the dirty check in preset can prove that an
	 * edit set the flag.
	 */
	static void load(String item) throws Exception {
		Dialogs.startApp();
		FcbApp.ShowE1 = "true";
		Dialogs.now(() -> FcbApp.goptPromptForSaveChg.setSelected(false));
		Dialogs.menu(item);
		Dialogs.flush();
		assertFalse(FcbApp.miSaveS.isEnabled());
	}

	/** The unit's memory byte at address a as the saved dump holds it. */
	static int saved(int a) throws BadFormatException {
		// getSysexMessage gives signed bytes, so each is masked with 0xFF before unpack (a byte of
		// -16 becomes 240). The unpacked array is indexed by memory address a.
		byte[] m = FcbMessage.getSysexMessage();
		int[] msg = new int[m.length];
		for (int i = 0; i < m.length; i++) {
			msg[i] = m[i] & 0xFF;
		}
		return FcbMessage.unpack(msg)[a];
	}

	/** Preset i's bytes, checked against the saved dump after an edit. */
	static int[] preset(int i) throws BadFormatException {
		// Every caller runs this after an edit, so a clean message here means the edit never
		// reached the dirty flag.
		assertTrue("dirty", FcbApp.miSaveS.isEnabled());
		int[] p = FcbMessage.patchSet[i].getPreset();
		// Compares the first 20 preset bytes one by one with the dump at presetAddr(i, j). An edit
		// that changed the preset object but not the packed message fails, and the failure message
		// names the byte index.
		for (int j = 0; j < 20; j++) {
			assertEquals("byte " + j, p[j], saved(FcbMessage.presetAddr(i, j)));
		}
		return p;
	}

	/**
	 * Searches depth-first for the first JComponent whose tooltip equals tip exactly, checking a
	 * component before its children, and returns null when nothing matches. Because of the
	 * unchecked cast, a wrong T shows up only as a ClassCastException where the caller uses the
	 * result.
	 */
	@SuppressWarnings("unchecked")
	static <T extends JComponent> T tip(Container c, String tip) {
		for (Component k : c.getComponents()) {
			if (k instanceof JComponent && tip.equals(((JComponent) k).getToolTipText())) {
				return (T) k;
			}
			T t = k instanceof Container ? EditorWidgetsTest.<T>tip((Container) k, tip) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Appends every component of the given type to found, in layout order, and does not search
	 * inside a match. Indexes passed to click and get depend on this order.
	 */
	static <T> List<T> all(Container c, Class<T> type, List<T> found) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) {
				found.add(type.cast(k));
			} else if (k instanceof Container) {
				all((Container) k, type, found);
			}
		}
		return found;
	}

	/**
	 * The n-th ThreeStateButton in layout order is clicked on the event thread; an n past the
	 * count throws from get.
	 */
	static void click(Container c, int n) throws Exception {
		ThreeStateButton b = all(c, ThreeStateButton.class, new ArrayList<ThreeStateButton>()).get(n);
		Dialogs.now(() -> b.doClick());
	}

	@Test
	public void expressionPedalsSetEnableControllerMinMaxNcAndToggle() throws Exception {
		load("New Blank UnO Message");
		FcbPreset p = FcbMessage.patchSet[0];
		JCheckBox e1 = tip(p.e1Panel, "Enable Expression Pedal");
		// e1 is flipped from whatever the blank message holds, so the assertions below read e1's
		// final state instead of assuming one.
		Dialogs.now(() -> {
			e1.setSelected(!e1.isSelected());
			((JSpinner) tip(p.e1Panel, "Select CC Number")).setValue(7);
			((JSpinner) tip(p.e1Panel, "Select Minimum Value")).setValue(5);
			((JSpinner) tip(p.e1Panel, "Select Maximum Value")).setValue(100);
			((JCheckBox) tip(p.e1Panel, "No Change: leave the pedal as it is")).setSelected(true);
			((JCheckBox) tip(p.e1Panel, "Enable toggling")).setSelected(true);
			((JCheckBox) tip(p.e2Panel, "No Change: leave the pedal as it is")).setSelected(true);
			((JSpinner) tip(p.e2Panel, "Select Maximum Value")).setValue(9);
		});
		int[] b = preset(0);
		// a disabled pedal sets the top bit of its controller byte; NC rides on the min byte
		assertEquals(7 | (e1.isSelected() ? 0 : 0x80), b[9]);
		// Minimum 5 with No Change ticked is 5 | 0x80 = 133.
		assertEquals(5 | 0x80, b[10]);
		assertEquals(100, b[11]);
		// Enabling toggling shows as the top bit of byte 19.
		assertEquals(0x80, b[19] & 0x80);
		// E2's No Change is the top bit of byte 13, and its maximum of 9 lands unflagged in byte
		// 14.
		assertEquals(0x80, b[13] & 0x80);
		assertEquals(9, b[14]);
	}

	@Test
	public void switchCyclesOffOnNc() throws Exception {
		load("New Blank UnO Message");
		SWPanel sw1 = FcbMessage.patchSet[1].sw1Panel;
		// The low seven bits of the blank preset's E1 max byte are kept, so the check can show
		// that NC only adds the top bit.
		int max = FcbMessage.patchSet[1].getPreset()[11] & 0x7F;
		// First click turns the switch on: byte 6 gains its top bit and byte 11 is unchanged.
		click(sw1, 0);
		assertEquals(0x80, preset(1)[6] & 0x80);
		assertEquals(max, preset(1)[11]);
		// NC sets the flag on the E1 max byte and leaves the switch flag as it was
		click(sw1, 0);
		assertEquals(0x80, preset(1)[6] & 0x80);
		assertEquals(max | 0x80, preset(1)[11]);
		// The third click returns to off with both top bits clear, so the button cycles through
		// three states.
		click(sw1, 0);
		assertEquals(0, preset(1)[6] & 0x80);
		assertEquals(max, preset(1)[11]);
	}

	@Test
	public void transposeStoresFiveBitValuesAndNc() throws Exception {
		load("New Blank UnO Message");
		TransposeSpinner t = all(FcbMessage.patchSet[2].tPanel, TransposeSpinner.class,
				new ArrayList<TransposeSpinner>()).get(0);
		// Negative values are stored in five bits: -1 becomes 32 - 1 = 31 and -16 becomes 16. The
		// 0x3F mask also covers bit 0x20, so reading 31 proves that the NC bit is clear.
		Dialogs.now(() -> t.setValue("-1"));
		assertEquals(31, preset(2)[16] & 0x3F);
		// nc sets bit 0x20 of byte 16, which is checked alone, so the low bits are not fixed by
		// this step.
		Dialogs.now(() -> t.setValue("nc"));
		assertEquals(0x20, preset(2)[16] & 0x20);
		Dialogs.now(() -> t.setValue("-16"));
		assertEquals(16, preset(2)[16] & 0x3F);
	}

	@Test
	public void stompBoxesCycleOffOnNcInStompMode() throws Exception {
		load("New Blank UnO Message");
		// The assert confirms that the check box switched the message into stomp mode before the
		// stomp buttons are used.
		Dialogs.now(() -> FcbGlobal.stompCB.setSelected(true));
		assertTrue(FcbMessage.isStompMode());
		StompPanel s = FcbMessage.patchSet[3].sPanel;
		// Stomp 1 cycles through byte 3 under mask 0x11: off to on sets 0x01, on to NC adds 0x10,
		// and NC to off clears both.
		click(s, 0);
		assertEquals(0x01, preset(3)[3] & 0x11);
		click(s, 0);
		assertEquals(0x11, preset(3)[3] & 0x11);
		click(s, 0);
		assertEquals(0, preset(3)[3] & 0x11);
		// Two clicks take the fifth stomp button to NC, which the test expects as both top bits,
		// 0xC0, of byte 16.
		click(s, 4);
		click(s, 4);
		assertEquals(0xC0, preset(3)[16] & 0xC0);
	}

	@Test
	public void vendorIdAndNoteVelocityChangeTheGlobalBlock() throws Exception {
		load("New Blank UnO Message");
		// The first spinner found in the note-velocity pane is the velocity spinner set below.
		JSpinner vel = all(FcbGlobal.noteVelPane, JSpinner.class, new ArrayList<JSpinner>()).get(0);
		Dialogs.now(() -> {
			FcbGlobal.mfgPane.mfg1Spin.setValue(5);
			FcbGlobal.mfgPane.mfg2Spin.setValue(6);
			FcbGlobal.mfgPane.mfg3Spin.setValue(7);
			vel.setValue(100);
		});
		assertTrue(FcbApp.miSaveS.isEnabled());
		int[] g = FcbGlobal.getGlobal();
		// Global bytes 0x0C to 0x0F must read 5, 6, 7 and 100. GLOBAL_ADDR maps each global index
		// to its address in the dump, so every value is also checked against the saved bytes.
		for (int i = 0; i < 4; i++) {
			assertEquals(new int[] { 5, 6, 7, 100 }[i], g[0x0C + i]);
			assertEquals(g[0x0C + i], saved(FcbMessage.GLOBAL_ADDR[0x0C + i]));
		}
	}

	@Test
	public void eachInfoButtonOpensItsPage() throws Exception {
		load("New Blank UnO Message");
		TreeSet<String> pages = new TreeSet<String>();
		for (InfoButton b : all(FcbApp.globalPanel, InfoButton.class, new ArrayList<InfoButton>())) {
			// The click is queued with later, and the opened dialog is then taken from await. The
			// editor pane is captured before the dialog is disposed.
			Dialogs.later(() -> b.doClick());
			JDialog d = Dialogs.await();
			JEditorPane pane = Dialogs.find(d.getContentPane(), JEditorPane.class);
			Dialogs.now(() -> d.dispose());
			Dialogs.waitClosed(d);
			// The assertions run only after the dialog has closed, so a failure does not leave it
			// showing. The failure message carries the dialog's text.
			assertTrue(Dialogs.text(d.getContentPane()), d instanceof InfoDialog);
			assertTrue(pane.getText().contains("<h3>"));
			// Only the file name is kept, because the regex drops everything up to the last slash.
			// The TreeSet sorts the names and drops duplicates, so the expected list holds each
			// distinct page once, whatever order the buttons come in.
			pages.add(pane.getPage().getFile().replaceAll(".*/", ""));
		}
		assertEquals("[blockRepHelp.html, chanHelp.html, dsHelp.html, mfgIdHelp.html, mrgHelp.html, "
				+ "noteVelHelp.html, rsHelp.html, stompHelp.html, stompUpperHelp.html, sw1Help.html, "
				+ "sw1iHelp.html, sw2Help.html, sw2iHelp.html, ttHelp.html]", pages.toString());
	}

	@Test
	public void officialFirmwareHidesUnoControlsAndSwitchesHaveTwoStates() throws Exception {
		// The plain blank message is used here, not the UnO one.
		load("New Blank Message");
		FcbPreset p = FcbMessage.patchSet[4];
		// The No Change and toggling boxes still exist, but their parent panels are hidden.
		assertFalse(tip(p.e1Panel, "No Change: leave the pedal as it is").getParent().isVisible());
		assertFalse(tip(p.e1Panel, "Enable toggling").getParent().isVisible());
		// Switch 2 has only two states here: the second click clears the top bit of byte 8 again
		// with no NC step, and the E2 max byte 14 keeps its top bit clear.
		click(p.sw2Panel, 0);
		assertEquals(0x80, preset(4)[8] & 0x80);
		click(p.sw2Panel, 0);
		assertEquals(0, preset(4)[8] & 0x80);
		assertEquals(0, preset(4)[14] & 0x80);
	}
}
