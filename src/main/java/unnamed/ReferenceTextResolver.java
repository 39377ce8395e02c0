/*
 * Turns a reference kind into display text for one product. Both price kinds give the price with
 * two decimals, the barcode kind gives the barcode, and the date and time kinds format the current
 * moment. Any other kind gives an empty string.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class ReferenceTextResolver
  implements ReferenceResolver
{
  String barcode;
  INumber price;

  public ReferenceTextResolver(String barcode, INumber price)
  {
    this.barcode = barcode;
    this.price = price;
  }

  @Override
  public String resolve(ReferenceKind eo)
  {
    switch (eo)
    {
    case REF_PRODUCT_PRICE_1:
      return this.price.toStringFormatted("0.00");
    case REF_NALEZNOSC_PRICE_1:
      return this.price.toStringFormatted("0.00");
    case REF_PRODUCT_BARCODE:
      return this.barcode;
    case REF_DATE_CURRENT:
      return DateFactory.now().format("dd.MM.yyyy");
    case REF_TIME_CURRENT:
      return DateFactory.now().format("HH:mm");
    }
    return "";
  }
}
