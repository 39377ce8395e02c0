/*
 * Gives a table model the untyped list of entries that holds its rows.
 */
package unnamed;

import java.util.ArrayList;

interface RowSource {
	ArrayList getEntries();
}
