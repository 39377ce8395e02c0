package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Odbiory czesciowe" button of the cashier shift state panel: lists the partial pickup documents
 * of the selected cashier; choosing one opens it (PickupDocSelectionAdapter).
 */
class PartialReceiptsAction implements ActionListener {

	final CashierShiftStatePanel panel;

	PartialReceiptsAction(CashierShiftStatePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (panel.getSelected() == null) {
			panel.appContext.showMessage(Messages2.getInstance().getString("TVECashierPartClearing.INFO"),
					Messages2.getInstance().getString("TVECashierPartClearing.Nie_wybrano_operatora"));
			return;
		}
		Operator2 operator = panel.getSelected().getVat().getHeaderInfo();
		PickupDocSelectionAdapter source = new PickupDocSelectionAdapter(this, new PartClearingDocList(operator, panel.dataSource));
		panel.appContext.showTabDialog(ClosedShiftsAction.createListView(panel.appContext, source), true);
	}
}
