package unnamed;

/**
 * Read-only table view of unit names, with rows that can be hidden.
 */
public interface PriceListView {

        /**
         * @return wiersz o podanym indeksie
         */
        public UnitName getRow(int index);

	/**
         * @return ilosc wierszy tabeli
         */
	public int getRowCount();

        /**
         * @param listener
         */
        public void setRowListener(RefreshableView listener);

	/**
	 * @param index
	 * @return czy wiersz jest widoczny
	 */
	public boolean isRowVisible(int index);
}
