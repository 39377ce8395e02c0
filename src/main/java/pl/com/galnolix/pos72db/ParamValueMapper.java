/*
 * Joins parameter values that are split across consecutive rows into one string per parameter.
 * startsNewGroup keeps rows together while both ParamName and ParamGroup match, ignoring case.
 * collectGroup concatenates the ParamValue of every row in the group in arrival order and takes
 * the name and group from the first row.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;

import unnamed.ColumnInfo3;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.GroupingTransformer;
import unnamed.Row;

//  Łączy wartości parametrów
class ParamValueMapper implements GroupingTransformer {

   @Override
   public Row mapColumns( Row sourceInfo ) {
      Row info = DataUtils.newBuilder();
      info.putColumn( "Value", DbFactory.newColumnSpec( 0, unnamed.DataType4.STRING ) );
      info.putColumn( "Name", DbFactory.newColumnSpec( 1, unnamed.DataType4.STRING ) );
      info.putColumn( "ParamGroup", DbFactory.newColumnSpec( 2, unnamed.DataType4.STRING ) );
      return info;
   }

   @Override
   public Object[] collectGroup( Row sourceInfo, ArrayList rows ) {
      Object[] row = new Object[3];
      StringBuilder sb = new StringBuilder( "" );
      for( int i = 0; i < rows.size(); i++ ) {
         // Pieces are appended in row order with no separator, so parts A and B give AB; a null
         // piece appends the text null.
         sb.append( ( (Object[])rows.get( i ) )[sourceInfo.getColumn( "ParamValue" ).getIndex()] );
      }
      row[0] = sb.toString();
      row[1] = (String)( (Object[])rows.get( 0 ) )[sourceInfo.getColumn( "ParamName" ).getIndex()];
      row[2] = ( (Object[])rows.get( 0 ) )[sourceInfo.getColumn( "ParamGroup" ).getIndex()];
      return row;
   }

   @Override
   public boolean startsNewGroup( Row columns, Object[] prev, Object[] row ) {
      ColumnInfo3 columnInfo = columns.getColumn( "ParamName" );
      String prevString = (String)prev[columnInfo.getIndex()];
      String rowString = (String)row[columnInfo.getIndex()];
      columnInfo = columns.getColumn( "ParamGroup" );
      String prevString2 = (String)prev[columnInfo.getIndex()];
      String rowString2 = (String)row[columnInfo.getIndex()];
      // Name and group must both match, ignoring case, for a row to stay in the group; e.g.
      // Timeout followed by TIMEOUT in the same group continues one parameter.
      if( prevString.equalsIgnoreCase( rowString ) && prevString2.equalsIgnoreCase( rowString2 ) )
         return false;
      return true;
   }
}
