package unnamed;

/**
 * Table view of VAT rates whose rows can be editable or not.
 */
public interface PriceLineView {

	/**
	 * @return dane wiersza tabeli
	 */
        public VatRate5 getRowData(int rowIndex);

        /**
         * @return ilosc kolumn w tabeli.
         */
	public int getColumnCount();

	/**
	 * @return czy widok jest gotowy, aby przejsc do zapisu
	 */
	public boolean canAccept(ProgressLogger logger);

	/**
	 * @return czy wiersz jest edytowalny
	 */
	public boolean isRowEditable(int rowIndex);

	/**
	 * Sets the view that is notified when the data changes.
	 */
	public void setDataListener(RefreshableView view);
}
