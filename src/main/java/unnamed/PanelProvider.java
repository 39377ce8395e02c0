/*
 * Toolbar host that supplies the editor's comment panel as its panel; setActionsEnabled ignores
 * its flag.
 */
package unnamed;

import javax.swing.JPanel;

class PanelProvider implements ToolbarHost {
	final ExternalDeliveryEditor editor;

	PanelProvider(ExternalDeliveryEditor editor) {
		this.editor = editor;
	}

	@Override
	public JPanel getPanel() {
		return editor.commentPanel;
	}

	@Override
	public void setActionsEnabled(boolean enabled) {
	}
}
