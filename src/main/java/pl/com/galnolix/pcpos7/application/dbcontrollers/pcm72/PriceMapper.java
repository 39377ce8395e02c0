/*
 * Translates a raw price row into the 17-column layout declared by mapColumns, renaming source
 * columns on the way: CenaDet, CenaHurt, CenaNoc and CenaDod become Price1 to Price4, Nazwa and
 * Skrot become Name and AbbrevName, HarmTyp becomes IsPromotion, Stawka becomes VatRate and
 * Indeks2 becomes PKWIU. Null prices turn into zero, numeric flags into Booleans and missing
 * optional text into empty strings, while HarmTyp and Stawka are read without a null check.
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

class PriceMapper implements RowTransformer
{

   UdrIdFactory idFactory;

   PriceMapper(UdrIdFactory idFactory)
   {

      this.idFactory = idFactory;
   }

   @Override
   public Row mapColumns(Row row)
   {

      Row result = DataUtils.newBuilder();

      result.putColumn("HarmId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
      result.putColumn("TowId", new ColumnDescriptor4(1, DataType4.IDENTIFIER));
      result.putColumn("Price1", new ColumnDescriptor4(2, DataType4.BIGDECIMAL));
      result.putColumn("Price2", new ColumnDescriptor4(3, DataType4.BIGDECIMAL));
      result.putColumn("Price3", new ColumnDescriptor4(4, DataType4.BIGDECIMAL));
      result.putColumn("Price4", new ColumnDescriptor4(5, DataType4.BIGDECIMAL));
      result.putColumn("WaznyOd", new ColumnDescriptor4(6, DataType4.DATE));
      result.putColumn("WaznyDo", new ColumnDescriptor4(7, DataType4.DATE));
      result.putColumn("CenaOtwarta", new ColumnDescriptor4(8, DataType4.BOOLEAN));
      result.putColumn("Aktywny", new ColumnDescriptor4(9, DataType4.BOOLEAN));
      result.putColumn("Zmiana", new ColumnDescriptor4(10, DataType4.DATE));
      result.putColumn("Name", new ColumnDescriptor4(11, DataType4.STRING));
      result.putColumn("AbbrevName", new ColumnDescriptor4(12, DataType4.STRING));
      result.putColumn("IsPromotion", new ColumnDescriptor4(13, DataType4.INTEGER));
      result.putColumn("Kod", new ColumnDescriptor4(14, DataType4.STRING));
      result.putColumn("VatRate", new ColumnDescriptor4(15, DataType4.INTEGER));
      result.putColumn("PKWIU", new ColumnDescriptor4(16, DataType4.STRING));

      return result;
   }

   @Override
   public Object[] transform(Row row, Object[] variant)
   {

      // Seventeen slots, one per column declared in mapColumns; the positions in both methods must
      // stay in step.
      Object[] out = new Object[17];
      // Both ids go through DataUtils.toInt and then the factory's intId, giving integer-based
      // identifiers.
      out[0] = idFactory.intId(DataUtils.toInt(variant[row.getColumn("HarmId").getIndex()]));
      out[1] = idFactory.intId(DataUtils.toInt(variant[row.getColumn("TowId").getIndex()]));

      // Each price is parsed from its text form; a null price becomes zero rather than null.
      if (variant[row.getColumn("CenaDet").getIndex()] != null)
         out[2] = TNumbersFactory.createNumber(variant[row.getColumn("CenaDet").getIndex()].toString()).asBigDecimal();
      else out[2] = TNumbersFactory.createNumber("0").asBigDecimal();

      if (variant[row.getColumn("CenaHurt").getIndex()] != null)
         out[3] = TNumbersFactory.createNumber(variant[row.getColumn("CenaHurt").getIndex()].toString()).asBigDecimal();
      else out[3] = TNumbersFactory.createNumber("0").asBigDecimal();

      if (variant[row.getColumn("CenaNoc").getIndex()] != null)
         out[4] = TNumbersFactory.createNumber(variant[row.getColumn("CenaNoc").getIndex()].toString()).asBigDecimal();
      else out[4] = TNumbersFactory.createNumber("0").asBigDecimal();

      if (variant[row.getColumn("CenaDod").getIndex()] != null)
         out[5] = TNumbersFactory.createNumber(variant[row.getColumn("CenaDod").getIndex()].toString()).asBigDecimal();
      else out[5] = TNumbersFactory.createNumber("0").asBigDecimal();

      // Dates are cast without conversion, so a null date stays null.
      out[6] = (Date) variant[row.getColumn("WaznyOd").getIndex()];
      out[7] = (Date) variant[row.getColumn("WaznyDo").getIndex()];
      // The flag is parsed from its text and becomes true for any non-zero integer: "1" gives
      // true, while "0" or a null value gives false because the number starts at zero.
      INumber object3 = TNumbersFactory.createNumber(0);
      if (variant[row.getColumn("CenaOtwarta").getIndex()] != null)
         object3 = TNumbersFactory.createNumber(variant[row.getColumn("CenaOtwarta").getIndex()].toString());
      else TNumbersFactory.createNumber("0");
      out[8] = object3.asInt() == 0 ? new Boolean(false) : new Boolean(true);
      INumber object5 = TNumbersFactory.createNumber(0);
      if (variant[row.getColumn("Aktywny").getIndex()] != null)
         object5 = TNumbersFactory.createNumber(variant[row.getColumn("Aktywny").getIndex()].toString());
      else TNumbersFactory.createNumber("0");
      out[9] = object5.asInt() == 0 ? new Boolean(false) : new Boolean(true);
      out[10] = (Date) variant[row.getColumn("Zmiana").getIndex()];
      // Nazwa, Skrot, Kod and Indeks2 are optional: if the source row lacks the column or holds
      // null, an empty string is stored.
      String name = "";
      if (row.hasColumn("Nazwa") && variant[row.getColumn("Nazwa").getIndex()] != null) name = variant[row.getColumn("Nazwa").getIndex()].toString();
      out[11] = name;
      String nameAbbrev = "";
      if (row.hasColumn("Skrot") && variant[row.getColumn("Skrot").getIndex()] != null) nameAbbrev = variant[row.getColumn("Skrot").getIndex()].toString();
      out[12] = nameAbbrev;
      // HarmTyp is read without a null check; type 1 passes through as 1 and every other type is
      // collapsed to 0, so IsPromotion is always 0 or 1.
      INumber object2 = TNumbersFactory.createNumber(variant[row.getColumn("HarmTyp").getIndex()].toString());
      if (object2.asInt() != 1) object2 = TNumbersFactory.ZERO;
      out[13] = object2.asInteger();
      String code = "";
      if (row.hasColumn("Kod") && variant[row.getColumn("Kod").getIndex()] != null) code = variant[row.getColumn("Kod").getIndex()].toString();
      out[14] = code;
      // Stawka is stored as the plain integer rate; no gross multiplier is applied here.
      out[15] = TNumbersFactory.createNumber(variant[row.getColumn("Stawka").getIndex()].toString()).asInteger();
      String index2 = "";
      if (row.hasColumn("Indeks2") && variant[row.getColumn("Indeks2").getIndex()] != null) index2 = variant[row.getColumn("Indeks2").getIndex()].toString();
      out[16] = index2;
      return out;
   }
}
