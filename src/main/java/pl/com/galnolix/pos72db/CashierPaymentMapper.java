/*
 * Maps each input row one-to-one into a sixteen-column record of per-cashier, per-payment-form
 * shift totals. mapColumns fixes the output positions and transform fills an array of the same
 * length. The cashier, payment form, currency and shift keys are turned into identifiers through
 * the formatter, and every other field is copied unchanged.
 */
package pl.com.galnolix.pos72db;

import unnamed.DbFactory;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

/**
 * Single record per each ShiftSumary & CashierPayment created
 */
class CashierPaymentMapper implements RowTransformer{

    /**
     * Turns raw integer keys into identifier values for the four key columns.
     */
    UdrIdFactory formatter = UdrIdFactoryProvider.create();
        
    /**
     * The position in each column spec equals the index transform writes, so the two methods have
     * to change together.
     */
    @Override
    public Row mapColumns(final Row columns) {
        Row result = DataUtils.newBuilder();
        result.putColumn("CashierId" , DbFactory.newColumnSpec(0 , DataType4.IDENTIFIER));
        result.putColumn("CashierName" , DbFactory.newColumnSpec(1 , DataType4.STRING));
        result.putColumn("ClearingType" , DbFactory.newColumnSpec(2 , DataType4.INTEGER));
        result.putColumn("ShiftStart" , DbFactory.newColumnSpec(3 , DataType4.DATE));
        result.putColumn("PaymentFormId" , DbFactory.newColumnSpec(4 , DataType4.IDENTIFIER));
        result.putColumn("PaymentFormName" , DbFactory.newColumnSpec(5 , DataType4.STRING));
        result.putColumn("CurrencyId" , DbFactory.newColumnSpec(6 , DataType4.IDENTIFIER));
        result.putColumn("Total" , DbFactory.newColumnSpec(7 , DataType4.BIGDECIMAL));
        result.putColumn("TotalCashier" , DbFactory.newColumnSpec(8 , DataType4.BIGDECIMAL));
        result.putColumn("PaymentCount" , DbFactory.newColumnSpec(9 , DataType4.INTEGER));
        result.putColumn("PaymentIn" , DbFactory.newColumnSpec(10 , DataType4.BIGDECIMAL));
        result.putColumn("PaymentOut" , DbFactory.newColumnSpec(11 , DataType4.BIGDECIMAL));
        result.putColumn("Withdrawal" , DbFactory.newColumnSpec(12 , DataType4.BIGDECIMAL));
        result.putColumn("CurrencyCode" , DbFactory.newColumnSpec(13 , DataType4.STRING));
        result.putColumn("IsDefaultCurrency" , DbFactory.newColumnSpec(14 , DataType4.INTEGER));
        result.putColumn("ShiftId" , DbFactory.newColumnSpec(15 , DataType4.IDENTIFIER));
       return result;
    }

    /**
     * Input columns are read by the same names as the output columns, so the source has to expose
     * all sixteen. Only the key columns go through DataUtils.toInt and intId; names, dates,
     * amounts, counts, currency code and the default-currency flag pass through as the source
     * typed them.
     */
    @Override
    public Object[] transform(final Row columns, final Object[] values) {
        Object[] output = new Object[16];

        output[0] = formatter.intId(DataUtils.toInt(values[columns.getColumn("CashierId").getIndex()]));
        output[1] = values[columns.getColumn("CashierName").getIndex()];
        output[2] = values[columns.getColumn("ClearingType").getIndex()];
        output[3] = values[columns.getColumn("ShiftStart").getIndex()];
        output[4] = formatter.intId(DataUtils.toInt(values[columns.getColumn("PaymentFormId").getIndex()]));
        output[5] = values[columns.getColumn("PaymentFormName").getIndex()];
        output[6] = formatter.intId(DataUtils.toInt(values[columns.getColumn("CurrencyId").getIndex()]));
        output[7] = values[columns.getColumn("Total").getIndex()];
        output[8] = values[columns.getColumn("TotalCashier").getIndex()];
        output[9] = values[columns.getColumn("PaymentCount").getIndex()];
        output[10] = values[columns.getColumn("PaymentIn").getIndex()];
        output[11] = values[columns.getColumn("PaymentOut").getIndex()];
        output[12] = values[columns.getColumn("Withdrawal").getIndex()];
        output[13] = values[columns.getColumn("CurrencyCode").getIndex()];
        output[14] = values[columns.getColumn("IsDefaultCurrency").getIndex()];
        // Unlike the grouping mappers, ShiftId here is built from the shift id alone with intId,
        // not paired with the cashier id.
        output[15] = formatter.intId(DataUtils.toInt(values[columns.getColumn("ShiftId").getIndex()]));

        return output;
    }
    
}
