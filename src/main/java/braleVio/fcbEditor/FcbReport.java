/*
 * Wraps a report body in one HTML page with a title and the table styles, held in memory until
 * save writes it to a file as UTF-8; the constructor builds the page and save may then be called
 * any number of times.
 */
package braleVio.fcbEditor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * The HTML report of a message, written as one complete page.
 */
class FcbReport {

	private String html;

	/**
	 * @param report the report body, as FcbMessage.printFormattedReport returns it
	 */
	protected FcbReport(String report) {
		// The tblDataLbl class styled here is the one printFormattedReport puts on its bank and
		// preset cells.
		html = "<html>" + SyxUtil.LB + "<head>" + SyxUtil.LB
				+ "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'>" + SyxUtil.LB
				+ "<title>" + FcbApp.appTitle + " - FCB1010 Report</title>" + SyxUtil.LB
				+ "<style type='text/css'>" + SyxUtil.LB
				+ "body { font-family: SansSerif, Arial; font-size: 10pt; }" + SyxUtil.LB
				+ ".tblColHeads { font-weight: bold; background-color: #dddddd; }" + SyxUtil.LB
				+ ".tblDataLbl { font-weight: bold; }" + SyxUtil.LB
				+ ".tblDataVal { color: #444444; }" + SyxUtil.LB
				+ "</style>" + SyxUtil.LB + "</head>" + SyxUtil.LB + "<body>" + SyxUtil.LB
				+ "<h1>" + FcbApp.appTitle + " - FCB1010 Report</h1>" + SyxUtil.LB
				+ report + SyxUtil.LB + "</body>" + SyxUtil.LB + "</html>" + SyxUtil.LB;
	}

	protected void save(File file) throws IOException {
		// UTF-8 is named here to match the charset that the page's meta tag declares.
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			out.write(html);
		} finally {
			// Closing in finally releases the file even when the write throws.
			out.close();
		}
	}
}
