/*
 * Reduces each row to a one-column record that holds only the Date column, copied without
 * conversion.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;

class DateMapper implements RowTransformer {

   DateMapper() {
   }

   @Override
   public Row mapColumns( Row sourceInfo ) {
      Row info = DataUtils.newBuilder();
      info.putColumn( "Date", DbFactory.newColumnSpec( 0, unnamed.DataType4.DATE ) );
      return info;
   }

   @Override
   public Object[] transform( Row info, Object[] row ) {
      Object[] ret = new Object[1];
      // The value is copied as is, so its type is whatever the source delivers for Date.
      ret[0] = row[info.getColumn( "Date" ).getIndex()];
      return ret;
   }
}
