/*
 * Builds one preset row with a label, an enable check box and a note spinner, and writes user
 * edits straight into the given FcbPreset under two parameter ids supplied by the caller. The
 * check box both stores the enable flag and switches the spinner on or off, so a note can only be
 * edited while it is enabled. setValues loads values from the preset side with the processEvents
 * flag cleared, so the listeners skip writing them back. showDetails hides or shows the note parts
 * and the spacer labels.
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
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Creates a custom panel for a preset's note parameter. Allows for the setting
 * of each field's values.
 * 
 */
final class NPanel extends JPanel {
	/**
	 * Cleared only inside setValues, so the listeners ignore changes made by code and handle only
	 * those made by the user.
	 */
	private boolean processEvents = true;
	/**
	 * Parameter ids handed to FcbPreset.setParam, one for the enable flag and one for the note
	 * number.
	 */
	private int nEnable;
	private int nNote;
	private FcbPreset patch;
	private JLabel lLabel, dlLabel, cbLabel, nLabel;
	private JPanel lPanel, cbPanel, nPanel;
	private JCheckBox nCB;
	private ContSpinner nSpin;

	public NPanel(String label, int eParam, int nParam, FcbPreset prst) {
		nEnable = eParam;
		nNote = nParam;
		patch = prst;
		String errTitle = "Setting Note Parameter";
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
		this
				.setBorder(BorderFactory.createCompoundBorder(BorderFactory
						.createBevelBorder(BevelBorder.RAISED), BorderFactory
						.createEmptyBorder(1, 0, 0, 0)));
		lPanel = new JPanel();
		lPanel.setLayout(new BorderLayout());
		cbPanel = new JPanel();
		cbPanel.setLayout(new BorderLayout());
		nPanel = new JPanel();
		nPanel.setLayout(new BorderLayout());
		// Blank labels above the row label and the check box keep them level with the spinner
		// under its Note heading.
		dlLabel = new JLabel(" ");
		dlLabel.setHorizontalAlignment(JLabel.CENTER);
		lLabel = new JLabel(label);
		lLabel.setHorizontalAlignment(JLabel.CENTER);
		lLabel.setHorizontalTextPosition(JLabel.LEFT);
		lLabel.setAlignmentY(1.0f);
		lLabel.setFont(new Font("SansSerif", Font.BOLD, 12));
		cbLabel = new JLabel(" ");
		cbLabel.setHorizontalAlignment(JLabel.CENTER);
		nLabel = new JLabel("Note");
		nLabel.setHorizontalAlignment(JLabel.CENTER);
		nCB = new JCheckBox();
		nCB.setToolTipText("Enable Note Message");
		nSpin = new ContSpinner();
		// Starts disabled to match the unticked check box.
		nSpin.setEnabled(false);
		nSpin.setToolTipText("Select Note Number");
		lPanel.add(dlLabel, BorderLayout.NORTH);
		lPanel.add(lLabel, BorderLayout.SOUTH);
		cbPanel.add(cbLabel, BorderLayout.NORTH);
		cbPanel.add(nCB, BorderLayout.SOUTH);
		nPanel.add(nLabel, BorderLayout.NORTH);
		nPanel.add(nSpin, BorderLayout.SOUTH);
		this.add(lPanel);
		this.add(cbPanel);
		this.add(nPanel);
		nCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Runs even while events are suppressed, so setValues also brings the spinner's
				// enabled state in line with the loaded flag.
				nSpin.setEnabled(nCB.isSelected());
				if (processEvents) {
					try {
						patch.setParam(nEnable, nCB.isSelected());
					} catch (BadParamException bpe) {
						FcbApp.showError(bpe.getMessage(), errTitle);
					}
				}
			}
		});
		nSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (processEvents) {
					try {
						// The spinner value is read through its string form and parsed back to an
						// int before it is stored.
						patch.setParam(nNote, Integer.valueOf(
								nSpin.getValue().toString()).intValue());
					} catch (NumberFormatException nfe) {
						FcbApp.showError(nfe.getMessage(), errTitle);
					} catch (BadParamException bpe) {
						FcbApp.showError(bpe.getMessage(), errTitle);
					}
				}
			}
		});
	}

	protected void showDetails(boolean show) {
		nPanel.setVisible(show);
		nCB.setEnabled(show);
		// The heading labels follow FcbApp.ShowLabels, not the show argument.
		dlLabel.setVisible(Boolean.valueOf(FcbApp.ShowLabels));
		cbLabel.setVisible(Boolean.valueOf(FcbApp.ShowLabels));
		nLabel.setVisible(Boolean.valueOf(FcbApp.ShowLabels));
	}

	/**
	 * Sets the check box and spinner values for this panel. Stops the firing of
	 * this panel's events, sets the values of the fields, then restarts the
	 * firing of events so that the events do not get processed.
	 * 
	 * @param cb
	 *            Boolean value for the check box.
	 * @param spin
	 *            Integer value for the spinner.
	 */
	protected void setValues(boolean cb, int spin) {
		// Both setters fire the listeners synchronously, so the flag must stay false until both
		// calls have returned.
		processEvents = false;
		nCB.setSelected(cb);
		nSpin.setValue(spin);
		processEvents = true;
	}

}
