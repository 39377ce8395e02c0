/*
 * Supplies a table and the row list behind it, which moveSelectedRow reorders together.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.JTable;

interface SelectionSource {

    JTable getTable();

    ArrayList getRows();
}
