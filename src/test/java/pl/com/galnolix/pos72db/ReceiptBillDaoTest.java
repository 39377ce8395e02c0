/*
 * Builds two bills and two payment currency entries, one primary and one foreign, and passes them
 * through ReceiptBillDao.addCurrencyInfo. It then reads each bill's CurrencyInfo table back to
 * check the total in each currency. The bill helper gives a value with zero fee and interest. The
 * currencyInfo helper gives the default-currency flag and one payment form of type 0 with its
 * primary-currency and own-currency values.
 */
package pl.com.galnolix.pos72db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import unnamed.DataType4;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.StructValue;
import unnamed.ValueList3;

/**
 * A receipt's payments shared out among its bills: a foreign-currency payment keeps its currency
 * amounts in step with the primary-currency amounts it covers.
 */
class ReceiptBillDaoTest {

    private static FieldStruct bill(String value) {
        FieldStruct bill = new FieldStruct();
        bill.setBigDecimal("value", new BigDecimal(value));
        bill.setBigDecimal("fee", BigDecimal.ZERO);
        bill.setBigDecimal("interest", BigDecimal.ZERO);
        return bill;
    }

    private static FieldStruct currencyInfo(boolean primary, String value, String valueInCurrency) throws Exception {
        FieldStruct currency = new FieldStruct();
        currency.setBoolean("IsDefaultCurrency", Boolean.valueOf(primary));
        FieldStruct payment = new FieldStruct();
        payment.setInteger("PaymentFormType", Integer.valueOf(0));
        payment.setBigDecimal("Value", new BigDecimal(value));
        payment.setBigDecimal("ValueInCurrency", new BigDecimal(valueInCurrency));
        StructValue payments = new StructValue(DataType4.STRUCT);
        payments.add(payment);
        FieldStruct info = new FieldStruct();
        info.setStruct("Currency", currency);
        info.setTable("PaymentForms", payments);
        return info;
    }

    /**
     * The bill index picks the bill and the currency index picks the row in its CurrencyInfo
     * table. The checks below take row 0 as the primary currency and row 1 as the foreign one, the
     * order in which they were added.
     */
    private static BigDecimal currencyTotal(ValueList3 bills, int bill, int currency) throws Exception {
        ValueList3 info = ((FieldAccessor) bills.getItem(bill)).getTable("CurrencyInfo");
        return ((FieldAccessor) info.getItem(currency)).getBigDecimal("TotalInCurrency");
    }

    @Test
    void foreignPaymentIsSharedInItsOwnCurrency() throws Exception {
        // Bills of 100.00 and 50.00 PLN; 10.00 PLN paid in PLN, the rest as 28.00 EUR worth 140.00 PLN.
        ArrayList bills = new ArrayList();
        bills.add(bill("100.00"));
        bills.add(bill("50.00"));
        StructValue paymentForms = new StructValue(DataType4.STRUCT);
        paymentForms.add(currencyInfo(true, "10.00", "10.00"));
        // The foreign entry covers 140.00 in primary currency with 28.00 of its own, a rate of 5
        // to 1.
        paymentForms.add(currencyInfo(false, "140.00", "28.00"));

        ValueList3 result = ReceiptBillDao.addCurrencyInfo(bills, 1, paymentForms);

        // Worked example: the 10.00 primary payment goes to the first bill, and the remaining
        // 90.00 of that bill comes from the foreign payment, which is 90/5 = 18.00 in its
        // currency. The second bill's 50.00 is covered entirely by the foreign payment, so 50/5 =
        // 10.00 there and zero in the primary currency; 18.00 + 10.00 matches the 28.00 paid.
        assertEquals(0, new BigDecimal("10.00").compareTo(currencyTotal(result, 0, 0)));
        assertEquals(0, new BigDecimal("18.00").compareTo(currencyTotal(result, 0, 1)));
        assertEquals(0, BigDecimal.ZERO.compareTo(currencyTotal(result, 1, 0)));
        assertEquals(0, new BigDecimal("10.00").compareTo(currencyTotal(result, 1, 1)));
    }
}
