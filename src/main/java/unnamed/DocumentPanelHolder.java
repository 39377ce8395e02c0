package unnamed;

import javax.swing.JPanel;

/**
 * Side panel that shows the owner's comment panel and ignores enabling.
 */
class DocumentPanelHolder implements ToolbarHost {
	final ActionOwner owner;

	DocumentPanelHolder(ActionOwner owner) {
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
