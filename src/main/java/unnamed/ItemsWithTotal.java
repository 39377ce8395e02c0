/*
 * Plain holder pairing an array of lots with one total; it has no behaviour of its own.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class ItemsWithTotal
{
  Lot2[] items;
  INumber total;
}
