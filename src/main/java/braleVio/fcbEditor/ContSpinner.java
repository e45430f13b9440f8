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
 * The numeric spinbox used for selecting various controller numbers and values.
 */
@SuppressWarnings("serial")
final class ContSpinner extends JSpinner
{
	/**
	 * Constructor of class.
	 */
	protected ContSpinner()
	{
		// MIDI controller numbers and values lie in 0 to 127.
		SpinnerModel spinMod = new SpinnerNumberModel(0, 0, 127, 1);

		this.setModel(spinMod);
		JComponent editor = this.getEditor();
		final JFormattedTextField fld;

		if (editor instanceof DefaultEditor)
		{
			fld = ((DefaultEditor) editor).getTextField();
		}
		else
		{
			fld = new JFormattedTextField();
		}

		// Three columns fit the widest value, 127.
		fld.setColumns(3);
		fld.addFocusListener(new FocusListener()
		{
			public void focusGained(final FocusEvent e)
			{
				// Deferred so the select-all happens after focus handling has placed the caret.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						fld.selectAll();
					}
				});
			}

			public void focusLost(FocusEvent e)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						fld.select(0, 0);
					}
				});
			}
		});
	}

	/**
	 * Sets the value of the spinbox to the passed value.
	 * @param value
	 */
	protected void setValue(int value)
	{
		// Boxing makes the call reach JSpinner.setValue(Object); an out-of-range value is rejected
		// by the number model.
		this.setValue(Integer.valueOf(value));
	}
}
