package braleVio.fcbEditor;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * Spinner constrained to 0-127 to be used for note velocity. Minor tweaks added
 * to the JSpinner for formatting and including a method to set the value using
 * an int primitive.
 * 
 */
final class NoteVelSpinner extends JSpinner {
	/**
	 * Range 0 to 127 in steps of 1, starting at 0, with a fixed 50 x 26 size.
	 */
	protected NoteVelSpinner() {
		SpinnerModel spinMod = new SpinnerNumberModel(0, 0, 127, 1);
		setModel(spinMod);
		Dimension spinDim = new Dimension(50, 26);
		setMinimumSize(spinDim);
		setMaximumSize(spinDim);
		final JFormattedTextField fld;
		JComponent editor = getEditor();
		if (editor instanceof JSpinner.DefaultEditor) {
			fld = ((JSpinner.DefaultEditor) editor).getTextField();
		} else {
			fld = new JFormattedTextField();
		}
		fld.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				// Deferred so the selection happens after focus handling ends; selecting all lets
				// typing overwrite the value.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						fld.selectAll();
					}
				});
			}

			public void focusLost(FocusEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						fld.select(0, 0);
					}
				});
			}
		});
	}

	/**
	 * Boxes the int into an Integer, the type the number model holds.
	 */
	protected void setValue(int value) {
		setValue(Integer.valueOf(value));
	}
}
