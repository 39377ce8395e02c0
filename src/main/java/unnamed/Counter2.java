/*
 * Gives a count, an index setter and a barcode format store.
 */
package unnamed;

public interface Counter2
{
  public BarcodeFormatStore2 getStore();
  public int getCount();
  public void setIndex(int i);
}
