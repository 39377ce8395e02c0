package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The pay-in/pay-out list buttons on the receipt screen: the same main-window operation that
 * SecondaryActionListener (SpecialButtonListener) runs for SpecBtn_PayInPayOutList.
 */
public class PayInPayOutListAction implements ActionListener {

	final GastroReceiptPanel screen;

	public PayInPayOutListAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ApplicationContext.getMainWindow().closeCurrent();
	}
}
