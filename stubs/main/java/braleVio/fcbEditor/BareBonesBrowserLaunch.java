package braleVio.fcbEditor;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the outside "bare bones browser launch" code that FcbApp calls: opens a file or an
 * address in the system's browser, through java.awt.Desktop where it is supported, else through
 * the first browser command that starts.
 */
class BareBonesBrowserLaunch {

	private static final String[] browsers = { "xdg-open", "sensible-browser", "x-www-browser",
			"firefox", "chromium" };

	protected static void openURL(String url) {
		URI uri = url.matches("^[a-zA-Z][a-zA-Z0-9+.-]+:.*") && !new File(url).exists()
				? URI.create(url) : new File(url).toURI();
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(uri);
				return;
			}
		} catch (Exception e) {
			// fall back on the browser commands
		}
		for (String browser : browsers) {
			try {
				// A command that is still running after a moment, or ended well, has shown it.
				Process p = new ProcessBuilder(browser, uri.toString()).start();
				if (!p.waitFor(3, TimeUnit.SECONDS) || p.exitValue() == 0) {
					return;
				}
			} catch (Exception e) {
				// try the next one
			}
		}
		FcbApp.showError("No web browser could be started to show " + url + ".", "Open Browser");
	}
}
