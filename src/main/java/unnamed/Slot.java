/*
 * Index holder with a barcode format list and a currency.
 */
package unnamed;

public interface Slot
{
  public BarcodeFormatList getFormats();
  public CurrencyItem getCurrency();
  
  public int getIndex();
  public void setIndex(int i);
}
