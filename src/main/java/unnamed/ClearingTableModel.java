/*
 * Builds a read-only, three-column clearing table from a RuleContext report: one row per payment
 * amount, then a closing summary row with the report's total. buildRows computes the rows once, in
 * the constructor, into three parallel lists, so the row set is not rebuilt if the report changes
 * later.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.utilities.numbers.INumber;

public class ClearingTableModel extends AbstractTableModel {

	private RuleContext report;
	/**
	 * amounts, labels and paymentMethods are parallel: entry i of each list forms data row i.
	 */
	private ArrayList amounts;
	private ArrayList labels;
	private ArrayList paymentMethods;
	/**
	 * Set once from amounts.size() after buildRows.
	 */
	private int dataRowCount;

	ClearingTableModel(RuleContext report) {
		this.report = report;
		amounts = new ArrayList();
		labels = new ArrayList();
		paymentMethods = new ArrayList();
		dataRowCount = 0;
		buildRows();
	}

	/**
	 * For each report item, cash entries are added before all other payment forms. In the default
	 * currency every entry takes its min value. In any other currency cash entries take their max
	 * value and the others still take min. The three lists stay aligned by index.
	 */
	private void buildRows () {

		// Example: an item in the default currency with a non-cash amount listed before a cash
		// amount still yields the cash row first, then the non-cash row, both tagged with that
		// item's code in brackets.
		for (int index=0; index < report.getCount(); index++) {
			RuleLevel reportItem = report.getItem(index);
			if (reportItem.getRuleData().isDefault()) {
				for (int i=0; i < reportItem.getSize(); i++) {
					RuleAmount amount = reportItem.getItem(i);
					if (amount.getUnit().getType() == PaymentFormType.CASH) {
						amounts.add(amount.getMinValue());
						labels.add(amount.getUnit().getName());
						paymentMethods.add(
							"[" + reportItem.getRuleData().getCode() + "]"
						);
					}
				}
				for (int i=0; i < reportItem.getSize(); i++) {
					RuleAmount amount = reportItem.getItem(i);
					if (amount.getUnit().getType() != PaymentFormType.CASH) {
						amounts.add(amount.getMinValue());
						labels.add(amount.getUnit().getName());
						paymentMethods.add(
							"[" + reportItem.getRuleData().getCode() + "]"
						);
					}
				}
			}
			if (!reportItem.getRuleData().isDefault()) {
				for (int i=0; i < reportItem.getSize(); i++) {
					RuleAmount amount = reportItem.getItem(i);
					if (amount.getUnit().getType() == PaymentFormType.CASH) {
						amounts.add(amount.getMaxValue());
						labels.add(amount.getUnit().getName());
						paymentMethods.add(
							"[" + reportItem.getRuleData().getCode() + "]"
						);
					}
				}
				for (int i=0; i < reportItem.getSize(); i++) {
					RuleAmount amount = reportItem.getItem(i);
					if (amount.getUnit().getType() != PaymentFormType.CASH) {
						amounts.add(amount.getMinValue());
						labels.add(amount.getUnit().getName());
						paymentMethods.add(
							"[" + reportItem.getRuleData().getCode() + "]"
						);
					}
				}
			}
		}

		dataRowCount = amounts.size();
	}

	public int getColumnCount() {
		return 3;
	}

	public int getRowCount() {
		// One extra row beyond the data rows holds the total; 5 data rows give 6 rows, with row 5
		// as the summary.
		return amounts.size() + 1;
	}

	public int getDataRowCount() {
		return dataRowCount;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {

		if (rowIndex < dataRowCount) {
			if (columnIndex == 0) {
				return paymentMethods.get(rowIndex);
			}
			if (columnIndex == 1) {
				return labels.get(rowIndex);
			}
			if (columnIndex == 2) {
				return ((INumber)amounts.get(rowIndex)).toStringFormatted("0.00");
			}
			// Any column index beyond 2 shows a single space.
			return " ";
		} else { // last row
			if (columnIndex == 1) {
				return Messages2.getInstance().getString("TDocPartClearingTableModelNotEditable.Syma_wyplat");
			}
			if (columnIndex == 2) {
				return report.getValue().toStringFormatted("0.00");
			}

			return " ";
		}
	}

	public String getColumnName(int columnIndex) {

		String result = "";

		// Headers come from Messages2 keys; indices outside 0 to 2 give the empty string.
		switch (columnIndex) {
			case 0:
			    {
                    result = Messages2.getInstance().getString("TDocPartClearingTableModelNotEditable.Waluta");
				    break;
                    }

			case 1:
			    {
                    result = Messages2.getInstance().getString("TDocPartClearingTableModelNotEditable.Forma_platnosci");
				    break;
                    }

			case 2:
			    {
                    result = Messages2.getInstance().getString("TDocPartClearingTableModelNotEditable.Odebrano_z_kasy");
				    break;
                    }
		}

		return result;
	}
}
