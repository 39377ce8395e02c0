/*
 * Converts each raw document row from a query into a fixed record of 19 slots. mapColumns declares
 * the output column names with their positions and data types, and transform fills an array whose
 * slots match those positions one to one. Source columns are found by name through the names row,
 * so transform needs those column names to be present but not in any set order. Numeric values are
 * parsed from their string form through TNumbersFactory. From DefaultPurchasePriceNetto onwards, a
 * null source value stays null in the output.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.Date;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class DocumentRowMapper implements RowTransformer {



    /**
     * The names argument is not consulted, so the returned layout is the same on every call.
     * Positions 0 to 18 here must stay in step with the record indices written in transform. A new
     * column needs both a descriptor here and a slot in the array created there.
     */
    @Override
    public Row mapColumns(Row names) {

        Row types = DataUtils.newBuilder();

        types.putColumn("DocNr", new ColumnDescriptor4(0,DataType4.STRING));
        types.putColumn("Type", new ColumnDescriptor4(1,DataType4.INTEGER));
        types.putColumn("CustomerCard", new ColumnDescriptor4(2,DataType4.STRING));
        types.putColumn("DiscountType", new ColumnDescriptor4(3,DataType4.INTEGER));
        types.putColumn("DiscountValue", new ColumnDescriptor4(4,DataType4.BIGDECIMAL));
        types.putColumn("OperationDate", new ColumnDescriptor4(5,DataType4.DATE));
        types.putColumn("Quantity", new ColumnDescriptor4(6,DataType4.BIGDECIMAL));
        types.putColumn("DefaultPurchasePriceNetto", new ColumnDescriptor4(7,DataType4.BIGDECIMAL));
        types.putColumn("DefaultPurchasePriceBrutto", new ColumnDescriptor4(8,DataType4.BIGDECIMAL));
        types.putColumn("PurchasePriceNetto", new ColumnDescriptor4(9,DataType4.BIGDECIMAL));
        types.putColumn("PurchasePriceBrutto", new ColumnDescriptor4(10,DataType4.BIGDECIMAL));
        types.putColumn("CorrectedPurchasePriceNetto", new ColumnDescriptor4(11,DataType4.BIGDECIMAL));
        types.putColumn("CorrectedPurchasePriceBrutto", new ColumnDescriptor4(12,DataType4.BIGDECIMAL));
        types.putColumn("RetailPriceNetto", new ColumnDescriptor4(13,DataType4.BIGDECIMAL));
        types.putColumn("RetailPriceBrutto", new ColumnDescriptor4(14,DataType4.BIGDECIMAL));
        types.putColumn("OldRetailPriceNetto", new ColumnDescriptor4(15,DataType4.BIGDECIMAL));
        types.putColumn("OldRetailPriceBrutto", new ColumnDescriptor4(16,DataType4.BIGDECIMAL));
        types.putColumn("OriginalQuantity", new ColumnDescriptor4(17,DataType4.BIGDECIMAL));
        types.putColumn("CustomerName", new ColumnDescriptor4(18,DataType4.STRING));

        
        return types;
    }

    @Override
    public Object[] transform(Row names, Object[] originalRecord) {

        // Nineteen slots, one per column declared in mapColumns; enlarging the layout means
        // changing this size as well.
        Object[] record = new Object[19];

        // DocNr is copied as it comes from the source, without conversion or null check.
        record[0] = originalRecord[names.getColumn("DocNr").getIndex()];
        // Type, DiscountType, DiscountValue and Quantity are parsed from their toString form with
        // no null check, so a null in any of them throws NullPointerException. A Type stored as
        // the text or number 3 becomes the Integer 3.
        record[1] = TNumbersFactory.createNumber(originalRecord[names.getColumn("Type").getIndex()].toString()).asInt();
        record[2] = originalRecord[names.getColumn("CustomerCard").getIndex()];
        record[3] = TNumbersFactory.createNumber(originalRecord[names.getColumn("DiscountType").getIndex()].toString()).asInt();
        record[4] = TNumbersFactory.createNumber(originalRecord[names.getColumn("DiscountValue").getIndex()].toString()).asBigDecimal();
        // The cast requires the source value to be a java.util.Date or null; a java.sql.Timestamp
        // passes because it is a subclass, and anything else throws ClassCastException.
        record[5] = (Date) originalRecord[names.getColumn("OperationDate").getIndex()];
        record[6] = TNumbersFactory.createNumber(originalRecord[names.getColumn("Quantity").getIndex()].toString()).asBigDecimal();  
        // Slots 7 to 17 follow one pattern: each is preset to null and parsed to BigDecimal only
        // when the source value is present. A missing price or quantity therefore reaches the
        // output as null rather than zero.
        record[7] = null;
        if (originalRecord[names.getColumn("DefaultPurchasePriceNetto").getIndex()] != null)
             record[7] = TNumbersFactory.createNumber(originalRecord[names.getColumn("DefaultPurchasePriceNetto").getIndex()].toString()).asBigDecimal();
        record[8] = null;
        if (originalRecord[names.getColumn("DefaultPurchasePriceBrutto").getIndex()] != null)
             record[8] = TNumbersFactory.createNumber(originalRecord[names.getColumn("DefaultPurchasePriceBrutto").getIndex()].toString()).asBigDecimal();
        record[9] = null;
        if (originalRecord[names.getColumn("PurchasePriceNetto").getIndex()] != null)
             record[9] = TNumbersFactory.createNumber(originalRecord[names.getColumn("PurchasePriceNetto").getIndex()].toString()).asBigDecimal();
        record[10] = null;
        if (originalRecord[names.getColumn("PurchasePriceBrutto").getIndex()] != null)
             record[10] = TNumbersFactory.createNumber(originalRecord[names.getColumn("PurchasePriceBrutto").getIndex()].toString()).asBigDecimal();
        record[11] = null;
        if (originalRecord[names.getColumn("CorrectedPurchasePriceNetto").getIndex()] != null)
             record[11] = TNumbersFactory.createNumber(originalRecord[names.getColumn("CorrectedPurchasePriceNetto").getIndex()].toString()).asBigDecimal();
        record[12] = null;             
        if (originalRecord[names.getColumn("CorrectedPurchasePriceBrutto").getIndex()] != null)
             record[12] = TNumbersFactory.createNumber(originalRecord[names.getColumn("CorrectedPurchasePriceBrutto").getIndex()].toString()).asBigDecimal();
        record[13] = null;        
        if (originalRecord[names.getColumn("RetailPriceNetto").getIndex()] != null)
             record[13] = TNumbersFactory.createNumber(originalRecord[names.getColumn("RetailPriceNetto").getIndex()].toString()).asBigDecimal();
        record[14] = null;        
        if (originalRecord[names.getColumn("RetailPriceBrutto").getIndex()] != null)
             record[14] = TNumbersFactory.createNumber(originalRecord[names.getColumn("RetailPriceBrutto").getIndex()].toString()).asBigDecimal();
        record[15] = null;        
        if (originalRecord[names.getColumn("OldRetailPriceNetto").getIndex()] != null)
             record[15] = TNumbersFactory.createNumber(originalRecord[names.getColumn("OldRetailPriceNetto").getIndex()].toString()).asBigDecimal();
        record[16] = null;        
        if (originalRecord[names.getColumn("OldRetailPriceBrutto").getIndex()] != null)
             record[16] = TNumbersFactory.createNumber(originalRecord[names.getColumn("OldRetailPriceBrutto").getIndex()].toString()).asBigDecimal();
        record[17] = null;        
        if (originalRecord[names.getColumn("OriginalQuantity").getIndex()] != null)
             record[17] = TNumbersFactory.createNumber(originalRecord[names.getColumn("OriginalQuantity").getIndex()].toString()).asBigDecimal();
        // CustomerName is turned into a String through toString, so a non-string source value,
        // such as a number, still arrives as text.
        record[18] = null;        
        if (originalRecord[names.getColumn("CustomerName").getIndex()] != null)
             record[18] = originalRecord[names.getColumn("CustomerName").getIndex()].toString();
        return record;
    }
    
}
