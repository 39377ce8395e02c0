package unnamed;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Sorted, filtered view over a BarcodeFormatCollection2, for a list UI. Each row is a CountPair
 * whose count field holds the index of a category in the source. Rows are rebuilt from every
 * non-deleted source entry by the constructor, refresh and setFilter, and are re-sorted with
 * CategoryRowComparator after each rebuild. The model registers itself as a source listener.
 * notifyValues then updates rows on a background CategoryRefresher thread, which calls back a
 * single SortSpec listener.
 */
public class CategoryTableModel
    implements CurrencyListView
{
  /**
   * Each element is a CountPair; count is a position in source, not in this list.
   */
  ArrayList rows = new ArrayList();
  BarcodeFormatCollection2 source;
  boolean ascending;
  private final String columnNames[] = {
          "Name", "ValueCount", "Image"};
  String sortKey;
  SortSpec listener;
  public CategoryTableModel()
  {
    source = null;
    // Default order is by name, ascending.
    ascending = true;
    sortKey = "Name";
    listener = null;
  }

  public CategoryTableModel(BarcodeFormatCollection2 asource, boolean amanager)
  {
    source = null;
    ascending = true;
    sortKey = "Name";
    listener = null;
    source = asource;
    rows.clear();
    for (int i = 0; i < source.size(); i++)
      if (!source.isDeleted(i))
        rows.add(new CountPair(this, i));

    Collections.sort(rows, new CategoryRowComparator(this, ascending, sortKey));
    // Registers for change notifications, which arrive through notifyValues; reload undoes this.
    source.addListener(this);
  }

  @Override
  public int size()
  {
    return rows.size();
  }

  @Override
  public Value2 getRecord(int anIndex)
      throws RecordException
  {
    // Row positions at or past size() raise RecordException; the identifier returned is a copy.
    if (anIndex < rows.size())
      return source.getCategory(((CountPair)rows.get(anIndex)).count).getFormat().copy();
    else
      throw new RecordException((new StringBuilder()).append("Brak kategorii w buforze pod numerem: ").append(anIndex).toString());
  }

  @Override
  public void setFilter(ReceiptItemFilter afilter)
  {
    rows.clear();
    for (int i = 0; i < source.size(); i++)
      if (!source.isDeleted(i) && !afilter.accept(source.getCategory(i).getFormat()))
        rows.add(new CountPair(this, i));

    Collections.sort(rows, new CategoryRowComparator(this, ascending, sortKey));
  }

  @Override
  public void setFlag(String sortKey1, boolean ascending1)
  {
    ascending = ascending1;
    sortKey = sortKey1;
    Collections.sort(rows, new CategoryRowComparator(this, ascending, sortKey));
  }

  @Override
  public int indexOfValue(String sortKey1, String asearchString, boolean aClear)
  {
    int i = -1;
    // Only the "Name" key is searchable; any other key returns -1 immediately.
    if (sortKey1.compareToIgnoreCase("Name") != 0)
      return i;
    try
    {
      if (false)
        throw new RecordException("");
      int j = 0;
      int k = rows.size();
      // With aClear the whole name must match ignoring case; otherwise a case-insensitive prefix
      // is enough, e.g. "ap" finds "Apple". The result is the first row position in current sort
      // order.
      if (aClear)
      {
        for (int l = 0; l < k; l++)
        {
          if (getName(l).toString().compareToIgnoreCase(asearchString) != 0)
            continue;
          return l;
        }

      }
      else
      {
        for (int i1 = 0; i1 < k; i1++)
          if (getName(i1).toString().toUpperCase().startsWith(asearchString.toUpperCase()))
            return i1;

      }
      return -1;
    }
    catch (RecordException recordexception) { }
    return i;
  }

  @Override
  public void refresh()
  {
    rows.clear();
    for (int i = 0; i < source.size(); i++)
      if (!source.isDeleted(i))
        rows.add(new CountPair(this, i));

    Collections.sort(rows, new CategoryRowComparator(this, ascending, sortKey));
  }

  @Override
  public void reload()
  {
    // Stops change notifications and drops the listener, so CategoryRefresher no longer schedules
    // UI updates.
    source.removeListener(this);
    listener = null;
  }

  @Override
  public void notifyValues(long anIndex[])
  {
    (new Thread(new CategoryRefresher(this, anIndex), "Kategoria - TableModel")).start();
  }

  @Override
  public boolean isDefault(int anIndex)
  {
    return false;
  }

  @Override
  public String getName(int anIndex)
  {
    return new String(source.getCategory(((CountPair)rows.get(anIndex)).count).getName());
  }

  @Override
  public int getCode(int anIndex)
  {
    // Returns the category's number of values, which CategoryListEditor.getLabel shows as the row
    // label.
    return source.getCategory(((CountPair)rows.get(anIndex)).count).getIndex();
  }

  @Override
  public void clear()
  {
  }

  @Override
  public String getKey()
  {
    return sortKey;
  }

  @Override
  public void addListener(SortSpec alistener)
  {
    // Only one listener is kept; a later call replaces the earlier one.
    listener = alistener;
  }

  @Override
  public void addCondition(String s, ComparisonOperator acomparisonop, String text)
  {
  }

  @Override
  public void removeCondition(String s)
  {
  }
}
