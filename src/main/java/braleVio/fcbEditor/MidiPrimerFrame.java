package braleVio.fcbEditor;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Opens a frame to display the MIDI Primer document, or, through the second constructor, another
 * HTML document (see HelpFrame and FcbPrimerFrame).
 * 
 */
class MidiPrimerFrame extends JFrame {
	/**
	 * Needs FcbApp.mainFrame to be already sized and placed, since this frame's size and position
	 * are derived from it.
	 */
	protected MidiPrimerFrame() {
		this("MIDI Primer for FCB1010 Users", "MidiPrimer.html");
	}

	/**
	 * Shows the named document from braleVio/fcbEditor/documents under the given title, e.g.
	 * "MidiPrimer.html".
	 */
	protected MidiPrimerFrame(String title, String document) {
		super(title);
		URL helpIconURL = ClassLoader
				.getSystemResource("braleVio/fcbEditor/images/iconInfo.png");
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(helpIconURL));
		this.setSize(new Dimension(FcbApp.mainFrame.getWidth() - 200,
				(FcbApp.mainFrame.getHeight() - 52)));
		// Right-aligned 26 px inside the main frame and 26 px below its top; e.g. main frame at x
		// 100, width 1000 gives width 800, x 274.
		this.setLocation(
				(int) FcbApp.mainFrame.getLocation().getX()
						+ (int) FcbApp.mainFrame.getSize().getWidth()
						- this.getWidth() - 26,
				(int) FcbApp.mainFrame.getLocation().getY() + 26);
		URL helpURL = ClassLoader
				.getSystemResource("braleVio/fcbEditor/documents/" + document);
		// If loading fails, this empty pane is kept, so the frame still opens, blank, after the
		// error.
		JEditorPane helpPane = new JEditorPane("text/html", "");
		try {
			// A missing document gives a null URL, which is reported like one that can't be read.
			if (helpURL == null) {
				throw new IOException(document);
			}
			// Read in full here, not in the background, before the pane is laid out.
			try (InputStream in = helpURL.openStream()) {
				helpPane.read(in, helpURL);
			}
		} catch (MalformedURLException mue) {
			FcbApp.showError("Could not load " + title + " document.",
					title + " document");
		} catch (IOException ioe) {
			FcbApp.showError("Could not load " + title + " document.",
					title + " document");
		}
		// Make the HTML document non-editable.
		helpPane.setEditable(false);
		// Set margins for aesthetics.
		helpPane.setMargin(new Insets(20, 20, 20, 20));
		JScrollPane scrlpn = new JScrollPane(helpPane);
		scrlpn.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrlpn.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		this.getContentPane().add(scrlpn);
		this.setVisible(true);
	}
}
