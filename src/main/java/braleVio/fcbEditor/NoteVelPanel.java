/*
 * Shows a titled row with a help button and a 0-127 spinner for the global note velocity. A user
 * change to the spinner is sent to FcbGlobal.setParam under NOTE_VEL, and a rejected value is
 * reported in an error dialog. setVal loads a value without sending it back, by clearing the
 * processEvents flag around the update. The help button opens an InfoDialog on noteVelHelp.html.
 */
package braleVio.fcbEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Custom panel for basic control of the note velocities for the FCB.
 * 
 */
public class NoteVelPanel extends JPanel {

	private InfoButton noteVelHelpBtn = new InfoButton();
	private MfgIdSpinner noteVelSpin = new MfgIdSpinner();
	final private String errTitle = "Applying Note Velocity";
	/**
	 * False only during setVal, so values loaded by code are not written to FcbGlobal.
	 */
	private boolean processEvents = true;

	protected NoteVelPanel() {
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(" Note Velocity "), BorderFactory
				.createEmptyBorder(5, 5, 5, 5)));
		this.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		this.setAlignmentY(JPanel.TOP_ALIGNMENT);
		noteVelSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (processEvents) {
					try {
						// Parses the spinner's string form, so a displayed 100 is sent as the int
						// 100.
						FcbGlobal.setParam(FcbGlobal.NOTE_VEL, Integer
										.valueOf(noteVelSpin.getValue()
												.toString()).intValue());
					} catch (BadParamException bpe) {
						FcbApp.showError(bpe.getMessage(), errTitle);
						return;
					}
				}
			}
		});
		JPanel panel1 = new JPanel();
		panel1.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		panel1.setLayout(new BoxLayout(panel1, BoxLayout.Y_AXIS));
		panel1.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		panel1.setAlignmentY(JPanel.CENTER_ALIGNMENT);
		JPanel panel2 = new JPanel();
		panel2.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
		panel2.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		panel2.setAlignmentY(JPanel.CENTER_ALIGNMENT);
		noteVelHelpBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new InfoDialog("noteVelHelp.html");
			}
		});
		// panel1 holds the help button and panel2 the spinner, laid out left to right.
		this.add(panel1);
		this.add(panel2);
		panel1.add(noteVelHelpBtn);
		panel2.add(noteVelSpin);
	}

	protected void setVal(int velocity) {
		// The change listener runs inside setValue, so the flag is cleared first and restored
		// afterwards.
		processEvents = false;
		noteVelSpin.setValue(velocity);
		processEvents = true;
	}
}
