/*
 * Wraps a panel given at construction as a toolbar host for the formula editor; enabling requests
 * are ignored.
 */
package unnamed;

import javax.swing.JPanel;

class PanelHolder implements ToolbarHost {
	final JPanel panel;
	final FormulaDeliveryEditor owner;

	PanelHolder(FormulaDeliveryEditor owner, JPanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public JPanel getPanel() {
		return this.panel;
	}

	@Override
	public void setActionsEnabled(boolean enabled) {
	}
}
