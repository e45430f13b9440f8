/*
 * Stand-in for a printer and the system's print service lookup, written from the editor's callers
 * (File > Print Report). It is outside code: it lives on the test class path only and is never part
 * of the product jar.
 */
package printerstub;

import java.io.File;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

/**
 * Offers the one stand-in printer to javax.print, through
 * META-INF/services/javax.print.PrintServiceLookup, while the system property printer.out names
 * the file it prints to. Without it, there is no printer.
 */
public class PrinterLookup extends PrintServiceLookup {

	@Override
	public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
		String out = System.getProperty("printer.out");
		if (out == null) {
			return new PrintService[0];
		}
		PrintService ps = new Printer(new File(out));
		return ps.isDocFlavorSupported(flavor) && ps.getUnsupportedAttributes(flavor, attributes) == null
				? new PrintService[] { ps } : new PrintService[0];
	}

	@Override
	public PrintService[] getPrintServices() {
		return new PrintService[0];
	}

	@Override
	public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
		return new MultiDocPrintService[0];
	}

	@Override
	public PrintService getDefaultPrintService() {
		return null;
	}
}
