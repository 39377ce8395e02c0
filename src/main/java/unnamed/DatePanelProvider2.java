/*
 * Toolbar host that hands back the owning editor's header panel, which holds the number and
 * issue-date fields; enabling actions does nothing.
 */
package unnamed;

import javax.swing.JPanel;

class DatePanelProvider2 implements ToolbarHost {
	final WasteDocumentEditor2 owner;

	DatePanelProvider2(final WasteDocumentEditor2 owner) {
		this.owner = owner;
	}

	@Override
	public JPanel getPanel() {
		return owner.headerPanel;
	}

	@Override
	public void setActionsEnabled(final boolean state) {

	}

}
