/*
 * Presents one cashier document as a Swing table: 22 fixed summary rows followed by one row per
 * sales line from the document's line source, shown in reverse source order. The constructor
 * decides which of up to five columns exist by keeping only the kinds whose label is non-blank,
 * and every accessor routes through columnKinds to pick that column's behaviour. Fixed rows take
 * their text from Messages2 and scalar getters on cashierData, while line rows show the line code
 * and per-line sums from sumValue. When editable, setValueAt parses typed text into numbers,
 * writes it back into cashierData and notifies listeners.
 */
package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CashierTableModel extends AbstractTableModel {

	/**
	 * Document every row reads from and every edit writes to; it must not be null, since
	 * getRowCount dereferences it.
	 */
	private DocumentState4 cashierData = null;
	private String nameLabel = "";
	private String openOfDayLabel = "";
	private String endOfDayLabel = "";
	private String cashLabel = "";
	private String bilansLabel = "";
	/**
	 * Gate checked by isCellEditable; it changes only through the constructor and setEditable.
	 */
	private boolean editable = false;
        /**
         * Index of the last fixed row, so rows 0 to 21 are fixed; it is static and not final, so
         * changing it shifts the row layout of every instance at once.
         */
        static int fixedRowCount = 21;
        
        /**
         * Returns true for nine fixed indices only; any other value, including a negative one,
         * gives false.
         */
        static boolean isCountColumn(int col) {            
            return col == 1 || col == 10 || col == 11 || col == 12 ||
                col == 14 || col == 16 || col == 17 || col == 18 || col == 19;    
        }

	/**
	 * Number of visible columns, equal to the count of non-blank labels, so 0 to 5.
	 */
	private int columnCount = 0;
	/**
	 * Maps a visible column index to its kind; slots at or past columnCount stay NONE.
	 */
	private ColumnKind2[] columnKinds = new ColumnKind2[5];

	CashierTableModel(DocumentState4 cd, boolean enabled,
		String nameLabel, String openOfDayLabel,
		String endOfDayLabel, String cashLabel,
                String bilansLabel) {

		this.editable = enabled;
		columnKinds[0] = ColumnKind2.NONE;
		columnKinds[1] = ColumnKind2.NONE;
		columnKinds[2] = ColumnKind2.NONE;
		columnKinds[3] = ColumnKind2.NONE;
		columnKinds[4] = ColumnKind2.NONE;

		cashierData = cd;
		this.nameLabel = nameLabel;
		this.openOfDayLabel = openOfDayLabel;
		this.endOfDayLabel = endOfDayLabel;
		this.cashLabel = cashLabel;
		this.bilansLabel = bilansLabel;

		// Kinds are appended in a fixed order, so blank labels shift later kinds left. Example:
		// labels "Name", "", "End", "Cash", "" give NAME, END_OF_DAY, CASH at columns 0 to 2 and
		// columnCount 3. A null label throws NullPointerException on trim.
		if (this.nameLabel.trim().length() > 0) {
			columnKinds[columnCount] = ColumnKind2.NAME;
			columnCount++;
		}
		if (this.openOfDayLabel.trim().length() > 0) {
			columnKinds[columnCount] = ColumnKind2.OPEN_OF_DAY;
			columnCount++;
		}
		if (this.endOfDayLabel.trim().length() > 0) {
			columnKinds[columnCount] = ColumnKind2.END_OF_DAY;
			columnCount++;
		}
		if (this.cashLabel.trim().length() > 0) {
			columnKinds[columnCount] = ColumnKind2.CASH;
			columnCount++;
		}
		if (this.bilansLabel.trim().length() > 0) {
			columnKinds[columnCount] = ColumnKind2.BILANS;
			columnCount++;
		}
	}

	void setEditable(boolean enabled) {
		this.editable = enabled;
		// Both events tell listeners that any cell may have changed, so views redraw and ask
		// isCellEditable again.
		fireTableDataChanged();
		fireTableChanged(new TableModelEvent(this));
	}

	public int getRowCount() {
		// 22 fixed rows (0 to 21) plus one per source line; with 3 lines this gives 25.
		return fixedRowCount + 1 + cashierData.getSource().getCount();
	}

	public int getColumnCount() {
		return this.columnCount;
	}

	public Class getColumnClass(int columnIndex) {
		// The row count is at least 22 for any non-negative line count, and every branch of
		// getValueAt returns a String, so this resolves to String.
		if (getRowCount() > 0) {
			return getValueAt(0, columnIndex).getClass();
		}
		return new String("").getClass();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {

		String result = "";

		// A NONE slot matches no case and yields the empty string.
		switch (columnKinds[columnIndex]) {

			case OPEN_OF_DAY:
                            // Only the pay-ins row (20) has a value in this column: the
                            // opening cash paid in at the shift's start (discount-times-price total).
                            switch (rowIndex) {
			                        case  20 :	return totalVatValue ();			                        
			                        default  :	return "";
                            }     

			case NAME:
				switch (rowIndex) {
					case 0:
						result = Messages2.getInstance().getString("TCashierTableModel.Wartosc_anulowanych_paragonow");
						break;
					case 1:
						result = Messages2.getInstance().getString("TCashierTableModel.Ilosc_anulowanych_paragonow");
						break;
					case 2:
						result = Messages2.getInstance().getString("TCashierTableModel.Wartosc_zwroconych_opakowan");
						break;
					case 3:
						result = Messages2.getInstance().getString("TCashierTableModel.Wartosc_sprzedanych_opakowan");
						break;					
					case 4:
						result = Messages2.getInstance().getString("TCashierTableModel.Laczna_wartosc_rabatow_w_tym");
						break;
					case 5:
						result = Messages2.getInstance().getString("TCashierTableModel.Laczna_wartosc_rabatow_na_paragonach_w_tym");
						break;
					case 6:
						result = Messages2.getInstance().getString("TCashierTableModel.Rabaty_kwotowe");
						break;
					case 7:
						result = Messages2.getInstance().getString("TCashierTableModel.Rabaty_procentowe");
					break;
					case 8:
						result = Messages2.getInstance().getString("TCashierTableModel.Laczna_wartosc_rabatow_na_fakturach");
					break;
					case 9:
						result = Messages2.getInstance().getString("TCashierTableModel.Wartosc_stornowanych_pozycji");
					break;
					case 10:
						result = Messages2.getInstance().getString("TCashierTableModel.Ilosc_stornowanych_pozycji");
				break;

					case 11:
						result = Messages2.getInstance().getString("TCashierTableModel.Ilosc_paragonow");
						break;
					case 12:
						result = Messages2.getInstance().getString("TCashierTableModel.Ilosc_otwarc_szuflady");
						break;
					case 13:
						result = Messages2.getInstance().getString("TCashierTableModel.Wartosc_platnosci_moje_rachunki");
						break;
					case 14:
						result = Messages2.getInstance().getString("TCashierTableModel.Ilosc_platnosci_moje_rachunki");
						break;
					case 15:
						result = Messages2.getInstance().getString("TCashierTableModel.Wartosc_sprzedanych_prepaid");
						break;
					case 16:
						result = Messages2.getInstance().getString("TCashierTableModel.Ilosc_sprzedanych_prepaid");
						break;
					case 17:
						result = Messages2.getInstance().getString("TCashierTableModel.Ilosc_sprzedanych_sztuk_na_paragonie");
					break;

					case 18:
						result = Messages2.getInstance().getString("TCashierTableModel.Ilosc_paragonow_z_rabatami");
					break;
					
                                        case 19:
						result = Messages2.getInstance().getString("TCashierTableModel.Ilosc_faktur_z_rabatami");
					break;

					case 20:
						result = Messages2.getInstance().getString("TCashierTableModel.Wplaty");
					break;
					case 21:
						result = Messages2.getInstance().getString("TCashierTableModel.Wyplaty");
					break;

					default:
						if (rowIndex > fixedRowCount) {
							try {
								result = cashierData.getSource().getLine(
									fixedRowCount + cashierData.getSource().getCount() - rowIndex
								).getCode();
							} catch (ReceiptEditingException ex) {
								// On failure the error is printed and the cell stays empty.
								ex.printStackTrace();
							}
						}
						break;
				}
				break;


			case CASH:
				// Money values are formatted to two decimals, and counts are shown through plain
				// string concatenation.
				switch (rowIndex) {
					case 0:
						result = cashierData.getChange().toStringFormatted("0.00");
						break;
					case  1 :
						result = "" + cashierData.getLineCount();
						break;				

					case 2:
						result = cashierData.getNet().toStringFormatted("0.00");
						break;
					case 3:
						result = cashierData.getGross().toStringFormatted("0.00");
						break;
					case 4:
						result = cashierData.getDiscount().toStringFormatted("0.00");
						break;
					case 5:
						result = cashierData.getTax().toStringFormatted("0.00");
						break;
					case 6:
						result = cashierData.getDebit().toStringFormatted("0.00");
						break;
					case 7:
						result = cashierData.getCredit().toStringFormatted("0.00");
						break;
					case 8:
						result = cashierData.getPaid().toStringFormatted("0.00");
						break;
					case 9:
						result = cashierData.getRounding().toStringFormatted("0.00");
						break;
					case 10:
						result = "" + cashierData.getStatus();
						break;
					case 11:
						result = "" + cashierData.getItemCount();
						break;
					case 12:
						result = "" + cashierData.getVersion();
						break;
					case 13:
						result = cashierData.getReturned().toStringFormatted("0.00");
						break;
					case 14:
						result = "" + cashierData.getGrossCount();
						break;
					case 15:
						result = cashierData.getBalance().toStringFormatted("0.00");
						break;
					case 16:
						result = "" + cashierData.getPriority();
						break;
					case 17:
						// This row alone is formatted to four decimal places.
						result = cashierData.getAdvance().toStringFormatted("0.0000");
						break;
					case 18:
						result = "" + cashierData.getFlags();
						break;
					case 19:
						result = "" + cashierData.getSequence();
						break;
					case 20 :
						// Rows 20 and 21 total tax times price and surcharge times price over all
						// lines.
						result =  totalNetValue ();
						break;	
					case 21 :
						result =  totalGrossValue ();
						break;
					default:
						if (rowIndex > fixedRowCount) {
							// Line rows show the sum of net amounts for that one line.
							result = sumValue(rowIndex, SumKind.cash).toStringFormatted("0.00");
						}
						break;
				}
				break;


			case END_OF_DAY:
				// END_OF_DAY and BILANS stay blank on fixed rows and show gross and
				// gross-minus-net sums on line rows.
				if (rowIndex > fixedRowCount) {
					result = sumValue(rowIndex, SumKind.end).toStringFormatted("0.00");
				}
				break;

			case BILANS:
				if (rowIndex > fixedRowCount) {
					result = sumValue(rowIndex, SumKind.bilans).toStringFormatted("0.00");
				}
				break;
		}


		return result;
	}

	/**
	 * Sums one figure over every amount entry of the line behind rowIndex, using the same reversed
	 * index mapping as getValueAt. The entry count is line.getQuantity(). Example: two entries
	 * with net 10.00 and 12.50 give cash 22.50, and with gross 12.30 and 15.38 they give bilans
	 * 5.18. A ReceiptEditingException yields zero without printing anything.
	 */
	private INumber sumValue(int rowIndex, SumKind kind) {

		try {
			INumber result = TNumbersFactory.ZERO;
			SalesItem line = null;
			line = cashierData.getSource().getLine(
				fixedRowCount + cashierData.getSource().getCount() - rowIndex
			);
			for (int i = 0; i < line.getQuantity(); i++) {
				ItemAmounts amounts = line.getAmountsAt(i);
				switch (kind) {
					case cash:
						result = result.add(amounts.getNet());
						break;
					case end:
						result = result.add(amounts.getGross());
						break;
					case bilans:
						result = result.add(amounts.getGross().subtract(amounts.getNet()));
						break;
				}
			}
			return result;
		} catch (ReceiptEditingException ex) {
			return TNumbersFactory.ZERO;
		}
	}
        
        /**
         * Walks every source line and each of its amount entries, adding that entry's tax
         * multiplied by the line price; with no lines the result is 0.00. On a read failure it
         * prints the error and returns "0", not a two-decimal string.
         */
        String totalNetValue () {
            try {
                	INumber result = TNumbersFactory.ZERO;
			LineSource2 source = cashierData.getSource();
			for (int index = 0; index < source.getCount(); index++) {
				SalesItem line = source.getLine(index);
				for (int cnt = 0; cnt < line.getQuantity(); cnt++) {
					ItemAmounts amounts = line.getAmountsAt(cnt);
					result = result.add(amounts.getTax().multiply(line.getPrice()));
				}
			}
			return result.toStringFormatted("0.00");
                } catch (ReceiptEditingException ex) {
                ex.printStackTrace();
                    return "0";
		}        
            }
        
        /**
         * Same walk as totalNetValue, but multiplies each entry's discount by the line price; it
         * feeds row 20 of the OPEN_OF_DAY column.
         */
        String totalVatValue () {
           try { 
		INumber result = TNumbersFactory.ZERO;
			LineSource2 source = cashierData.getSource();
			for (int index = 0; index < source.getCount(); index++) {
				SalesItem line = source.getLine(index);
				for (int cnt = 0; cnt < line.getQuantity(); cnt++) {
					ItemAmounts amounts = line.getAmountsAt(cnt);
					result = result.add(amounts.getDiscount().multiply(line.getPrice()));
				}
			}
			return result.toStringFormatted("0.00");
            } catch (ReceiptEditingException ex) {
                ex.printStackTrace();
                return "0";
            }
        }
        
        /**
         * Same walk again, using each entry's surcharge times the line price; it feeds row 21 of
         * the CASH column.
         */
        String totalGrossValue () {
            try {
		INumber result = TNumbersFactory.ZERO;
			LineSource2 source = cashierData.getSource();
			for (int index = 0; index < source.getCount(); index++) {
				SalesItem line = source.getLine(index);
				for (int cnt = 0; cnt < line.getQuantity(); cnt++) {
					ItemAmounts amounts = line.getAmountsAt(cnt);
					result = result.add(amounts.getSurcharge().multiply(line.getPrice()));
				}
			}
			return result.toStringFormatted("0.00");
                } catch (ReceiptEditingException ex) {
                   ex.printStackTrace();
		    return "0";                
                }
            }

	public boolean isCellEditable(int row, int col) {

		// Row 4 is rejected before the other checks, and setValueAt has no case for it either.
		if (row == 4) return false;

		// Edits are allowed only in the CASH column, wherever blank labels put it, and rows up to 16.
		return editable && (columnKinds[col] == ColumnKind2.CASH) && (row <= 16) ? true : false;
	}

	public void setValueAt(Object aValue, int row, int col) {

		// Only the CASH column stores anything; other kinds ignore the value but still fire the
		// cell-update event below.
		switch (columnKinds[col]) {

			case NAME:
				break;
			case OPEN_OF_DAY:
				break;
			case END_OF_DAY:
				break;
			case CASH:
				// Each row parses aValue.toString() with TNumbersFactory.createNumber, and integer
				// fields take asInt() of the result; a null aValue throws NullPointerException.
				// Rows with no case, such as 4 or any row above 16, leave the document unchanged.
				switch (row) {
					case 0:
						cashierData.setDiscount(TNumbersFactory.createNumber(aValue.toString()));
						break;
					case 1:
						cashierData.setVersion(TNumbersFactory.createNumber(aValue.toString()).asInt());
						break;
					case 2:
						cashierData.setChange(TNumbersFactory.createNumber(aValue.toString()));
						break;
					case 3:
						cashierData.setPaid(TNumbersFactory.createNumber(aValue.toString()));
						break;
					case 5:
						cashierData.setTotal(TNumbersFactory.createNumber(aValue.toString()));
						break;
					case 6:
						cashierData.setPaidCash(TNumbersFactory.createNumber(aValue.toString()));
						break;
					case 7:
						cashierData.setNet(TNumbersFactory.createNumber(aValue.toString()));
						break;
					case 8:
						cashierData.setSubtotal(TNumbersFactory.createNumber(aValue.toString()));
						break;
					case 9:
						cashierData.setTax(TNumbersFactory.createNumber(aValue.toString()));
						break;
					case 10:
						cashierData.setItemCount(TNumbersFactory.createNumber(aValue.toString()).asInt());
						break;

					case 11:
						cashierData.setStatus(TNumbersFactory.createNumber(aValue.toString()).asInt());
						break;

					case 12:
						cashierData.setLineCount(TNumbersFactory.createNumber(aValue.toString()).asInt());
						break;

					case 13:
						cashierData.setRounding(TNumbersFactory.createNumber(aValue.toString()));
						break;
					case 14:
						cashierData.setCashierId(TNumbersFactory.createNumber(aValue.toString()).asInt());
						break;
					case 15:
						cashierData.setGross(TNumbersFactory.createNumber(aValue.toString()));
						break;
					case 16:
						cashierData.setNumberSeries(TNumbersFactory.createNumber(aValue.toString()).asInt());
						break;
				}
				break;
			case BILANS:
				break;
		}
		// Fired on every call, even when nothing was stored, so views repaint that one cell.
		fireTableCellUpdated(row, col);
	}

	public String getColumnName(int col) {

		String result = "";
		// Returns the label that made this column exist; a NONE slot gives the empty string.
		switch (columnKinds[col]) {

			case NAME:
				result = nameLabel;
				break;
			case OPEN_OF_DAY:
				result = openOfDayLabel;
				break;
			case END_OF_DAY:
				result = endOfDayLabel;
				break;
			case CASH:
				result = cashLabel;
				break;
			case BILANS:
				result = bilansLabel;
				break;
		}
		return result;
	}

}
