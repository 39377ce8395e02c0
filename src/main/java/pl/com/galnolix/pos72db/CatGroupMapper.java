/*
 * Turns database rows of category groups into seven-column UDR records. mapColumns declares the
 * output layout by position. startsNewGroup splits the incoming rows into groups whenever
 * CatGroupId changes, and collectGroup builds one output array from each group using only its
 * first row. Identifier conversion is delegated to the UdrIdFactory given at construction.
 */
package pl.com.galnolix.pos72db;

import unnamed.ColumnInfo3;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.UdrIdFactory;

/* --- Mapper
 */
class CatGroupMapper implements GroupingTransformer {

   /**
    * Converts integer database keys into UDR identifiers; set once by the constructor and used for
    * slot 0 of each collected record.
    */
   private UdrIdFactory converter = null;

   CatGroupMapper( UdrIdFactory converter ) {
      this.converter = converter;
   }

/* ---------------------
 *  Mapowanie nazw kolumn DB na nazwy w UDR
 */
   @Override
   public Row mapColumns( Row db ) {
      // Output positions 0 to 6 declared here must match the indices collectGroup fills in its
      // seven-element array.
      Row udr = DataUtils.newBuilder();

      udr.putColumn( "CatGroupId", DbFactory.newColumnSpec( 0, unnamed.DataType4.IDENTIFIER ) );
      udr.putColumn( "IsDeleted", DbFactory.newColumnSpec( 1, unnamed.DataType4.BOOLEAN ) );
      udr.putColumn( "IsReadOnly", DbFactory.newColumnSpec( 2, unnamed.DataType4.BOOLEAN ) );
      udr.putColumn( "Name", DbFactory.newColumnSpec( 3, unnamed.DataType4.STRING ) );
      udr.putColumn( "ExternalId", DbFactory.newColumnSpec( 4, unnamed.DataType4.STRING ) );
      udr.putColumn( "Creation", DbFactory.newColumnSpec( 5, unnamed.DataType4.DATE ) );
      udr.putColumn( "LastUpdate", DbFactory.newColumnSpec( 6, unnamed.DataType4.DATE ) );

      return udr;
   }

/* --- Składa pogrupowane rekordy w jeden rekord.
 */
   @Override
   public Object[] collectGroup( Row db, java.util.ArrayList rows ) {
      Object[] udr = new Object[7];

      udr[0] = converter.intId( DataUtils.toInt( ( (Object[])( rows.get( 0 ) ) )[db.getColumn( "CatGroupId" ).getIndex()] ) );
      // IsDeleted is the inverse of IsActive: a value of 1 gives false and any other integer gives
      // true, e.g. IsActive 0 yields IsDeleted true.
      udr[1] = ( ( (Integer)( (Object[])( rows.get( 0 ) ) )[db.getColumn( "IsActive" ).getIndex()] ).intValue() == 1 ? new Boolean( 0 == 1 ) : new Boolean( 0 == 0 ) );
      // IsReadOnly is always false for category groups.
      udr[2] = new Boolean( 0 == 1 );
      // A null Name is stored as an empty string rather than null.
      String name = "";
      if( ( (Object[])rows.get( 0 ) )[db.getColumn( "Name" ).getIndex()] != null )
         name = ( (Object[])rows.get( 0 ) )[db.getColumn( "Name" ).getIndex()].toString();
      udr[3] = name;
      if( ( (Object[])rows.get( 0 ) )[db.getColumn( "ExternalId" ).getIndex()] != null )
         udr[4] = (String)( (Object[])rows.get( 0 ) )[db.getColumn( "ExternalId" ).getIndex()];
      else
         udr[4] = "";
      // Dates are cast, not converted, so the source must deliver java.sql.Date values or null for
      // these columns.
      udr[5] = (java.sql.Date)( (Object[])rows.get( 0 ) )[db.getColumn( "CREATION" ).getIndex()];
      udr[6] = (java.sql.Date)( (Object[])rows.get( 0 ) )[db.getColumn( "LASTUPDATE" ).getIndex()];
      return udr;
   }

   @Override
   public boolean startsNewGroup( Row db, Object[] previousRow, Object[] row ) {

      ColumnInfo3 columnInfo = db.getColumn( "CatGroupId" );
      // Only the group key is compared, so rows with the same CatGroupId must arrive next to each
      // other for a group to be collected once.
      if( DataUtils.toInt( previousRow[columnInfo.getIndex()] ) !=
            DataUtils.toInt( row[columnInfo.getIndex()] ) ) {
         return true;
      }
      return false;
   }
}
