package braleVio.fcbEditor;

import java.awt.Dimension;
import java.awt.Insets;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Displays one of the HTML help pages in braleVio/fcbEditor/documents in a dialog owned by the
 * main frame.
 */
@SuppressWarnings("serial")
class InfoDialog extends JDialog {
	/**
	 * page is the file name of the document, e.g. "dsHelp.html". If it cannot be loaded the error
	 * is shown and the dialog does not open.
	 */
	protected InfoDialog(String page) {
		// Owned by the main frame, so it stays in front of that frame.
		super(FcbApp.mainFrame, "Information");
		URL pageURL = ClassLoader
				.getSystemResource("braleVio/fcbEditor/documents/" + page);
		// Created as an empty HTML pane, so read parses the page as HTML and relative links
		// resolve against pageURL.
		JEditorPane infoPane = new JEditorPane("text/html", "");
		try {
			// A missing page gives a null URL, which is reported like a page that can't be read.
			if (pageURL == null) {
				throw new IOException(page);
			}
			// Read in full here, not in the background, before the pane is laid out.
			try (InputStream in = pageURL.openStream()) {
				infoPane.read(in, pageURL);
			}
		} catch (IOException ioe) {
			FcbApp.showError("Could not load information page " + page + ".",
					"Opening Information");
			// The dialog is left unsized, empty and never shown.
			return;
		}
		infoPane.setEditable(false);
		infoPane.setMargin(new Insets(10, 10, 10, 10));
		JScrollPane scrlpn = new JScrollPane(infoPane);
		scrlpn.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		// With no horizontal bar, the HTML wraps to the 400-pixel width.
		scrlpn.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		this.getContentPane().add(scrlpn);
		this.setSize(new Dimension(400, 300));
		// Centred on the main frame.
		this.setLocationRelativeTo(FcbApp.mainFrame);
		this.setVisible(true);
	}
}
