/*
 * Table columns, each with its Java value type and an editable flag: the eight price columns are
 * BigDecimal and editable, while the selection, number and name columns are not.
 */
package unnamed;

import java.math.BigDecimal;

public enum TableColumn2 {
   SELECT(Boolean.class, false),
   LP(Integer.class, false),
   PRODUCTNAME(String.class, false),
   PRICE1(BigDecimal.class, true),
   PRICE2(BigDecimal.class, true),
   PRICE3(BigDecimal.class, true),
   PRICE4(BigDecimal.class, true),
   PRODUCTPRICE1(BigDecimal.class, true),
   PRODUCTPRICE2(BigDecimal.class, true),
   PRODUCTPRICE3(BigDecimal.class, true),
   PRODUCTPRICE4(BigDecimal.class, true);

   private Class columnType;
   private boolean editable;

   private TableColumn2(Class type, boolean rq) {
      this.columnType = type;
      this.editable = rq;

   }
}
