/*
 * Cell renderer that draws every cell it is assigned to with horizontally centered content,
 * because the alignment is set once in the constructor.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.table.DefaultTableCellRenderer;

/** Renderuje wartosc pola w relacji do centrum.
 *  
 */
class CenteredRenderer
extends DefaultTableCellRenderer {
        
    final ProductTablePanel2 
            outer;

    CenteredRenderer(final ProductTablePanel2 outer) {

        super();
        this.outer = outer;
        this.setHorizontalAlignment(JLabel.CENTER);
    }
}
