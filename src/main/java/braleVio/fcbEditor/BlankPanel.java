package braleVio.fcbEditor;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/*
 * Default empty panel
 */

@SuppressWarnings("serial")
final class BlankPanel extends JPanel
{
	protected BlankPanel()
	{
		// The border built here is never set on the panel.
		BorderFactory.createEmptyBorder(0, 0, 0, 0);
	}
}
