package braleVio.fcbEditor;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * A left-aligned panel that lays out its components horizontally.
 */
final class GlobalFunctionPanel extends JPanel {
    public GlobalFunctionPanel() {
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // This alignment applies when a parent with a vertical BoxLayout stacks this panel.
        setAlignmentX(Component.LEFT_ALIGNMENT);
    }
}
