/*
 * Columns a product table can show; the array given to the model picks which appear and in what
 * order.
 */
package unnamed;

public enum ProductColumn
{
  LP, NAME, QUANTITY, DISCOUNT;
}
