package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * The print data of a VAT invoice (VatInvoiceDocument2), as the invoice's print reads it: "Zapłacono" is what
 * the cash, card and credit payments brought, less the change given once.
 */
class VatInvoicePrintDataTest {

    @Test
    void paidAmountTakesTheChangeOffOnceForTwoPayments() {
        SaleItemGroup[] payments = {payment(PaymentFormType.CARD, "50"), payment(PaymentFormType.CASH, "60")};
        SaleTotals totals = (SaleTotals) Proxy.newProxyInstance(SaleTotals.class.getClassLoader(), new Class[] {SaleTotals.class},
                (p, m, a) -> "getPayments".equals(m.getName()) ? payments : TNumbersFactory.createNumber("10"));
        DeliveryDocumentData invoice = new DeliveryDocumentData(true, false, false, 0, null, "", null, 31);
        invoice.setExtraInfo(totals);
        VatInvoiceDocument2 print = new VatInvoiceDocument2(invoice, new ArrayList(), null, null, null, "", false);
        assertEquals("100.00", print.getPaidAmount().toStringFormatted("0.00"));
    }

    private static SaleItemGroup payment(PaymentFormType type, String amount) {
        PaymentForm3 form = (PaymentForm3) Proxy.newProxyInstance(PaymentForm3.class.getClassLoader(), new Class[] {PaymentForm3.class},
                (p, m, a) -> type);
        INumber value = TNumbersFactory.createNumber(amount);
        return (SaleItemGroup) Proxy.newProxyInstance(SaleItemGroup.class.getClassLoader(), new Class[] {SaleItemGroup.class},
                (p, m, a) -> "getPaymentType".equals(m.getName()) ? form : value);
    }
}
