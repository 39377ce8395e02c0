package unnamed;

/**
 * Source of table text; cells are addressed column first, then row.
 */
public interface TableDataSource2 {

	abstract int[] getRowIds();

	abstract String [] getColumnNames();

	abstract int[] getColumnIds();

	/**
	 * Liczba linii danych.
	 */
	abstract int getRowCount();

	/**
	 * Wartosc komorki w kolumnie c i wierszu i.
	 */
	public abstract String getValueAt(int c, int i);

}
