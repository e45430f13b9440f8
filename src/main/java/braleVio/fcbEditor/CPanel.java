/*
 * Edits one fixed-controller setting of a preset with three check boxes (enable CC, toggle, Sysex
 * instead of CC) and three 0 to 127 spinners (controller number, value and alternate value). Each
 * control's listener writes its new state straight into the preset through setParam, using the
 * parameter id given to the constructor, and shows any rejection in an error dialog. setValues
 * loads values with processEvents cleared so that loading is not written back. enableComponents
 * greys out controls that the current check box states make meaningless, and showDetails hides or
 * shows the detail columns based on application-wide option strings.
 */
package braleVio.fcbEditor;

import java.awt.BorderLayout;
import java.awt.Component;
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
 * The panel that displays a fixed controller setting of the patch.
 */
@SuppressWarnings("serial")
final class CPanel extends JPanel
{
	/**
	 * When false, listeners still update which controls are enabled but skip setParam. Only
	 * setValues clears this flag, and it sets it back to true when it finishes.
	 */
	private boolean processEvents = true;
	/**
	 * Preset parameter ids that the matching controls write to. They are stored unchanged from the
	 * constructor.
	 */
	private int cEnable;
	private int tEnable;
	private int sEnable;
	private int cCont;
	private int cVal;
	private int cAltVal;
	/**
	 * The preset that every listener writes into.
	 */
	private FcbPreset patch;
	private JPanel lPanel;
	private JPanel cbPanel;
	private JPanel cNumPanel;
	private JPanel cValPanel;
	private JPanel togglePanel;
	private JPanel cAltValPanel;
	private JPanel syxPane;
	private JLabel lLabel;
	private JLabel dlLabel;
	private JLabel dcLabel;
	private JLabel cLabel;
	private JLabel vLabel;
	private JLabel dtLabel;
	private JLabel tLabel;
	private JLabel sLabel;
	private JCheckBox cCB;
	private JCheckBox tCB;
	private JCheckBox sCB;
	private ContSpinner cSpin;
	private ContSpinner valSpin;
	private ContSpinner valAltSpin;

	/**
	 * Constructor of class. The int arguments are the preset parameter ids
	 * that the components write to.
	 */
	protected CPanel(String label, int enable, int cont, int val, int altVal, int syx, int toggle, FcbPreset preset)
	{
		this.cEnable = enable;
		this.tEnable = toggle;
		this.sEnable = syx;
		this.cCont = cont;
		this.cVal = val;
		this.cAltVal = altVal;
		this.patch = preset;
		// Title for the error dialogs that all six listeners show.
		String errTitle = "Applying Fixed Controller Setting";

		// The left-aligned flow layout with a 1-pixel gap lines up the seven column panels side by
		// side in one row.
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
		this.setBorder(BorderFactory.createCompoundBorder(

				BorderFactory.createBevelBorder(BevelBorder.RAISED),
				BorderFactory.createEmptyBorder(1, 0, 0, 0)));
		this.lPanel = new JPanel();
		this.lPanel.setLayout(new BorderLayout());
		this.cbPanel = new JPanel();
		this.cbPanel.setLayout(new BorderLayout());
		this.cNumPanel = new JPanel();
		this.cNumPanel.setLayout(new BorderLayout());
		this.cValPanel = new JPanel();
		this.cValPanel.setLayout(new BorderLayout());
		this.togglePanel = new JPanel();
		this.togglePanel.setLayout(new BorderLayout());
		this.cAltValPanel = new JPanel();
		this.cAltValPanel.setLayout(new BorderLayout());
		this.syxPane = new JPanel();
		this.syxPane.setLayout(new BorderLayout());
		this.syxPane.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.dlLabel = new JLabel(" ");
		this.dlLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.lLabel = new JLabel(label);
		this.lLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.lLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		this.lLabel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		this.lLabel.setFont(new Font("SansSerif", Font.BOLD, 12));
		this.dcLabel = new JLabel(" ");
		this.dcLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.cLabel = new JLabel("Cont");
		this.cLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.vLabel = new JLabel("Val");
		this.vLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.dtLabel = new JLabel("Toggle");
		this.dtLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.tLabel = new JLabel("Alt Val");
		this.tLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.sLabel = new JLabel("Sysex");
		this.sLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.cCB = new JCheckBox();
		this.cCB.setToolTipText("Enable CC Message");
		this.tCB = new JCheckBox();
		this.tCB.setToolTipText("Enable toggling");
		this.sCB = new JCheckBox();
		this.sCB.setToolTipText("Send Sysex instead of CC");
		this.sCB.setAlignmentX(Component.CENTER_ALIGNMENT);
		// The spinners start disabled. They become enabled only once enableComponents runs with
		// the CC box checked.
		this.cSpin = new ContSpinner();
		this.cSpin.setEnabled(false);
		this.cSpin.setToolTipText("Select CC Number");
		this.valSpin = new ContSpinner();
		this.valSpin.setEnabled(false);
		this.valSpin.setToolTipText("Select CC Value");
		this.valAltSpin = new ContSpinner();
		this.valAltSpin.setToolTipText("Select alternate 'toggle' value");
		this.valAltSpin.setEnabled(false);
		this.lPanel.add(this.dlLabel, BorderLayout.NORTH);
		this.lPanel.add(this.lLabel, BorderLayout.SOUTH);
		this.cbPanel.add(this.dcLabel, BorderLayout.NORTH);
		this.cbPanel.add(this.cCB, BorderLayout.SOUTH);
		this.cNumPanel.add(this.cLabel, BorderLayout.NORTH);
		this.cNumPanel.add(this.cSpin, BorderLayout.CENTER);
		this.cValPanel.add(this.vLabel, BorderLayout.NORTH);
		this.cValPanel.add(this.valSpin, BorderLayout.CENTER);
		this.togglePanel.add(this.dtLabel, BorderLayout.NORTH);
		this.togglePanel.add(this.tCB, BorderLayout.SOUTH);
		this.cAltValPanel.add(this.tLabel, BorderLayout.NORTH);
		this.cAltValPanel.add(this.valAltSpin, BorderLayout.EAST);
		this.syxPane.add(this.sLabel, BorderLayout.NORTH);
		this.syxPane.add(this.sCB, BorderLayout.SOUTH);
		this.add(this.lPanel);
		this.add(this.cbPanel);
		this.add(this.cNumPanel);
		this.add(this.cValPanel);
		this.add(this.togglePanel);
		this.add(this.cAltValPanel);
		this.add(this.syxPane);

		// enableComponents runs before the processEvents check, so the enabled states follow the
		// check box even while setValues is loading values.
		this.cCB.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event)
			{
				enableComponents();

				if (processEvents)
				{
					try
					{
						// Stores the check box state as a boolean under the enable id; a
						// BadParamException from the preset is shown to the user rather than
						// thrown.
						patch.setParam(cEnable, cCB.isSelected());
					}
					catch(BadParamException bpe)
					{
						FcbApp.showError(bpe.getMessage(), errTitle);
					}
				}
			}
		});

		this.tCB.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event)
			{
				enableComponents();

				if (processEvents)
				{
					try
					{
						patch.setParam(tEnable, tCB.isSelected());
					}
					catch(BadParamException bpe)
					{
						FcbApp.showError(bpe.getMessage(), errTitle);
					}
				}
			}
		});

		this.sCB.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event)
			{
				enableComponents();

				if (processEvents)
				{
					try
					{
						patch.setParam(sEnable, sCB.isSelected());
					}
					catch(BadParamException bpe)
					{
						FcbApp.showError(bpe.getMessage(), errTitle);
					}
				}
			}
		});

		this.cSpin.addChangeListener(new ChangeListener()
	    {
	    	public void stateChanged(ChangeEvent e)
	    	{
	    		if (processEvents)
	    		{
	    			try
	    			{
	    				// The spinner value is turned into text and parsed back to an int, so 64
	    				// becomes setParam(cCont, 64). A parse failure is reported in the same way
	    				// as a rejected value.
	    				patch.setParam(cCont, Integer.valueOf(cSpin.getValue().toString()).intValue());
	    			}
	    			catch(NumberFormatException nfe)
	    			{
	    				FcbApp.showError(nfe.getMessage(), errTitle);
	    			}
	    			catch(BadParamException bpe)
	    			{
	    				FcbApp.showError(bpe.getMessage(), errTitle);
	    			}
	    		}
			}
	    });

		this.valSpin.addChangeListener(new ChangeListener()
	    {
	    	public void stateChanged(ChangeEvent e)
	    	{
	    		if (processEvents)
	    		{
	    			try
	    			{
	    				patch.setParam(cVal, Integer.valueOf(valSpin.getValue().toString()).intValue());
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

		this.valAltSpin.addChangeListener(new ChangeListener()
	    {
	    	public void stateChanged(ChangeEvent e)
	    	{
	    		if (processEvents)
	    		{
	    			try
	    			{
	    				patch.setParam(cAltVal, Integer.valueOf(valAltSpin.getValue().toString()).intValue());
	    			}
	    			catch (NumberFormatException nfe)
	    			{
	    				FcbApp.showError(nfe.getMessage(), errTitle);
	    			}
	    			catch(BadParamException bpe)
	    			{
	    				FcbApp.showError(bpe.getMessage(), errTitle);
	    			}
	    		}
			}
	    });
	}

	/**
	 * Shows or hides the detail components of the panel.
	 * @param show
	 */
	protected void showDetails(boolean show)
	{
		this.cNumPanel.setVisible(show);
		this.cValPanel.setVisible(show);
		// The toggle and alternate value columns appear only when details are requested,
		// FcbMessage.isUno102() is true and the ShowCcToggleOpt string reads "true" in any letter
		// case. Any other string, including null, counts as false.
		this.togglePanel.setVisible(show && FcbMessage.isUno102() && Boolean.valueOf(FcbApp.ShowCcToggleOpt).booleanValue());
		this.cAltValPanel.setVisible(show && FcbMessage.isUno102() && Boolean.valueOf(FcbApp.ShowCcToggleOpt).booleanValue());
		// The Sysex heading also needs ShowLabels, while the Sysex check box below does not.
		this.sLabel.setVisible(show && FcbMessage.isUno102() && Boolean.valueOf(FcbApp.ShowSyxCmd).booleanValue() &&
			Boolean.valueOf(FcbApp.ShowLabels).booleanValue());
		this.sCB.setVisible(show && FcbMessage.isUno102() && Boolean.valueOf(FcbApp.ShowSyxCmd).booleanValue());
		// While details are hidden the CC check box cannot be changed, but its selection is kept.
		this.cCB.setEnabled(show);
		// The column headings follow only the ShowLabels option, whatever the value of show is.
		this.dlLabel.setVisible(Boolean.valueOf(FcbApp.ShowLabels).booleanValue());
		this.dcLabel.setVisible(Boolean.valueOf(FcbApp.ShowLabels).booleanValue());
		this.cLabel.setVisible(Boolean.valueOf(FcbApp.ShowLabels).booleanValue());
		this.vLabel.setVisible(Boolean.valueOf(FcbApp.ShowLabels).booleanValue());
		this.dtLabel.setVisible(Boolean.valueOf(FcbApp.ShowLabels).booleanValue());
		this.tLabel.setVisible(Boolean.valueOf(FcbApp.ShowLabels).booleanValue());
	}

	/**
	 * Enables the components according to the state of the check boxes.
	 */
	protected void enableComponents()
	{
		// Everything is enabled first and then switched off as needed, so the result depends only
		// on the current check boxes. With CC checked and toggle unchecked, all controls are
		// enabled except the alternate value spinner. With CC unchecked, every detail control is
		// disabled whatever the toggle box says. The CC box itself is left to showDetails.
		this.cSpin.setEnabled(true);
		this.sCB.setEnabled(true);
		this.tCB.setEnabled(true);
		this.valAltSpin.setEnabled(true);
		this.valSpin.setEnabled(true);

		if (!this.tCB.isSelected())
		{
			this.valAltSpin.setEnabled(false);
		}

		if (!this.cCB.isSelected())
		{
			this.cSpin.setEnabled(false);
			this.sCB.setEnabled(false);
			this.tCB.setEnabled(false);
			this.valAltSpin.setEnabled(false);
			this.valSpin.setEnabled(false);
		}
	}

	/**
	 * Set the values for the detail components without writing them back to the preset.
	 */
	protected void setValues(boolean cb, int cont, int val, int altVal, boolean toggle, boolean syx)
	{
		// Clearing the flag lets the listeners fire without writing the loaded values back into
		// the preset.
		processEvents = false;
		tCB.setSelected(toggle);
		sCB.setSelected(syx);
		cCB.setSelected(cb);
		cSpin.setValue(cont);
		valSpin.setValue(val);
		valAltSpin.setValue(altVal);
		// This is called explicitly because an item listener only fires when a selection actually
		// changes. If a box already had the loaded state, nothing else would refresh the enabled
		// controls.
		enableComponents();
		processEvents = true;
	}
}
