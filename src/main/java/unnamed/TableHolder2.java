/*
 * Pairs a JTable with the ItemSource5 list behind it for row moves.
 */
package unnamed;

import javax.swing.JTable;

interface TableHolder2 {

    JTable getTable();

    ItemSource5 getSource();

}
