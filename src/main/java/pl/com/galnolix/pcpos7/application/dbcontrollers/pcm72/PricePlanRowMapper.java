/*
 * Folds runs of raw rows that share a HarmId into one plan row with a nested table of its
 * products. startsNewGroup decides where a run ends by comparing the HarmId integers of two rows;
 * collectGroup then takes the plan header fields from the first row of the run and builds one
 * product struct per row, scaling the prices by a factor derived from the rate. The 13 output
 * slots follow the positions declared in mapColumns, with the products at slot 11.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataUtils;
import unnamed.DataType4;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.ColumnInfo3;
import unnamed.Row;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.DataException;

class PricePlanRowMapper implements GroupingTransformer
{

   UdrIdFactory idFactory;

   PricePlanRowMapper(UdrIdFactory idFactory)
   {

      this.idFactory = idFactory;
   }

   @Override
   public Row mapColumns(Row row)
   {

      Row result = DataUtils.newBuilder();

      result.putColumn("HarmId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
      result.putColumn("HarmTyp", new ColumnDescriptor4(1, DataType4.INTEGER));
      result.putColumn("Nazwa", new ColumnDescriptor4(2, DataType4.STRING));
      result.putColumn("Opcje", new ColumnDescriptor4(3, DataType4.STRING));
      result.putColumn("Aktywny", new ColumnDescriptor4(4, DataType4.INTEGER));
      result.putColumn("Uwzgledniony", new ColumnDescriptor4(5, DataType4.INTEGER));
      result.putColumn("Zmiana", new ColumnDescriptor4(6, DataType4.DATE));
      result.putColumn("PolId", new ColumnDescriptor4(7, DataType4.IDENTIFIER));
      result.putColumn("CentrHarmId", new ColumnDescriptor4(8, DataType4.INTEGER));
      result.putColumn("WaznyOd", new ColumnDescriptor4(9, DataType4.DATE));
      result.putColumn("WaznyDo", new ColumnDescriptor4(10, DataType4.DATE));
      result.putColumn("PricePlanProduct", new ColumnDescriptor4(11, DataType4.TABLE));
      result.putColumn("IsPromotion", new ColumnDescriptor4(12, DataType4.INTEGER));

      return result;
   }

   @Override
   public Object[] collectGroup(Row row, ArrayList group) throws DataException
   {

      Object[] out = new Object[13];
      INumber object = TNumbersFactory.ZERO;
      // group.get(0) supplies every header field, so the group must hold at least one row; the
      // HarmId built here is also written into each product struct.
      Value2 harmId = idFactory.intId(DataUtils.toInt(((Object[]) group.get(0))[row.getColumn("HarmId").getIndex()]));
      // HarmTyp, Aktywny and Uwzgledniony are read without a null check and kept as plain
      // integers.
      INumber object2 = TNumbersFactory.createNumber(((Object[]) group.get(0))[row.getColumn("HarmTyp").getIndex()].toString());
      out[0] = harmId;
      out[1] = object2.asInteger();
      out[2] = (String) ((Object[]) group.get(0))[row.getColumn("Nazwa").getIndex()];
      out[3] = (String) ((Object[]) group.get(0))[row.getColumn("Opcje").getIndex()];
      out[4] = TNumbersFactory.createNumber(((Object[]) group.get(0))[row.getColumn("Aktywny").getIndex()].toString()).asInteger();
      out[5] = TNumbersFactory.createNumber(((Object[]) group.get(0))[row.getColumn("Uwzgledniony").getIndex()].toString()).asInteger();
      // Zmiana, WaznyOd and WaznyDo are copied into new Date objects via getTime, so none of them
      // may be null.
      out[6] = new Date(((Date) ((Object[]) group.get(0))[row.getColumn("Zmiana").getIndex()]).getTime());
      // PolId is always the factory's null identifier.
      out[7] = idFactory.nullId();
      // CentrHarmId is optional; a null source value gives the null identifier instead of an
      // integer id.
      if (((Object[]) group.get(0))[row.getColumn("CentrHarmId").getIndex()] != null)
         out[8] = idFactory.intId(DataUtils.toInt(((Object[]) group.get(0))[row.getColumn("CentrHarmId").getIndex()]));
      else
         out[8] = idFactory.nullId();
      out[9] = new Date(((Date) ((Object[]) group.get(0))[row.getColumn("WaznyOd").getIndex()]).getTime());
      out[10] = new Date(((Date) ((Object[]) group.get(0))[row.getColumn("WaznyDo").getIndex()]).getTime());

      StructValue pricePlanProducts = new StructValue(DataType4.STRUCT);
      // Each row of the group, the first included, yields one product struct keyed by the shared
      // HarmId and its own TowId.
      for (int i = 0; i < group.size(); i++) {

         FieldStruct s1 = new FieldStruct();
         s1.setIdentifier("HarmId", harmId);
         s1.setIdentifier("ProductId", idFactory.intId(DataUtils.toInt(((Object[]) group.get(i))[row.getColumn("TowId").getIndex()])));

         // Price columns may be null; a null price is taken as zero.
         INumber eDetal = TNumbersFactory.ZERO;
         if (((Object[]) group.get(i))[row.getColumn("CenaDet").getIndex()] != null)
            eDetal = TNumbersFactory.createNumber(((Object[]) group.get(i))[row.getColumn("CenaDet").getIndex()].toString());
         INumber fMagazyn = null;

         INumber hAnonimowa = TNumbersFactory.ZERO;
         if (((Object[]) group.get(i))[row.getColumn("CenaHurt").getIndex()] != null)
            hAnonimowa = TNumbersFactory.createNumber(((Object[]) group.get(i))[row.getColumn("CenaHurt").getIndex()].toString());
         INumber gDodProd = TNumbersFactory.ZERO;
         if (((Object[]) group.get(i))[row.getColumn("CenaDod").getIndex()] != null)
            gDodProd = TNumbersFactory.createNumber(((Object[]) group.get(i))[row.getColumn("CenaDod").getIndex()].toString());
         INumber iNocna = TNumbersFactory.ZERO;
         if (((Object[]) group.get(i))[row.getColumn("CenaNoc").getIndex()] != null)
            iNocna = TNumbersFactory.createNumber(((Object[]) group.get(i))[row.getColumn("CenaNoc").getIndex()].toString());
         INumber vaRate = TNumbersFactory.createNumber(((Object[]) group.get(i))[row.getColumn("Stawka").getIndex()].toString());
         // With a rate of 800 the factor is 800 × 0.0001 + 1 = 1.08, so a CenaDet of 5.00 is
         // stored as Price1 5.40 and VatRate becomes 1.08. A rate of zero or less leaves the
         // prices unscaled, and VatRate then holds that raw rate.
         if (vaRate.asInt() > 0) {
            // stawka zamieniona na mnoznik ceny brutto, zapisywany tez jako VatRate
            vaRate = vaRate.multiply(TNumbersFactory.createNumber(0.0001)).add(
                  TNumbersFactory.ONE);
            eDetal = eDetal.multiply(vaRate);
            hAnonimowa = hAnonimowa.multiply(vaRate);
            iNocna = iNocna.multiply(vaRate);
            gDodProd = gDodProd.multiply(vaRate);
         }
         // Price3 takes CenaNoc and Price4 takes CenaDod, the same order as in PriceMapper.
         s1.setBigDecimal("Price1", eDetal.asBigDecimal());
         s1.setBigDecimal("Price2", hAnonimowa.asBigDecimal());
         s1.setBigDecimal("Price3", iNocna.asBigDecimal());
         s1.setBigDecimal("Price4", gDodProd.asBigDecimal());
         INumber progPromocji = null;
         // ProgPromocji is optional and is stored as a null BigDecimal when the source is null.
         if (((Object[]) group.get(i))[row.getColumn("ProgPromocji").getIndex()] != null) {
            progPromocji = TNumbersFactory.createNumber(((Object[]) group.get(i))[row.getColumn("ProgPromocji").getIndex()].toString());
            s1.setBigDecimal("ProgPromocji", progPromocji.asBigDecimal());
         }
         else {
            s1.setBigDecimal("ProgPromocji", (BigDecimal) null);
         }
         // CenaOtwarta keeps its integer value, or null when the source is null, unlike the
         // Boolean form produced by PriceMapper.
         if (((Object[]) group.get(i))[row.getColumn("CenaOtwarta").getIndex()] != null) {
            INumber cenaOtwarta = TNumbersFactory.createNumber(((Object[]) group.get(i))[row.getColumn("CenaOtwarta").getIndex()].toString());
            s1.setInteger("CenaOtwarta", cenaOtwarta.asInteger());
         }
         else
            s1.setInteger("CenaOtwarta", (Integer) null);

         // Inne defaults to an empty string, while ProductName and Barcode are cast directly and
         // may stay null.
         String inne = "";
         if (((Object[]) group.get(i))[row.getColumn("Inne").getIndex()] != null) inne = (String) ((Object[]) group.get(i))[row.getColumn("Inne").getIndex()];
         s1.setString("Inne", inne);
         s1.setString("ProductName", (String) ((Object[]) group.get(i))[row.getColumn("Nazwa").getIndex()]);
         s1.setString("Barcode", (String) ((Object[]) group.get(i))[row.getColumn("Kod").getIndex()]);
         // PKWIU and ProductAbbrevName are always written as empty strings here.
         s1.setString("PKWIU", "");
         s1.setBigDecimal("VatRate", vaRate.asBigDecimal());
         s1.setString("ProductAbbrevName", "");
         pricePlanProducts.add(s1);
      }
      out[11] = pricePlanProducts;
      // HarmTyp is read again for the promotion slot: type 1 stays 1 and any other type becomes 0,
      // while slot 1 keeps the raw type.
      INumber object3 = TNumbersFactory.createNumber(((Object[]) group.get(0))[row.getColumn("HarmTyp").getIndex()].toString());
      if (object3.asInt() != 1) object3 = TNumbersFactory.ZERO;
      out[12] = object3.asInteger();
      return out;
   }

   /* (non-Javadoc)
    * @see unnamed.GroupingTransformer#startsNewGroup(unnamed.Row, java.lang.Object[], java.lang.Object[])
    */
   @Override
   public boolean startsNewGroup(Row row, Object[] v1, Object[] v2)
   {

      // A new group starts whenever the two rows carry different HarmId integers; equal ids return
      // false.
      ColumnInfo3 ci = row.getColumn("HarmId");
      if (DataUtils.toInt(v1[ci.getIndex()]) != DataUtils.toInt(v2[ci.getIndex()])) return true;
      else return false;
   }
}
