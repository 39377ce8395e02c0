/*
 * Hands one image tab panel to the editor's grid layout through the PanelProvider5 interface.
 */
package unnamed;

import javax.swing.JPanel;

class PanelSupplier implements PanelProvider5 {
	final JPanel panel;
	final ImageShortcutPanel owner;
	
	PanelSupplier(ImageShortcutPanel owner, JPanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public JPanel getPanel() {
		return panel;
	}
}
