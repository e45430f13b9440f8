/*
 * Builds and immediately shows a fixed-size dialog with a splash image on top and credit lines
 * plus the running Java vendor and version below, centred over the application's main frame. All
 * the work happens in the constructor, which lays out two bevelled panels in a grid bag, packs the
 * dialog, positions it and then makes it visible, so creating an instance is enough to display it.
 */
package braleVio.fcbEditor;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * The About Box for the application.
 */
class AboutDialog extends JDialog
{
	/**
	 * Constructor of class.
	 */
	protected AboutDialog()
	{
		super(FcbApp.mainFrame, "About FCB1010 Editor");

		this.setResizable(false);

		// The image is looked up on the class path through the system class loader, and the
		// resulting URL feeds the toolkit image below.
		URL aboutImage = ClassLoader.getSystemResource("braleVio/fcbEditor/images/splash.png");

		final JPanel contentPane = new JPanel();

		contentPane.setAlignmentX(Component.CENTER_ALIGNMENT);

		JPanel topPan = new JPanel();

		topPan.setLayout(new BoxLayout(topPan, BoxLayout.Y_AXIS));
		topPan.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		topPan.setAlignmentX(Component.CENTER_ALIGNMENT);

		//Create the image
		Image img = Toolkit.getDefaultToolkit().getImage(aboutImage);
		ImageIcon imgIcon = new ImageIcon(img);
		JLabel imgLab = new JLabel(imgIcon);

		topPan.add(imgLab);

		JPanel botPan = new JPanel();

		botPan.setLayout(new BoxLayout(botPan, BoxLayout.Y_AXIS));
		botPan.setBorder(BorderFactory.createCompoundBorder(

				BorderFactory.createBevelBorder(BevelBorder.LOWERED),
				BorderFactory.createEmptyBorder(4, 4, 4, 4)));

		botPan.setAlignmentX(Component.CENTER_ALIGNMENT);

		botPan.add(new JLabel("Ripwerx FCB1010 Editor 1.8"));
		botPan.add(new JLabel("Copyright \u00a9 2004 by Sam Porter. All Rights Reserved."));
		botPan.add(new JLabel("Using JAVA runtime: " + System.getProperty("java.vendor") + " Version: " +
				System.getProperty("java.version")));
		GridBagLayout gb = new GridBagLayout();

		contentPane.setLayout(gb);

		GridBagConstraints c = new GridBagConstraints();

		// The image row fills both directions with weight 1, so it takes any extra space in the
		// dialog.
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridwidth = 3;
		c.gridheight = 1;
		c.gridx = 0;
		c.gridy = 0;

		contentPane.add(topPan, c);

		// The text row only stretches horizontally and gets no vertical weight, so it keeps its
		// preferred height.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weighty = 0.0;
		c.gridwidth = 3;
		c.gridheight = 2;
		c.gridx = 0;
		c.gridy = 1;

		contentPane.add(botPan, c);

		this.setContentPane(contentPane);

		// Packing must happen before positioning, because the centring below uses the dialog's
		// packed width and height.
		this.pack();

		// Centres the dialog on the main frame: for a frame at x 100 with width 800 and a dialog
		// 400 wide, x is 100 + 400 - 200 = 300.
		this.setLocation(
				(int)FcbApp.mainFrame.getLocation().getX() +
				(int)FcbApp.mainFrame.getSize().getWidth() / 2 -
				(this.getWidth() / 2),
				(int)FcbApp.mainFrame.getLocation().getY() +
				(int)FcbApp.mainFrame.getSize().getHeight() / 2 -
				(this.getHeight() / 2));

		this.setVisible(true);
	}
}
