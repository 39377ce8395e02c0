/*
 * Operations shared by terminal customer contexts: running an action given by its number, reaching
 * the customer repository, finding a customer by license plate or NIP through a PinpadRequest, and
 * transferring between two ids. Most members declare the document, receipt, rule and data
 * exceptions they pass on, while findByNip declares only CustomerException.
 */
package unnamed;

public interface TerminalOperations {
    void execute(int action) throws DocumentException, EReceiptInvoiceException, ReceiptEditingException, CustomerException, CurrencyListException, RuleException2, DataException, DiscountException2;
    CustomerRepository getRepository();
    void findByLicensePlate(String terminalId, PinpadRequest request, boolean flag) throws DocumentException, EReceiptInvoiceException, ReceiptEditingException, RequestException, CustomerException, RuleException2, DataException, ShiftException;
    void findByNip(String receiptText, PinpadRequest request, boolean flag) throws CustomerException;
    void transfer(Value2 source, Value2 destination, boolean fallback) throws DocumentException, ReceiptEditingException, CustomerException, RuleException2, DataException, DiscountException2;
    boolean isReady();
}
