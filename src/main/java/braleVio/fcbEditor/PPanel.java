/*
 * Builds one row of program change controls: a label, an enable checkbox, a PC number spinner and
 * a sysex checkbox. Each user change is written straight into the shared FcbPreset through
 * setParam, using the parameter ids given to the constructor. Both checkboxes also call
 * enableComponents, so the spinner and the sysex box follow the enable box. setValues loads values
 * with the processEvents flag off, so loading does not write the same values back. showDetails
 * decides which parts show, from the app options and whether the target is a Uno102.
 */
package braleVio.fcbEditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel for either FCB1010 or Uno102 program change
 */
final class PPanel extends JPanel
{
    /**
     * Parameter id for the PC enable flag, passed to patch.setParam; pVal and sEnable hold the ids
     * for the PC number and the sysex flag.
     */
    private int           pEnable;
    private int           pVal;
    private int           sEnable;
    /**
     * Cleared only inside setValues; while it is false the listeners still update enabled states
     * but skip every write to the preset.
     */
    private boolean       processEvents = true;
    private FcbPreset     patch;

    // GUI objects
    private JPanel        lPanel;
    private JPanel        cbPanel;
    private JPanel        spinPanel;
    private JPanel        sPanel;
    private JLabel        dlLabel;
    private JLabel        lLabel;
    private JLabel        cbLabel;
    private JLabel        spinLabel;
    private JLabel        sLabel;
    private JCheckBox     pCB;
    private PCSpinner     pSpin;
    private JCheckBox     sCB;

    protected PPanel(String label, int eParam, int vParam, int syxParam, FcbPreset prst)
    {
        pEnable = eParam;
        pVal = vParam;
        sEnable = syxParam;
        patch = prst;
        String errTitle = "Applying Program Change Setting";

        setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder(BevelBorder.RAISED),
                BorderFactory.createEmptyBorder(1, 0, 0, 0)));

        // define and format sub panels and objects
        lPanel = new JPanel();
        lPanel.setLayout(new BorderLayout());
        cbPanel = new JPanel();
        cbPanel.setLayout(new BorderLayout());
        spinPanel = new JPanel();
        spinPanel.setLayout(new BorderLayout());
        sPanel = new JPanel();
        sPanel.setLayout(new BorderLayout());

        dlLabel = new JLabel(" ");
        dlLabel.setHorizontalAlignment(SwingConstants.CENTER);
        lLabel = new JLabel(label);
        lLabel.setHorizontalAlignment(SwingConstants.CENTER);
        lLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        lLabel.setAlignmentY(1.0f);
        lLabel.setFont(new Font("SansSerif", Font.BOLD, 12));
        cbLabel = new JLabel(" ");
        cbLabel.setHorizontalAlignment(SwingConstants.CENTER);
        spinLabel = new JLabel("PC");
        spinLabel.setHorizontalAlignment(SwingConstants.CENTER);
        sLabel = new JLabel("Sysex");
        sLabel.setHorizontalAlignment(SwingConstants.CENTER);

        pCB = new JCheckBox();
        pCB.setToolTipText("Enable PC Message");
        pSpin = new PCSpinner();
        // Starts disabled. enableComponents turns it on only once the PC enable box is checked.
        pSpin.setEnabled(false);
        pSpin.setToolTipText("Select PC Number");
        sCB = new JCheckBox();
        sCB.setToolTipText("Send Sysex instead of PC");
        sCB.setAlignmentX(0.5f);

        // build panel
        add(lPanel);
        add(cbPanel);
        add(spinPanel);
        add(sPanel);
        lPanel.add(dlLabel, BorderLayout.NORTH);
        lPanel.add(lLabel, BorderLayout.SOUTH);
        cbPanel.add(cbLabel, BorderLayout.NORTH);
        cbPanel.add(pCB, BorderLayout.SOUTH);
        spinPanel.add(spinLabel, BorderLayout.NORTH);
        spinPanel.add(pSpin, BorderLayout.SOUTH);
        sPanel.add(sLabel, BorderLayout.NORTH);
        sPanel.add(sCB, BorderLayout.SOUTH);

        // add listeners
        pCB.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                // Runs before the processEvents check, so enabled states also follow checkbox
                // changes made by setValues.
                enableComponents();
                if (processEvents)
                {
                    try
                    {
                        patch.setParam(pEnable, pCB.isSelected());
                    }
                    catch (BadParamException bpe)
                    {
                        FcbApp.showError(bpe.getMessage(), errTitle);
                    }
                }
            }
        });
        pSpin.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                if (processEvents)
                {
                    try
                    {
                        // The spinner shows 1-based numbers but the preset stores them 0-based, so
                        // a shown 5 is stored as 4. The value is read as text and parsed, and text
                        // that is not a number ends in the NumberFormatException branch.
                        patch.setParam(pVal, Integer.valueOf(pSpin.getValue().toString()) - 1);
                    }
                    catch (NumberFormatException nfe)
                    {
                        FcbApp.showError(nfe.getMessage(), errTitle);
                    }
                    catch (BadParamException bpe)
                    {
                        FcbApp.showError(bpe.getMessage(), errTitle);
                    }
                }
            }
        });
        sCB.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                enableComponents();
                if (sCB.isSelected())
                {
                    // send sysex code for PC change message
                }
                if (processEvents)
                {
                    try
                    {
                        // Stores the sysex choice as a boolean under the sEnable id, with the same
                        // processEvents guard as the other listeners.
                        patch.setParam(sEnable, sCB.isSelected());
                    }
                    catch (BadParamException bpe)
                    {
                        FcbApp.showError(bpe.getMessage(), errTitle);
                    }
                }
            }
        });
    }

    // make sure labels and PC Spinner are visible or disabled in accordance with option settings
    protected void showDetails(boolean show)
    {
        spinPanel.setVisible(show);
        // When show is false the spinner column is hidden and the enable box greyed, so the PC
        // setting cannot be changed from this row.
        pCB.setEnabled(show);

        dlLabel.setVisible(Boolean.valueOf(FcbApp.ShowLabels));
        cbLabel.setVisible(Boolean.valueOf(FcbApp.ShowLabels));
        spinLabel.setVisible(Boolean.valueOf(FcbApp.ShowLabels));
        // sysex commands are for Uno102 only!
        sLabel.setVisible(show && FcbMessage.isUno102() && Boolean.valueOf(FcbApp.ShowSyxCmd)
                && Boolean.valueOf(FcbApp.ShowLabels));
        // The checkbox needs show, a Uno102 target and the sysex option all true. Its label also
        // needs the labels option, so labels can be hidden while the box stays.
        sCB.setVisible(show && FcbMessage.isUno102() && Boolean.valueOf(FcbApp.ShowSyxCmd));

    }

    /**
     * Each call sets both controls from the current enable box alone: they are enabled first, then
     * turned off again if the box is not checked. So the spinner and sysex box are enabled exactly
     * when PC is enabled.
     */
    protected void enableComponents()
    {
        // enable both
        pSpin.setEnabled(true);
        sCB.setEnabled(true);
        // now start disabling
        if (!pCB.isSelected())
        {
            pSpin.setEnabled(false);
            sCB.setEnabled(false);
        }
    }

    /**
     * Each setter fires its listener at once, so the flag is cleared first and restored last; the
     * listeners then only refresh enabled states. spin goes to the spinner unchanged, without the
     * minus-one step its listener applies on the way out.
     */
    protected void setValues(boolean cb, int spin, boolean scb)
    {
        processEvents = false;
        pCB.setSelected(cb);
        pSpin.setValue(spin);
        sCB.setSelected(scb);
        processEvents = true;
    }
}
