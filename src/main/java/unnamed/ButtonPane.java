/*
 * Pairs a table with the provider of the list it shows, so moveSelectedRows can work on either
 * side.
 */
package unnamed;

import javax.swing.JTable;

interface ButtonPane {
    JTable getTable();
    
    ButtonListProvider getProvider();
}
