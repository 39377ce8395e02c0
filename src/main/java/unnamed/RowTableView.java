/*
 * Pairs a Swing table with the row source that supplies its rows.
 */
package unnamed;

import javax.swing.JTable;

interface RowTableView {
	JTable getTable();
	RowSource getRowSource();
}
