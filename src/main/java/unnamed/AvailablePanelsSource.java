/*
 * Supplies the editor's first panel list, index 0 of panelLists, which the available-panels table
 * displays.
 */
package unnamed;

import java.util.ArrayList;

class AvailablePanelsSource implements PanelListSource {

	final SpecialButtonEditor owner;

	AvailablePanelsSource(SpecialButtonEditor owner) {
		this.owner = owner;
	}

	@Override
	public ArrayList getPanels() {
		return (ArrayList) this.owner.panelLists.get(0);
	}
}
