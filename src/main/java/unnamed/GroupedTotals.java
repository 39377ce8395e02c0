/*
 * Groups the lines of a SaleSummary under one Currency4 and exposes them as a SalesItem. Its
 * amounts are GroupedEntry views, one per line, in line order. Header values come from the
 * currency and from the summary's tax. clear() writes back the copies held by the modified
 * entries, and commit() does nothing.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

class GroupedTotals implements SalesItem {

  SaleSummary source;
  ArrayList items;

  private Currency4 currency;

  GroupedTotals(SaleSummary source) throws ShiftLoadException{
    this.source = source;
    items = new ArrayList();
    currency = this.source.getType();
    // items index i matches source.getItem(i); the loops below count source items, so the source
    // must not gain lines after construction.
    for ( int i=0; i<this.source.getItemCount(); i++)
      items.add(new GroupedEntry(this,this.source.getItem(i)));
  }

  private void applyAll(){
    for ( int i=0; i<source.getItemCount(); i++)
      if (((GroupedEntry)items.get(i)).isModified())
         ((GroupedEntry)items.get(i)).applyChanges();
  }

  /**
   * getName returns the currency code and getCode returns the currency name.
   */
  @Override public String getName() { return currency.getCode(); }
  @Override public String getCode() { return currency.getName(); }
  @Override public INumber getPrice() { return currency.getRate(); }
  @Override public boolean isVoided() { return currency.isDefault(); }
  public INumber getTotal() { return source.getTax(); }
  @Override public int getQuantity() { return source.getItemCount(); }
  @Override public ItemAmounts getAmountsAt( int i )
    { return (ItemAmounts)items.get(i); }
  @Override public void clear(){ applyAll(); }
  @Override public void commit(){ /*nothing*/ }

  /**
   * True as soon as any entry has been changed through a setter.
   */
  @Override
  public boolean isTaxable(){
    for ( int i=0; i<source.getItemCount(); i++)
      if (((GroupedEntry)items.get(i)).isModified())
        return true;
    return false;
  }
  @Override
  public String toString(){
    return "Total: "+ getTotal() + "; Currency: "+currency.getCode();
  }

}
