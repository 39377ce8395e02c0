/*
 * Reduces each row to a one-column record holding the LastUpdate value, cast to java.sql.Date.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;

class LastUpdateMapper2 implements RowTransformer {

   LastUpdateMapper2() {
   }

   @Override
   public Row mapColumns( Row sourceInfo ) {
      Row info = DataUtils.newBuilder();
      info.putColumn( "LastUpdate", DbFactory.newColumnSpec( 0, unnamed.DataType4.DATE ) );
      return info;
   }

   @Override
   public Object[] transform( Row info, Object[] row ) {
      Object[] ret = new Object[1];
      // The cast requires the source to supply a java.sql.Date or null for LastUpdate; any other
      // type throws ClassCastException here.
      ret[0] = (java.sql.Date)row[info.getColumn( "LastUpdate" ).getIndex()];
      return ret;
   }
}
