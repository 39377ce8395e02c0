/*
 * ToolbarHost for ExternalDeliveryDocument: it exposes the comment panel and ignores enable and
 * disable requests, so the panel's controls keep their state.
 */
package unnamed;

import javax.swing.JPanel;

class NoOpEditablePanelController implements ToolbarHost {

	final ExternalDeliveryDocument owner;

	@Override
	public JPanel getPanel() {
		return owner.commentPanel;
	}

	@Override
	public void setActionsEnabled(boolean flag) {
	}

	NoOpEditablePanelController(ExternalDeliveryDocument internaldeliverydocument) {
		owner = internaldeliverydocument;
	}
}
