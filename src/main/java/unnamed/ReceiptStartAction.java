package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The SpecBtn_Rcp_Start button on the receipt screen: registers the start of a receipt with the
 * main window (registerRcp(false)), as SpecialButtonListener2 does for this button.
 */
public class ReceiptStartAction implements ActionListener {

	final GastroReceiptPanel screen;

	public ReceiptStartAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ApplicationContext.getMainWindow().registerRcp(false);
	}
}
