/*
 * Adds net and gross StringEditor accessors to a ReceiptDataSource.
 */
package unnamed;

public interface ReceiptAmounts extends ReceiptDataSource
{
  StringEditor getNet();
  StringEditor getGross();
}
