/*
 * Shows a fixed "Preset" caption followed by the preset number, split into a tens label and a ones
 * label placed in two equal grid cells on the east side.
 */
package braleVio.fcbEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * Panel to display the specified preset number in large text
 */
final class PresetNumPanel extends JPanel
{
    protected PresetNumPanel(int preset)
    {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder(BevelBorder.RAISED),
                BorderFactory.createEmptyBorder(0, 2, 0, 2)));
        setAlignmentX(0.5f);

        JPanel inPanel = new JPanel();
        // One row of two equal columns, so the ones digit keeps its place whether or not a tens
        // digit is shown.
        inPanel.setLayout(new GridLayout(1, 2, 0, 0));

        String tens = "";
        String ones = "";

        // Only 10 gets a tens digit, "1" then "0". Any other value leaves the tens cell empty and
        // puts the whole number in the ones cell, so 7 shows as a blank cell then "7".
        if (preset == 10)
        {
            tens = "1";
            ones = "0";
        }
        else
        {
            tens = "";
            ones = preset+"";
        }
        
        JLabel tensLbl = new JLabel(tens);
        tensLbl.setAlignmentX(0.5f);
        tensLbl.setHorizontalAlignment(SwingConstants.CENTER);
        tensLbl.setFont(new Font("SansSerif", Font.BOLD, 16));
        tensLbl.setForeground(new Color(0));
        JLabel onesLbl = new JLabel(ones);
        onesLbl.setAlignmentX(0.5f);
        onesLbl.setHorizontalAlignment(SwingConstants.CENTER);
        onesLbl.setFont(new Font("SansSerif", Font.BOLD, 16));
        onesLbl.setForeground(new Color(0));

        inPanel.add(tensLbl);
        inPanel.add(onesLbl);

        add(new JLabel("Preset "), BorderLayout.CENTER);
        add(inPanel, BorderLayout.EAST);
    }
}
