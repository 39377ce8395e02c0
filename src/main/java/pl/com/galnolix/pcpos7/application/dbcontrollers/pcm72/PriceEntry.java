/*
 * Holds one price row read through a FieldAccessor: net prices as stored, gross prices derived
 * from an integer VAT rate, validity dates, flags and descriptive text. The owning
 * SchedulePriceBuffer is kept so that updateFrom can put the product's integer id into the owner's
 * pendingIds when an incoming entry flips the active flag. updateFrom then overwrites the dates,
 * flags and all eight prices, leaving identity, names, codes and the rate as first read.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.util.Date;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataException;
import unnamed.DateFactory;
import unnamed.FieldAccessor;
import unnamed.UdrIdFactory;
import unnamed.Value2;

class PriceEntry
{

   final SchedulePriceBuffer owner;

   /**
    * Reads every field by column name, so the accessor must expose the columns named below; a
    * DataException from any read propagates and aborts construction.
    */
   PriceEntry(SchedulePriceBuffer owner, FieldAccessor accessor) throws DataException
   {

      this.owner = owner;
      // pola wspolne
      active = false;
      openPrice = false;
      promotion = false;

      // Both validity dates pass through DateFactory and come out as java.util.Date values.
      validFrom = DateFactory.fromDate(accessor.getDate("waznyOd")).toJavaDate();
      validTo = DateFactory.fromDate(accessor.getDate("waznyDo")).toJavaDate();
      harmId = accessor.getValue("HarmId");
      towId = accessor.getValue("TowId");

      vatRate = accessor.getInteger("VatRate");
      INumber vatNumber = TNumbersFactory.createNumber(vatRate);

      netPrice1 = accessor.getBigDecimal("Price1");
      netPrice2 = accessor.getBigDecimal("Price2");
      netPrice3 = accessor.getBigDecimal("Price3");
      netPrice4 = accessor.getBigDecimal("Price4");

      // The rate is scaled by 0.0001 and added to one: a rate of 2300 gives 1.23, so a Price1 of
      // 10.00 becomes a gross 12.30. A zero or negative rate leaves gross equal to net.
      if (vatRate > 0) {
         INumber multiplierNumber = vatNumber.multiply(TNumbersFactory.createNumber(0.0001)).add(
               TNumbersFactory.ONE);

         grossPrice1 = TNumbersFactory.createNumber(accessor.getBigDecimal("Price1")).multiply(
               multiplierNumber).asBigDecimal();
         grossPrice2 = TNumbersFactory.createNumber(accessor.getBigDecimal("Price2")).multiply(
               multiplierNumber).asBigDecimal();
         grossPrice3 = TNumbersFactory.createNumber(accessor.getBigDecimal("Price3")).multiply(
               multiplierNumber).asBigDecimal();
         grossPrice4 = TNumbersFactory.createNumber(accessor.getBigDecimal("Price4")).multiply(
               multiplierNumber).asBigDecimal();
      }
      else {
         grossPrice1 = accessor.getBigDecimal("Price1");
         grossPrice2 = accessor.getBigDecimal("Price2");
         grossPrice3 = accessor.getBigDecimal("Price3");
         grossPrice4 = accessor.getBigDecimal("Price4");
      }

      // These reads replace the false defaults set at the top of the constructor.
      openPrice = accessor.getBoolean("CenaOtwarta");
      active = accessor.getBoolean("Aktywny");
      changed = accessor.getDate("Zmiana");

      // pola dodatkowe
      name = accessor.getString("Name");
      abbrevName = accessor.getString("AbbrevName");

      // Only the value 1 marks a promotion; any other integer leaves it false.
      if (accessor.getInteger("IsPromotion") == 1) promotion = true;
      else promotion = false;

      vatRate = accessor.getInteger("VatRate");
      pkwiu = accessor.getString("PKWIU");
      code = accessor.getString("kod");
   }

   Value2 getTowId() throws DataException
   {

      return towId;
   }

   int getVatRate()
   {

      return vatRate;
   }

   String getCode()
   {

      return code;
   }

   String getPkwiu()
   {

      return pkwiu;
   }

   private Value2 towId;
   private Value2 harmId;
   private boolean active;
   private boolean openPrice;
   private Date validFrom;
   private Date validTo;
   private Date changed;
   /**
    * Gross prices as computed in the constructor, or as copied from another entry by updateFrom.
    */
   private BigDecimal grossPrice1;
   private BigDecimal grossPrice2;
   private BigDecimal grossPrice3;
   private BigDecimal grossPrice4;
   /**
    * Net prices exactly as read from Price1 to Price4.
    */
   private BigDecimal netPrice1;
   private BigDecimal netPrice2;
   private BigDecimal netPrice3;
   private BigDecimal netPrice4;

   String name;
   String abbrevName;
   private int vatRate;

   private String pkwiu;

   private String code;

   boolean promotion;

   Value2 getHarmId()
   {

      return harmId;
   }

   boolean isActive()
   {

      return active;
   }

   boolean isOpenPrice()
   {

      return false;
   }

   Date getValidFrom()
   {

      return validFrom;
   }

   Date getValidTo()
   {

      return validTo;
   }

   BigDecimal getGrossPrice1()
   {

      return grossPrice1;
   }

   BigDecimal getGrossPrice2()
   {

      return grossPrice2;
   }

   BigDecimal getGrossPrice3()
   {

      return grossPrice3;
   }

   BigDecimal getGrossPrice4()
   {

      return grossPrice4;
   }

   BigDecimal getNetPrice1()
   {

      return netPrice1;
   }

   BigDecimal getNetPrice2()
   {

      return netPrice2;
   }

   BigDecimal getNetPrice3()
   {

      return netPrice3;
   }

   BigDecimal getNetPrice4()
   {

      return netPrice4;
   }

   /**
    * Takes over the newer entry's state in place; harmId, towId, changed, the names, the codes and
    * the VAT rate are not touched.
    */
   void updateFrom(PriceEntry pe, UdrIdFactory idFactory)
   {

      // The comparison must run before active is overwritten below. A DataException while turning
      // towId into an int is printed and the copy still goes ahead, so the product is then not
      // queued.
      if (active != pe.isActive()) {
         try {
            owner.pendingIds.add(idFactory.getIntValue(towId));
         }
         catch (DataException e) {
            e.printStackTrace();
         }
      }

      active = pe.isActive();
      openPrice = pe.isOpenPrice();
      validFrom = pe.getValidFrom();
      validTo = pe.getValidTo();
      grossPrice1 = pe.getGrossPrice1();
      grossPrice2 = pe.getGrossPrice2();
      grossPrice3 = pe.getGrossPrice3();
      grossPrice4 = pe.getGrossPrice4();
      netPrice1 = pe.getNetPrice1();
      netPrice2 = pe.getNetPrice2();
      netPrice3 = pe.getNetPrice3();
      netPrice4 = pe.getNetPrice4();
   }

   Date getChanged() throws DataException
   {

      return changed;
   }
}
