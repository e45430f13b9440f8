package braleVio.fcbEditor;

import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JEditorPane;
import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each Help menu item opens its window holding its document's text.
 */
public class HelpWindowsTest {

	@BeforeClass
	public static void start() throws Exception {
		Dialogs.startApp();
	}

	/**
	 * Clicks the menu item, waits up to 20 s for a showing window of the given class whose text
	 * (labels, or the document of its editor pane) holds want, disposes it and returns it.
	 */
	private static Window open(String item, Class<?> type, String want) throws Exception {
		Dialogs.menu(item);
		String text = "";
		// Polled every 50 ms, as a window may open and load its document after the menu item
		// returns.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				// The exact class must match, so a subclass window doesn't count.
				if (w.getClass() == type && w.isShowing()) {
					JEditorPane p = Dialogs.find(w, JEditorPane.class);
					// Reads the document's text rather than getText, which for HTML returns the
					// markup.
					text = p == null ? Dialogs.text(w)
							: p.getDocument().getText(0, p.getDocument().getLength());
					if (text.contains(want)) {
						w.dispose();
						return w;
					}
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError(item + ": no " + type.getSimpleName() + " holding " + want + " in: " + text);
	}

	@Test
	public void userGuide() throws Exception {
		open("User Guide", HelpFrame.class, "Copy/Swap Bank");
	}

	@Test
	public void about() throws Exception {
		Window w = open("About FCB1010 Editor", AboutDialog.class, "FCB1010 Editor 1.8");
		assertTrue("no picture", Dialogs.find(w, JLabel.class).getIcon().getIconWidth() > 0);
	}

	@Test
	public void releaseNotes() throws Exception {
		open("Release Notes", RelNoteDialog.class, "Release 1.8");
	}

	@Test
	public void midiPrimer() throws Exception {
		open("MIDI Primer for FCB1010 Users", MidiPrimerFrame.class, "Program change");
	}

	@Test
	public void fcbPrimer() throws Exception {
		open("FCB1010 Primer", FcbPrimerFrame.class, "Banks and presets");
	}
}
