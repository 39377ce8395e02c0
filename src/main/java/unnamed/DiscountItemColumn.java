package unnamed;

/**
 * Columns the discount items table can show; order in the array from getColumns sets display
 * order.
 */
public enum DiscountItemColumn {
  LP, // numer pozycji

  BARCODE, // kod kreskowy towaru

  NAME, // nazwa towaru

  QUANTITY, // ilosc towaru

  MAXQUANTITY, // maksymalna ilosc towaru

  DISCOUNT_VALUE, // wysokość rabatu

  DISCOUNT_PERCENT, // wysokość rabatu procentowo

  PRICE, // cena
}
