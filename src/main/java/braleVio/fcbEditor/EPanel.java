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
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel that displays an expression pedal setting of the patch: enable, controller, min and
 * max, and for UnO v1.0.2 the No-Change flag and (E1 only) the toggle flag.
 */
@SuppressWarnings("serial")
final class EPanel extends JPanel
{
	/**
	 * Cleared while setValues loads the controls, so listeners do not write the loaded values back
	 * to the preset.
	 */
	private boolean processEvents = true;
	/**
	 * These are preset parameter ids that the listeners pass to patch.setParam, not values. They
	 * are set only in the constructor.
	 */
	private int eEnable;
	private int ncEnable;
	private int eCont;
	private int eMin;
	private int eMax;
	private int tEnable;
	/**
	 * When false, showDetails never shows the toggle pane, whatever the format or view option.
	 */
	private boolean toggleOpt;
	private FcbPreset patch;
	private JPanel contPanel;
	private JPanel minPanel;
	private JPanel maxPanel;
	private JPanel ncPanel;
	private JPanel togglePanel;
	private JLabel dlLabel;
	private JLabel dcLabel;
	private JLabel cLabel;
	private JLabel minLabel;
	private JLabel maxLabel;
	private JLabel ncLabel;
	private JLabel tLabel;
	private JCheckBox eCB;
	private JCheckBox ncCB;
	private JCheckBox tCB;
	private ContSpinner cSpin;
	private ContSpinner minSpin;
	private ContSpinner maxSpin;

	/**
	 * Constructor of class. The int arguments are the preset parameter ids that the components
	 * write to; hasToggle is false for a pedal without a toggle flag (E2, whose toggle id is 0).
	 */
	protected EPanel(String label, int enableParam, int ncParam, int contParam, int minParam, int maxParam,
			int toggleParam, FcbPreset preset, boolean hasToggle)
	{
		this.eEnable = enableParam;
		this.ncEnable = ncParam;
		this.eCont = contParam;
		this.eMin = minParam;
		this.eMax = maxParam;
		this.tEnable = toggleParam;
		this.toggleOpt = hasToggle;
		this.patch = preset;
		// Title shared by every error dialog raised by the listeners below.
		String errTitle = "Applying Expression Pedal Setting";

		this.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
		this.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createBevelBorder(BevelBorder.RAISED),
				BorderFactory.createEmptyBorder(1, 0, 0, 0)));

		JPanel lPanel = new JPanel();
		lPanel.setLayout(new BorderLayout());
		JPanel cbPanel = new JPanel();
		cbPanel.setLayout(new BorderLayout());
		this.ncPanel = new JPanel();
		this.ncPanel.setLayout(new BorderLayout());
		this.contPanel = new JPanel();
		this.contPanel.setLayout(new BorderLayout());
		this.minPanel = new JPanel();
		this.minPanel.setLayout(new BorderLayout());
		this.maxPanel = new JPanel();
		this.maxPanel.setLayout(new BorderLayout());
		this.togglePanel = new JPanel();
		this.togglePanel.setLayout(new BorderLayout());

		// A single space rather than an empty string gives this label a text line of height. That
		// makes the label column's top row as tall as the NC, Cont, Min, Max and Toggle headings,
		// so the bottom rows line up.
		this.dlLabel = new JLabel(" ");
		JLabel lLabel = new JLabel(label);
		lLabel.setHorizontalAlignment(SwingConstants.CENTER);
		lLabel.setFont(new Font("SansSerif", Font.BOLD, 12));
		this.dcLabel = new JLabel(" ");
		this.ncLabel = new JLabel("NC");
		this.ncLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.cLabel = new JLabel("Cont");
		this.cLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.minLabel = new JLabel("Min");
		this.minLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.maxLabel = new JLabel("Max");
		this.maxLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.tLabel = new JLabel("Toggle");
		this.tLabel.setHorizontalAlignment(SwingConstants.CENTER);

		this.eCB = new JCheckBox();
		this.eCB.setToolTipText("Enable Expression Pedal");
		this.ncCB = new JCheckBox();
		this.ncCB.setToolTipText("No Change: leave the pedal as it is");
		this.tCB = new JCheckBox();
		this.tCB.setToolTipText("Enable toggling");
		// Spinners start disabled until the enable check box is ticked.
		this.cSpin = new ContSpinner();
		this.cSpin.setEnabled(false);
		this.cSpin.setToolTipText("Select CC Number");
		this.minSpin = new ContSpinner();
		this.minSpin.setEnabled(false);
		this.minSpin.setToolTipText("Select Minimum Value");
		this.maxSpin = new ContSpinner();
		this.maxSpin.setEnabled(false);
		this.maxSpin.setToolTipText("Select Maximum Value");

		lPanel.add(this.dlLabel, BorderLayout.NORTH);
		lPanel.add(lLabel, BorderLayout.SOUTH);
		cbPanel.add(this.dcLabel, BorderLayout.NORTH);
		cbPanel.add(this.eCB, BorderLayout.SOUTH);
		this.ncPanel.add(this.ncLabel, BorderLayout.NORTH);
		this.ncPanel.add(this.ncCB, BorderLayout.SOUTH);
		this.contPanel.add(this.cLabel, BorderLayout.NORTH);
		this.contPanel.add(this.cSpin, BorderLayout.CENTER);
		this.minPanel.add(this.minLabel, BorderLayout.NORTH);
		this.minPanel.add(this.minSpin, BorderLayout.CENTER);
		this.maxPanel.add(this.maxLabel, BorderLayout.NORTH);
		this.maxPanel.add(this.maxSpin, BorderLayout.CENTER);
		this.togglePanel.add(this.tLabel, BorderLayout.NORTH);
		this.togglePanel.add(this.tCB, BorderLayout.SOUTH);
		this.add(lPanel);
		this.add(cbPanel);
		this.add(this.ncPanel);
		this.add(this.contPanel);
		this.add(this.minPanel);
		this.add(this.maxPanel);
		this.add(this.togglePanel);

		this.eCB.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event)
			{
				// Runs even while processEvents is false, so the spinners follow the check box
				// during setValues too.
				enableComponents();

				if (processEvents)
				{
					try
					{
						// The preset takes a boolean here. The spinners pass ints through the same
						// setParam.
						patch.setParam(eEnable, eCB.isSelected());
					}
					catch (BadParamException bpe)
					{
						// After the error the box keeps its new state, and enableComponents has
						// already run for it.
						FcbApp.showError(bpe.getMessage(), errTitle);
					}
				}
			}
		});

		// Unlike the enable box, No-Change leaves the other controls' enabled state alone.
		this.ncCB.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event)
			{
				if (processEvents)
				{
					try
					{
						patch.setParam(ncEnable, ncCB.isSelected());
					}
					catch (BadParamException bpe)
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
				if (processEvents)
				{
					try
					{
						patch.setParam(tEnable, tCB.isSelected());
					}
					catch (BadParamException bpe)
					{
						FcbApp.showError(bpe.getMessage(), errTitle);
					}
				}
			}
		});

		// The three spinners differ only in the parameter id they write.
		this.cSpin.addChangeListener(new SpinListener(this.cSpin, this.eCont, errTitle));
		// Each listener holds its own spinner and id, so a min edit can never write the max id.
		this.minSpin.addChangeListener(new SpinListener(this.minSpin, this.eMin, errTitle));
		this.maxSpin.addChangeListener(new SpinListener(this.maxSpin, this.eMax, errTitle));
	}

	/**
	 * Writes a spinner's value to its parameter id while processEvents is set.
	 */
	private class SpinListener implements ChangeListener
	{
		private ContSpinner spin;
		private int param;
		private String errTitle;

		SpinListener(ContSpinner spin, int param, String errTitle)
		{
			this.spin = spin;
			this.param = param;
			this.errTitle = errTitle;
		}

		public void stateChanged(ChangeEvent e)
		{
			if (processEvents)
			{
				try
				{
					// The value's text is parsed again as an int. Text that is not an integer
					// raises NumberFormatException, which is shown like a rejected parameter.
					patch.setParam(param, Integer.valueOf(spin.getValue().toString()).intValue());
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
	}

	/**
	 * Shows or hides the detail components of the panel. No-Change and toggle exist for the UnO
	 * v1.0.2 format only, the toggle also needs a pedal that has one and its view option.
	 */
	protected void showDetails(boolean show)
	{
		this.contPanel.setVisible(show);
		this.minPanel.setVisible(show);
		this.maxPanel.setVisible(show);
		// With an official message the NC pane stays hidden even when details are shown.
		this.ncPanel.setVisible(show && FcbMessage.isUno102());
		this.togglePanel.setVisible(show && FcbMessage.isUno102() && this.toggleOpt
				&& Boolean.valueOf(FcbApp.ShowE1ToggleOpt).booleanValue());
		// When details are hidden the enable box is greyed out, but its state is kept.
		this.eCB.setEnabled(show);
		// Boolean.valueOf is true only for "true" in any case, so a null or other option value
		// hides the labels.
		this.dlLabel.setVisible(Boolean.valueOf(FcbApp.ShowLabels).booleanValue());
		this.dcLabel.setVisible(Boolean.valueOf(FcbApp.ShowLabels).booleanValue());
		this.ncLabel.setVisible(Boolean.valueOf(FcbApp.ShowLabels).booleanValue());
		this.cLabel.setVisible(Boolean.valueOf(FcbApp.ShowLabels).booleanValue());
		this.minLabel.setVisible(Boolean.valueOf(FcbApp.ShowLabels).booleanValue());
		this.maxLabel.setVisible(Boolean.valueOf(FcbApp.ShowLabels).booleanValue());
		this.tLabel.setVisible(Boolean.valueOf(FcbApp.ShowLabels).booleanValue());
	}

	/**
	 * The controller, min, max and toggle controls are usable only while the enable box is ticked.
	 */
	protected void enableComponents()
	{
		// ncCB is left out: No-Change stays usable while the pedal is disabled.
		this.cSpin.setEnabled(this.eCB.isSelected());
		this.minSpin.setEnabled(this.eCB.isSelected());
		this.maxSpin.setEnabled(this.eCB.isSelected());
		this.tCB.setEnabled(this.eCB.isSelected());
	}

	/**
	 * Set the values of the components without writing them back to the preset.
	 */
	protected void setValues(boolean enabled, boolean nc, int cont, int min, int max, boolean toggle)
	{
		// Must come before the setters. Each setSelected and setValue fires its listener, which
		// would otherwise write the loaded values back to the preset.
		processEvents = false;
		eCB.setSelected(enabled);
		ncCB.setSelected(nc);
		cSpin.setValue(cont);
		minSpin.setValue(min);
		maxSpin.setValue(max);
		tCB.setSelected(toggle);
		// Needed because setSelected fires no ItemEvent when the box already has that state, so
		// the spinners would not be re-synced.
		enableComponents();
		// Reset only after the last setter, so no event from this load reaches the preset.
		processEvents = true;
	}
}
