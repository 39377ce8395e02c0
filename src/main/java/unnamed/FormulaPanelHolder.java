/*
 * Exposes the formula editor's comment panel as a toolbar host; requests to enable or disable
 * actions are ignored.
 */
package unnamed;

import javax.swing.JPanel;

class FormulaPanelHolder implements ToolbarHost {
	final FormulaDeliveryEditor owner;

	FormulaPanelHolder(FormulaDeliveryEditor owner) {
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
