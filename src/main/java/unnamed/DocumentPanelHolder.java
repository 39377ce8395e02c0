/*
 * Exposes the editor's comment panel as a toolbar host; requests to enable or disable actions are
 * ignored.
 */
package unnamed;

import javax.swing.JPanel;

class DocumentPanelHolder implements ToolbarHost {
	final DeliveryDocumentEditor3 owner;

	DocumentPanelHolder(DeliveryDocumentEditor3 owner) {
		this.owner = owner;
	}

	@Override
	public JPanel getPanel() {
		return this.owner.commentPanel;
	}

	@Override
	public void setActionsEnabled(boolean enabled) {
	}
}
