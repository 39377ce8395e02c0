/*
 * Maps an invoice onto a DailyReport: its rows become charge items, its party becomes customer
 * data, and the entries of its document references become pay items. The report comes from the
 * no-argument constructor, which consults the shared client store.
 */
package unnamed;

/**
 * Builds a DailyReport straight from an InvoicePrintData, without going through an item model.
 */
class InvoiceRequest {

  InvoicePrintData receiptSource;
  Payment4[] lines;
  boolean isTaxFree;
  final FiscaltrustPrinterProxy context;
  
  public InvoiceRequest(FiscaltrustPrinterProxy givenContext, InvoicePrintData source, Payment4[] lines, boolean isTaxFree) {
    this.context = givenContext;
    this.receiptSource = source;
    this.lines = lines;
    this.isTaxFree = isTaxFree;
  }
  
  public DailyReport convert() throws DataException2, ConfigException2, DataException {
    DailyReport report = new DailyReport();
    report.setUser(receiptSource.getIssuerName());
    // Replaces the area that the constructor took from the store status.
    report.setArea(receiptSource.getKind().getName());
    report.setReceiptCase(4919338172267102220L);
    report.setTerminalId(receiptSource.getComment());
    for(int i = 0; i < receiptSource.getRows().size(); i++) {
      // Every element of the rows list must be an InvoiceLine, or the cast throws
      // ClassCastException.
      InvoiceLine item = (InvoiceLine)receiptSource.getRows().get(i);
      // the charge item case depends on whether a discount is present
      long type = 4919338167972134929L;
      if ( !item.getDiscount().isZero() ) {
        type = 4919338167972134930L;
      }
      // The tax rate name must be numeric text such as 8.5, or parseDouble throws
      // NumberFormatException. The charge amount is value minus discount, and the unit name goes
      // in as the tag. The simple charge item constructor then looks up product data for the
      // barcode.
      report.addChargeItemSimple(type, item.getItemName(), item.getQuantity().asDouble(), (item.getValue().subtract(item.getDiscount())).asDouble(), Double.parseDouble(item.getTaxRateName()), item.getBarcode(), item.getUnitName(), item.getTotal(), item.getUnitPrice());
    }
    report.setReceiptAmount(receiptSource.getGrossTotal().asDouble());
    CompanyInfo customerData = new CompanyInfo();
    customerData.setVatNumber(receiptSource.getState().getTaxId());
    customerData.setCompanyName(receiptSource.getState().getName());
    // Replaces any earlier reference with the text of getExtra().
    report.setReceiptReference(receiptSource.getExtra().toString());
    report.setCustomer(customerData.toString());
    for(int i = 0; i < receiptSource.getDocumentReferences().length; i++) {
      SaleTotals kind = receiptSource.getDocumentReferences()[i];
      for(int j = 0; j < kind.getEntries().length; j++) { 
        long payment = 0x00000000;
        String currency = "";
        SaleItemGroup entry = kind.getEntries()[j];
        // Card and credit share one case, and check and coupon share another. A type without a
        // branch leaves the case at 0. The description is always the payment form's name.
        switch(entry.getPaymentForm().getType()) {
          case CASH:
            payment = 4919338167972134913L;
            break;
          case CREDIT:
            payment = 4919338167972134917L;
            break;
          case CARD:
            payment = 4919338167972134917L;
            break;
          case CHECK:
            payment = 4919338167972134925L;
            break;
          case COUPON:
            payment = 4919338167972134925L;
            break;
          case MONEY_TRANSFER:
            payment = 4919338167972134921L;
            break;
          case OTHER:
            payment = 4919338167972134918L;
            break;
        }
        currency = entry.getPaymentForm().getName();
        report.addPayItem(payment, entry.getAmount().asDouble(), currency);
      }
    }
    return report;
  }
  
}
