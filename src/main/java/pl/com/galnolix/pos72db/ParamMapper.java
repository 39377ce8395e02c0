/*
 * Maps parameter rows into five-column records of group, name, ordinal, value and last update.
 * Each source column is read by name and written to the fixed position declared in mapColumns.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;

class ParamMapper implements RowTransformer {

   @Override
   public Row mapColumns( Row sourceInfo ) {
      Row info = DataUtils.newBuilder();
      info.putColumn( "ParamGroup", DbFactory.newColumnSpec( 0, unnamed.DataType4.STRING ) );
      info.putColumn( "ParamName", DbFactory.newColumnSpec( 1, unnamed.DataType4.STRING ) );
      info.putColumn( "Ordinal", DbFactory.newColumnSpec( 2, unnamed.DataType4.INTEGER ) );
      info.putColumn( "ParamValue", DbFactory.newColumnSpec( 3, unnamed.DataType4.STRING ) );
      info.putColumn( "LastUpdate", DbFactory.newColumnSpec( 4, unnamed.DataType4.DATE ) );
      return info;
   }

   @Override
   public Object[] transform( Row columns, Object[] values ) {
      Object[] row = new Object[5];
      row[0] = values[columns.getColumn( "ParamGroup" ).getIndex()];
      row[1] = values[columns.getColumn( "ParamName" ).getIndex()];
      // The ordinal goes through its string form into a number, so the text 3 and an Integer 3
      // both become Integer 3; the call needs a non-null ordinal.
      row[2] = TNumbersFactory.createNumber( values[columns.getColumn( "Ordinal" ).getIndex()].toString() ).asInteger();
      row[3] = values[columns.getColumn( "ParamValue" ).getIndex()];
      // LastUpdate is cast rather than converted, so the source must supply java.sql.Date or null.
      row[4] = (java.sql.Date)values[columns.getColumn( "LastUpdate" ).getIndex()];
      return row;
   }
}
