/*
 * Converts receipt line records into a 21-slot output array. The VAT fields come first, then
 * product fields, pricing and discount, totals, quantity and the storno and return flags. The
 * declared columns use positions 0 to 19 with 3 and 6 absent. transform writes the product
 * identifier into slot 3 and leaves slots 6 and 20 null. The external VAT id is resolved through
 * the map passed to the constructor. Null totals are replaced by zero, and integer flags become
 * booleans.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.math.BigDecimal;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

//---------------------------------------------------------------------------

class ReceiptItemMapper implements RowTransformer
 {
  /**
   * The map is keyed by the Integer produced from the source VatRateId, and its values are
   * external VAT rate ids. A key that is absent yields null in slot 1.
   */
  private HashMap vatRateIds;

  /**
   * @category structors
   */
  ReceiptItemMapper(HashMap vatRateIds)
   {
    this.vatRateIds = vatRateIds;
   }

  //---------------------------------------------------------------------------

  @Override
  public Row mapColumns(Row srcRow)
   {
    Row receiptItemRow = DataUtils.newBuilder();
    
    // VatRateTaxFree (BOOLEAN)
    receiptItemRow.putColumn("VatRateTaxFree", new ColumnDescriptor4(0, DataType4.BOOLEAN));

    // VatRateExtId (STRING)
    receiptItemRow.putColumn("VatRateExtId",  new ColumnDescriptor4(1, DataType4.STRING));
    
    // VatRateValue (BIGDECIMAL)
    receiptItemRow.putColumn("VatRateValue", new ColumnDescriptor4(2, DataType4.BIGDECIMAL));
    
    // ProductExtId (STRING)
    receiptItemRow.putColumn("ProductExtId", new ColumnDescriptor4(4, DataType4.STRING));

    // Barcode (STRING)
    receiptItemRow.putColumn("Barcode", new ColumnDescriptor4(5, DataType4.STRING));

    // ProductType (INTEGER)
    receiptItemRow.putColumn("ProductType", new ColumnDescriptor4(7, DataType4.INTEGER));

    // BasePrice (BIGDECIMAL)
    receiptItemRow.putColumn("BasePrice", new ColumnDescriptor4(8, DataType4.BIGDECIMAL));

    // Price (BIGDECIMAL)
    receiptItemRow.putColumn("Price", new ColumnDescriptor4(9, DataType4.BIGDECIMAL));

    // DiscountType (INTEGER)
    receiptItemRow.putColumn("DiscountType", new ColumnDescriptor4(10, DataType4.INTEGER));

    // DiscountValue (BIGDECIMAL)
    receiptItemRow.putColumn("DiscountValue", new ColumnDescriptor4(11, DataType4.BIGDECIMAL));
    
    // TotalDiscount (BIGDECIMAL)
    receiptItemRow.putColumn("TotalDiscount", new ColumnDescriptor4(12, DataType4.BIGDECIMAL));
    
    // TotalBrutto (BIGDECIMAL)
    receiptItemRow.putColumn("TotalBrutto", new ColumnDescriptor4(13, DataType4.BIGDECIMAL));
    
    // TotalNetto (BIGDECIMAL)
    receiptItemRow.putColumn("TotalNetto", new ColumnDescriptor4(14, DataType4.BIGDECIMAL));
    
    // TotalVat (BIGDECIMAL)
    receiptItemRow.putColumn("TotalVat", new ColumnDescriptor4(15, DataType4.BIGDECIMAL));
    
    // Quantity (BIGDECIMAL)
    receiptItemRow.putColumn("Quantity", new ColumnDescriptor4(16, DataType4.BIGDECIMAL));
    
    // IsStorno (BOOLEAN)
    receiptItemRow.putColumn("IsStorno", new ColumnDescriptor4(17, DataType4.BOOLEAN));
    
    // IsReturn (BOOLEAN)
    receiptItemRow.putColumn("IsReturn", new ColumnDescriptor4(18, DataType4.BOOLEAN));
    
    // PKWIU (STRING)
    receiptItemRow.putColumn("PKWIU", new ColumnDescriptor4(19, DataType4.STRING));
    
    return receiptItemRow;
   }

  //---------------------------------------------------------------------------

  @Override
  public Object[] transform(Row srcRow, Object[] sourceValues)
   {
    Object[] ResultValues = new Object[21];
    // Only a VatRate whose asInt is -1 marks the line tax-free. The value is parsed from its
    // string form, so a null rate throws NullPointerException.
    ResultValues[0] = (TNumbersFactory.createNumber(sourceValues[srcRow.getColumn("VatRate").getIndex()].toString()).asInt() == -1 ? true : false);
    // DataUtils.toInt is autoboxed to an Integer for the lookup, so the map's keys must be
    // Integers, not Longs or Strings.
    ResultValues[1] = this.vatRateIds.get(DataUtils.toInt(sourceValues[srcRow.getColumn("VatRateId").getIndex()]));
    // The raw rate is copied unchanged into VatRateValue, including the -1 marker of tax-free
    // lines.
    ResultValues[2] = sourceValues[srcRow.getColumn("VatRate").getIndex()];
    // The product id is converted to a session identifier like other IDENTIFIER values, but
    // position 3 has no column in mapColumns.
    ResultValues[3] = PosPremiumDb.getSessionProvider().intId(DataUtils.toInt(sourceValues[srcRow.getColumn("ProductId").getIndex()]));
    ResultValues[4] = sourceValues[srcRow.getColumn("ProductExtId").getIndex()];
    ResultValues[5] = sourceValues[srcRow.getColumn("Barcode").getIndex()];
    ResultValues[7] = sourceValues[srcRow.getColumn("ProductType").getIndex()];
    ResultValues[8] = sourceValues[srcRow.getColumn("BasePrice").getIndex()];
    ResultValues[9] = sourceValues[srcRow.getColumn("Price").getIndex()];
    ResultValues[10] = sourceValues[srcRow.getColumn("DiscountType").getIndex()];
    ResultValues[11] = sourceValues[srcRow.getColumn("DiscountValue").getIndex()];
    // Source columns ending in Item feed the output totals. A null source total becomes
    // BigDecimal.ZERO, so slots 12 to 14 never hold null.
    if(sourceValues[srcRow.getColumn("TotalDiscountItem").getIndex()] != null)
      ResultValues[12] = sourceValues[srcRow.getColumn("TotalDiscountItem").getIndex()];
    else
      ResultValues[12] = BigDecimal.ZERO;
    if(sourceValues[srcRow.getColumn("TotalBruttoItem").getIndex()] != null)
      ResultValues[13] = sourceValues[srcRow.getColumn("TotalBruttoItem").getIndex()];
    else
      ResultValues[13] = BigDecimal.ZERO;
    if(sourceValues[srcRow.getColumn("TotalNettoItem").getIndex()] != null)
      ResultValues[14] = sourceValues[srcRow.getColumn("TotalNettoItem").getIndex()];
    else
      ResultValues[14] = BigDecimal.ZERO;
    // TotalVat is not read from the source. It is always zero here.
    ResultValues[15] = BigDecimal.ZERO;
    ResultValues[16] = sourceValues[srcRow.getColumn("Quantity").getIndex()];
    // Only 1 sets the flag, and any other integer clears it. A null value throws
    // NullPointerException on intValue.
    if(((Integer)sourceValues[srcRow.getColumn("IsStorno").getIndex()]).intValue() == 1)
      ResultValues[17] = new Boolean(true);
    else
      ResultValues[17] = new Boolean(false);
    if(((Integer)sourceValues[srcRow.getColumn("IsReturn").getIndex()]).intValue() == 1)
      ResultValues[18] = new Boolean(true);
    else
      ResultValues[18] = new Boolean(false);
    // PKWIU is copied as is. It fills the last declared column, position 19.
    ResultValues[19] = sourceValues[srcRow.getColumn("PKWIU").getIndex()];
    return ResultValues;
   }

 }
