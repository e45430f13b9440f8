/*
 * Drives one running editor through the Dialogs helper and checks the main window, saving
 * preferences on Exit and restoring them on restart, the General Options dialog, the look and feel
 * key and the SyxUtil and SyxFileFilter helpers. All tests share one FcbApp instance and the
 * preferences file in the home folder. Menu actions are queued on the event thread, and the test
 * thread then answers their dialogs.
 */
package braleVio.fcbEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Frame;
import java.io.File;
import java.security.Permission;

import javax.swing.JMenuBar;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Start, Exit and the preferences, General Options and the look and feel item.
 */
public class AppTest {

	/**
	 * Same path that SyxUtil reads and writes.
	 */
	private static final File prefFile = new File(System.getProperty("user.home"), ".fcbEditor.properties");

	@BeforeClass
	public static void start() throws Exception {
		// Deleted before the first start so that no saved preferences are loaded and the defaults
		// apply, including the unselected MIDI devices.
		prefFile.delete();
		Dialogs.startApp();
	}

	@Test
	public void startShowsTheMainWindow() throws Exception {
		assertEquals(FcbApp.appTitle, FcbApp.mainFrame.getTitle());
		assertEquals("Presets", FcbApp.tabPane.getTitleAt(0));
		assertEquals("Global Settings", FcbApp.tabPane.getTitleAt(1));
		JMenuBar bar = FcbApp.mainFrame.getJMenuBar();
		String menus = "";
		for (int i = 0; i < bar.getMenuCount(); i++) {
			menus += bar.getMenu(i).getText() + " ";
		}
		assertEquals("File Edit MIDI Tools Help ", menus);
		String status = Dialogs.text(FcbApp.mainFrame.getContentPane());
		assertTrue(status, status.contains("MIDI IN: not selected") && status.contains("MIDI OUT: not selected"));
	}

	@Test
	public void exitSavesThePreferencesAndTheNextStartRestoresThem() throws Exception {
		Dialogs.now(new Runnable() {
			public void run() {
				// The frame is set to the normal state so that the bounds set next are its real
				// size and position.
				FcbApp.mainFrame.setExtendedState(Frame.NORMAL);
				FcbApp.mainFrame.setBounds(30, 40, 700, 600);
				FcbApp.goptPromptForConnect.setSelected(false);
			}
		});
		Dialogs.menu("General Options");
		Dialogs.answer(Integer.valueOf(JOptionPane.OK_OPTION));
		// Exit ends with System.exit, which this test stops.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit stopped by the test");
			}
		});
		try {
			Dialogs.menu("Exit");
			// Waits for Exit's action to finish before the security manager is removed.
			Dialogs.flush();
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(prefFile.isFile());

		final Frame old = FcbApp.mainFrame;
		// The old frame is disposed and main runs again in the same JVM, so the new start reads
		// the file that Exit has just written. The width 700 and x 30 checked below come from
		// setBounds(30, 40, 700, 600).
		Dialogs.now(new Runnable() {
			public void run() {
				old.dispose();
				FcbApp.main(new String[0]);
			}
		});
		assertEquals(700, FcbApp.mainFrame.getWidth());
		assertEquals(30, FcbApp.mainFrame.getX());
		assertFalse(FcbApp.goptPromptForConnect.isSelected());
	}

	@Test
	public void generalOptionsAreKeptAndObeyed() throws Exception {
		Dialogs.now(new Runnable() {
			public void run() {
				FcbApp.goptPromptForOverwrite.setSelected(false);
			}
		});
		Dialogs.menu("General Options");
		Dialogs.answer(Integer.valueOf(JOptionPane.OK_OPTION));
		// Pressing OK stores the cleared option under this key as the text "false".
		assertEquals("false", SyxUtil.getPref("ShowConfOverwrite"));

		// Cancel keeps the stored options.
		Dialogs.now(new Runnable() {
			public void run() {
				FcbApp.goptPromptForOverwrite.setSelected(true);
			}
		});
		Dialogs.menu("General Options");
		Dialogs.answer(Integer.valueOf(JOptionPane.CANCEL_OPTION));
		// After Cancel, the checkbox is back at the stored value, false.
		assertFalse(FcbApp.goptPromptForOverwrite.isSelected());

		// With the save prompt off, a changed message is replaced without asking.
		Dialogs.now(new Runnable() {
			public void run() {
				FcbApp.goptPromptForSaveChg.setSelected(false);
			}
		});
		Dialogs.menu("General Options");
		Dialogs.answer(Integer.valueOf(JOptionPane.OK_OPTION));
		// A change to preset 0 of this new message marks it as changed. With the save prompt off,
		// the UnO message then replaces it without any dialog to answer.
		Dialogs.menu("New Blank Message");
		Dialogs.flush();
		Dialogs.now(new Runnable() {
			public void run() {
				try {
					FcbMessage.patchSet[0].setParam(FcbPreset.P1_ENABLE, true);
				} catch (BadParamException e) {
					throw new AssertionError(e);
				}
			}
		});
		Dialogs.menu("New Blank UnO Message");
		Dialogs.flush();
		assertTrue(FcbMessage.isUno102());
	}

	@Test
	public void lookAndFeelItemNamesIt() throws Exception {
		// Queued with later, not now, because the action opens a modal dialog; invokeAndWait would
		// not return until that dialog closed, so answer below could never close it.
		Dialogs.later(new Runnable() {
			public void run() {
				javax.swing.KeyStroke ctrlL = javax.swing.KeyStroke.getKeyStroke("control L");
				java.awt.event.KeyEvent e = new java.awt.event.KeyEvent(FcbApp.mainFrame.getRootPane(),
						java.awt.event.KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
						ctrlL.getModifiers(), ctrlL.getKeyCode(), java.awt.event.KeyEvent.CHAR_UNDEFINED);
				FcbApp.mainFrame.getRootPane().dispatchEvent(e);
			}
		});
		// The dialog text must begin with the look and feel name followed by a line break.
		assertTrue(Dialogs.answer(Integer.valueOf(JOptionPane.OK_OPTION)).startsWith(FcbApp.lookAndFeel + "\n"));
	}

	@Test
	public void preferenceRulesPaddingAndFileFilter() throws Exception {
		try {
			SyxUtil.getPref("noSuchKey");
			fail();
		} catch (propertyNotFoundException expected) {
		}
		// zeroPad only adds zeros on the left, so 123 at width 2 stays "123".
		assertEquals("0d", SyxUtil.zeroPad("d", 2));
		assertEquals("007", SyxUtil.zeroPad(7, 3));
		assertEquals("123", SyxUtil.zeroPad(123, 2));
		// 60 % 12 = 0 gives "C" and 60 / 12 - 1 gives 4, and rPad adds one space to reach width 3.
		// For 1 the octave is 1 / 12 - 1 = -1.
		assertEquals("C4 ", SyxUtil.rPad(SyxUtil.getNoteName(60), 3));
		assertEquals("C#-1", SyxUtil.getNoteName(1));
		SyxFileFilter filter = new SyxFileFilter("syx", "SysEx");
		// The name is lowercased before the match, so "a.SYX" passes. Folders always pass, but
		// "a.syx.txt" does not end with ".syx".
		assertTrue(filter.accept(new File("a.SYX")));
		assertTrue(filter.accept(new File(System.getProperty("user.home"))));
		assertFalse(filter.accept(new File("a.syx.txt")));
	}
}
