/*
 * Opens a dialog sized from and centred over the main frame, loads the release notes text resource
 * into a read-only scrolling editor pane, and shows itself, so creating it is enough to display
 * it.
 */
package braleVio.fcbEditor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Displays the Release Notes text file in a Dialog
 */
class RelNoteDialog extends JDialog
{
    protected RelNoteDialog()
    {
        super(FcbApp.mainFrame, "Release Notes");
        setSize(new Dimension((int)FcbApp.mainFrame.getSize().getWidth() - 20, (int)FcbApp.mainFrame.getSize().getHeight() - 100));
        // Centres the dialog over the frame: with the frame at x 100 and 800 wide, the dialog is
        // 780 wide and x is 100 + 400 - 390 = 110.
        setLocation((int)FcbApp.mainFrame.getLocation().getX() + (int)FcbApp.mainFrame.getSize().getWidth() / 2 - this.getWidth() / 2,
                    (int)FcbApp.mainFrame.getLocation().getY() + (int)FcbApp.mainFrame.getSize().getHeight() / 2 - this.getHeight() / 2);

        // getSystemResource looks the path up on the system class path, relative to its root.
        URL relUrl = ClassLoader.getSystemResource("braleVio/fcbEditor/documents/ReleaseNotes.txt");
        // Created before the load so that, if loading fails, this empty pane is still there and
        // the dialog opens blank after the error message.
        JEditorPane relPane = new JEditorPane();
        try
        {
            relPane = new JEditorPane(relUrl);
            relPane.setContentType("text/plain;charset=us-ascii");
            relPane.setFont(new Font("Courier", Font.PLAIN, 11));
        }
        catch (MalformedURLException mue)
        {
            FcbApp.showError("Could not load Release Notes.", "Opening Release Notes Document");
        }
        catch (IOException ioe)
        {
            FcbApp.showError("Could not load Release Notes.", "Opening Release Notes Device");
        }
        relPane.setEditable(false);
        relPane.setMargin(new Insets(20, 20, 20, 20));
        JScrollPane scrlpn = new JScrollPane(relPane);
        scrlpn.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrlpn.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.getContentPane().add(scrlpn);
        this.setVisible(true);
    }
}
