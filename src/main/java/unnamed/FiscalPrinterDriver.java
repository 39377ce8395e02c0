/*
 * Declares the receipt-printing contract: openReceipt starts a receipt and returns a Receipt15,
 * printLine and printPayment take such a receipt, and closeReceipt takes invoice data and payments
 * and returns a PrintResult. Every call except isAvailable signals failure with
 * ReceiptHandledException.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface FiscalPrinterDriver {

    /**
     * Otwiera paragon.
     */
    Receipt15 openReceipt(
            Cashier ecr,
            String ecrNumber,
            String receiptNumber,
            Company saller,
            String buyerCode,
            String kind,
            CalendarDate operationTime,
            InvoiceParty invoiceAddress,
            InvoiceParty deliveryAddress,
            String discountFormat) throws ReceiptHandledException;


    public void printLine(
            Receipt15 transaction, String name,
            String unit, TaxGroup taxRate,
            INumber quantity, INumber price,
            Discount3 discount, String[] lines, String pluIndex) throws ReceiptHandledException;

    public void printPayment(
            Receipt15 receipt,
            INumber total,
            Discount3 discount,
            Payment4[] payments,
            ReceiptExtra[] extraLines) throws ReceiptHandledException;

    public PrintResult closeReceipt(
            InvoicePrintData invoice,
            Payment4[] payments,
            boolean reprint
    ) throws ReceiptHandledException;

    boolean isAvailable();
}
