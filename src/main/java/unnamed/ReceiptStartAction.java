package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The SpecBtn_Rcp_Start button on the receipt screen: the same main-window operation that UnlockHandler runs for
 * this button on the gastro main panel.
 */
public class ReceiptStartAction implements ActionListener {

	final GastroReceiptPanel screen;

	public ReceiptStartAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ApplicationContext.getMainWindow().setLocked(false);
	}
}
