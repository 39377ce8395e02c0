package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The SpecBtn_OrderFromCustomerNew button on the receipt screen: opens a new customer order.
 */
public class NewCustomerOrderAction implements ActionListener {

	final GastroReceiptPanel screen;

	public NewCustomerOrderAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MiniMarketFunctions.createCustomerOrder(ApplicationContext.getMainWindow());
	}
}
