package braleVio.fcbEditor;

/**
 * Opens a frame to display the User Guide document.
 * 
 */
class HelpFrame extends MidiPrimerFrame {
	/**
	 * Needs FcbApp.mainFrame to be already sized and placed, as MidiPrimerFrame does.
	 */
	protected HelpFrame() {
		// Window title, then the User Guide page that the frame displays.
		super("FCB1010 Editor User Guide", "UserGuide.html");
	}
}
