package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The SpecBtn_OrderFromCustomerWebList button on the receipt screen: the list of internet orders
 * from customers (document type 37).
 */
public class CustomerWebOrderListAction implements ActionListener {

	final GastroReceiptPanel screen;

	public CustomerWebOrderListAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DocumentListActions.showRecipientOrderList(true);
	}
}
