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
        // Card 50 and cash 60 bring 110, and the change of 10 taken off once gives the expected
        // 100.00.
        SaleItemGroup[] payments = {payment(PaymentFormType.CARD, "50"), payment(PaymentFormType.CASH, "60")};
        // getPayments returns the two payments, and every other method returns 10, which is where
        // the change comes from.
        SaleTotals totals = (SaleTotals) Proxy.newProxyInstance(SaleTotals.class.getClassLoader(), new Class[] {SaleTotals.class},
                (p, m, a) -> "getPayments".equals(m.getName()) ? payments : TNumbersFactory.createNumber("10"));
        DeliveryDocumentData invoice = new DeliveryDocumentData(true, false, false, 0, null, "", null, 31);
        invoice.setExtraInfo(totals);
        VatInvoiceDocument2 print = new VatInvoiceDocument2(invoice, new ArrayList(), null, null, null, "", false);
        assertEquals("100.00", print.getPaidAmount().toStringFormatted("0.00"));
    }

    @Test
    void containerDeletedFromTheReceiptLeavesTheContainerBalance() {
        // One live container of 5 and a deleted one of 3: counting only the live line gives 5.00,
        // while counting both would give 8.00.
        ReceiptItem5[] items = {container("5", false), container("3", true)};
        // getCount answers the array length, and every other call reads its first argument as an
        // index into the items.
        ReceiptView receipt = (ReceiptView) Proxy.newProxyInstance(ReceiptView.class.getClassLoader(), new Class[] {ReceiptView.class},
                (p, m, a) -> "getCount".equals(m.getName()) ? (Object) items.length : items[(Integer) a[0]]);
        InvoiceData print = new InvoiceData(receipt, null, null, null, "", false);
        assertEquals("5.00", print.getContainersBalance().toStringFormatted("0.00"));
    }

    private static ReceiptItem5 container(String amount, boolean deleted) {
        // The product answers true only for isPackage and false for every other method, so each
        // line is treated as a container.
        Product2 product = (Product2) Proxy.newProxyInstance(Product2.class.getClassLoader(), new Class[] {Product2.class},
                (p, m, a) -> "isPackage".equals(m.getName()));
        return (ReceiptItem5) Proxy.newProxyInstance(ReceiptItem5.class.getClassLoader(), new Class[] {ReceiptItem5.class},
                (p, m, a) -> switch (m.getName()) {
                    case "getProduct" -> product;
                    case "isDeleted" -> deleted;
                    case "getAmount" -> TNumbersFactory.createNumber(amount);
                    default -> false;
                });
    }

    private static SaleItemGroup payment(PaymentFormType type, String amount) {
        // The form answers the given type for every method.
        PaymentForm3 form = (PaymentForm3) Proxy.newProxyInstance(PaymentForm3.class.getClassLoader(), new Class[] {PaymentForm3.class},
                (p, m, a) -> type);
        INumber value = TNumbersFactory.createNumber(amount);
        // getPaymentType answers the form, and every other method answers the amount.
        return (SaleItemGroup) Proxy.newProxyInstance(SaleItemGroup.class.getClassLoader(), new Class[] {SaleItemGroup.class},
                (p, m, a) -> "getPaymentType".equals(m.getName()) ? form : value);
    }
}
