package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The RcptOperType_ShowLastReceipt button on the receipt screen: the last receipt of the
 * receipt's loyalty card is loaded and shown in the page's scroll pane (ReceiptLoadTask2 with
 * only the latest receipt).
 */
class ShowLastReceiptAction implements ActionListener {

	final GastroReceiptPanel screen;

	ShowLastReceiptAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		new ReceiptLoadTask2(screen, true).run();
	}
}
