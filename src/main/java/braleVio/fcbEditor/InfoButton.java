package braleVio.fcbEditor;

import java.awt.Insets;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Small button showing the information icon. The owner adds the listener that opens its
 * InfoDialog page.
 */
@SuppressWarnings("serial")
final class InfoButton extends JButton {
	protected InfoButton() {
		// getSystemResource looks the icon up on the classpath through the system class loader.
		URL iconURL = ClassLoader
				.getSystemResource("braleVio/fcbEditor/images/iconInfo.png");
		setIcon(new ImageIcon(iconURL));
		// No margin, so the button is only as large as its icon.
		setMargin(new Insets(0, 0, 0, 0));
		setToolTipText("Click for information on this setting");
	}
}
