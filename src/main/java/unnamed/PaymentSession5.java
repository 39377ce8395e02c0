/*
 * Chooses a currency by list position from a currency list, with a display position, a reset and a
 * close.
 */
package unnamed;

public interface PaymentSession5
{
  public CurrencyListView getCurrencyList();
  public void setCurrency(int pos);
  public CurrencyReader3 getReader();
  public CurrencyItem getCurrency();
  public int getSelected();
  public void setDisplay(int pos);
  public void reset();
  public void close();
}
