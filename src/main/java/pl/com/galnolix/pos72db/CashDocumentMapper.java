/*
 * Collapses a group of payment rows for one cash document into a single nine-column record.
 * mapColumns declares the output layout, and collectGroup fills an array whose indices match those
 * positions. Header values are read from the first row, while every row adds a payment-form entry
 * nested under its currency in the CurrencyInfo table. startsNewGroup always returns false, so
 * this class itself never splits consecutive rows into separate groups.
 */
package pl.com.galnolix.pos72db;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.DbFactory;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.DataException;

/**
 * Single record per each cash document created
 */
class CashDocumentMapper implements GroupingTransformer {
        
    /**
     * Turns raw integer keys into identifier values: intId takes one number and pairId takes two.
     */
    UdrIdFactory formatter = UdrIdFactoryProvider.create();
        
    /**
     * The index given to each column spec is the slot collectGroup writes in its output array, so
     * adding or reordering a column means changing both methods together.
     */
    @Override
    public Row mapColumns(final Row columns) {
        Row result = DataUtils.newBuilder();
        result.putColumn("ccid" , DbFactory.newColumnSpec(0 , DataType4.IDENTIFIER));
        result.putColumn("ShiftId" , DbFactory.newColumnSpec(1 , DataType4.IDENTIFIER));
        result.putColumn("Operatorid" , DbFactory.newColumnSpec(2 , DataType4.IDENTIFIER));
        result.putColumn("Cashierid" , DbFactory.newColumnSpec(3 , DataType4.IDENTIFIER));
        result.putColumn("Doctime" , DbFactory.newColumnSpec(4 , DataType4.DATE));
        result.putColumn("Total" , DbFactory.newColumnSpec(5 , DataType4.BIGDECIMAL));
        result.putColumn("TotalCashOut" , DbFactory.newColumnSpec(6 , DataType4.BIGDECIMAL));
        result.putColumn("TotalOtherOut" , DbFactory.newColumnSpec(7 , DataType4.BIGDECIMAL));
        result.putColumn("CurrencyInfo" , DbFactory.newColumnSpec(8 , DataType4.TABLE));

        return result;
    }

    /**
     * Header values come from the first row only, so a group needs at least one row, and differing
     * header values in later rows are ignored. Input columns are looked up by their source names
     * (docid, Operationtime, totalothers and so on), which differ from the output names.
     */
    @Override
    public Object[] collectGroup(final Row columns, final ArrayList rows) throws DataException {
        Object[] output = new Object[9];

        output[0] = formatter.intId(DataUtils.toInt(((Object[]) rows.get(0))[columns.getColumn("docid").getIndex()]));
        // ShiftId is built from two source values, shiftid and cashierid, not from shiftid alone.
        output[1] = formatter.pairId(DataUtils.toInt(((Object[]) rows.get(0))[columns.getColumn("shiftid").getIndex()]), DataUtils.toInt(((Object[]) rows.get(0))[columns.getColumn("cashierid").getIndex()]));
        output[2] = formatter.intId(DataUtils.toInt(((Object[]) rows.get(0))[columns.getColumn("Operatorid").getIndex()]));
        output[3] = formatter.intId(DataUtils.toInt(((Object[]) rows.get(0))[columns.getColumn("cashierid").getIndex()]));
        output[4] = ((Object[]) rows.get(0))[columns.getColumn("Operationtime").getIndex()];
        output[5] = ((Object[]) rows.get(0))[columns.getColumn("total").getIndex()];
        output[6] = ((Object[]) rows.get(0))[columns.getColumn("totalcashout").getIndex()];
        output[7] = ((Object[]) rows.get(0))[columns.getColumn("totalothers").getIndex()];
       
        // Acts as a set of distinct currency ids: putting the same id again only overwrites its
        // entry, so rows with currencies 1, 2, 1 yield two keys.
        HashMap currencyIds = new HashMap();
        
        for (int i = 0; i < rows.size(); i++) {
            int cur = DataUtils.toInt(((Object[]) rows.get(i))[columns.getColumn("currencyid").getIndex()]);
            currencyIds.put(cur, cur);
        }

        // Currencies come out in HashMap key order, not row order; for each one the rows are
        // scanned again and every matching row becomes one PaymentForms entry.
        Iterator currIterator = currencyIds.keySet().iterator();
        
        StructValue currencyInfo = new StructValue(DataType4.STRUCT);
        
        while (currIterator.hasNext()) {
            int currencyid = (Integer)currIterator.next();
            FieldStruct currency = new FieldStruct();
            StructValue paymentforms = new StructValue(DataType4.STRUCT);

            for (int i = 0; i < rows.size(); i++) {
                int currencyidDef = DataUtils.toInt(((Object[]) rows.get(i))[columns.getColumn("currencyid").getIndex()]);
                if (currencyidDef == currencyid) {
                    FieldStruct paymentform = new FieldStruct();
                    paymentform.setIdentifier("PaymentFormId", formatter.intId(DataUtils.toInt(((Object[]) rows.get(i))[columns.getColumn("PaymentFormId").getIndex()])));
                    paymentform.setBigDecimal("Value", (BigDecimal)((Object[]) rows.get(i))[columns.getColumn("Value").getIndex()]);
                    paymentform.setBigDecimal("ValueInCurrency", (BigDecimal)((Object[]) rows.get(i))[columns.getColumn("ValueInCurrency").getIndex()]);
                    paymentforms.add(paymentform);

                    // Set on every matching row, so the CurrencyRate of the last matching row is
                    // the one that remains.
                    currency.setBigDecimal("CurrencyRate", (BigDecimal)((Object[]) rows.get(i))[columns.getColumn("CurrencyRate").getIndex()]);
                    currency.setIdentifier("Currencyid", formatter.intId(currencyidDef));
               }
            }
            currency.setTable("PaymentForms", paymentforms);
            currencyInfo.add(currency);
        }

        output[8] = currencyInfo;

       return output;
    }


    @Override
    public boolean startsNewGroup(Row columns, Object[] values, Object[] nextValues) {
        return false;
    }
    
}
