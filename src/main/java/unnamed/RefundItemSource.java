package unnamed;

/**
 * Pozycja dokumentu zwrotu do paragonu: pozycja paragonu źródłowego (RefundPosition przekazuje do
 * niej wywołania) wraz z indeksem tej pozycji w paragonie źródłowym.
 */
public interface RefundItemSource extends ReceiptItem5 {

	/**
	 * Index of the source receipt item this line refunds; a new line with no source item throws.
	 */
	public int getBaseItemIndex() throws EReceiptDataException;

	/**
	 * Lots of the source receipt item at this line's index; a failed read throws.
	 */
	public Lot2[] an() throws EReceiptDataException;

	/**
	 * Record of the source sale stored as ItemRelatedInfo (a local source receipt).
	 */
	public ItemCode getRelatedInfo();

	/**
	 * Record of the source transaction stored as ItemRelatedInfoExt (an external source).
	 */
	public Named2 getRelatedInfoExt();

	/**
	 * Name of the source item's product, as the line shows it in the sales receipt.
	 */
	public String aq();
}
