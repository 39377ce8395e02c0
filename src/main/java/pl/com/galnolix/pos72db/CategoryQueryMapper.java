/*
 * Maps category rows that already hold their values as a merged CategoryValues table into the
 * nine-column category record, adding a plain integer copy of the key. mapColumns must run before
 * transform. It stores the merged schema from MergeTransformer, which transform then passes to the
 * superclass and uses to read fields. Unlike CategoryMapper, it handles one source row at a time
 * and takes the value table as the superclass built it.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ArrayRecord;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.MergeTransformer;
import unnamed.Row;
import unnamed.UdrIdFactory;
import unnamed.DataException;

class CategoryQueryMapper extends MergeTransformer {

   /**
    * Schema produced by the superclass in mapColumns; null until mapColumns has been called.
    */
   private Row schema = null;
   UdrIdFactory converter;

   CategoryQueryMapper( UdrIdFactory converter ) {
      this.converter = converter;
   }

   @Override
   public Row mapColumns( Row sourceInfo ) {
      schema = super.mapColumns( sourceInfo );
      Row info = DataUtils.newBuilder();
      info.putColumn( "CategoryId", DbFactory.newColumnSpec( 0, unnamed.DataType4.IDENTIFIER ) );
      info.putColumn( "IsDeleted", DbFactory.newColumnSpec( 1, unnamed.DataType4.BOOLEAN ) );
      info.putColumn( "IsReadOnly", DbFactory.newColumnSpec( 2, unnamed.DataType4.BOOLEAN ) );
      info.putColumn( "Name", DbFactory.newColumnSpec( 3, unnamed.DataType4.STRING ) );
      info.putColumn( "CategoryValues", DbFactory.newColumnSpec( 4, unnamed.DataType4.TABLE ) );
      info.putColumn( "Creation", DbFactory.newColumnSpec( 5, unnamed.DataType4.DATE ) );
      info.putColumn( "LastUpdate", DbFactory.newColumnSpec( 6, unnamed.DataType4.DATE ) );
      info.putColumn( "Externalid", DbFactory.newColumnSpec( 7, unnamed.DataType4.STRING ) );
      info.putColumn( "CategoryIdForMultiset", DbFactory.newColumnSpec( 8, unnamed.DataType4.INTEGER ) );
      return info;
   }

   @Override
   public Object[] transform( Row sourceInfo, Object[] data ) throws DataException {
      // Fields are read by name through the schema saved in mapColumns rather than through the
      // sourceInfo argument.
      Object[] trData = super.transform( schema, data );
      FieldAccessor r = new ArrayRecord( trData, schema );
      Object[] row = new Object[9];
      row[0] = converter.intId( DataUtils.toInt( r.getObject( "CategoryId" ) ) );
      // IsDeleted is true unless IsActive equals 1. The null handling here depends on what hasValue
      // returns.
      if( r.hasValue( "IsActive" ) ) {
         if( TNumbersFactory.createNumber( r.getObject( "IsActive" ).toString() ).asInt() == 1 )
            row[1] = new Boolean( false );
         else
            row[1] = new Boolean( true );
      }
      else
         row[1] = new Boolean( false );
      row[2] = new Boolean( false );
      row[3] = r.getString( "Name" );
      // CategoryValues is taken as the table the superclass built from the data.
      row[4] = r.getTable( "CategoryValues" );
      row[5] = r.getDate( "Creation" );
      row[6] = r.getDate( "LastUpdate" );
      // A null ExternalId is kept as null, as in CategoryMapper; other values are converted
      // with toString.
      Object externalId = r.getObject( "ExternalId" );
      row[7] = externalId == null ? null : externalId.toString();
      // Slot 8 keeps the raw integer CategoryId next to the converted identifier in slot 0, e.g.
      // 42 and intId(42).
      row[8] = DataUtils.toInt( r.getObject( "CategoryId" ) );
      return row;
   }
}
