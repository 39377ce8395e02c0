package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

/**
 * Drukowalny fragment strony z etykiet
 *  
 * 
 */
class LabelPrintable implements Printable {
    final LabelPrinter    owner;
    private List          labels = null;
    
    /**
     * Constructor
     *
     * @param parent parent object LabelPrinter
     * @param labels list with labels
     */        
    LabelPrintable(LabelPrinter parent, List labels) {
        this.owner = parent;
        this.labels = null;
        this.labels = labels;
    }
      
    /**
     * Print the page with labels
     * 
     * @param g
     * @param pf
     * @param iPageNo
     * @return 
     */
    @Override
    public int print(Graphics g, PageFormat pf, int iPageNo) {
        // Only page 0 exists, matching the single-page Book built by LabelPrinter.
        if(iPageNo != 0) return NO_SUCH_PAGE;

        Graphics2D g2d = (Graphics2D)g;

        // Moves the origin to the imageable area so label positions are relative to it.
        g2d.translate( pf.getImageableX(), pf.getImageableY() ); 
        
        for(Iterator I = this.labels.iterator(); I.hasNext();) {
            LabelRenderer labelRenderer = (LabelRenderer)I.next();
            try {
                labelRenderer.paint( g2d );
            } catch (LabelException e) {
                owner.logger.log(Level.SEVERE,e.getMessage(),e);
            }     
        }                          
        return Printable.PAGE_EXISTS;
    }
}
