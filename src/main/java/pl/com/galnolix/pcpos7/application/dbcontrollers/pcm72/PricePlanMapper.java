/*
 * Turns a raw price-plan row into a six-column plan header: HarmId renamed to PlanId, WaznyOd and
 * WaznyDo renamed to DateFrom and DateTo, the Aktywny flag as a Boolean, the Zmiana date and a
 * promotion flag derived from HarmTyp.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import java.util.Date;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.DataType4;
import unnamed.UdrIdFactory;

class PricePlanMapper implements RowTransformer
{

   UdrIdFactory idFactory;

   PricePlanMapper(UdrIdFactory idFactory)
   {

      this.idFactory = idFactory;
   }

   @Override
   public Row mapColumns(Row row)
   {

      Row result = DataUtils.newBuilder();

      result.putColumn("PlanId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
      result.putColumn("DateFrom", new ColumnDescriptor4(1, DataType4.DATE));
      result.putColumn("DateTo", new ColumnDescriptor4(2, DataType4.DATE));
      result.putColumn("Aktywny", new ColumnDescriptor4(3, DataType4.BOOLEAN));
      result.putColumn("Zmiana", new ColumnDescriptor4(4, DataType4.DATE));
      result.putColumn("IsPromotion", new ColumnDescriptor4(5, DataType4.BOOLEAN));

      return result;
   }

   @Override
   public Object[] transform(Row row, Object[] variant)
   {

      // Six slots matching positions 0 to 5 declared in mapColumns.
      Object[] out = new Object[6];
      out[0] = idFactory.intId(DataUtils.toInt(variant[row.getColumn("HarmId").getIndex()]));
      // Dates are cast as they are, so nulls pass through.
      out[1] = (Date) variant[row.getColumn("WaznyOd").getIndex()];
      out[2] = (Date) variant[row.getColumn("WaznyDo").getIndex()];
      // Aktywny is parsed from its text; null counts as zero, and any non-zero integer yields
      // true.
      INumber object = TNumbersFactory.createNumber(0);
      if (variant[row.getColumn("Aktywny").getIndex()] != null)
         object = TNumbersFactory.createNumber(variant[row.getColumn("Aktywny").getIndex()].toString());
      else
         object = TNumbersFactory.createNumber("0");
      out[3] = object.asInt() == 0 ? new Boolean(false) : new Boolean(true);
      out[4] = (Date) variant[row.getColumn("Zmiana").getIndex()];
      // HarmTyp is read without a null check; only type 1 gives IsPromotion true, every other type
      // gives false.
      INumber object2 = TNumbersFactory.createNumber(variant[row.getColumn("HarmTyp").getIndex()].toString());
      if (object2.asInt() != 1) object2 = TNumbersFactory.ZERO;
      out[5] = object2.asInt() == 0 ? new Boolean(false) : new Boolean(true);
      return out;
   }
}
