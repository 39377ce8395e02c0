/*
 * Swing table model with two columns, level number and value, over the rows of a PaymentSet in its
 * order.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

public class DiscountLevelTableModel extends AbstractTableModel {

	private PaymentSet levels = null;
	/**
	 * Headers come from CustomerMessages by key, in the column order getValueAt uses.
	 */
	private String[] columnNames = {CustomerMessages.getInstance().getString("TDiscountLevelTableModel.Numer"), CustomerMessages.getInstance().getString("TDiscountLevelTableModel.Wartosc")};
	
	public DiscountLevelTableModel(PaymentSet levels) {
		this.levels = levels;
	}

	@Override
	public int getRowCount() {
		return levels.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object result = null;
		switch(columnIndex){
		case 0:
			// Column 0 shows the number as plain text and column 1 the value through the pattern
			// 0.00; any other column shows a question mark.
			result = new Integer(levels.levelNumberAt(rowIndex)).toString();
			break;
		case 1:
			result = levels.valueAt(rowIndex).toStringFormatted("0.00");
			break;
		default:
			result = new String("?");
		}
		return result;
	}

	public String getColumnName(int column){
		return columnNames[column];
	}

}
