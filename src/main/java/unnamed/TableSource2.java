/*
 * Supplies a table together with the provider of its rows.
 */
package unnamed;

import javax.swing.JTable;

interface TableSource2 {

    JTable getTable();

    RowListProvider getRowSource();

}
