/*
 * Prints label pages through the Java print API. The constructor picks the print service and
 * builds one PageFormat whose paper matches the layout's printable size. nextLabelPosition places
 * the n-th label on that page in rows and columns, and throws LabelException when it no longer
 * fits. printWithResolver gathers labels on a shared pending page, which is sent to the printer by
 * reset or once the page is full. printLabels fills a page list of its own and prints whatever
 * remains at the end.
 */
package unnamed;

import java.awt.geom.Point2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.LinkedList;
import java.util.logging.Level;

import javax.print.PrintService;

import pl.com.galnolix.configurable.IConfigEditor;

public class LabelPrinter implements ConfigurableLabel {
    private final SectionParams settings;
    private final PageLayout labelFormat;
    final Logger2 logger;
    private final PrintService printService;  // Pobierz z drukarki o nazwie
    private final PageFormat pageFormat;
    /**
     * Labels waiting for the next print of the shared page; its size is also the index of the next
     * label position.
     */
    private final LinkedList       pendingLabels = new LinkedList();
    
    /**
     * Constructor
     * 
     * @param settings
     * @param logger
     * @param pageLayout
     * @throws LabelException
     */    
    public LabelPrinter(SectionParams settings, Logger2 logger, PageLayout pageLayout) throws LabelException {
        super();
        
        this.settings     = settings;
        this.logger       = LoggerFactory.createChildLogger("PRL", logger);
        this.labelFormat  = pageLayout;
        
        PrinterJob    pj = PrinterJob.getPrinterJob();
        PrintService  ps[] = PrinterJob.lookupPrintServices();
        // The default printer name is that of the first installed service, or empty when there is
        // none.
        String        printerName=ps.length>0?ps[0].getName():"";
        boolean       printerFound = false; 
        
        // The System_PrinterName setting overrides the default, and the match below ignores case.
        printerName = this.settings.getStringOr("System_PrinterName",printerName);
        PrintService printService = null;
        for(PrintService printer: ps) {
            if(printer.getName().equalsIgnoreCase(printerName)) {
                printerFound = true;
                printService    = printer;
                break;
            }
        }
        // Stays null when no service matched; printList then leaves the job's own print service in
        // place.
        this.printService = printService;  
        
        // An unmatched name fails only when it is non-empty, so with no services and no setting
        // the printer is built without a service.
        if(!printerFound && printerName.length() != 0) 
            throw new LabelException("Brak drukarki o nazwie \"" + printerName + "\"");
        
        PageFormat pf = pj.defaultPage();

        Paper paper = pf.getPaper();
        // millimetres to points
        double points2mm = 2.834645669291339;

        // One millimetre is 72/25.4 points, so a label 50 mm wide becomes about 141.7 points of
        // paper width.
        paper.setSize( labelFormat.getPrintableSize().getWidth() * points2mm, labelFormat.getPrintableSize().getHeight() * points2mm);

        // The imageable area covers the whole paper, so labels can be drawn right up to its edges.
        paper.setImageableArea( 0, 0, paper.getWidth(), paper.getHeight() ); 

        pf.setOrientation( labelFormat.getOrientation() == Orientation.Portait ? PageFormat.PORTRAIT:PageFormat.LANDSCAPE );
        pf.setPaper( paper );

        this.pageFormat = pf;
    } 
    
    
    /**
     * Return component name
     * 
     * @return - component name
     */
    @Override
    public String getName() {
        return "SystemKKS";
    }

    /**
     * Not used
     * 
     * @param cePanel
     * @return 
     */
    @Override
    public boolean configure(IConfigEditor cePanel) {
        return false;
    }
    
    @Override
    public void finish() { }

    /**
     * Print pending labels and clear the list
     * 
     */
    @Override
    public void reset() {
        // A failed print is logged rather than thrown, and the labels stay pending because clear
        // runs only after a successful print.
        try {
            printList(pendingLabels);
            pendingLabels.clear();
        } catch (LabelException ex) {
            logger.log(Level.SEVERE, "Błąd wydruku strony z etykietkami", ex);
        }
    }
    
    /**
     * Return count of pending labels
     * 
     * @return 
     */
    @Override
    public int getCount() {
        return pendingLabels.size();
    } 
    

    @Override
    public void printPage(ReferenceResolver resolver, int count, boolean sequenceMode) throws LabelException {
        if(labelFormat == null)
            throw new LabelException("Błąd programisty: nie zdefiniowano formatu etykiet w konstruktorze drukarki etykiet.");

        // Sequence mode prints the labels on pages of their own, apart from the pending page;
        // otherwise they join the pending page.
        if(sequenceMode)
            printLabels(this.labelFormat,resolver,count);
        else
            printWithResolver(this.labelFormat,resolver,count);
    }
    
    /**
     * Add labels to the pending page, printing the page whenever it is full
     * 
     * @param pageLayout
     * @param resolver
     * @param count
     * @throws LabelException
     */
    @Override
    public void printWithResolver(PageLayout pageLayout, final ReferenceResolver resolver, int count) throws LabelException {
        for(int i=0;i<count;i++) {
            // The new label's index is the current pending count, so index 0 lands on the page's
            // start corner.
            Point2D.Double labelPosition = nextLabelPosition( pageLayout, this.pendingLabels.size() );

            // 72 dpi matches nextLabelPosition and the Java2D print unit of 1/72 inch.
            LabelRenderer label = new LabelRenderer( labelPosition, 72, pageLayout, resolver );
            this.pendingLabels.add( label );

            try {
                // Probing the next index checks that one more label would fit. If it would not,
                // the full page is printed now, so the pending list never holds a label that
                // cannot be placed.
                nextLabelPosition(pageLayout, this.pendingLabels.size());
            } catch(Exception e) {
                // not enough space, print current page
                printList(this.pendingLabels);
                this.pendingLabels.clear();
            } 
        }
    }

    /**
     * Print labels as separate pages, independent of the pending page
     * 
     * @param pageLayout
     * @param resolver
     * @param count
     * @throws LabelException
     */
    public void printLabels(PageLayout pageLayout, final ReferenceResolver resolver, int count) throws LabelException {
        // Fills pages the same way as printWithResolver, but on a local list, so the pending
        // labels are not touched.
        LinkedList    labels = new LinkedList();
        
        for(int i=0;i<count;i++) {
            Point2D.Double labelPosition = nextLabelPosition( pageLayout, labels.size() );

            LabelRenderer label = new LabelRenderer( labelPosition, 72, pageLayout, resolver );
            labels.add( label );

            try {
                nextLabelPosition( pageLayout, labels.size() );
            } catch(Exception e) {
                // not enough space, print current page
                printList( labels );
                labels.clear();
            }
        }
        // print the remainder of labels
        printList( labels );
    }

    /**
     * Walks from the start corner labelNumber times. Each step moves one column right while
     * another label still fits in the row, otherwise starts a new row, and throws LabelException
     * when neither fits. With zero margins, scaled width 60, gap 10 and imageable width 200, the
     * first step gives x 70. The second step finds 70+120+10 not below 200, so it starts row two.
     */
    private Point2D.Double nextLabelPosition(PageLayout pageLayout, int labelNumber) throws LabelException {
        int dpi = 72;
        double marginTop = LabelRenderer.scaleToDpi(pageLayout.getMarginTop(), dpi);
        double marginBottom = LabelRenderer.scaleToDpi(pageLayout.getMarginBottom(), dpi);
        double marginLeft = LabelRenderer.scaleToDpi(pageLayout.getMarginLeft(), dpi);
        double marginRight = LabelRenderer.scaleToDpi(pageLayout.getMarginRight(), dpi);
        double indentH = LabelRenderer.scaleToDpi(pageLayout.getColumns(), dpi);
        double indentV = LabelRenderer.scaleToDpi(pageLayout.getRows(), dpi);
        double labelWidth = LabelRenderer.scaleToDpi(pageLayout.getPageSize().width, dpi);
        double labelHeight = LabelRenderer.scaleToDpi(pageLayout.getPageSize().height, dpi);

        double x = 0.0D;
        double y = 0.0D;
        x += marginLeft + marginTop;
        y += marginRight + marginBottom;
        double actualX = x;
        double actualY = y;
        // Index 0 returns the start corner without any check against the page size.
        if (labelNumber == 0) {
            return new Point2D.Double(x, y);
        } else {

            for(int i = 0; i < labelNumber; ++i) {
                if(actualX + 2 * labelWidth + indentH < pageFormat.getImageableWidth() + marginTop) { //page is not finished
                    //next label in the row (next column)
                    actualX += indentH + labelWidth;
                } else if(actualY + 2 * labelHeight + indentV < pageFormat.getImageableHeight() + marginBottom) {
                    //next row
                    actualX = x;
                    actualY += indentV + labelHeight;
                } else throw new LabelException("Brak miejsca");
            }

            return new Point2D.Double(actualX, actualY);
        }
    }
    
     /**
     * Print list of labels
     * 
     * @param labelList
     * @throws LabelException
     */
    private void printList(LinkedList labelList) throws LabelException {
        // An empty list starts no print job.
        if(labelList.size() == 0) return;

        try {
            PrinterJob pj = PrinterJob.getPrinterJob();

            pj.setJobName("Etykiety "+labelList.size()+" szt.");
            if(this.printService != null)
                pj.setPrintService( this.printService );

            Book book = new Book();
            // The whole list becomes one page, which LabelPrintable draws as page 0 only.
            book.append( new LabelPrintable(this,labelList), this.pageFormat  );

            pj.setPageable( book );

            pj.print();  
        } catch (PrinterException e) {
            // A PrinterException is rethrown as LabelException with the original as its cause.
            throw new LabelException("Błąd wydruku strony z etykietkami", e);
        }        
    }    
}
