package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * Model tabeli pozycji faktury do paragonow: jeden wiersz na pozycje paragonu (ReceiptPositionRow
 * z listy items panelu) - zaznaczenie, nazwa, ilosc wybrana na fakture, ilosc na paragonie, cena,
 * stawka VAT, wartosc i kod towaru.
 */
class InvoiceTableModel extends AbstractTableModel {

	final InvoicePanel panel;

	private static final String[] COLUMN_KEYS = {
		null,
		"TVEInvoiceItems.Nazwa",
		"TVEInvoiceItems.Ilosc_wybrana",
		"TVEInvoiceItems.Ilosc_towaru_na_paragonie",
		"TVEProductSet.Cena",
		"TVEPriceCheck.Stawka_VAT",
		"TVEPriceCheck.Wartosc",
		"TVEBarcodeSearch.Kod"
	};

	InvoiceTableModel(InvoicePanel panel) {
		this.panel = panel;
	}

	@Override
	public int getRowCount() {
		return panel.items == null ? 0 : panel.items.size();
	}

	@Override
	public int getColumnCount() {
		return COLUMN_KEYS.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMN_KEYS[column] == null ? "" : NonFoodMessages.getInstance().getString(COLUMN_KEYS[column]);
	}

	@Override
	public Class getColumnClass(int column) {
		return column == 0 ? Boolean.class : Object.class;
	}

	/**
	 * Pozycja, ktorej nie da sie odczytac z faktury, pokazuje puste pola.
	 */
	@Override
	public Object getValueAt(int row, int column) {
		ReceiptPositionRow position = (ReceiptPositionRow) panel.items.get(row);
		if (column == 0) {
			return Boolean.valueOf(position.getCheckBox().isSelected());
		}
		if (column == 2) {
			return position.getCountOnInvoice().toString();
		}
		try {
			ReceiptItem5 item = panel.invoice.getItem(position.getReceiptNumber(), position.getPositionOnReceipt());
			switch (column) {
				case 1:
					return item.getProduct().getName();
				case 3:
					return item.getQuantity().toString();
				case 4:
					return item.getPrice().toStringFormatted("0.00");
				case 5:
					return item.getVat() == null ? "" : item.getVat().getSymbol();
				case 6:
					return item.getValue().toStringFormatted("0.00");
				case 7:
					return item.getCode();
				default:
					return "";
			}
		} catch (EReceiptInvoiceException | ReceiptException2 e) {
			return "";
		}
	}
}
