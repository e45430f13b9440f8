package braleVio.fcbEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: starts the program once, runs menu actions on the event thread and answers the
 * modal dialogs that they open, so that no test blocks on one.
 */
final class Dialogs {

	private Dialogs() {
	}

	/** Starts the program once for the whole test run, as FcbApp.main does. */
	static synchronized void startApp() throws Exception {
		// Only the first call starts the program. Later calls just wait for pending events.
		if (FcbApp.mainFrame == null) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					FcbApp.main(new String[0]);
				}
			});
		}
		flush();
	}

	/** Clicks the menu item with the given text in the main frame's menus, without waiting. */
	static void menu(String item) {
		final javax.swing.JMenuItem mi = menuItem(FcbApp.mainFrame.getJMenuBar(), item);
		if (mi == null) {
			throw new AssertionError("no menu item " + item);
		}
		// invokeLater leaves the caller free to answer a modal dialog that the item opens.
		later(new Runnable() {
			public void run() {
				mi.doClick();
			}
		});
	}

	static javax.swing.JMenuItem menuItem(javax.swing.MenuElement e, String item) {
		// A depth-first search through menus and submenus. The first item with exactly this text
		// wins.
		if (e instanceof javax.swing.JMenuItem && item.equals(((javax.swing.JMenuItem) e).getText())) {
			return (javax.swing.JMenuItem) e;
		}
		for (javax.swing.MenuElement k : e.getSubElements()) {
			javax.swing.JMenuItem mi = menuItem(k, item);
			if (mi != null) {
				return mi;
			}
		}
		return null;
	}

	/** Runs the action on the event thread without waiting for it. */
	static void later(Runnable action) {
		SwingUtilities.invokeLater(action);
	}

	/** Runs the action on the event thread and waits for it to end. */
	static void now(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	/** Waits until the events queued so far have run. */
	static void flush() throws Exception {
		// An empty task queued behind the others. invokeAndWait returns once it has run.
		now(new Runnable() {
			public void run() {
			}
		});
	}

	/** Waits up to 20 s for a showing dialog and returns it. */
	static JDialog await() throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// The first showing dialog in getWindows order is returned, even if several are open.
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					return (JDialog) w;
				}
			}
			// Polls every 50 ms.
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog opened");
	}

	/** Answers the showing JOptionPane with value (an option index or a button's text). */
	static String answer(Object value) throws Exception {
		JDialog d = await();
		final JOptionPane pane = find(d.getContentPane(), JOptionPane.class);
		// The text is read before answering, while the dialog is still showing.
		String text = text(d.getContentPane());
		final Object v = value;
		now(new Runnable() {
			public void run() {
				// Setting the value closes the option pane's dialog, as a button click would.
				pane.setValue(v);
			}
		});
		// Waits for the dialog to close, so the caller sees the state after the answer.
		waitClosed(d);
		return text;
	}

	/** Clicks the button with the given text in the showing dialog and returns its text. */
	static String click(String buttonText) throws Exception {
		JDialog d = await();
		String text = text(d.getContentPane());
		final AbstractButton b = button(d.getContentPane(), buttonText);
		if (b == null) {
			throw new AssertionError("no button " + buttonText + " in: " + text);
		}
		now(new Runnable() {
			public void run() {
				// Unlike answer, this does not wait for the dialog to close.
				b.doClick();
			}
		});
		return text;
	}

	/** Chooses the file in the showing file chooser and approves it. */
	static void choose(final java.io.File file) throws Exception {
		JDialog d = await();
		final javax.swing.JFileChooser fc = find(d.getContentPane(), javax.swing.JFileChooser.class);
		now(new Runnable() {
			public void run() {
				fc.setSelectedFile(file);
				fc.approveSelection();
			}
		});
		waitClosed(d);
	}

	/** Closes every showing dialog, answering none. */
	static void closeAll() throws Exception {
		now(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						// Disposed directly, so no option is chosen.
						w.dispose();
					}
				}
			}
		});
		flush();
	}

	static void waitClosed(Window w) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// Gives up after 10 s without failing, and the test's own checks decide the result.
		while (w.isShowing() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		flush();
	}

	/** The texts of the labels, buttons, text fields and option pane messages under c. */
	static String text(Container c) {
		StringBuilder sb = new StringBuilder();
		// A String message is not a component, so it is read here and not in the loop.
		if (c instanceof JOptionPane && ((JOptionPane) c).getMessage() instanceof String) {
			sb.append(((JOptionPane) c).getMessage()).append('\n');
		}
		for (Component k : c.getComponents()) {
			if (k instanceof javax.swing.JLabel) {
				sb.append(((javax.swing.JLabel) k).getText()).append('\n');
			} else if (k instanceof AbstractButton) {
				sb.append(((AbstractButton) k).getText()).append('\n');
			} else if (k instanceof JTextComponent) {
				sb.append(((JTextComponent) k).getText()).append('\n');
			}
			// Labels and buttons are Containers too, so their children are searched as well.
			if (k instanceof Container) {
				sb.append(text((Container) k));
			}
		}
		return sb.toString();
	}

	static AbstractButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
				return (AbstractButton) k;
			}
			if (k instanceof Container) {
				AbstractButton b = button((Container) k, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	static <T> T find(Container c, Class<T> type) {
		// c itself is checked first, so the container passed in can be the match.
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		for (Component k : c.getComponents()) {
			if (k instanceof Container) {
				T t = find((Container) k, type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
