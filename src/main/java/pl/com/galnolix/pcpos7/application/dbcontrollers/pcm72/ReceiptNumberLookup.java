/*
 * Maps a row of the DokKasa/Kasa query to a single PosNumber string column. A non-null Numer is
 * parsed as a number and written as whole-number text.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataUtils;
import unnamed.DataType4;
import unnamed.Row;
import unnamed.RowTransformer;

class ReceiptNumberLookup implements RowTransformer
  {

    @Override
    public Row mapColumns(Row row)
    {
      Row headerBuilder = DataUtils.newBuilder();
      headerBuilder.putColumn( "PosNumber", new ColumnDescriptor4(0, DataType4.STRING));
      return headerBuilder;
    }

    @Override
    public Object[] transform(Row model, Object[] rowCache)
    {
      Object[] rowData = new Object[1];
      
      // A null Numer becomes an empty string, so PosNumber is never null.
      if ( rowCache[model.getColumn("Numer").getIndex()] != null)
      {
        rowData[0] = TNumbersFactory.createNumber( rowCache[model.getColumn("Numer").getIndex()].toString()).asInteger().toString();
      }
      else
      {
         rowData[0] = "";
      }
      return rowData;
    }

  }
