package unnamed;

/**
 * A sale line that carries its own position, which can be reassigned.
 */
public interface IndexedItem extends SaleLine {
	public int getIndex();
	public void setIndex(int index);
	/**
	 * Position of the source receipt item that this return line takes back.
	 */
	public void setReceiptPosition(int position);
	public void setReturn(boolean value);
	/**
	 * Whether the line's product takes discounts (its discount flag, which the loyalty reply
	 * passes on as discountable).
	 */
	public boolean isDiscountable();
}
