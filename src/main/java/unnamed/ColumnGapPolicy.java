/*
 * Layout policy whose layoutComponent returns 12 for any component, index and container passed in.
 */
package unnamed;

import java.awt.Container;

import javax.swing.JComponent;

class ColumnGapPolicy extends SwingPlatform {
    @Override
    public int layoutComponent( JComponent cmp, int n, Container cntnr ) {
        return 12;
    }
}
