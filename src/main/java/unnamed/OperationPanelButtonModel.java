package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.keyboard.KeyScope;

/**
 * Button list model of the sale operation panel: one button per sale node that ButtonFactory
 * knows, each bound to its keyboard key. The key clicks the button found again by its caption.
 * The panel gives no size; the buttons keep their preferred size.
 */
class OperationPanelButtonModel extends ButtonListModel {

	final ReceiptOperationPanel owner;

	/**
	 * Nodes ButtonFactory has no button for are left out and logged. A null array gives an empty
	 * list.
	 */
	OperationPanelButtonModel(final ReceiptOperationPanel receiptOperationPanel, final HierarchyNodeB[] nodes, final KeyBindingRegistry keyBindings, final boolean fillWidth, final Logger2 logger) {
		super(keyBindings, fillWidth, false, null);
		this.owner = receiptOperationPanel;
		if (nodes != null) {
			for (final HierarchyNodeB node : nodes) {
				if (!add(this.items, ButtonFactory.createSaleButtonModel(node)) && logger != null) {
					logger.log(Level.FINE, "No button for sale operation " + node.getTowarValue());
				}
			}
		}
	}

	@Override
	KeyScope createKeyHandler(final String caption) {
		return new PanelButtonKeyHandler(this.owner, caption);
	}

	/**
	 * Read from the owner on every call, so a later change to the owner's mode shows on the next
	 * layout.
	 */
	@Override
	public int getTextPosition() {
		return this.owner.mode;
	}
}
