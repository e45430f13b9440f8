/*
 * A spinner for MIDI channels 1 to 16 in steps of 1, starting at 1 and held at 40 by 26 pixels.
 * Its text field selects all of its text on gaining focus and clears the selection on losing it.
 */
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
 * The numeric spinbox used for selecting the midi channel values.
 */
@SuppressWarnings("serial")
final class ChanSpinner extends JSpinner
{
	/**
	 * Constructor of class.
	 */
	protected ChanSpinner()
	{
		SpinnerModel spinMod = new SpinnerNumberModel(1, 1, 16, 1);
		Dimension spinDim = new Dimension(40, 26);

		this.setModel(spinMod);
		this.setMinimumSize(spinDim);
		this.setMaximumSize(spinDim);
		JComponent editor = this.getEditor();
		final JFormattedTextField fld;

		// If the editor is not a DefaultEditor, the focus listener goes on a new detached field,
		// so the selection behaviour has no effect on screen.
		if (editor instanceof DefaultEditor)
		{
			fld = ((DefaultEditor) editor).getTextField();
		}
		else
		{
			fld = new JFormattedTextField();
		}

		fld.addFocusListener(new FocusListener()
		{
			public void focusGained(FocusEvent e)
			{
				// The selection is deferred with invokeLater, so it runs after the current focus
				// event has finished being dispatched.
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
		// Boxing to Integer makes the call resolve to JSpinner.setValue(Object) instead of
		// recursing into this int overload.
		this.setValue(Integer.valueOf(value));
	}
}
