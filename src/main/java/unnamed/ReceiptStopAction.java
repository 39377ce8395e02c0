package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The SpecBtn_Rcp_Stop button on the receipt screen: registers the end of a receipt with the main
 * window (registerRcp(true)), as SpecialButtonListener2 does for this button.
 */
public class ReceiptStopAction implements ActionListener {

	final GastroReceiptPanel screen;

	public ReceiptStopAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ApplicationContext.getMainWindow().registerRcp(true);
	}
}
