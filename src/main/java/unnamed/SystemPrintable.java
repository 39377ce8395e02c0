/*
 * Printable handed to a PrinterJob. The constructor lays out the whole format once for the given
 * imageable size. The job then calls print with page indexes counting up from zero, and each call
 * paints one page until the index reaches the layout's page count.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * Rysuje kolejne strony wydruku na drukarce systemowej.
 */
class SystemPrintable implements Printable {

    private final PageLayout2 renderer;
    final SystemPrinter owner;

    SystemPrintable(final SystemPrinter owner, final PrintFormat3 templ, final DataSource6 ds, final Dimension paperSize, final int copies, final boolean firstPageOnly, final boolean repeatReportHeader) {
        this.owner = owner;
        renderer = new PageLayout2(templ, ds, paperSize, copies, firstPageOnly, repeatReportHeader);
    }

    @Override
    public int print(final Graphics g, final PageFormat pf, final int pageIndex) throws PrinterException {
        // Returning NO_SUCH_PAGE is what ends the job's page loop.
        if (pageIndex >= renderer.getPageCount()) {
            return NO_SUCH_PAGE;
        }
        ((Graphics2D) g).translate(pf.getImageableX(), pf.getImageableY());
        try {
            renderer.getPage(pageIndex).paint(g);
            return PAGE_EXISTS;
        } catch (NoSuchFieldException e) { throw new PrinterException (e.getMessage()); }
    }
}
