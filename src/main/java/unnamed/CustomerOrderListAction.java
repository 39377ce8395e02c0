package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The SpecBtn_OrderFromCustomerList button on the receipt screen: the customer order list, as the
 * OrderFromCustomerList menu operation (ToggleFlagOffHandler) opens it.
 */
public class CustomerOrderListAction implements ActionListener {

	final GastroReceiptPanel screen;

	public CustomerOrderListAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DocumentListActions.showRecipientOrderList(false);
	}
}
