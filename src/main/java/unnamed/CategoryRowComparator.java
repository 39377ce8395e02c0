/*
 * Orders table rows by looking up each row's category in the model's source. The sort key "Name"
 * compares names ignoring case, and "ValueCount" compares the number of values. Any other key
 * leaves the column at 0, so rows are sorted by name. Descending order negates the result.
 */
package unnamed;

import java.util.Comparator;

class CategoryRowComparator
    implements Comparator
{
  private boolean ascending;
  private int column;
  final CategoryTableModel owner;
  public CategoryRowComparator(CategoryTableModel acategoryproductdbmodel, boolean anAscending, String aSortKey)
  {
    owner = acategoryproductdbmodel;
    ascending = false;
    column = 0;
    ascending = anAscending;
    // Any key other than these two leaves column at 0, so the rows are ordered by name.
    if (aSortKey.compareToIgnoreCase("Name") == 0)
      column = 0;
    else
    if (aSortKey.compareToIgnoreCase("ValueCount") == 0)
      column = 1;
  }

  public int compareRows(CountPair row1, CountPair row2)
  {
    int i = 0;
    int j = 0;
    String s = "";
    String s1 = "";
    int k = 0;
    int l = 0;
    switch (column)
    {
      case 0: // '\0'
        // getCategory returns a copy, so each comparison copies both categories, values included.
        s = owner.source.getCategory(row1.count).getName();
        s1 = owner.source.getCategory(row2.count).getName();
        j = 0;
        break;

      case 1: // '\001'
        k = owner.source.getCategory(row1.count).getIndex();
        l = owner.source.getCategory(row2.count).getIndex();
        j = 1;
        break;

      case 2: // '\002'
        j = 2;
        break;
    }
    switch (j)
    {
      case 0: // '\0'
        // Names are compared ignoring case; e.g. "apple" against "Banana" gives -1 ascending and 1
        // once negated for descending.
        if (s.compareToIgnoreCase(s1) < 0)
          i = -1;
        else
        if (s.compareToIgnoreCase(s1) > 0)
          i = 1;
        else
          i = 0;
        break;

      case 1: // '\001'
        if (k < l)
          i = -1;
        else
        if (k > l)
          i = 1;
        else
          i = 0;
        break;

      // Column 2 treats all rows as equal, which leaves the existing order in place under a stable
      // sort.
      case 2: // '\002'
        i = 0;
        break;
    }
    if (!ascending)
      i *= -1;
    return i;
  }

  @Override
  public int compare(Object obj1, Object obj2)
  {
    return compareRows((CountPair)obj1, (CountPair)obj2);
  }
}
