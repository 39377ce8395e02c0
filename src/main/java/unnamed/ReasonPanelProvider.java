/*
 * Toolbar host that hands back the owning editor's reason panel, which createTotalsBar builds;
 * enabling actions does nothing.
 */
package unnamed;

import javax.swing.JPanel;

class ReasonPanelProvider implements ToolbarHost {
	final WasteDocumentEditor2 owner;

	ReasonPanelProvider(final WasteDocumentEditor2 owner) {
		this.owner = owner;
	}

	@Override
	public JPanel getPanel() {
		return owner.reasonPanel;
	}

	@Override
	public void setActionsEnabled(final boolean state) {

	}
}
