/*
 * Orders IndexRange rows by one named column, passing the rows' start positions to the matching
 * compare method of owner.productSource. Column names are matched ignoring case, and ascending
 * false flips the sign of the result. Barcode is the only column compared using both start and end
 * positions.
 */
package unnamed;

import java.util.Comparator;

class ProductSortComparator implements Comparator
{
  final ProductTableModel8 owner;
  private boolean ascending;
  private String  column;

  /**
   * column must not be null, because each compare calls compareToIgnoreCase on it.
   */
  public ProductSortComparator(ProductTableModel8 owner, boolean ascending, String column)
  {
    this.owner     = owner;
    // These defaults are overwritten by the arguments right below.
    this.ascending = false;
    this.column    = "";

    this.ascending = ascending;
    this.column    = column;
  }

  public int compareByColumn(IndexRange o1, IndexRange o2)
  {
    int compare = 0;

    // An unrecognized column leaves compare at 0, so every pair compares equal.
    if ( column.compareToIgnoreCase("Name") == 0 )
    {
      compare = owner.productSource.compareName(o1.startIndex, o2.startIndex);
    }
    else if ( column.compareToIgnoreCase("AbbrevName") == 0 )
    {
      compare = owner.productSource.compareAbbrevName(o1.startIndex, o2.startIndex);
    }
    else if ( column.compareToIgnoreCase("Price1") == 0 )
    {
      compare = owner.productSource.comparePrice1(o1.startIndex, o2.startIndex);
    }
    else if ( column.compareToIgnoreCase("VatRateName") == 0 )
    {
      compare = owner.productSource.compareVatRateName(o1.startIndex, o2.startIndex);
    }
    else if ( column.compareToIgnoreCase("UnitName") == 0 )
    {
      compare = owner.productSource.compareUnitName(o1.startIndex, o2.startIndex);
    }
    else if ( column.compareToIgnoreCase("ProductGroup") == 0 )
    {
      compare = owner.productSource.compareProductGroup(o1.startIndex, o2.startIndex);
    }
    else if ( column.compareToIgnoreCase("Barcode") == 0 )
    {
      // Barcode passes both ranges whole, start and end.
      compare = owner.productSource.getCombined(o1.startIndex, o1.endIndex, o2.startIndex, o2.endIndex);
    }
    else if ( column.compareToIgnoreCase("Price2") == 0 )
    {
      compare = owner.productSource.comparePrice2(o1.startIndex, o2.startIndex);
    }
    else if ( column.compareToIgnoreCase("Price3") == 0 )
    {
      compare = owner.productSource.comparePrice3(o1.startIndex, o2.startIndex);
    }
    else if ( column.compareToIgnoreCase("Price4") == 0 )
    {
      compare = owner.productSource.comparePrice4(o1.startIndex, o2.startIndex);
    }
    else if ( column.compareToIgnoreCase("Stock") == 0 )
    {
      compare = owner.productSource.compareStock(o1.startIndex, o2.startIndex);
    }
    else if ( column.compareToIgnoreCase("Indeks") == 0 )
    {
      compare = owner.productSource.compareIndeks(o1.startIndex, o2.startIndex);
    }
    else if ( column.compareToIgnoreCase("ProductDescription1") == 0 )
    {
      compare = owner.productSource.compareProductDescription1(o1.startIndex, o2.startIndex);
    }
    else if ( column.compareToIgnoreCase("ProductDescription2") == 0 )
    {
      compare = owner.productSource.compareProductDescription2(o1.startIndex, o2.startIndex);
    }
    else if ( column.compareToIgnoreCase("ProductDescription3") == 0 )
    {
      compare = owner.productSource.compareProductDescription3(o1.startIndex, o2.startIndex);
    }
    else if ( column.compareToIgnoreCase("ProductDescription4") == 0 )
    {
      compare = owner.productSource.compareProductDescription4(o1.startIndex, o2.startIndex);
    }   
    else if ( column.compareToIgnoreCase("StatusOrd") == 0 )
    {
      compare = owner.productSource.compareStatusOrd(o1.startIndex, o2.startIndex);
    } 
    else if ( column.compareToIgnoreCase("LotStoreCount") == 0 )
    {
      compare = owner.productSource.compareLotStoreCount(o1.startIndex, o2.startIndex);
    } 
    
    
    // Example: a source result of 1 becomes -1 when descending.
    if (!ascending)compare *= -1;

    return(compare);
    }

  public int compare(Object object1, Object object2)
  {
    int compare;

    compare = compareByColumn( (IndexRange)object1, (IndexRange)object2 );

    return(compare);
  }
}
