package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The SpecBtn_Rcp_Stop button on the receipt screen: the same main-window operation that LockHandler runs for
 * this button on the gastro main panel.
 */
public class ReceiptStopAction implements ActionListener {

	final GastroReceiptPanel screen;

	public ReceiptStopAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ApplicationContext.getMainWindow().setLocked(true);
	}
}
