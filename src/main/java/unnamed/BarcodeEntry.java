/*
 * Pairs one parsed barcode of a product with its pack multiplier and the StockItemSource that owns
 * it; StockItemSource creates one per BarCodeTab row.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class BarcodeEntry
{
  private ReceiptItem7 barcode;
  private INumber multiplier;
  final StockItemSource product;
  
  BarcodeEntry(StockItemSource product, ReceiptItem7 barcode, INumber multiplier)
  {
    this.product = product;
    this.barcode = barcode;
    this.multiplier = multiplier;
  }
  
  ReceiptItem7 getBarcode()
  {
    return this.barcode;
  }
  
  INumber getMultiplier()
  {
    return this.multiplier;
  }
}
