/*
 * Exercises a loaded message end to end through the menus. It covers blank messages of both kinds,
 * save, save-as and reopen round trips, refusal of bad files, firmware and stomp-mode detection,
 * copy and swap of presets and banks, the reports and the preset view options. start launches the
 * app once for the class and turns off the save-changes prompt, so the tests share app state and
 * each begins by loading or opening a message. Files are written to the user home directory. Edits
 * go through FcbPreset.setParam on the event thread, and results are read back from patchSet,
 * FcbGlobal, the window title, the Save item and the packed dump.
 */
package braleVio.fcbEditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reading and writing the dump, the views, copy/swap and the report, through the menus.
 */
public class FcbMessageTest {

	/**
	 * This answer confirms both the overwrite question and the save-changes question below.
	 */
	private static final Integer YES = Integer.valueOf(JOptionPane.YES_OPTION);
	/**
	 * Every file a test writes goes here. A file left by an earlier run is either deleted first or
	 * used on purpose to raise the overwrite question.
	 */
	private static final File dir = new File(System.getProperty("user.home"));

	@BeforeClass
	public static void start() throws Exception {
		// Makes sure the directory exists before any Files.write.
		dir.mkdirs();
		Dialogs.startApp();
		Dialogs.now(new Runnable() {
			public void run() {
				FcbApp.goptPromptForSaveChg.setSelected(false);
			}
		});
	}

	/**
	 * Runs a menu item and waits for the event queue; it is used only for items that ask no
	 * question.
	 */
	private static void open(String item) throws Exception {
		Dialogs.menu(item);
		Dialogs.flush();
	}

	/**
	 * Sets one preset parameter on the event thread. run cannot throw the checked
	 * BadParamException, so an out-of-range value is rethrown as an AssertionError and fails the
	 * test.
	 */
	private static void edit(final int preset, final int param, final int val) throws Exception {
		Dialogs.now(new Runnable() {
			public void run() {
				try {
					FcbMessage.patchSet[preset].setParam(param, val);
				} catch (BadParamException e) {
					throw new AssertionError(e);
				}
			}
		});
	}

	@Test
	public void newBlankMessages() throws Exception {
		open("New Blank Message");
		assertFalse(FcbMessage.isUno102());
		// The plain blank message has 100 preset panels; stomp mode below shows 55.
		assertEquals(100, FcbMessage.patchPanel.length);
		assertEquals(FcbApp.appTitle + " - [new message]", FcbApp.mainFrame.getTitle());
		assertFalse(FcbMessage.patchSet[0].p1e);
		// Under the plain message the note-velocity pane has no parent, while the UnO blank below
		// places it inside the global panel.
		assertNull(FcbGlobal.noteVelPane.getParent());
		open("New Blank UnO Message");
		assertTrue(FcbMessage.isUno102());
		assertTrue(SwingUtilities.isDescendingFrom(FcbGlobal.noteVelPane, FcbApp.globalPanel));
	}

	@Test
	public void editSaveAsOpenAndSave() throws Exception {
		open("New Blank Message");
		// The pre-edit dump is copied so it can be compared with the dump after the edits.
		byte[] before = FcbMessage.getSysexMessage().clone();
		edit(12, FcbPreset.P1_VAL, 99);
		Dialogs.now(new Runnable() {
			public void run() {
				// Channel 16 is stored as 15, which is what c1g reads back after the file is
				// reopened.
				FcbGlobal.c1Spin.setValue(Integer.valueOf(16));
			}
		});
		assertTrue(FcbApp.mainFrame.getTitle().endsWith(" *"));
		assertTrue(FcbApp.miSaveS.isEnabled());
		assertFalse(java.util.Arrays.equals(before, FcbMessage.getSysexMessage()));

		File file = new File(dir, "edited.syx");
		// A one-byte file already at the target makes Save As ask whether to overwrite, and the
		// question is answered yes below.
		Files.write(file.toPath(), new byte[1]);
		Dialogs.menu("Save As...");
		Dialogs.choose(file);
		assertTrue(Dialogs.answer(YES).contains("already exists"));
		Dialogs.flush();
		// The file must now hold exactly the current dump.
		assertArrayEquals(FcbMessage.getSysexMessage(), Files.readAllBytes(file.toPath()));
		// saved: the title names the file without " *", and there is nothing left to save
		String saved = FcbApp.appTitle + " - [" + file + "]";
		assertEquals(saved, FcbApp.mainFrame.getTitle());
		assertFalse(FcbApp.miSaveS.isEnabled());

		// Save writes later edits to the same file.
		edit(12, FcbPreset.P2_VAL, 77);
		// The message already has a file, so Save writes without a chooser and leaves the title
		// and the Save item clean.
		open("Save Sysex File");
		assertEquals(saved, FcbApp.mainFrame.getTitle());
		assertFalse(FcbApp.miSaveS.isEnabled());
		// A blank message is loaded first, so the values checked below can only come from the
		// file.
		open("New Blank Message");
		Dialogs.menu("Open");
		Dialogs.choose(file);
		// the top bit of a disabled P1 survives packing; the values come back
		assertFalse(FcbMessage.patchSet[12].p1e);
		assertEquals(99, FcbMessage.patchSet[12].p1);
		assertEquals(77, FcbMessage.patchSet[12].p2);
		assertEquals(15, FcbGlobal.c1g);
		assertEquals(FcbApp.appTitle + " - [" + file + "]", FcbApp.mainFrame.getTitle());

		// Closing leaves no message and the bare application title.
		open("Close Message");
		assertEquals(FcbApp.appTitle, FcbApp.mainFrame.getTitle());
		assertNull(FcbApp.message);
	}

	@Test
	public void opensTheUnitsDumpAndSavesItUnchanged() throws Exception {
		// The unit's dump, from its memory map: preset 0's P1 (5 enabled, shown as 6) at 0x000 is
		// byte 7 with its top bit in byte 14; the P1 channel (3, stored as 2) at 0x7E0 is byte
		// 7 + 288 * 8 with its top bit in the byte 7 after it, and its copy at 0x7F2 is byte
		// 7 + 290 * 8 + 4, whose top bit is clear too.
		byte[] unit = Files.readAllBytes(new File(ClassLoader.getSystemResource(
				"braleVio/fcbEditor/documents/newFcb1010Message.syx").toURI()).toPath());
		// The resource must be a full 2352-byte dump for the indexes below to be valid.
		assertEquals(2352, unit.length);
		unit[7] = 5;
		// Bit 0 of byte 14 holds the top bit of byte 7; clearing it leaves P1 enabled.
		unit[14] &= ~1;
		// 7 + 288 * 8 = 2311, and its top-bit byte is the one 7 bytes later, 2318.
		unit[2311] = 2;
		unit[2318] &= ~1;
		// 7 + 290 * 8 + 4 = 2331.
		unit[2331] = 2;
		// an official message keeps its UnO bytes: preset 0's byte 17 (0x641) as 05
		unit[1836] = 5;
		unit[1838] &= ~0x20;
		File file = new File(dir, "unit.syx");
		Files.write(file.toPath(), unit);
		Dialogs.menu("Open");
		Dialogs.choose(file);
		java.util.List<JSpinner> spins = new java.util.ArrayList<JSpinner>();
		// Preset 0's first P panel shows the stored 5 as 6, and the P1 channel stored as 2 shows
		// as 3.
		collect(FcbMessage.patchSet[0].getEditorPPanels()[0], spins);
		assertEquals(6, spins.get(0).getValue());
		assertEquals(3, FcbGlobal.p1Spin.getValue());
		// Opening and repacking must reproduce every byte, the UnO bytes of this plain message
		// included.
		assertArrayEquals(unit, FcbMessage.getSysexMessage());
		open("New Blank UnO Message");
		// A new UnO blank must match its bundled resource byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(ClassLoader.getSystemResource(
				"braleVio/fcbEditor/documents/newUnoFcb1010Message.syx").toURI()).toPath()),
				FcbMessage.getSysexMessage());
	}

	@Test
	public void closeOpenAndExitWithTheSaveCancelledKeepTheMessage() throws Exception {
		open("New Blank Message");
		File other = new File(dir, "other.syx");
		Files.write(other.toPath(), FcbMessage.getSysexMessage());
		edit(5, FcbPreset.P1_VAL, 33);
		FcbMessage edited = FcbApp.message;
		Dialogs.now(new Runnable() {
			public void run() {
				// The prompt is turned on only for this test and turned off again in finally,
				// because every other test runs with it off.
				FcbApp.goptPromptForSaveChg.setSelected(true);
			}
		});
		try {
			// For each item, the save question is answered yes, which opens a save chooser.
			// Cancelling that chooser must abort the close, the open or the exit.
			for (String item : new String[] { "Close Message", "Open", "Exit" }) {
				Dialogs.menu(item);
				if (item.equals("Open")) {
					// Open first shows its own chooser for the file to load, and only then asks
					// about the unsaved edit.
					Dialogs.choose(other);
				}
				assertTrue(Dialogs.answer(YES).contains("Save Changes?"));
				JDialog chooser = Dialogs.await();
				Dialogs.click("Cancel");
				Dialogs.waitClosed(chooser);
			}
		} finally {
			Dialogs.now(new Runnable() {
				public void run() {
					FcbApp.goptPromptForSaveChg.setSelected(false);
				}
			});
		}
		// The same message object stays loaded, still dirty and with its edit intact.
		assertSame(edited, FcbApp.message);
		assertEquals(33, FcbMessage.patchSet[5].p1);
		assertTrue(FcbApp.miSaveS.isEnabled());
	}

	@Test
	public void openRefusesWhatIsNoFcb1010Dump() throws Exception {
		File file = new File(dir, "text.syx");
		FileOutputStream out = new FileOutputStream(file);
		out.write("not a dump".getBytes("UTF-8"));
		out.close();
		Dialogs.menu("Open");
		Dialogs.choose(file);
		// Answering 0 dismisses the error.
		assertTrue(Dialogs.answer(Integer.valueOf(0)).contains("not a MIDI System Exclusive"));
		Dialogs.flush();
		// no message is loaded: nothing to save, and the view options leave the view empty
		assertFalse(Dialogs.menuItem(FcbApp.mainFrame.getJMenuBar(), "Save As...").isEnabled());
		Dialogs.menu("Preset View Options");
		// With no message loaded, toggling Show Labels must build no preset panels.
		final JCheckBox labels = (JCheckBox) Dialogs.button(Dialogs.await().getContentPane(), "Show Labels");
		Dialogs.now(new Runnable() {
			public void run() {
				labels.doClick();
			}
		});
		Dialogs.answer(Integer.valueOf(JOptionPane.OK_OPTION));
		assertEquals(0, FcbApp.presetGridPane.getComponentCount());

		// The constructor is checked directly on two short messages: the 7-byte one must be
		// rejected as the wrong kind and the 8-byte one for its length. Each expected phrase is
		// matched by index in says.
		int[][] bad = { { 0xF0, 0x00, 0x20, 0x32, 0x01, 0x0D, 0xF7 }, { 0xF0, 0x00, 0x20, 0x32, 0x01, 0x0C, 0x0F, 0xF7 } };
		String[] says = { "not an FCB1010", "has 8 bytes" };
		for (int i = 0; i < bad.length; i++) {
			try {
				new FcbMessage(bad[i], null);
				fail();
			} catch (BadFormatException e) {
				assertTrue(e.getMessage(), e.getMessage().contains(says[i]));
			}
		}
	}

	@Test
	public void firmwareAndStompModeRules() throws Exception {
		open("New Blank UnO Message");
		// the 'Delayed' UnO v1.0.2d pair, then an official pair
		int[][] versions = { { 2, 30 }, { 2, 13 } };
		File file = new File(dir, "version.syx");
		for (int i = 0; i < versions.length; i++) {
			final int[] v = versions[i];
			Dialogs.now(new Runnable() {
				public void run() {
					try {
						FcbGlobal.setParam(FcbGlobal.VER_MAJOR, v[0]);
						FcbGlobal.setParam(FcbGlobal.VER_MINOR, v[1]);
					} catch (BadParamException e) {
						throw new AssertionError(e);
					}
				}
			});
			// Each version pair is packed, saved and reopened, so detection runs on a loaded file.
			// Of the two pairs, only minor 30 counts as UnO 1.0.2 here.
			Files.write(file.toPath(), FcbMessage.getSysexMessage());
			Dialogs.menu("Open");
			Dialogs.choose(file);
			assertEquals(v[1] == 30, FcbMessage.isUno102());
		}
		open("New Blank UnO Message");
		Dialogs.now(new Runnable() {
			public void run() {
				FcbGlobal.stompCB.setSelected(true);
				assertTrue(FcbMessage.isStompMode());
				// Ticking the dS box takes the message out of stomp mode even with stomp ticked.
				// It is unticked again before the tabs are switched.
				FcbGlobal.dSCB.setSelected(true);
				assertFalse(FcbMessage.isStompMode());
				FcbGlobal.dSCB.setSelected(false);
				// the Presets tab shows the stomp layout: 5 stomp presets and 5 a bank
				FcbApp.tabPane.setSelectedIndex(1);
				FcbApp.tabPane.setSelectedIndex(0);
			}
		});
		assertEquals(55, FcbMessage.patchPanel.length);
		// cells that hold a table of their own count as one
		String rep = FcbApp.message.printFormattedReport(true).replaceAll("<table.*?</table></td>", "</td>");
		String[] rows = rep.substring(0, rep.indexOf("</table>")).split("<tr>");
		// 57 pieces: the text before the first row, one header row, and 55 data rows, one per
		// panel of the stomp layout.
		assertEquals(57, rows.length);
		// The split count minus one is the number of cells: 16 columns.
		assertEquals(16, rows[1].split("<th").length - 1);
		for (int i = 2; i < rows.length; i++) {
			assertEquals(rows[i], 16, rows[i].split("<td").length - 1);
		}
		assertTrue(rows[2].contains(">Stomp<"));
	}

	@Test
	public void stompPresetKeepsP4OnSaveAs() throws Exception {
		open("New Blank UnO Message");
		Dialogs.now(new Runnable() {
			public void run() {
				// P4 44 on bank 0 preset 6, stomp 1 on for preset 1, then Stomp Box Mode: preset 6
				// becomes the first stomp-box preset
				PPanel p4 = FcbMessage.patchSet[5].getEditorPPanels()[3];
				// These are the check box and PC spinner of preset 5's fourth P panel, that is,
				// its P4.
				Dialogs.find(p4, JCheckBox.class).setSelected(true);
				Dialogs.find(p4, PCSpinner.class).setValue(44);
				Dialogs.find(FcbMessage.patchSet[0].getEditorSPanel(), ThreeStateButton.class).doClick();
				FcbGlobal.stompCB.setSelected(true);
				FcbApp.tabPane.setSelectedIndex(1);
				FcbApp.tabPane.setSelectedIndex(0);
			}
		});
		File file = new File(dir, "stomp.syx");
		// The file is deleted first, so Save As asks no overwrite question.
		file.delete();
		Dialogs.menu("Save As...");
		Dialogs.choose(file);
		open("New Blank UnO Message");
		Dialogs.menu("Open");
		Dialogs.choose(file);
		assertTrue(FcbMessage.patchSet[5].p4e);
		// The spinner value 44 is stored as 43, the same shift by one as P1's 6 and 5 above.
		assertEquals(43, FcbMessage.patchSet[5].p4);
		assertTrue(FcbMessage.patchSet[0].s1);
	}

	/**
	 * Opens the copy/swap dialog, fills its spinners in layout order from values, presses the
	 * named button and waits for the queue. Preset spinners take strings and the others take
	 * Integers. Any question that follows is left for the caller to answer.
	 */
	private static void copySwap(String item, int[] values, String button) throws Exception {
		Dialogs.menu(item);
		final JDialog d = Dialogs.await();
		final int[] v = values;
		Dialogs.now(new Runnable() {
			public void run() {
				java.util.List<JSpinner> spins = new java.util.ArrayList<JSpinner>();
				collect(d.getContentPane(), spins);
				for (int i = 0; i < v.length; i++) {
					JSpinner s = spins.get(i);
					s.setValue(s instanceof PresetSpinner ? String.valueOf(v[i]) : Integer.valueOf(v[i]));
				}
			}
		});
		Dialogs.click(button);
		Dialogs.flush();
	}

	/**
	 * Depth-first and in layout order; the children of a spinner are not searched.
	 */
	private static void collect(java.awt.Container c, java.util.List<JSpinner> spins) {
		for (java.awt.Component k : c.getComponents()) {
			if (k instanceof JSpinner) {
				spins.add((JSpinner) k);
			} else if (k instanceof java.awt.Container) {
				collect((java.awt.Container) k, spins);
			}
		}
	}

	@Test
	public void copyAndSwapPresetsAndBanks() throws Exception {
		open("New Blank Message");
		Dialogs.now(new Runnable() {
			public void run() {
				FcbApp.goptPromptForOverwrite.setSelected(true);
			}
		});
		edit(3, FcbPreset.P1_VAL, 40);
		// bank 0 preset 4 onto bank 2 preset 7, confirmed
		copySwap("Copy/Swap Preset", new int[] { 0, 4, 2, 7 }, "Copy");
		assertTrue(Dialogs.answer(Integer.valueOf(JOptionPane.OK_OPTION)).contains("Overwrite"));
		Dialogs.flush();
		// Bank 2 preset 7 is index 2 * 10 + 7 - 1 = 26, and bank 0 preset 4 is index 3. The copy
		// is a separate object, so setting the target to 41 leaves the source at 40.
		assertNotSame(FcbMessage.patchSet[3], FcbMessage.patchSet[26]);
		assertEquals(40, FcbMessage.patchSet[26].p1);
		edit(26, FcbPreset.P1_VAL, 41);
		assertEquals(40, FcbMessage.patchSet[3].p1);

		Dialogs.now(new Runnable() {
			public void run() {
				FcbApp.goptPromptForOverwrite.setSelected(false);
			}
		});
		// With the overwrite prompt off, copying a preset onto itself is still refused with a
		// message about the same preset.
		copySwap("Copy/Swap Preset", new int[] { 0, 4, 0, 4 }, "Copy");
		assertTrue(Dialogs.answer(Integer.valueOf(0)).contains("same"));

		// Swapping banks 0 and 2 moves index 26 (41) to 6 and index 3 (40) to 23. Index 26 is left
		// with bank 0 preset 7's blank value, 0.
		copySwap("Copy/Swap Bank", new int[] { 0, 2 }, "Swap");
		assertEquals(41, FcbMessage.patchSet[6].p1);
		assertEquals(40, FcbMessage.patchSet[23].p1);
		assertEquals(0, FcbMessage.patchSet[26].p1);
		// the swap reaches the saved bytes
		File file = new File(dir, "swapped.syx");
		// The dump is written and reopened to show that the swap reached the packed bytes and not
		// just the objects.
		Files.write(file.toPath(), FcbMessage.getSysexMessage());
		Dialogs.menu("Open");
		Dialogs.choose(file);
		assertEquals(41, FcbMessage.patchSet[6].p1);
	}

	@Test
	public void reportsAndPrint() throws Exception {
		open("New Blank Message");
		edit(57, FcbPreset.P1_VAL, 9);
		Dialogs.now(new Runnable() {
			public void run() {
				try {
					FcbMessage.patchSet[57].setParam(FcbPreset.P1_ENABLE, true);
				} catch (BadParamException e) {
					throw new AssertionError(e);
				}
			}
		});
		String plain = FcbApp.message.printFormattedReport(false);
		// the plain report lists only the preset with a function on
		assertEquals(2, plain.substring(0, plain.indexOf("</table>")).split("<tr>").length - 1);

		File file = new File(dir, "report.htm");
		file.delete();
		Dialogs.menu("Save Report");
		Dialogs.choose(file);
		String saved = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// The saved report shows P1's stored 9 as 10, the same one-up shift as the editor.
		assertTrue(saved.startsWith("<html>") && saved.contains(".tblColHeads") && saved.contains(">10</td>"));

		// Show Report writes to the working directory under a fixed name. The old file is deleted
		// first, so isFile proves that this run wrote it.
		File shown = new File(System.getProperty("user.dir"), "tmpFcb1010Report.htm");
		shown.delete();
		open("Show Report");
		assertTrue(shown.isFile());
		Dialogs.closeAll();

		Dialogs.menu("Print Report");
		// Without the printer.out property, Print Report finds no printer and says so.
		assertTrue(Dialogs.answer(Integer.valueOf(0)).contains("No suitable printers"));
		// the stand-in printer prints into printer.out
		File printed = new File(dir, "printed.htm");
		printed.delete();
		// With printer.out set, the second Print Report prints. Its two dialogs are dismissed, and
		// the printed text must equal the plain report exactly.
		System.setProperty("printer.out", printed.getPath());
		Dialogs.menu("Print Report");
		Dialogs.answer(Integer.valueOf(0));
		Dialogs.answer(Integer.valueOf(0));
		assertEquals(plain, new String(Files.readAllBytes(printed.toPath()), "UTF-8"));
		assertTrue(plain.contains(">10</td>"));

		// a closed overwrite question keeps the saved report
		edit(57, FcbPreset.P1_VAL, 19);
		Dialogs.menu("Save Report");
		Dialogs.choose(file);
		// The overwrite question is closed without an answer, so the file keeps the first save
		// even though the edit changed the report.
		assertTrue(Dialogs.answer(Integer.valueOf(JOptionPane.CLOSED_OPTION)).contains("already exists"));
		assertEquals(saved, new String(Files.readAllBytes(file.toPath()), "UTF-8"));

		// expression pedal A with its toggle shows its own controller, not controller 2's values
		FcbPreset p = FcbMessage.patchSet[57];
		// The fields are set directly; only the report is checked here, not the dump.
		p.e1e = p.e1te = true;
		p.e1C = 123;
		p.c2Val = 121;
		p.c2AltVal = 122;
		String toggled = FcbApp.message.printFormattedReport(false);
		assertTrue(toggled.contains(">123</td>") && !toggled.contains(">121</td>") && !toggled.contains(">122</td>"));
	}

	@Test
	public void presetViewOptionsChangeTheView() throws Exception {
		open("New Blank Message");
		final PPanel p3 = FcbMessage.patchSet[0].getEditorPPanels()[2];
		assertTrue(SwingUtilities.isDescendingFrom(p3, FcbApp.presetGridPane));
		Dialogs.menu("Preset View Options");
		JDialog d = Dialogs.await();
		final JCheckBox partial = (JCheckBox) Dialogs.button(d.getContentPane(),
				"Include partial display of hidden functions");
		Dialogs.now(new Runnable() {
			public void run() {
				partial.setSelected(false);
			}
		});
		Dialogs.answer(Integer.valueOf(JOptionPane.OK_OPTION));
		Dialogs.flush();
		// With partial display off, preset 0's P3 panel leaves the grid, and the choice is stored
		// under the preference ShowPartial.
		assertFalse(SwingUtilities.isDescendingFrom(p3, FcbApp.presetGridPane));
		assertEquals("false", SyxUtil.getPref("ShowPartial"));
	}
}
