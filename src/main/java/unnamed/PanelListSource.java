/*
 * Gives a table access to the ArrayList of panels that it shows and edits.
 */
package unnamed;

import java.util.ArrayList;

interface PanelListSource {

	ArrayList getPanels();
}
