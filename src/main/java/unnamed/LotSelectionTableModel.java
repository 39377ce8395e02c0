/*
 * Table model over the panel's lotRows array, with the kind of each column taken from its columns
 * array, so the panel decides column order. Only QUANTITY cells are editable. setValueAt parses
 * the entry, checks it against the panel's limits, stores it on the LotSelectionEntry and may have
 * the panel update its total. The header texts and the REMAINING column change meaning for
 * operations 1004 and 1008, and for 1010 in reverse mode.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class LotSelectionTableModel extends AbstractTableModel {
	LotSelectionTableModel(LotSelectionPanel lotselectionpanel) {
		lotSelection = lotselectionpanel;
	}

	@Override
	public String getColumnName(int column) {
		switch (lotSelection.columns[column]) {
		case NR:
			return NonFoodMessages.getInstance().getString("TVELotSelectionList.Numer_partii");
		case DATE:
			return NonFoodMessages.getInstance().getString("TVELotSelectionList.Data");
		case QUANTITY:
			// && binds tighter than ||, so reverseMode matters only for operation 1010; 1004 and
			// 1008 switch the header in either mode.
			if (lotSelection.operation == 1004 || lotSelection.operation == 1008
					|| lotSelection.operation == 1010 && lotSelection.reverseMode)
				return NonFoodMessages.getInstance().getString("TVELotSelectionList.Ilosc_rzeczywista");
			else
				return NonFoodMessages.getInstance().getString("TVELotSelectionList.Ilosc");
		case EXPIRE_DATE:
			return NonFoodMessages.getInstance().getString("TVELotSelectionList.Data_waznosci");
		case REMAINING:
			if (lotSelection.operation == 1004 || lotSelection.operation == 1008
					|| lotSelection.operation == 1010 && lotSelection.reverseMode)
				return NonFoodMessages.getInstance().getString("TVELotSelectionList.Ilosc_oryginalna");
			else
				return NonFoodMessages.getInstance().getString("TVELotSelectionList.Dostepne");
		case PURCHASE_PRICE:
			return NonFoodMessages.getInstance().getString("TVELotSelectionList.CenaZakupu");
		}
		// Fallback for a column kind that the switch does not list.
		return "?";
	}

	@Override
	public int getColumnCount() {
		return lotSelection.columns.length;
	}

	@Override
	public int getRowCount() {
		return lotSelection.lotRows.length;
	}

	@Override
	public Object getValueAt(int row, int column) {
		try {
			// Any Throwable, including one from an out-of-range row, is printed, and the cell
			// shows "?".
			LotSelectionEntry eLot2 = lotSelection.lotRows[row];
			switch (lotSelection.columns[column]) {
			case NR:
				return eLot2.getLot().getCode();
			case DATE:
				return eLot2.getLot().getDate().format2("dd.MM.yyyy");
			case QUANTITY:
				// Returned as an INumber so that LotCellRenderer formats it and setValueAt can add
				// it up; the other columns return strings.
				return eLot2.getQuantity();
			case EXPIRE_DATE:
				String strData = "";
				// A lot without an expiry date shows an empty cell.
				if (eLot2.getLot().getExpireDate() != null)
					strData = eLot2.getLot().getExpireDate().format2("dd.MM.yyyy");
				return strData;
			case REMAINING:
				// In the switched operations this column shows getUnitValue; otherwise it shows
				// the lot's quantity.
				if (lotSelection.operation == 1004 || lotSelection.operation == 1008
						|| lotSelection.operation == 1010 && lotSelection.reverseMode)
					return eLot2.getLot().getUnitValue().toStringFormatted("0.000");
				else
					return eLot2.getLot().getQuantity().toStringFormatted("0.000");
			case PURCHASE_PRICE:
				return eLot2.getLot().getInitial().toStringFormatted("0.00");
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		return "?";
	}

	@Override
	public void setValueAt(Object obj, int row, int column) {
		try {
			LotSelectionEntry eLot2 = lotSelection.lotRows[row];
			switch (lotSelection.columns[column]) {
			case QUANTITY:
				// Adds up the values in column 2 of every other row to find how much of
				// requiredQuantity is still open; for example, a required 10 with 3 and 4 in the
				// other rows leaves 3.
				INumber bigBigdecimalsum = TNumbersFactory.ZERO;
				for (int i = 0; i < lotSelection.lotRows.length; i++) {
					if (row == i)
						continue;
					Object obj1 = getValueAt(i, 2);
					if ((obj1 instanceof String))
						bigBigdecimalsum = bigBigdecimalsum.add(TNumbersFactory.createNumber((String) obj1));
					else if (obj1 instanceof INumber)
						bigBigdecimalsum = bigBigdecimalsum.add(TNumbersFactory.createNumber((INumber) obj1));
				}
				INumber bigdecimal = TNumbersFactory.ZERO;
				// Input that is neither a String nor an INumber leaves through break and changes
				// nothing.
				if ((obj instanceof String)) {
					bigdecimal = TNumbersFactory.createNumber((String) obj);
				} else {
					if ((obj instanceof INumber))
						bigdecimal = TNumbersFactory.createNumber((INumber) obj);
					else
						break;
				}
				boolean flagNoChangeValue = false;
				// With enterMovesDown, a value above the open remainder is refused unless
				// quantityReached is set; for example, with 3 open, an input of 5 shows a warning
				// and keeps the old value. Otherwise, a value above the lot's quantity is refused.
				// Equal values pass both checks.
				if (lotSelection.enterMovesDown) {
					if (bigdecimal.compareTo(lotSelection.requiredQuantity.subtract(bigBigdecimalsum)) == 1
							&& !lotSelection.quantityReached) {
						lotSelection.context.showWarning("", NonFoodMessages.getInstance().getString(
								"TVELotSelectionList.Ilosc_nie_moze_byc_wieksza_od_ilosci_wpisanej_wczesniej"));
						flagNoChangeValue = true;
					} else if (bigdecimal.compareTo(lotSelection.lotRows[row].getLot().getQuantity()) == 1) {
						lotSelection.context.showWarning("", NonFoodMessages.getInstance()
								.getString("TVELotSelectionList.Ilosc_nie_moze_byc_wieksza_od_ilosci_dostepnej_w_partii"));
						flagNoChangeValue = true;
					}
				}
				// In editing mode, the value also may not exceed the lot's getUnitValue.
				if (lotSelection.editing) {
					if (bigdecimal.compareTo(lotSelection.lotRows[row].getLot().getUnitValue()) == 1) {
						lotSelection.context.showWarning("", NonFoodMessages.getInstance().getString(
								"TVELotSelectionList.Ilosc_nie_moze_byc_wieksza_od_ilosci_wybranej_w_parti"));
						flagNoChangeValue = true;
					}
				}
				// After a warning, the value is dropped and the previous quantity stays.
				if (!flagNoChangeValue)
					eLot2.setQuantity(bigdecimal);
				// updateTotal runs only after an accepted change, and only when quantityReached is
				// set.
				if (!flagNoChangeValue && lotSelection.quantityReached)
					lotSelection.updateTotal();
				return;
			}
		} catch (Throwable throwable) {
			// Any Throwable is printed; if it comes before setQuantity, the cell keeps its old
			// value.
			throwable.printStackTrace();
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Only QUANTITY returns true; every other column kind falls through to false.
		switch (lotSelection.columns[column]) {
		default:
			break;

		case QUANTITY:
			return true;
		}
		return false;
	}

	final LotSelectionPanel lotSelection;
}
