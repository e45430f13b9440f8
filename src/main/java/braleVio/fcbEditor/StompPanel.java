package braleVio.fcbEditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * Panel for the five stomp boxes of a preset (UnO v1.0.2 Stomp Box Mode). Each stomp box is a
 * three state button: OFF, ON or NC (no change).
 */
@SuppressWarnings("serial")
final class StompPanel extends JPanel
{
	/**
	 * Cleared while setValues loads stored values, so updateComponents does not write them back to
	 * the preset.
	 */
	private boolean processEvents = true;
	private int[] sParams;
	private int[] ncParams;
	private FcbPreset patch;
	private JLabel lblBlankLabel;
	private JLabel[] btnLabels = new JLabel[5];
	private ThreeStateButton[] tsbs = new ThreeStateButton[5];

	/**
	 * The int arguments are the parameter identifiers of each stomp box's on flag and nc flag
	 * written to preset.
	 */
	protected StompPanel(int s1, int s1Nc, int s2, int s2Nc, int s3, int s3Nc, int s4, int s4Nc,
			int s5, int s5Nc, FcbPreset preset)
	{
		// Index i of both arrays belongs to stomp box i+1 and matches the index given to each
		// button.
		sParams = new int[] { s1, s2, s3, s4, s5 };
		ncParams = new int[] { s1Nc, s2Nc, s3Nc, s4Nc, s5Nc };
		patch = preset;

		setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createBevelBorder(BevelBorder.RAISED),
				BorderFactory.createEmptyBorder(1, 0, 0, 0)));

		JPanel lblPanel = new JPanel();
		lblPanel.setLayout(new BorderLayout());
		// The blank label keeps "Stomp" level with the buttons while the number labels show.
		// showDetails hides it along with them.
		lblBlankLabel = new JLabel(" ");
		JLabel idLabel = new JLabel("Stomp");
		idLabel.setHorizontalAlignment(SwingConstants.CENTER);
		idLabel.setFont(new Font("SansSerif", Font.BOLD, 12));
		lblPanel.add(lblBlankLabel, BorderLayout.NORTH);
		lblPanel.add(idLabel, BorderLayout.SOUTH);
		add(lblPanel);

		for (int i = 0; i < 5; i++)
		{
			JPanel btnPanel = new JPanel();
			btnPanel.setLayout(new BorderLayout());
			btnLabels[i] = new JLabel(String.valueOf(i + 1));
			btnLabels[i].setHorizontalAlignment(SwingConstants.CENTER);
			// The button gets this panel as its owner and its own index.
			tsbs[i] = new ThreeStateButton(true, null, this, Integer.valueOf(i));
			tsbs[i].setToolTipText("Stomp Box " + (i + 1) + ": OFF, ON or NC (No Change)");
			btnPanel.add(btnLabels[i], BorderLayout.NORTH);
			btnPanel.add(tsbs[i], BorderLayout.SOUTH);
			add(btnPanel);
		}
	}

	/**
	 * Maps the state of stomp box i onto its two preset flags, as SWPanel does for a switch.
	 * Writes only while processEvents is set.
	 */
	protected void updateComponents(int i)
	{
		String errTitle = "Applying Stomp Box Setting";
		if (processEvents)
		{
			try
			{
				// State 2 sets the nc flag only. State 1 clears nc and sets the on flag, state 0
				// clears both.
				if (tsbs[i].getState() == 2)
				{
					// The on flag keeps its old value while nc is set.
					patch.setParam(ncParams[i], true);
				}
				else
				{
					patch.setParam(ncParams[i], false);
					// State 1 writes true and state 0 writes false.
					patch.setParam(sParams[i], tsbs[i].getState() == 1);
				}
			}
			catch (BadParamException bpe)
			{
				FcbApp.showError(bpe.getMessage(), errTitle);
			}
		}
	}

	// make sure labels are visible in accordance with option settings
	protected void showDetails()
	{
		lblBlankLabel.setVisible(Boolean.valueOf(FcbApp.ShowLabels));
		for (int i = 0; i < 5; i++)
		{
			btnLabels[i].setVisible(Boolean.valueOf(FcbApp.ShowLabels));
		}
	}

	// set new values to the buttons without writing them to the preset; nc wins over on
	protected void setValues(boolean s1, boolean s1Nc, boolean s2, boolean s2Nc, boolean s3, boolean s3Nc,
			boolean s4, boolean s4Nc, boolean s5, boolean s5Nc)
	{
		boolean[] on = { s1, s2, s3, s4, s5 };
		boolean[] nc = { s1Nc, s2Nc, s3Nc, s4Nc, s5Nc };
		// Each setState below calls updateComponents, which writes nothing while this is false.
		processEvents = false;
		for (int i = 0; i < 5; i++)
		{
			// An nc flag gives NC whatever on is. Otherwise on gives ON, and its absence gives
			// OFF.
			tsbs[i].setState(nc[i] ? 2 : (on[i] ? 1 : 0));
		}
		processEvents = true;
	}
}
