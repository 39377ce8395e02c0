/*
 * Sends a receipt whose only item has an empty ProductExtId through the exporter and expects it to
 * be rejected before anything is sent.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CashierClearingExporterTest {

    @Test
    void receiptWithItemWithoutProductExtIdIsNotSent() throws Exception {
        List<String> calls = new ArrayList<>();
        // A proxy client that records each method name called on it and returns null, so the test
        // can tell whether sendReceipt was reached.
        PcmExchange client = (PcmExchange) Proxy.newProxyInstance(PcmExchange.class.getClassLoader(),
                new Class<?>[]{PcmExchange.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        CashierClearingExporter exporter = new CashierClearingExporter(client, null, null);

        // The document nests tables: one currency holding one payment form, plus the items and an
        // empty table of deleted items.
        FieldStruct form = new FieldStruct();
        form.setString("PaymentFormExtId", "1");
        StructValue forms = new StructValue(DataType4.STRUCT);
        forms.add(form);
        FieldStruct currency = new FieldStruct();
        currency.setString("CurrencyExtId", "1");
        currency.setTable("PaymentForms", forms);
        StructValue currencies = new StructValue(DataType4.STRUCT);
        currencies.add(currency);

        FieldStruct item = new FieldStruct();
        // The empty product ID is the only thing that makes this document invalid.
        item.setString("ProductExtId", "");
        item.setBigDecimal("Quantity", BigDecimal.ONE);
        StructValue items = new StructValue(DataType4.STRUCT);
        items.add(item);

        FieldStruct document = new FieldStruct();
        document.setString("OperatorExtId", "1");
        document.setTable("CurrencyInfo", currencies);
        document.setTable("DocItems", items);
        document.setTable("DeletedDocItems", new StructValue(DataType4.STRUCT));

        assertThrows(DataExchangeException.class, () -> exporter.addPayment(document));
        // The exception alone is not enough: the recorded calls prove the receipt never reached
        // sendReceipt, and they are printed if the check fails.
        assertFalse(calls.contains("sendReceipt"), calls.toString());
    }
}
