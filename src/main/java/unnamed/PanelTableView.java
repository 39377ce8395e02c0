package unnamed;

import javax.swing.JTable;

/**
 * Pairs a table with the panel list it shows, for the row moving helpers.
 */
interface PanelTableView {

	JTable getTable();

	PanelListSource getPanels();
}
