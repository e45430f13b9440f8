/*
 * Stand-in for a printer, written from the editor's callers (File > Print Report). It is outside
 * code: it lives on the test class path only and is never part of the product jar.
 */
package printerstub;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

/**
 * A printer that takes an HTML string on Letter paper, one copy, and prints it into a file: the
 * file holds the document as it was given.
 */
final class Printer implements PrintService {

	private final File out;

	Printer(File out) {
		this.out = out;
	}

	public DocPrintJob createPrintJob() {
		return new Job();
	}

	public boolean isDocFlavorSupported(DocFlavor flavor) {
		return DocFlavor.STRING.TEXT_HTML.equals(flavor);
	}

	public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
		AttributeSet unsupported = new HashAttributeSet();
		for (Attribute a : attributes.toArray()) {
			// Only Letter paper and a single copy pass. Any other attribute comes back as
			// unsupported, whatever a real printer would take.
			if (!a.equals(MediaSizeName.NA_LETTER) && !a.equals(new Copies(1))) {
				unsupported.add(a);
			}
		}
		return unsupported.isEmpty() ? null : unsupported;
	}

	public String getName() {
		// Throws here, while the PrintService interface has every service give its name as a
		// String.
		throw new UnsupportedOperationException();
	}

	public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
		throw new UnsupportedOperationException();
	}

	public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
		throw new UnsupportedOperationException();
	}

	public PrintServiceAttributeSet getAttributes() {
		throw new UnsupportedOperationException();
	}

	public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
		throw new UnsupportedOperationException();
	}

	public DocFlavor[] getSupportedDocFlavors() {
		throw new UnsupportedOperationException();
	}

	public Class<?>[] getSupportedAttributeCategories() {
		throw new UnsupportedOperationException();
	}

	public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
		throw new UnsupportedOperationException();
	}

	public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
		throw new UnsupportedOperationException();
	}

	public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor,
			AttributeSet attributes) {
		throw new UnsupportedOperationException();
	}

	public boolean isAttributeValueSupported(Attribute attrval, DocFlavor flavor, AttributeSet attributes) {
		throw new UnsupportedOperationException();
	}

	public ServiceUIFactory getServiceUIFactory() {
		throw new UnsupportedOperationException();
	}

	/** A print job: writes the document's string to the printer's file. */
	private final class Job implements DocPrintJob {

		public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
			try {
				// The request's attributes are ignored, and the print data is cast to a String
				// with no flavor check, while a real print job applies the attributes it is given.
				Files.write(out.toPath(), ((String) doc.getPrintData()).getBytes("UTF-8"));
			} catch (IOException e) {
				throw new PrintException(e);
			}
		}

		public PrintService getPrintService() {
			throw new UnsupportedOperationException();
		}

		public PrintJobAttributeSet getAttributes() {
			throw new UnsupportedOperationException();
		}

		public void addPrintJobListener(PrintJobListener listener) {
			throw new UnsupportedOperationException();
		}

		public void removePrintJobListener(PrintJobListener listener) {
			throw new UnsupportedOperationException();
		}

		public void addPrintJobAttributeListener(PrintJobAttributeListener listener,
				PrintJobAttributeSet attributes) {
			throw new UnsupportedOperationException();
		}

		public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
			throw new UnsupportedOperationException();
		}
	}
}
