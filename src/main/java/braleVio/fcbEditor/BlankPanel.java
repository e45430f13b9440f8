/*
 * An empty panel with no components, layout or state.
 */
package braleVio.fcbEditor;

import javax.swing.JPanel;

/*
 * Default empty panel
 */

@SuppressWarnings("serial")
final class BlankPanel extends JPanel
{
	protected BlankPanel()
	{
	}
}
