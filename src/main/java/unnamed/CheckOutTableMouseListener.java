package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on the CashierCheckOutDialog table runs the dialog's default action, printing the
 * drawer status report, as the print button does (as StockPanel's TableMouseListener runs the OK
 * button's action).
 */
class CheckOutTableMouseListener extends MouseAdapter {
	final CashierCheckOutDialog dialog;

	CheckOutTableMouseListener(CashierCheckOutDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			dialog.printStatusReport();
		}
	}
}
