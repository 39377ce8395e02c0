/*
 * Keeps the lines of an InternalDeliveryReturnEditor as DocumentItem4 records and exposes them
 * through OrderDataModel row getters, many of which return fields under different names. Rows
 * enter only through the two addItem methods; the accessor-based one delegates to the other and
 * then applies the active flag. After that, only remaining is written, through
 * setTargetOrderQuantity and setOrderQuantity.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Row-indexed store of DocumentItem4 entries behind the OrderDataModel view; every getter casts,
 * so items must only ever hold DocumentItem4 and a row outside 0..getMainId()-1 throws
 * IndexOutOfBoundsException.
 */
class DocumentItemList implements OrderDataModel
{

   final InternalDeliveryReturnEditor owner;

   DocumentItemList(InternalDeliveryReturnEditor owner)
   {
      this.owner = owner;
      items = new ArrayList();
   }

   /**
    * Copies the arguments into a new item and appends it, so its row equals the previous size.
    * procent goes to surcharge, oldQuantity to correction and purchasePrice to cost. remaining is
    * stored twice, so originalRemaining keeps the starting value after remaining is reduced.
    */
   void addItem(Value2 vt, ItemInfo pi, INumber quantity, INumber procent, INumber priceNetto, INumber priceBrutto,
         INumber discount, INumber oldQuantity, INumber remaining, INumber purchasePrice, final Integer taxRateIndex,
         final int taxRateCode, boolean fixedPrice, Value2[] components)
   {
      DocumentItem4 item = new DocumentItem4(this);
      item.unit = vt;
      item.product = pi;
      item.priceNetto = priceNetto;
      item.priceBrutto = priceBrutto;
      item.remaining = remaining;
      item.quantity = quantity;
      item.surcharge = procent;
      item.taxRateIndex = taxRateIndex;
      item.taxRateCode = taxRateCode;
      item.fixedPrice = fixedPrice;
      item.originalRemaining = remaining;
      item.correction = oldQuantity;
      item.discount = discount;
      item.cost = purchasePrice;
      item.components = components;
      items.add(item);
   }

   @Override
   public int getMainId()
   {
      // Row count; valid rows run from 0 to size minus 1.
      return items.size();
   }

   @Override
   public ItemInfo getItemInfo(int row)
   {
      return ((DocumentItem4) items.get(row)).product;
   }

   @Override
   public INumber getAverageOrders(int row)
   {
      return ((DocumentItem4) items.get(row)).quantity;
   }

   @Override
   public INumber getPurchasePrice(int row)
   {
      return (((DocumentItem4) items.get(row)).priceNetto);
   }

   @Override
   public INumber getPurchaseGrossPrice(int row)
   {
      return (((DocumentItem4) items.get(row)).priceBrutto);
   }

   @Override
   public INumber getTargetOrderQuantity(int row)
   {
      return ((DocumentItem4) items.get(row)).remaining;
   }

   @Override
   public void setTargetOrderQuantity(int row, INumber remaining)
   {
      ((DocumentItem4) items.get(row)).remaining = remaining;
   }

   /**
    * Subtracts quantity from remaining and clamps the result at zero. For example, remaining 5
    * with quantity 7 gives -2, which is stored as 0. This differs from setTargetOrderQuantity,
    * which replaces remaining outright.
    */
   @Override
   public void setOrderQuantity(int row, INumber quantity)
   {
      ((DocumentItem4) items.get(row)).remaining = ((DocumentItem4) items.get(row)).remaining.subtract(quantity);

      if (((DocumentItem4) items.get(row)).remaining.isNegative())
      {
         ((DocumentItem4) items.get(row)).remaining = TNumbersFactory.ZERO;
      }
   }

   @Override
   public Value2 getReferenceCode(int row)
   {
      return ((DocumentItem4) items.get(row)).unit;
   }

   @Override
   public int getContractorNumber(int row)
   {
      return ((DocumentItem4) items.get(row)).taxRateCode;
   }

   @Override
   public Integer getProductIndex(int row)
   {
      return ((DocumentItem4) items.get(row)).taxRateIndex;
   }

   @Override
   public boolean isFixedPrice(int row)
   {
      return ((DocumentItem4) items.get(row)).fixedPrice;
   }

   @Override
   public INumber getOrderedQuantity(int row)
   {
      return ((DocumentItem4) items.get(row)).discount;
   }

   /**
    * These getters return fields under other names: getCorrection gives originalRemaining,
    * getDiscount gives correction, getSalePrice gives surcharge.
    */
   @Override
   public INumber getCorrection(int row)
   {
      return ((DocumentItem4) items.get(row)).originalRemaining;
   }

   @Override
   public INumber getDiscount(int row)
   {
      return ((DocumentItem4) items.get(row)).correction;
   }

   @Override
   public INumber getSalePrice(int row)
   {
      return ((DocumentItem4) items.get(row)).surcharge;
   }

   @Override
   public boolean isCorrection(int row)
   {
      // Always false: this list never reports correction rows.
      return false;
   }

   @Override
   public INumber getStockQuantity(int row)
   {
      return ((DocumentItem4) items.get(row)).cost;
   }

   @Override
   public INumber getReserved(int row)
   {
      // No reservation is tracked, so every row reports zero.
      return TNumbersFactory.ZERO;
   }

   ArrayList items;

   @Override
   public Value2[] getReferenceCodes(int row)
   {
      return ((DocumentItem4) items.get(row)).components;
   }

   @Override
   public void addItem(ReceiptItemAccessor adac, int row, INumber lastCost, Value2 components[], boolean isActive)
         throws DocumentException, DataException
   {
      // Maps accessor values onto addItem parameters. Retail gross price becomes surcharge,
      // purchase net and gross become priceNetto and priceBrutto, retail net becomes discount, and
      // discount becomes correction. Total becomes both remaining and originalRemaining, VAT rate
      // id becomes taxRateIndex, and line number becomes taxRateCode.
      addItem(adac.getLotRef(row), adac.getProduct(row), adac.getQuantity(row), adac.getRetailPriceBrutto(row),
            adac.getPurchasePriceNetto(row), adac.getPurchasePriceBrutto(row), adac.getRetailPriceNetto(row), adac.getDiscount(row),
            adac.getTotal(row), lastCost, Integer.valueOf(adac.getVatRateId(row)), adac.getLineNumber(row),
            adac.isLocked(row), components);

      ((DocumentItem4) items.get(items.size() - 1)).selected = isActive;

      // Inactive rows get originalRemaining reset to zero after the add, so getCorrection reports
      // zero for them; items.size() - 1 is the row just appended.
      if (!isActive)
      {
         ((DocumentItem4) items.get(items.size() - 1)).originalRemaining = TNumbersFactory.ZERO;
      }
   }

   @Override
   public boolean isModified(int row)
   {
      // Returns the selected flag, which starts true and is overwritten with isActive by the
      // accessor-based addItem.
      return ((DocumentItem4) items.get(row)).selected;
   }
}
