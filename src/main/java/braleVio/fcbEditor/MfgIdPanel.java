/*
 * A bordered horizontal panel with an info button on the left and three spinners on the right, one
 * per manufacturer id byte. Each spinner has its own listener, bound to one FcbGlobal parameter
 * id, so any change to the spinner is written straight to the global settings. A rejected value is
 * reported in an error dialog.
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
 * Custom panel for the three bytes of the UnO SysEx manufacturer (vendor) id. FcbGlobal sets the
 * spinners when it loads.
 */
@SuppressWarnings("serial")
public class MfgIdPanel extends JPanel {

	private InfoButton mfgIdHelpBtn = new InfoButton();
	protected MfgIdSpinner mfg1Spin = new MfgIdSpinner();
	protected MfgIdSpinner mfg2Spin = new MfgIdSpinner();
	protected MfgIdSpinner mfg3Spin = new MfgIdSpinner();
	/**
	 * Title of the error dialogs that the spinner listeners show.
	 */
	final private String errTitle = "Applying Manufacturer ID";

	protected MfgIdPanel() {
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(" SysEx Manufacturer ID "), BorderFactory
				.createEmptyBorder(5, 5, 5, 5)));
		this.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		this.setAlignmentY(JPanel.TOP_ALIGNMENT);
		// Spinner 1, 2 and 3 are bound to MFG_ID_1, MFG_ID_2 and MFG_ID_3. A value set from code
		// also fires the listener, so it is written back through FcbGlobal.setParam too.
		mfg1Spin.addChangeListener(new MfgIdListener(mfg1Spin, FcbGlobal.MFG_ID_1));
		mfg2Spin.addChangeListener(new MfgIdListener(mfg2Spin, FcbGlobal.MFG_ID_2));
		mfg3Spin.addChangeListener(new MfgIdListener(mfg3Spin, FcbGlobal.MFG_ID_3));
		JPanel panel1 = new JPanel();
		panel1.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		panel1.setLayout(new BoxLayout(panel1, BoxLayout.Y_AXIS));
		panel1.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		panel1.setAlignmentY(JPanel.CENTER_ALIGNMENT);
		JPanel panel2 = new JPanel();
		panel2.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
		panel2.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		panel2.setAlignmentY(JPanel.CENTER_ALIGNMENT);
		// The page opens in a new InfoDialog on each click; nothing here keeps or reuses the
		// dialog.
		mfgIdHelpBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new InfoDialog("mfgIdHelp.html");
			}
		});
		// panel1 holds the help button and panel2 the three spinners, so the outer X_AXIS box
		// places the button to the left of the spinners.
		this.add(panel1);
		this.add(panel2);
		panel1.add(mfgIdHelpBtn);
		panel2.add(mfg1Spin);
		panel2.add(mfg2Spin);
		panel2.add(mfg3Spin);
	}

	/**
	 * Writes a spinner's value to its global parameter id. If the value is rejected, the error is
	 * shown but the spinner keeps the new value.
	 */
	private class MfgIdListener implements ChangeListener {
		private MfgIdSpinner spin;
		private int param;

		MfgIdListener(MfgIdSpinner spin, int param) {
			this.spin = spin;
			this.param = param;
		}

		public void stateChanged(ChangeEvent e) {
			try {
				// The value is read through its text, so the spinner's model value must print as a
				// plain decimal integer.
				FcbGlobal.setParam(param, Integer.valueOf(spin.getValue().toString()).intValue());
			} catch (BadParamException bpe) {
				FcbApp.showError(bpe.getMessage(), errTitle);
			}
		}
	}
}
