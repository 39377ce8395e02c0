/*
 * Supplies the editor's second panel list, index 1 of panelLists, which the selected-panels
 * controls edit.
 */
package unnamed;

import java.util.ArrayList;

class SelectedPanelsSource implements PanelListSource {

	final SpecialButtonEditor owner;

	SelectedPanelsSource(SpecialButtonEditor owner) {
		this.owner = owner;
	}

	@Override
	public ArrayList getPanels() {
		return (ArrayList) this.owner.panelLists.get(1);
	}
}
