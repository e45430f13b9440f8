/*
 * Shows a bank label with the word "Bank" and the number in bold black on the right, or only the
 * word "Stomp" when the number string parses to -1.
 */
package braleVio.fcbEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * The panel that displays the bank number the patch belongs to.
 */
@SuppressWarnings("serial")
final class BankNumPanel extends JPanel
{
	/**
	 * Constructor of class.
	 * @param number the bank number, -1 for the stomp bank
	 */
	protected BankNumPanel(String number)
	{
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createCompoundBorder(

				BorderFactory.createBevelBorder(BevelBorder.RAISED),
				BorderFactory.createEmptyBorder(0, 4, 0, 4)));
		this.setAlignmentX(Component.CENTER_ALIGNMENT);

		JLabel numLbl = new JLabel(number);
		JLabel lbl = new JLabel();

		// The string is parsed before the comparison, so a non-numeric string throws
		// NumberFormatException, and "-1" gives "Stomp" with an empty number label.
		if ((Integer.valueOf(number).intValue()) == -1)
		{
			lbl.setText("Stomp");
			numLbl.setText("");
		}
		else
		{
			lbl.setText("Bank ");
			numLbl.setText(number);
		}

		numLbl.setAlignmentX(Component.CENTER_ALIGNMENT);
		numLbl.setHorizontalAlignment(SwingConstants.CENTER);
		numLbl.setFont(new Font("SansSerif", Font.BOLD, 16));
		numLbl.setForeground(new Color(0));
		this.add(lbl, BorderLayout.CENTER);
		this.add(numLbl, BorderLayout.EAST);
	}
}
