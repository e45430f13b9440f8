package braleVio.fcbEditor;

/**
 * Opens a frame to display the FCB1010 Primer document.
 * 
 */
class FcbPrimerFrame extends MidiPrimerFrame {
	/**
	 * Needs FcbApp.mainFrame to be already sized and placed, as MidiPrimerFrame does.
	 */
	protected FcbPrimerFrame() {
		// Passes the frame title and the HTML document that MidiPrimerFrame displays.
		super("FCB1010 Primer", "FcbPrimer.html");
	}
}
