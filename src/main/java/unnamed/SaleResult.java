/*
 * Holds the sale lines produced by adding an item.
 */
package unnamed;

public interface SaleResult 
{
	public SaleItem6[] getSaleItems();
}
