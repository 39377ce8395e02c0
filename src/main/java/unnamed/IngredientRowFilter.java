/*
 * A row filter that accepts every entry, so a table filtered with it hides no row.
 */
package unnamed;

import javax.swing.RowFilter;

class IngredientRowFilter extends RowFilter {

     final ProductTablePanel2 outer;

     IngredientRowFilter(ProductTablePanel2 outer) {
          super();
          this.outer = outer;
     }

     @Override
     public boolean include(javax.swing.RowFilter.Entry entry) {
          return true;
     }
}
