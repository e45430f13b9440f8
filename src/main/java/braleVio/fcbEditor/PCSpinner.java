package braleVio.fcbEditor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * Spinner constrained to 1-128 and customized for use as a program change
 * spinner. Minor tweaks added to the JSpinner for formatting and including a
 * method to set the value using an int primitive.
 */
final class PCSpinner extends JSpinner {
	/**
	 * Range 1 to 128, starting at 1; no fixed size, its width comes from the column count.
	 */
	protected PCSpinner() {
		SpinnerModel spinMod = new SpinnerNumberModel(1, 1, 128, 1);
		setModel(spinMod);
		final JFormattedTextField fld;
		JComponent editor = getEditor();
		if (editor instanceof JSpinner.DefaultEditor) {
			fld = ((JSpinner.DefaultEditor) editor).getTextField();
		} else {
			fld = new JFormattedTextField();
		}
		// Three columns fit the widest value, 128.
		fld.setColumns(3);
		fld.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				// Deferred until after focus handling so the whole value is selected.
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
	 * Boxes the int into an Integer for the number model.
	 */
	protected void setValue(int value) {
		setValue(Integer.valueOf(value));
	}
}
