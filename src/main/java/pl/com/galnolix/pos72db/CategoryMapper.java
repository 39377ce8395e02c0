/*
 * Folds joined category and category-value rows into one eight-column record per category.
 * startsNewGroup cuts the row stream where CategoryId changes. collectGroup takes the scalar
 * fields from the first row of the group and turns every row that carries a CategoryValueId into a
 * nested struct in the CategoryValues table. mapColumns declares the output positions that
 * collectGroup fills, and the UdrIdFactory given to the constructor builds both category
 * identifiers and paired category-value identifiers.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnInfo3;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.DataException;

class CategoryMapper implements GroupingTransformer {

   /**
    * Identifier converter shared by every collected group; intId wraps a single key, and pairId
    * combines a value key with its category key.
    */
   UdrIdFactory converter = null;

   CategoryMapper( UdrIdFactory converter ) {
      this.converter = converter;
   }

   @Override
   public Row mapColumns( Row sourceInfo ) {
      Row info = DataUtils.newBuilder();
      // Positions 0 to 7 here line up with the eight slots of the array built in collectGroup; the
      // output name Externalid differs in case from the source column ExternalId that fills it.
      info.putColumn( "CategoryId", DbFactory.newColumnSpec( 0, unnamed.DataType4.IDENTIFIER ) );
      info.putColumn( "IsDeleted", DbFactory.newColumnSpec( 1, unnamed.DataType4.BOOLEAN ) );
      info.putColumn( "IsReadOnly", DbFactory.newColumnSpec( 2, unnamed.DataType4.BOOLEAN ) );
      info.putColumn( "Name", DbFactory.newColumnSpec( 3, unnamed.DataType4.STRING ) );
      info.putColumn( "CategoryValues", DbFactory.newColumnSpec( 4, unnamed.DataType4.TABLE ) );
      info.putColumn( "Creation", DbFactory.newColumnSpec( 5, unnamed.DataType4.DATE ) );
      info.putColumn( "LastUpdate", DbFactory.newColumnSpec( 6, unnamed.DataType4.DATE ) );
      info.putColumn( "Externalid", DbFactory.newColumnSpec( 7, unnamed.DataType4.STRING ) );
      return info;
   }

   @Override
   public Object[] collectGroup( Row sourceInfo, ArrayList list ) throws DataException {
      Object[] row = new Object[8];
      row[0] = converter.intId( DataUtils.toInt( ( (Object[])list.get( 0 ) )[sourceInfo.getColumn( "CategoryId" ).getIndex()] ) );
      // IsDeleted is derived from IsActive: a missing or null IsActive gives false, a numeric
      // value of 1 gives false, and any other number, e.g. 0, gives true.
      if( sourceInfo.hasColumn( "IsActive" ) && ( (Object[])list.get( 0 ) )[sourceInfo.getColumn( "IsActive" ).getIndex()] != null ) {
         if( TNumbersFactory.createNumber( ( (Object[])list.get( 0 ) )[sourceInfo.getColumn( "IsActive" ).getIndex()].toString() ).asInt() == 1 )
            row[1] = new Boolean( false );
         else
            row[1] = new Boolean( true );
      }
      else
         row[1] = new Boolean( false );
      row[2] = new Boolean( false );
      row[3] = (String)( (Object[])list.get( 0 ) )[sourceInfo.getColumn( "Name" ).getIndex()];
      // Rows whose CategoryValueId is null are skipped, so a category whose rows carry no value
      // ids gets an empty table.
      StructValue table = new StructValue( unnamed.DataType4.STRUCT );
      for( int i = 0; i < list.size(); i++ ) {
         FieldStruct r = new FieldStruct();
         if( ( (Object[])list.get( i ) )[sourceInfo.getColumn( "CategoryValueId" ).getIndex()] != null ) {
            // The value identifier pairs the value key with its category key, e.g. value 5 in
            // category 3 gives pairId(5, 3).
            r.setIdentifier( "CategoryValueId", converter.pairId( DataUtils.toInt( ( (Object[])list.get( i ) )[sourceInfo.getColumn( "CategoryValueId" ).getIndex()] ),
                  DataUtils.toInt( ( (Object[])list.get( i ) )[sourceInfo.getColumn( "CategoryId" ).getIndex()] ) ) );
            r.setIdentifier( "CategoryId", converter.intId( Integer.parseInt( ( (Object[])list.get( i ) )[sourceInfo.getColumn( "CategoryId" ).getIndex()].toString() ) ) );
            r.setBoolean( "IsDeleted", new Boolean( 0 == 1 ) );
            r.setBoolean( "IsReadOnly", new Boolean( 0 == 1 ) );
            // A null value name is stored as an empty string.
            if( ( (Object[])list.get( i ) )[sourceInfo.getColumn( "CategoryValueName" ).getIndex()] != null )
               r.setString( "Name", ( (Object[])list.get( i ) )[sourceInfo.getColumn( "CategoryValueName" ).getIndex()].toString() );
            else
               r.setString( "Name", "" );

            r.setBoolean( "IsDeleted", Boolean.valueOf( 0 == 1 ) );
            r.setBoolean( "IsReadOnly", Boolean.valueOf( 0 == 1 ) );
            r.setBoolean( "IsChangeAllowed", Boolean.valueOf( 0 == 0 ) );
            // Each value struct gets Type -1 and IsChangeAllowed true whatever the source row
            // holds.
            r.setInteger( "Type", Integer.valueOf( -1 ) );
            if( ( (Object[])list.get( i ) )[sourceInfo.getColumn( "CategoryValueExtId" ).getIndex()] != null ) {
               r.setString( "CategoryValueExtId", ( (Object[])list.get( i ) )[sourceInfo.getColumn( "CategoryValueExtId" ).getIndex()].toString() );
            }
            else
               r.setString( "CategoryValueExtId", "" );

            table.add( r );
         }
      }
      row[4] = table;
      // Creation, LastUpdate and ExternalId come from the first row only, by direct cast, so a
      // null ExternalId stays null.
      row[5] = (java.sql.Date)( (Object[])list.get( 0 ) )[sourceInfo.getColumn( "Creation" ).getIndex()];
      row[6] = (java.sql.Date)( (Object[])list.get( 0 ) )[sourceInfo.getColumn( "LastUpdate" ).getIndex()];
      row[7] = (String)( (Object[])list.get( 0 ) )[sourceInfo.getColumn( "ExternalId" ).getIndex()];
      return row;
   }

   @Override
   public boolean startsNewGroup( Row columns, Object[] prev, Object[] row ) {
      // This returns true when the CategoryId changes between rows, i.e. when a
      // new group starts. Grouping therefore relies on the rows arriving sorted by CategoryId.
      ColumnInfo3 item = columns.getColumn( "CategoryId" );
      if( DataUtils.toInt( prev[item.getIndex()] ) != DataUtils.toInt( row[item.getIndex()] ) )
         return true;
      return false;
   }
}
