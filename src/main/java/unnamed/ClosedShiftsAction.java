package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * "Rozliczone zmiany" button of the cashier shift state panel: lists the closed shifts of the
 * selected cashier; choosing one opens its report (CashierShiftStateSource).
 */
class ClosedShiftsAction implements ActionListener {

	final CashierShiftStatePanel panel;

	ClosedShiftsAction(CashierShiftStatePanel panel) {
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
		CashierShiftStateSource source = new CashierShiftStateSource(this, new ClearingDocList(operator, panel.dataSource), operator);
		panel.appContext.showTabDialog(createListView(panel.appContext, source), true);
	}

	/**
	 * Document list dialog for the source; its columns are the layout stored for the source's first
	 * document type, as for the other document lists.
	 */
	static DocumentListPanel2 createListView(PosWindow frame, DocumentRecord3 source) {
		int type = source.getCategory().getTypes()[0];
		ArrayList columns = MiniMarketFunctions.loadColumns(type + "", false, null);
		ColumnsEditorPanel columnEditor = MiniMarketFunctions.buildColumnConfig(frame, columns, type, false);
		return ApplicationContext.getInstance().createDocumentListDialog(frame, source, false, null, null, null, true,
				columnEditor, null, new ColumnTable(columns));
	}
}
