/*
 * Orders DocumentGroup objects for the report sort; only column 0 is compared, by cashier name and
 * then by date.
 */
package unnamed;

import java.util.Comparator;

class RowComparator2 implements Comparator
   {

      private int     column     = 0;
      private boolean ascending  = true;
      
      final SummaryTableModel model;

      public RowComparator2(SummaryTableModel model_, int column_, boolean ascending_)
      {
         this.model = model_;
         
         column    = column_;
         ascending = ascending_;
      }

      public int compareRows(DocumentGroup row1, DocumentGroup row2)
      {
         int result = 0;

         switch (column)
         {
            case 0:  
               // In descending order the negated name result returns at once, so groups with equal
               // names are not ordered by date in that direction. In ascending order, name ties
               // are broken by date.
               result = row1.name.compareTo(row2.name);
               if (!ascending) {
                  return -result;
               }

               if(result == 0) {
                  result = row1.date.compareTo(row2.date);
               }
               
               break;
            // Every other column yields 0, and because Collections.sort is stable, those groups
            // keep their existing order.
            case 1:  
            case 7:  
            case 2:  
            case 3:  
            case 4:  
            case 5:  
            case 6:  
            default: 
         }

         return result;
      }

      @Override
      public int compare(Object o1, Object o2)
      {
         // Callers must pass DocumentGroup objects; anything else fails the cast with
         // ClassCastException.
         return compareRows((DocumentGroup) o1, (DocumentGroup) o2);
      }
   }
