/*
 * Acts as a grouping transformer in three steps. mapColumns fixes the output layout.
 * startsNewGroup splits consecutive input rows wherever ReceiptId changes. collectGroup turns each
 * run of rows into one record whose array positions follow that layout. Payments are appended
 * under the currency entry of their own row.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;

import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

/**
 * Folds the rows of the current shift's payment query (one row per receipt, currency and payment)
 * into one record per receipt: ReceiptId, ReceiptType and a CurrencyInfo table. Each currency entry
 * holds CurrencyId, Total, TotalInCurrency and a PaymentForms table of PaymentFormId, Value and
 * ValueInCurrency, each less the change given back (the receipt keeps the amount tendered in Value
 * and the change in Change). Rows without a currency or payment form add nothing.
 */
class ReceiptCurrencyMapper implements GroupingTransformer {

    @Override
    public Row mapColumns(Row columns) {
        Row result = DataUtils.newBuilder();
        // Positions 0 to 2 must match the indexes collectGroup fills in its three-element result;
        // the input column layout is not used here.
        result.putColumn("ReceiptId", DbFactory.newColumnSpec(0, DataType4.INTEGER));
        result.putColumn("ReceiptType", DbFactory.newColumnSpec(1, DataType4.INTEGER));
        result.putColumn("CurrencyInfo", DbFactory.newColumnSpec(2, DataType4.TABLE));
        return result;
    }

    // true when the two rows belong to different receipts
    @Override
    public boolean startsNewGroup(Row columns, Object[] record1, Object[] record2) {
        int index = columns.getColumn("ReceiptId").getIndex();
        try {
            // Objects.equals on the converted ids means two null ids count as the same receipt.
            return !Objects.equals(DataUtils.toInteger(record1[index]), DataUtils.toInteger(record2[index]));
        } catch (DataException ex) {
            // An id that cannot be converted ends the current group, so such rows are never
            // merged.
            return true;
        }
    }

    @Override
    public Object[] collectGroup(Row columns, ArrayList rows) throws DataException {
        UdrIdFactory ids = UdrIdFactoryProvider.create();
        Object[] first = (Object[]) rows.get(0);
        // Insertion-ordered map keyed by currency id: each currency gets a single entry, listed in
        // the order it first appears. Total and TotalInCurrency are read only from that first row.
        LinkedHashMap<Integer, FieldStruct> currencies = new LinkedHashMap<Integer, FieldStruct>();
        for (int i = 0; i < rows.size(); i++) {
            Object[] row = (Object[]) rows.get(i);
            Integer currencyId = DataUtils.toInteger(row[columns.getColumn("CurrencyId").getIndex()]);
            if (currencyId == null) {
                continue;
            }
            FieldStruct currency = currencies.get(currencyId);
            if (currency == null) {
                currency = new FieldStruct();
                currency.setIdentifier("CurrencyId", ids.intId(currencyId.intValue()));
                currency.setBigDecimal("Total", DataUtils.toBigDecimal(row[columns.getColumn("Total").getIndex()]));
                currency.setBigDecimal("TotalInCurrency", DataUtils.toBigDecimal(row[columns.getColumn("TotalInCurrency").getIndex()]));
                currency.setTable("PaymentForms", new StructValue(DataType4.STRUCT));
                currencies.put(currencyId, currency);
            }
            // A row may carry a currency without a payment form; it still creates the currency
            // entry but adds no payment.
            Integer paymentFormId = DataUtils.toInteger(row[columns.getColumn("PaymentFormId").getIndex()]);
            if (paymentFormId != null) {
                FieldStruct payment = new FieldStruct();
                payment.setIdentifier("PaymentFormId", ids.intId(paymentFormId.intValue()));
                payment.setBigDecimal("Value", lessChange(row, columns, "Value", "Change"));
                payment.setBigDecimal("ValueInCurrency", lessChange(row, columns, "ValueInCurrency", "ChangeInCurrency"));
                currency.getTable("PaymentForms").add(payment);
            }
        }
        StructValue currencyInfo = new StructValue(DataType4.STRUCT);
        for (FieldStruct currency : currencies.values()) {
            currencyInfo.add(currency);
        }
        Object[] result = new Object[3];
        // Receipt id and type are read from the first row of the group only.
        result[0] = DataUtils.toInteger(first[columns.getColumn("ReceiptId").getIndex()]);
        result[1] = DataUtils.toInteger(first[columns.getColumn("ReceiptType").getIndex()]);
        result[2] = currencyInfo;
        return result;
    }

    private static BigDecimal lessChange(Object[] row, Row columns, String value, String change) throws DataException {
        // Both amounts are read by column name, so the Change and ChangeInCurrency columns must
        // exist in the input.
        BigDecimal given = DataUtils.toBigDecimal(row[columns.getColumn(change).getIndex()]);
        BigDecimal paid = DataUtils.toBigDecimal(row[columns.getColumn(value).getIndex()]);
        // If either amount is null the tendered amount is returned as is. For example, Value
        // 100.00 with Change 15.50 gives 84.50.
        return given == null || paid == null ? paid : paid.subtract(given);
    }
}
