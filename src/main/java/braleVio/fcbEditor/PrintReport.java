/*
 * Prints an HTML string on the first print service that accepts HTML text with US Letter paper and
 * one copy, and reports when no such service exists. Before printing it shows the text forms of
 * the print job and the document as information messages.
 */
package braleVio.fcbEditor;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaSizeName;

/**
 * Set up Print Job and Pass Patch Report HTML String to printer
 */
class PrintReport
{
    protected PrintReport(String txt)
    {
        DocFlavor df = DocFlavor.STRING.TEXT_HTML;
        PrintRequestAttributeSet aSet = new HashPrintRequestAttributeSet();
        aSet.add(MediaSizeName.NA_LETTER);
        aSet.add(new Copies(1));

        // Only services that support both this flavor and these attributes are returned; an empty
        // array takes the no-printer branch.
        PrintService[] ps = PrintServiceLookup.lookupPrintServices(df, aSet);

        if (ps.length > 0)
        {
            // Test section
            DocPrintJob pj = ps[0].createPrintJob();
            FcbApp.showInfMessage(pj.toString(), "pj.toString()");
            Doc doc = new SimpleDoc(txt, df, null);
            FcbApp.showInfMessage(doc.toString(), "doc.toString()");
            try
            {
                pj.print(doc, aSet);
            }
            catch (PrintException e)
            {
                // A failed print is reported in the error dialog with the exception text rather
                // than being thrown to the caller.
                FcbApp.showError(e.toString(), "Debug");
            }
        }
        else
        {
            FcbApp.showInfMessage("No suitable printers", "Print");
        }
    }
}
