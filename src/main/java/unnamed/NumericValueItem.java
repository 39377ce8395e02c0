/*
 * A column provider that also exposes a single numeric value as an INumber.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public abstract interface NumericValueItem
  extends ColumnProvider
{
  public abstract INumber getValue();
}
