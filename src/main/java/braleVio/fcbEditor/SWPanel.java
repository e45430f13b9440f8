/*
 * Builds one switch row, a label plus a ThreeStateButton, and maps the button's three states onto
 * two boolean preset parameters, a switch flag and an nc flag. The button is given this panel, and
 * updateComponents writes its state into the shared FcbPreset. setControls goes the other way,
 * from the two flags to a state. setValues runs setControls with the processEvents flag off, so
 * any update fired while loading skips the preset writes.
 */
package braleVio.fcbEditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * Panel for Fcb1010 switch settings. Use a Three State (Radio) button to simulate a group of radio buttons for the one effect
 */
final class SWPanel extends JPanel
{

    /**
     * Cleared only in setValues; while it is false updateComponents does nothing.
     */
    private boolean       processEvents = true;
    private int           swEnable;
    private int           ncEnable;
    private FcbPreset     patch;
    private JPanel        lblPanel;
    private JPanel        btnPanel;
    private JLabel        lblBlankLabel;
    private JLabel        idLabel;
    private JLabel        btnLabel;

    private ThreeStateButton tsb;

    protected SWPanel(String label, int swParam, int ncParam, FcbPreset prst)
    {
        swEnable = swParam;
        ncEnable = ncParam;
        patch = prst;

        setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder(BevelBorder.RAISED),
                BorderFactory.createEmptyBorder(1, 0, 0, 0)));

        // define and format sub panels and objects
        lblPanel = new JPanel();
        lblPanel.setLayout(new BorderLayout());

        lblBlankLabel = new JLabel(" ");
        idLabel = new JLabel(label);
        idLabel.setHorizontalAlignment(SwingConstants.CENTER);
        idLabel.setFont(new Font("SansSerif", Font.BOLD, 12));

        btnPanel = new JPanel();
        btnPanel.setLayout(new BorderLayout());
        btnLabel = new JLabel("Switch");
        btnLabel.setHorizontalAlignment(SwingConstants.CENTER);

        // Receives whether the target is a Uno102 and this panel; the last two arguments are null.
        tsb = new ThreeStateButton(FcbMessage.isUno102(), this, null, null);
        tsb.setHorizontalTextPosition(SwingConstants.LEFT);
        tsb.setAlignmentY(1.0f);
        tsb.setToolTipText("Activate Switch (Relay) Function");

        // build panel
        lblPanel.add(lblBlankLabel, BorderLayout.NORTH);
        lblPanel.add(idLabel, BorderLayout.SOUTH);
        btnPanel.add(btnLabel, BorderLayout.NORTH);
        btnPanel.add(tsb, BorderLayout.SOUTH);
        add(lblPanel);
        add(btnPanel);
    }

    protected void updateComponents()
    {
        String errTitle = "Applying Switch (Relay) Setting";
        if (processEvents)
        {
            try
            {
                // State 2 sets only the nc flag and leaves the switch flag as it was. States 1 and
                // 0 clear nc and then set the switch flag true or false.
                if (tsb.getState() == 2)
                {
                    patch.setParam(ncEnable, true);
                }
                else
                {
                    patch.setParam(ncEnable, false);
                    if (tsb.getState() == 1)
                    {
                        patch.setParam(swEnable, true);
                    }
                    else
                    {
                        patch.setParam(swEnable, false);
                    }
                }
            }
            catch (BadParamException bpe)
            {
                FcbApp.showError(bpe.getMessage(), errTitle);
            }
        }
    }

    // make sure labels are visible or disabled in accordance with option settings
    protected void showDetails()
    {

        // Only the caption row is hidden; the id label and the button stay visible.
        btnLabel.setVisible(Boolean.valueOf(FcbApp.ShowLabels));
        lblBlankLabel.setVisible(Boolean.valueOf(FcbApp.ShowLabels));
    }

    // set controls using parameters
    protected void setControls(boolean cb, boolean nc)
    {
        // nc wins over cb: nc true gives state 2 whatever cb is, otherwise cb picks 1 or 0. This
        // is the reverse of the mapping in updateComponents.
        if (nc)
        {
            tsb.setState(2);
        }
        else
        {
            if (cb)
            {
                tsb.setState(1);
            }
            else
            {
                tsb.setState(0);
            }

        }
    }

    // set new values to components without triggering events
    protected void setValues(boolean cb, boolean nc)
    {
        // Cleared and restored around setControls so that loading values from the preset does not
        // write them straight back to it.
        processEvents = false;
        setControls(cb, nc);
        processEvents = true;
    }
}
