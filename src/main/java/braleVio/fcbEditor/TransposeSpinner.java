package braleVio.fcbEditor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;

/**
 * Spinner for the UnO transpose value: the strings "nc" (no change) and "-16" to "15".
 * TransposePanel compares the value with the literal "nc" by reference, so the model must hold
 * that literal itself.
 */
@SuppressWarnings("serial")
final class TransposeSpinner extends JSpinner {
	private JFormattedTextField fld;
	private Color normalColor;

	protected TransposeSpinner() {
		List<String> values = new ArrayList<String>();
		values.add("nc");
		// i < 16 makes "15" the last value. With "nc" the list holds 33 entries.
		for (int i = -16; i < 16; i++) {
			values.add(String.valueOf(i));
		}
		setModel(new SpinnerListModel(values));
		// The spinner shows 0 until setValues loads the preset's value.
		setValue("0");
		fld = ((JSpinner.DefaultEditor) getEditor()).getTextField();
		fld.setColumns(3);
		fld.setHorizontalAlignment(JFormattedTextField.RIGHT);
		// Saved before any red is set, so that setNcLook(false) can restore it.
		normalColor = fld.getForeground();
	}

	/**
	 * Shows the no-change value in red, any other value in the normal colour.
	 */
	protected void setNcLook(boolean nc) {
		fld.setForeground(nc ? Color.RED : normalColor);
	}
}
