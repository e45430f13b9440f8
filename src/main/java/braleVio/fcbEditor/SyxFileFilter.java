package braleVio.fcbEditor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files with one extension.
 */
class SyxFileFilter extends FileFilter {

	private String extension;
	private String description;

	/**
	 * @param ext the extension without the dot, e.g. "syx"
	 * @param desc the text the chooser shows for the filter
	 */
	protected SyxFileFilter(String ext, String desc) {
		extension = ext;
		description = desc;
	}

	public boolean accept(File f) {
		// Only the file name is lowered, so ext must be lower case. For example "a.SYX" passes and
		// "a.syx.txt" does not. Folders always pass so that the chooser can browse.
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension);
	}

	public String getDescription() {
		return description + " (*." + extension + ")";
	}
}
