/*
 * Spinner over a list of preset numbers held as strings, 1 to 10 by default; a caller can narrow
 * it to the lower or upper five with setSpinnerModel. getIntValue turns the shown text into a
 * 0-based index. setTextField fetches the editor's text field after each model change and makes it
 * select all its text when it gains focus.
 */
package braleVio.fcbEditor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Formatted input widget to select presets between 1 and 10
 */
final class PresetSpinner extends JSpinner
{
    protected static final String[] PRESET_LIST = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
    protected static final String[] LOWER_LIST = { "1", "2", "3", "4", "5" };
    protected static final String[] UPPER_LIST = { "6", "7", "8", "9", "10" };
    private JFormattedTextField     fld;
    private SpinnerListModel        spinMod = new SpinnerListModel(PRESET_LIST);
    private JComponent              editor;

    protected PresetSpinner()
    {
        // set model to default
        setModel(spinMod);
        setTextField();
    }

    /**
     * setModel can give the spinner a new editor, so the text field is looked up and set up again
     * after every model change.
     */
    protected void setSpinnerModel(String[] modelList)
    {
        spinMod = new SpinnerListModel(modelList);
        setModel(spinMod);
        setTextField();
    }

    protected int getIntValue()
    {
        // In stomp mode the upper five fold onto 0 to 4, so "8" gives 7 and then 2; outside stomp
        // mode "8" gives 7.
        int i = Integer.valueOf(getModel().getValue().toString()) - 1;
        if (FcbMessage.isStompMode() && i > 4)
        {
            i -= 5;
        }
        return i;
    }

    private void setTextField()
    {
        editor = getEditor();
        if (editor instanceof JSpinner.DefaultEditor)
        {
            fld = ((JSpinner.DefaultEditor)editor).getTextField();
        }
        else
        {
            // When the editor is not a DefaultEditor a separate new field is used, so the setup
            // below always has a non-null field to act on.
            fld = new JFormattedTextField();
        }

        fld.setColumns(6);
        fld.setHorizontalAlignment(SwingConstants.RIGHT);

        // make sure when focus is transferred to text field that all text is selected (e.g. so overtyping Preset)
        fld.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
                // Deferred with invokeLater so the selection is made after the events already
                // queued for this focus change have been handled.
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
                        // Clears the selection on focus loss, also deferred, so leaving the field
                        // leaves no text highlighted.
                        fld.select(0, 0);
                    }
                });
            }
        });
    }
}
