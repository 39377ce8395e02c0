/*
 * A component selector that also gives access to its receipt.
 */
package unnamed;

public interface TradeDocument extends ComponentSelector
{
	public Receipt14 getReceipt();
}
