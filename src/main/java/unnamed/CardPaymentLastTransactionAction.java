package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The SpecBtn_CardPaymentLastTransaction button on the receipt screen: the same main-window
 * operation that RecordActionTwoListener (SpecialButtonListener) runs for this button on the
 * gastro main panel.
 */
public class CardPaymentLastTransactionAction implements ActionListener {

	final GastroReceiptPanel screen;

	public CardPaymentLastTransactionAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ApplicationContext.getMainWindow().recordActionTwo();
	}
}
