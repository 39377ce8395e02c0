/*
 * Toolbar host that exposes the waste view's reason panel.
 */
package unnamed;

import javax.swing.JPanel;

/*package*/class WasteReasonPanelHandler implements ToolbarHost {

	private final WasteDocumentView owner;

	/*package*/WasteReasonPanelHandler( WasteDocumentView owner ) {
		this.owner = owner;
	}

	@Override
	public JPanel getPanel() {
		return owner.reasonPanel;
	}

	/**
	 * Does nothing, so the reason editor keeps the read-only state it was given when built.
	 */
	@Override
	public void setActionsEnabled( boolean enabled ) {
	}

}
