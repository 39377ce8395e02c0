package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * Button list model of the sale operation panel: one button per sale node that ButtonFactory
 * knows, each bound to its keyboard key. The key clicks the button found again by its caption.
 */
class OperationPanelButtonModel implements ButtonListSpec {

	private boolean focusable;

	private ArrayList<ButtonSpec2> items;
	final ReceiptOperationPanel owner;

	/**
	 * Nodes ButtonFactory has no button for are left out and logged. A null array gives an empty
	 * list.
	 */
	OperationPanelButtonModel(final ReceiptOperationPanel receiptOperationPanel, final HierarchyNodeB[] nodes, final KeyBindingRegistry keyBindings, final boolean fillWidth, final Logger2 logger) {
		this.owner = receiptOperationPanel;
		this.items = new ArrayList<ButtonSpec2>();
		this.focusable = fillWidth;
		if (nodes != null) {
			for (final HierarchyNodeB node : nodes) {
				final KeyItem item = ButtonFactory.createSaleButtonModel(node);
				if (item == null) {
					if (logger != null) {
						logger.log(Level.FINE, "No button for sale operation " + node.getTowarValue());
					}
					continue;
				}
				if (item.keyboardKey != null && keyBindings != null) {
					keyBindings.addBindings(item.keyboardKey.getKeyCode(), new PanelButtonKeyHandler(receiptOperationPanel, item.caption));
				}
				this.items.add(item);
			}
		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public ButtonSpec2 getItem(final int index) {
		return this.items.get(index);
	}

	@Override
	public boolean isFocusable() {
		return this.focusable;
	}

	/**
	 * Button text is rendered as HTML.
	 */
	@Override
	public boolean isHtmlText() {
		return true;
	}

	/**
	 * Read from the owner on every call, so a later change to the owner's mode shows on the next
	 * layout.
	 */
	@Override
	public int getTextPosition() {
		return this.owner.mode;
	}

	/**
	 * The panel gives no size; the buttons keep their preferred size.
	 */
	@Override
	public Dimension getButtonSize() {
		return null;
	}
}
