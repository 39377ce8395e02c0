/*
 * Lets callers reach a Swing JTable and a HasItems action handler through one object.
 */
package unnamed;

import javax.swing.JTable;

interface TableHolder
{

    JTable getTable();

    HasItems getActionHandler();
}
