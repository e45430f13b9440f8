package braleVio.fcbEditor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Static helpers shared by the editor: the line break, the user's preferences, padding and the
 * names used in the report and the MIDI Watch window.
 */
final class SyxUtil {

	/**
	 * Line break used in the dialogs, the text areas and the HTML report.
	 */
	protected static final String LB = System.getProperty("line.separator");

	// The preferences live in a properties file in the user's home folder.
	private static final File prefFile = new File(System.getProperty("user.home"),
			".fcbEditor.properties");
	/**
	 * Shared by all callers. loadPrefs adds the file's keys to whatever is already set.
	 */
	private static final Properties prefs = new Properties();

	private static final String[] noteNames = { "C", "C#", "D", "D#", "E", "F", "F#", "G",
			"G#", "A", "A#", "B" };

	private SyxUtil() {
	}

	/**
	 * Loads the saved preferences.
	 * 
	 * @return false when nothing was saved yet or the file cannot be read
	 */
	protected static boolean loadPrefs() {
		// A missing file is the normal first start and returns false.
		if (!prefFile.isFile()) {
			return false;
		}
		try {
			FileInputStream in = new FileInputStream(prefFile);
			try {
				prefs.load(in);
			} finally {
				// The stream is closed even when load throws, and that IOException still returns
				// false.
				in.close();
			}
			return true;
		} catch (IOException ioe) {
			return false;
		}
	}

	/**
	 * Writes the preferences to the user's home folder.
	 */
	protected static void savePrefs() {
		try {
			// The whole file is rewritten from the current prefs.
			FileOutputStream out = new FileOutputStream(prefFile);
			try {
				prefs.store(out, FcbApp.appTitle + " preferences");
			} finally {
				out.close();
			}
		} catch (IOException ioe) {
			FcbApp.showError("Could not save the preferences to " + prefFile.getPath() + ".",
					"Preferences");
		}
	}

	/**
	 * @throws propertyNotFoundException when the key is not stored
	 */
	protected static String getPref(String key) throws propertyNotFoundException {
		// A missing key throws rather than returning null, so callers must supply their own
		// default.
		String value = prefs.getProperty(key);
		if (value == null) {
			throw new propertyNotFoundException("Preference not found: " + key);
		}
		return value;
	}

	protected static void setPref(String key, String value) {
		prefs.setProperty(key, value);
	}

	/**
	 * Left-pads with zeros to the given width; e.g. "7", 3 gives "007".
	 */
	protected static String zeroPad(String str, int width) {
		StringBuilder sb = new StringBuilder(str);
		// A string already at or over the width is returned unchanged. For example 123 at width 2
		// gives "123".
		while (sb.length() < width) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}

	protected static String zeroPad(int val, int width) {
		return zeroPad(String.valueOf(val), width);
	}

	/**
	 * Right-pads with spaces to the given width.
	 */
	protected static String rPad(String str, int width) {
		StringBuilder sb = new StringBuilder(str);
		while (sb.length() < width) {
			sb.append(' ');
		}
		return sb.toString();
	}

	/**
	 * MIDI note number to name and octave; e.g. 60 gives "C4".
	 */
	protected static String getNoteName(int note) {
		// Octaves count from -1 at note 0, so 60 gives "C4" and 1 gives "C#-1". note must not be
		// negative, or the array index is out of range.
		return noteNames[note % 12] + (note / 12 - 1);
	}

	/**
	 * The ON/OFF text of a switch in the report.
	 */
	protected static String printSw(boolean sw) {
		return sw ? "ON" : "OFF";
	}

	/**
	 * @throws BadParamException always, naming the bad parameter id
	 */
	protected static void repBadParam(String param) throws BadParamException {
		throw new BadParamException("Bad parameter id: " + param);
	}
}
