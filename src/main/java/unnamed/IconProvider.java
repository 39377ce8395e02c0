/*
 * Supplies the Swing ImageIcon for a row, given its row id and whether it is selected.
 */
package unnamed;

import javax.swing.ImageIcon;

public interface IconProvider {
    ImageIcon getIcon(int rowid, boolean select);
}
