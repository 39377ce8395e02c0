/*
 * Mutable row for one package product, with separate in and out quantities and amounts; the
 * constructor sets every number to zero, the name to empty and the product to a new identifier, so
 * summing lines never meets null.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PackageLine
{
  Value2 product;
  String name;
  INumber quantityIn;
  INumber quantityOut;
  INumber priceValue;
  INumber amountIn;
  INumber amountOut;
  final ReceiptTemplateData2 owner;

  PackageLine(ReceiptTemplateData2 owner)
  {
    this.owner = owner;
    product = DataUtils.newIdentifier();
    name = "";
    quantityIn = TNumbersFactory.ZERO;
    quantityOut = TNumbersFactory.ZERO;
    priceValue = TNumbersFactory.ZERO;
    amountIn = TNumbersFactory.ZERO;
    amountOut = TNumbersFactory.ZERO;
  }
}
