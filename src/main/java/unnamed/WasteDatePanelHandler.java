/*
 * Toolbar host for the waste view's date panel, where enabling or disabling only toggles whether
 * the date editor is editable.
 */
package unnamed;

import javax.swing.JPanel;

/*package*/class WasteDatePanelHandler implements ToolbarHost {

	private final WasteDocumentView owner;

	/*package*/WasteDatePanelHandler( WasteDocumentView owner ) {
		this.owner = owner;
	}

	@Override
	public JPanel getPanel() {
		return owner.datePanel;
	}

	@Override
	public void setActionsEnabled( boolean enabled ) {
		owner.dateEditor.setEditable( enabled );

	}

}
