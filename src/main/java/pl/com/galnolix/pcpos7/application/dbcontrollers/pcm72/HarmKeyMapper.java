/*
 * Maps a source row to a two-column key row: slot 0 holds the HarmId as an integer identifier
 * built by the factory, slot 1 holds the Zmiana date unchanged.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import java.util.Date;

import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.DataType4;
import unnamed.UdrIdFactory;

class HarmKeyMapper implements RowTransformer
{

   UdrIdFactory idFactory;

   HarmKeyMapper(UdrIdFactory idFactory)
   {

      this.idFactory = idFactory;
   }

   @Override
   public Row mapColumns(Row row)
   {

      Row result = DataUtils.newBuilder();

      result.putColumn("HarmId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
      result.putColumn("Zmiana", new ColumnDescriptor4(1, DataType4.DATE));
      return result;
   }

   @Override
   public Object[] transform(Row row, Object[] variant)
   {

      Object[] out = new Object[2];
      // Input slots are looked up by name in the source row, while the output indices must match
      // the positions declared in mapColumns.
      out[0] = idFactory.intId(DataUtils.toInt(variant[row.getColumn("HarmId").getIndex()]));
      out[1] = (Date) variant[row.getColumn(
            "Zmiana").getIndex()];
      return out;
   }

}
