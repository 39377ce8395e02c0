/*
 * Pairs a source and a target SaleTransaction with a convert step that takes a
 * UnitConversionDirection, plus apply, cancel and access to its flags.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ItemQuantityConverter
{
  SaleTransaction getSource();
  SaleTransaction getTarget();
  void convert( UnitConversionDirection a, int b, INumber number, ProductInfoProvider info );
  boolean isSplitting();
  void apply();
  void cancel();
  ItemFlags getFlags();
}
