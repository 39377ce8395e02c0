/*
 * Produces one shift summary record per group of rows, with 39 output columns declared by
 * mapColumns and filled by collectGroup at matching indices. Scalar fields are read from the first
 * row, and optional ones go through valueOrDefault so a missing column or null value becomes a
 * typed zero. Payment rows are nested per currency in CurrencyInfo, as in the other grouping
 * mappers. The last three columns come from clearing descriptions read through the connection
 * given to the constructor, looked up by document, cashier and shift. startsNewGroup always
 * returns false.
 */
package pl.com.galnolix.pos72db;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

/**
 * Single record per each ShiftSummary created
 */
class ShiftSummaryMapper implements GroupingTransformer {
    
    /**
     * Turns raw integer keys into identifier values for the output.
     */
    UdrIdFactory formatter = UdrIdFactoryProvider.create();
    /**
     * Used only by collectGroup for the CashClearingDescription lookup, so it has to be usable
     * whenever groups are collected.
     */
    DbConnection connection;
    
    /**
     * The connection is only stored here; no query runs until collectGroup.
     */
    ShiftSummaryMapper(DbConnection connection){
        this.connection = connection;
    }
    
    /**
     * Positions run from 0 to 38; collectGroup writes into exactly these indices, so a new column
     * needs a matching slot and a larger output array.
     */
    @Override
    public Row mapColumns(final Row columns) {
        Row result = DataUtils.newBuilder();
        result.putColumn("DocId" , DbFactory.newColumnSpec(0 , DataType4.IDENTIFIER));
        result.putColumn("ShiftId" , DbFactory.newColumnSpec(1 , DataType4.IDENTIFIER));
        result.putColumn("Operatorid" , DbFactory.newColumnSpec(2 , DataType4.IDENTIFIER));
        result.putColumn("OperationTime" , DbFactory.newColumnSpec(3 , DataType4.DATE));
        result.putColumn("Type" , DbFactory.newColumnSpec(4 , DataType4.INTEGER));
        result.putColumn("ShiftStart" , DbFactory.newColumnSpec(5 , DataType4.DATE));
        result.putColumn("ShiftStop" , DbFactory.newColumnSpec(6 , DataType4.DATE));
        result.putColumn("TotalCashIn" , DbFactory.newColumnSpec(7 , DataType4.BIGDECIMAL));
        result.putColumn("TotalCashOut" , DbFactory.newColumnSpec(8 , DataType4.BIGDECIMAL));
        result.putColumn("TotalDiscount" , DbFactory.newColumnSpec(9 , DataType4.BIGDECIMAL));
        result.putColumn("TotalReceiptCount" , DbFactory.newColumnSpec(10 , DataType4.INTEGER));
        result.putColumn("TotalCanceledReceiptCount" , DbFactory.newColumnSpec(11 , DataType4.INTEGER));
        result.putColumn("TotalCanceledReceiptValue" , DbFactory.newColumnSpec(12 , DataType4.BIGDECIMAL));
        result.putColumn("TotalStornoCount" , DbFactory.newColumnSpec(13 , DataType4.INTEGER));
        result.putColumn("TotalStornoValue" , DbFactory.newColumnSpec(14 , DataType4.BIGDECIMAL));
        result.putColumn("TotalDeposid" , DbFactory.newColumnSpec(15 , DataType4.BIGDECIMAL));
        result.putColumn("TotalDeposidReturned" , DbFactory.newColumnSpec(16 , DataType4.BIGDECIMAL));
        result.putColumn("TotalDrawerOpenCount" , DbFactory.newColumnSpec(17 , DataType4.INTEGER));
        result.putColumn("TotalbreakInSec" , DbFactory.newColumnSpec(18, DataType4.BIGDECIMAL));
        result.putColumn("TotalReceiptCouponCount" , DbFactory.newColumnSpec(19 , DataType4.INTEGER));
        result.putColumn("TotalReceiptCardCount" , DbFactory.newColumnSpec(20 , DataType4.INTEGER));
        result.putColumn("TotalReceiptCashCount" , DbFactory.newColumnSpec(21 , DataType4.INTEGER));
        result.putColumn("docNr" , DbFactory.newColumnSpec(22 , DataType4.INTEGER));
        result.putColumn("breakInSec" , DbFactory.newColumnSpec(23 , DataType4.BIGDECIMAL));
        result.putColumn("Creation" , DbFactory.newColumnSpec(24 , DataType4.DATE));
        result.putColumn("Update" , DbFactory.newColumnSpec(25 , DataType4.DATE));
        result.putColumn("CurrencyInfo" , DbFactory.newColumnSpec(26 , DataType4.TABLE));
        result.putColumn("TotalBillCount" , DbFactory.newColumnSpec(27 , DataType4.INTEGER));
        result.putColumn("TotalBillValue" , DbFactory.newColumnSpec(28 , DataType4.BIGDECIMAL));
        result.putColumn("TotalPrepaidCount" , DbFactory.newColumnSpec(29 , DataType4.INTEGER));
        result.putColumn("TotalPrepaidValue" , DbFactory.newColumnSpec(30 , DataType4.BIGDECIMAL));
        result.putColumn("TotalPercentDiscount" , DbFactory.newColumnSpec(31 , DataType4.BIGDECIMAL));
        result.putColumn("TotalValueDiscount" , DbFactory.newColumnSpec(32 , DataType4.BIGDECIMAL));
        result.putColumn("ExternalId" , DbFactory.newColumnSpec(33 , DataType4.STRING));
        result.putColumn("TotalReceiptItemsSaleCount" , DbFactory.newColumnSpec(34 , DataType4.BIGDECIMAL));
        result.putColumn("TotalDiscountedReceiptCount" , DbFactory.newColumnSpec(35 , DataType4.INTEGER));
        result.putColumn("TotalDiscountReceipt" , DbFactory.newColumnSpec(36, DataType4.BIGDECIMAL));
        result.putColumn("TotalDiscountInvoice" , DbFactory.newColumnSpec(37, DataType4.BIGDECIMAL));
        result.putColumn("TotalDiscountedInvoiceCount" , DbFactory.newColumnSpec(38 , DataType4.INTEGER));

        
        return result;
    }

    @Override
    @SneakyThrows
    public Object[] collectGroup(final Row columns, final ArrayList rows) {
        Object[] output = new Object[39];

        // Plain ints kept for the clearing description lookup at the end; the output fields below
        // convert the same source values again.
        int docId = DataUtils.toInt(((Object[]) rows.get(0))[columns.getColumn("docid").getIndex()]);
        int shiftId = DataUtils.toInt(((Object[]) rows.get(0))[columns.getColumn("shiftid").getIndex()]);
        int cashierid = DataUtils.toInt(((Object[]) rows.get(0))[columns.getColumn("cashierid").getIndex()]);
        
        output[0] = formatter.intId(DataUtils.toInt(((Object[]) rows.get(0))[columns.getColumn("docid").getIndex()]));
        // ShiftId pairs shiftid with cashierid instead of using shiftid alone.
        output[1] = formatter.pairId(DataUtils.toInt(((Object[]) rows.get(0))[columns.getColumn("shiftid").getIndex()]), DataUtils.toInt(((Object[]) rows.get(0))[columns.getColumn("cashierid").getIndex()]));
        output[2] = formatter.intId(DataUtils.toInt(((Object[]) rows.get(0))[columns.getColumn("Operatorid").getIndex()]));
        output[3] = ((Object[]) rows.get(0))[columns.getColumn("OperationTime").getIndex()];
      
        output[4] = ((Object[]) rows.get(0))[columns.getColumn("Type").getIndex()];
        output[5] = ((Object[]) rows.get(0))[columns.getColumn("ShiftStart").getIndex()];
        output[6] = ((Object[]) rows.get(0))[columns.getColumn("ShiftStop").getIndex()];
        output[7] = ((Object[]) rows.get(0))[columns.getColumn("TotalCashIn").getIndex()];
        output[8] = ((Object[]) rows.get(0))[columns.getColumn("TotalCashOut").getIndex()];
        output[9] = ((Object[]) rows.get(0))[columns.getColumn("TotalDiscount").getIndex()];
        output[10] = ((Object[]) rows.get(0))[columns.getColumn("TotalReceiptCount").getIndex()];
        output[11] = ((Object[]) rows.get(0))[columns.getColumn("TotalCanceledReceiptCount").getIndex()];
        output[12] = ((Object[]) rows.get(0))[columns.getColumn("TotalCanceledReceiptValue").getIndex()];
        output[13] = ((Object[]) rows.get(0))[columns.getColumn("TotalStornoCount").getIndex()];
        output[14] = ((Object[]) rows.get(0))[columns.getColumn("TotalStornoValue").getIndex()];
        output[15] = ((Object[]) rows.get(0))[columns.getColumn("TotalDeposit").getIndex()];
        output[16] = ((Object[]) rows.get(0))[columns.getColumn("TotalDepositReturned").getIndex()];
        output[17] = ((Object[]) rows.get(0))[columns.getColumn("TotalDrawerOpenCount").getIndex()];
        output[18] = ((Object[]) rows.get(0))[columns.getColumn("TotalbreakInSec").getIndex()];
        
        output[19] = ((Object[]) rows.get(0))[columns.getColumn("TotalReceiptCouponCount").getIndex()];
        output[20] = ((Object[]) rows.get(0))[columns.getColumn("TotalReceiptCardCount").getIndex()];
        output[21] = ((Object[]) rows.get(0))[columns.getColumn("TotalReceiptCashCount").getIndex()];
        // docNr holds the same docid as slot 0, but as a plain int rather than an identifier.
        output[22] = DataUtils.toInt(((Object[]) rows.get(0))[columns.getColumn("docid").getIndex()]);
                
        output[23] = ((Object[]) rows.get(0))[columns.getColumn("breakInSec").getIndex()];
        output[24] = ((Object[]) rows.get(0))[columns.getColumn("Creation").getIndex()];
        // The Update column is filled from the source LastUpdate column.
        output[25] = ((Object[]) rows.get(0))[columns.getColumn("LastUpdate").getIndex()];
 
        // These columns may be absent from the source: valueOrDefault then substitutes 0 or
        // BigDecimal.ZERO, so for example a missing TotalBillCount gives Integer 0 instead of
        // null.
        output[27] = valueOrDefault("TotalBillCount" , DataType4.INTEGER , columns , rows);
        output[28] = valueOrDefault("TotalBillValue" , DataType4.BIGDECIMAL , columns , rows);
        output[29] = valueOrDefault("TotalPrepaidCount" , DataType4.INTEGER , columns , rows);
        output[30] = valueOrDefault("TotalPrepaidValue" , DataType4.BIGDECIMAL , columns , rows);
        output[31] = valueOrDefault("TotalPercentDiscount" , DataType4.BIGDECIMAL , columns , rows);
        output[32] = valueOrDefault("TotalValueDiscount" , DataType4.BIGDECIMAL , columns , rows);
        // Default for ExternalId, kept when the source has no ExternalId column or its first-row
        // value is null; otherwise it is replaced by that value's toString().
        output[33] = "NULLVALUE";
        output[34] = valueOrDefault("TotalReceiptItemsSaleCount" , DataType4.BIGDECIMAL , columns , rows);
        output[35] = valueOrDefault("TotalDiscountedReceiptCount" , DataType4.INTEGER , columns , rows);

        if (columns.hasColumn("ExternalId")) {
            Object externalId = ((Object[]) rows.get(0))[columns.getColumn("ExternalId").getIndex()];
            if (externalId != null) {
                output[33] = externalId.toString();
            }
        }
        
        // Distinct currency ids taken only from rows whose currencyid is non-null; repeats
        // collapse to one key.
        HashMap currencyIds = new HashMap();
        
        for (int i = 0; i < rows.size(); i++) {
            Object cur = ((Object[]) rows.get(i))[columns.getColumn("currencyid").getIndex()];
            if (cur != null) {
                int curfodef = DataUtils.toInt(((Object[]) rows.get(i))[columns.getColumn("currencyid").getIndex()]);
                currencyIds.put(curfodef, curfodef);
            }
        }

        Iterator currIterator = currencyIds.keySet().iterator();
        
        StructValue currencyInfo = new StructValue(DataType4.STRUCT);
        
        // One CurrencyInfo entry per distinct currency, in HashMap key order. Each matching row
        // adds a payment form with its identifier plus seven amounts and counts.
        while (currIterator.hasNext()) {
            int currencyid = (Integer)currIterator.next();
            FieldStruct currency = new FieldStruct();
            StructValue paymentforms = new StructValue(DataType4.STRUCT);

            for (int i = 0; i < rows.size(); i++) {
                int currencyidDef = DataUtils.toInt(((Object[]) rows.get(i))[columns.getColumn("currencyid").getIndex()]);
                if (currencyidDef == currencyid) {
                    FieldStruct paymentform = new FieldStruct();
                    paymentform.setIdentifier("PaymentFormId", formatter.intId(DataUtils.toInt(((Object[]) rows.get(i))[columns.getColumn("PaymentFormId").getIndex()])));
                    paymentform.setBigDecimal("Total", (BigDecimal)((Object[]) rows.get(i))[columns.getColumn("Total").getIndex()]);
                    paymentform.setBigDecimal("TotalCashier", (BigDecimal)((Object[]) rows.get(i))[columns.getColumn("TotalCashier").getIndex()]);
                    // PaymentCount is cast to Integer and the other values to BigDecimal, so the
                    // source columns need those types or null.
                    paymentform.setInteger("PaymentCount", (Integer)((Object[]) rows.get(i))[columns.getColumn("PaymentCount").getIndex()]);
                    paymentform.setBigDecimal("PaymentIn", (BigDecimal)((Object[]) rows.get(i))[columns.getColumn("PaymentIn").getIndex()]);
                    paymentform.setBigDecimal("PaymentOut", (BigDecimal)((Object[]) rows.get(i))[columns.getColumn("PaymentOut").getIndex()]);
                    paymentform.setBigDecimal("Withdrawal", (BigDecimal)((Object[]) rows.get(i))[columns.getColumn("WithDrawal").getIndex()]);
                    paymentform.setBigDecimal("PaymentInOnOpen", (BigDecimal)((Object[]) rows.get(i))[columns.getColumn("PaymentInOnOpen").getIndex()]);
                    paymentforms.add(paymentform);

                    // Overwritten by every matching row, so the last matching row's CurrencyRate
                    // and id are kept.
                    currency.setBigDecimal("CurrencyRate", (BigDecimal)((Object[]) rows.get(i))[columns.getColumn("CurrencyRate").getIndex()]);
                    currency.setIdentifier("Currencyid", formatter.intId(currencyidDef));
               }
            }
            currency.setTable("PaymentForms", paymentforms);
            currencyInfo.add(currency);
        }

        output[26] = currencyInfo;

        // Defaults for the three description-based columns, kept when no description of the
        // matching type is found.
        output[36] = BigDecimal.ZERO;
        output[37] = BigDecimal.ZERO;
        output[38] = 0;
        try{
            // Descriptions are fetched for this document, cashier and shift; when a type occurs
            // more than once, the later entry overwrites the earlier one.
            ArrayList<CashClearingDescription> desc = CashClearingDescription.findAll(connection , docId, cashierid, shiftId);
            for(int i = 0; i < desc.size(); i++){
                CashClearingDescription item = desc.get(i);
                // Type 3000 fills slot 36 and type 3001 fills slot 37, both parsed through
                // TNumbersFactory into BigDecimal; type 3003 fills slot 38 with Integer.parseInt,
                // so a description "12" gives 12. Any other type is ignored.
                if(item.getDescType() == 3000){
                    output[36] = TNumbersFactory.createNumber(item.getDescription()).asBigDecimal();
                }else if(item.getDescType() == 3001){
                    output[37] = TNumbersFactory.createNumber(item.getDescription()).asBigDecimal();
                }else if(item.getDescType() == 3003){
                    output [38] = Integer.parseInt(item.getDescription());
                }
            }
        }catch(Throwable e){
            // Any failure in the lookup or in parsing, runtime exceptions included, is rethrown as
            // DataException carrying the original message and cause.
            throw new DataException(e.getMessage() , e);
        }
        return output;
    }

    /**
     * Always false, so this mapper never marks a boundary between consecutive rows.
     */
    @Override
    public boolean startsNewGroup(Row columns, Object[] values, Object[] nextValues) {
        return false;
    }

    /**
     * Returns the first-row value of fieldName when that column exists and the value is non-null;
     * otherwise a typed default: "" for STRING, 0 for INTEGER, BigDecimal.ZERO for BIGDECIMAL and
     * null for any other type. Example: TotalPrepaidValue present but null gives BigDecimal.ZERO.
     */
    private Object valueOrDefault(String fieldName, DataType4 dataType, Row columns, ArrayList rows) {
        Object output = null;
        if (columns.hasColumn(fieldName)) {
            output = ((Object[]) rows.get(0))[columns.getColumn(fieldName).getIndex()];
        }
        if (output == null) {
            switch (dataType) {
                case STRING:
                    return "";
                case INTEGER:
                    return new Integer(0);
                case BIGDECIMAL:
                    return BigDecimal.ZERO;
                default:
                    return null;
            }
        }
        return output;
    }
    
}
