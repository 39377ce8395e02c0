package unnamed;

import java.math.BigDecimal;

import javax.swing.table.AbstractTableModel;

/**
 * CurrencyTableModel.java
 * Model tabeli wyswietlajacy liste walut.
 */
class CurrencyTableModel extends AbstractTableModel {

	/**
	 * Przechowuje definicje wyswietlanych kolumn
	 */
	private CurrencyColumn[] columns = new CurrencyColumn[4];

	/**
	 * Przechowuje kolekcje walut.
	 */
	private BarcodeFormat2 currencyList = null;

	/**
	 * Tytul kolumny nazwy waluty.
	 */
	private String nameTitle = "";

	/**
	 * Tytul kolumny kodu waluty.
	 */
	private String codeTitle = "";

	/**
	 * Tytul kolumny kursu waluty.
	 */
	private String rateTitle = "";

	/**
	 * Tytul kolumny waluty domyslnej.
	 */
	private String defaultTitle = "";

	/**
	 * Przechowuje liczba kolumn.
	 */
	private int columnCount = 0;

	/**
	 * Tworzy model tabeli przezentujacy liste walut. Kolumny z pustym tytulem
	 * sa pomijane.
	 * 
	 * @param currencyList
	 *            Edytowana lista walut
	 * @param nameTitle
	 *            Tytul kolumny reprezentujacej nazwa waluty.
	 * @param codeTitle
	 *            Tytul kolumny reprezentujacej kod waluty.
	 * @param rateTitle
	 *            Tytul kolumny reprezentujacej kurs waluty.
	 * @param defaultTitle
	 *            Tytul kolumny reprezentujacej waluty domyslna.
	 */
	CurrencyTableModel(final BarcodeFormat2 currencyList, final String nameTitle,
			final String codeTitle, final String rateTitle, final String defaultTitle) {
		// All slots start as NONE; unused slots stay NONE when some titles are blank.
		this.columns[0] = CurrencyColumn.NONE;
		this.columns[1] = CurrencyColumn.NONE;
		this.columns[2] = CurrencyColumn.NONE;
		this.columns[3] = CurrencyColumn.NONE;
		this.currencyList = currencyList;
		this.nameTitle = nameTitle;
		this.codeTitle = codeTitle;
		this.rateTitle = rateTitle;
		this.defaultTitle = defaultTitle;
		// Columns with a blank title are skipped and later ones shift left; for example a blank
		// code title puts RATE at column 1.
		if (this.nameTitle.trim().length() > 0) {
			this.columns[this.columnCount] = CurrencyColumn.NAME;
			this.columnCount++;
		}
		if (this.codeTitle.trim().length() > 0) {
			this.columns[this.columnCount] = CurrencyColumn.CODE;
			this.columnCount++;
		}
		if (this.rateTitle.trim().length() > 0) {
			this.columns[this.columnCount] = CurrencyColumn.RATE;
			this.columnCount++;
		}
		if (this.defaultTitle.trim().length() > 0) {
			this.columns[this.columnCount] = CurrencyColumn.ISDEFAULT;
			this.columnCount++;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getRowCount(
	 * )
	 */
	@Override
	public int getRowCount() {
		// getSelectedIndex returns the currency count, not a selection.
		return this.currencyList.getSelectedIndex();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		return this.columnCount;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getValueAt(
	 * int, int)
	 */
	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		String result = "";
		try {
			switch (this.columns[columnIndex]) {
			case NAME:
				return (Object) this.currencyList.getName(rowIndex);
			case CODE:
				return (Object) this.currencyList.getPattern(rowIndex);
			case RATE:
				// The rate is shown as text with two decimals even though getColumnClass reports
				// BigDecimal.
				return (Object) this.currencyList.getNumber(rowIndex).toStringFormatted("0.00");
			case ISDEFAULT:
				// size() returns the default currency's index, so only that row is checked.
				if (rowIndex == this.currencyList.size()) {
					return (Object) new Boolean(true);
				}
				return (Object) new Boolean(false);
			default:
				return (Object) result;
			}
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		} catch (RecordException ex) {
			ex.printStackTrace();
		}
		// Lookup or format errors are printed and the cell shows an empty string.
		return (Object) result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.table.TableModel#getColumnClass(int
	 * )
	 */
	@Override
	public Class getColumnClass(final int columnIndex) {
		switch (this.columns[columnIndex]) {
		case NAME:
			return String.class;
		case CODE:
			return String.class;
		case RATE:
			return BigDecimal.class;
		case ISDEFAULT:
			return Boolean.class;
		}
		return String.class;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.table.TableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(final int columnIndex) {
		String result = "";
		switch (this.columns[columnIndex]) {
		case NAME:
			result = this.nameTitle;
			break;
		case CODE:
			result = this.codeTitle;
			break;
		case RATE:
			result = this.rateTitle;
			break;
		case ISDEFAULT:
			result = this.defaultTitle;
			break;
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#setValueAt(
	 * java.lang.Object, int, int)
	 */
	@Override
	public void setValueAt(final Object value, final int rowIndex, final int columnIndex) {
		if (this.columns[columnIndex] == CurrencyColumn.ISDEFAULT) {
			// Any edit of the default column makes this row the only default, whatever value was
			// entered.
			this.currencyList.setIndex(rowIndex);
			// Refreshes every row because the previous default row also changes.
			super.fireTableDataChanged();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.table.TableModel#isCellEditable(
	 * int, int)
	 */
	@Override
	public boolean isCellEditable(final int rowIndex, final int columnIndex) {
		// Only the default column can be edited.
		if (this.columns[columnIndex] == CurrencyColumn.ISDEFAULT) {
			return true;
		}
		return false;
	}
}
